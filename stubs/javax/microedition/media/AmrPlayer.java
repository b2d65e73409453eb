/*
 * Stand-in for the phone's AMR-NB audio player. It reads the clip and makes no sound: start() tells
 * the listeners STARTED and, on its own thread, END_OF_MEDIA once the clip's length has passed
 * (20 ms a frame, the frames counted from their headers). stop and close end that. It is its own
 * VolumeControl, which keeps the level it is given.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.media.control.VolumeControl;

import org.microemu.midp.media.BasicPlayer;

class AmrPlayer extends BasicPlayer implements Runnable, VolumeControl
{

    /** Bytes after a frame's header byte, by the frame type in bits 3 to 6 of that byte. */
    private static final int[] FRAME_BYTES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};

    private final long duration;
    private Thread thread;
    private int level = 100;
    private boolean muted;

    AmrPlayer(InputStream stream) throws IOException, MediaException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for(int n; (n = stream.read(buffer)) != -1;)
            out.write(buffer, 0, n);
        byte[] data = out.toByteArray();
        if(!new String(data, 0, Math.min(6, data.length), "ISO-8859-1").equals("#!AMR\n"))
            throw new MediaException("not AMR-NB data");
        int frames = 0;
        for(int i = 6; i < data.length; i += 1 + FRAME_BYTES[(data[i] >> 3) & 15])
            frames++;
        duration = frames * 20000L;
    }

    public String getContentType()
    {
        return "audio/amr";
    }

    public synchronized void start() throws MediaException
    {
        if(getState() == CLOSED)
            throw new IllegalStateException("closed");
        if(thread != null)
            return;
        super.start();
        thread = new Thread(this, "AmrPlayer");
        tell(PlayerListener.STARTED, Long.valueOf(0));
        thread.start();
    }

    public void run()
    {
        synchronized(this)
        {
            long end = System.currentTimeMillis() + duration / 1000;
            for(long left; thread == Thread.currentThread() && (left = end - System.currentTimeMillis()) > 0;)
                try
                {
                    wait(left);
                }
                catch(InterruptedException e)
                {
                    return;
                }
            if(thread != Thread.currentThread())
                return;
            thread = null;
            setState(PREFETCHED);
        }
        tell(PlayerListener.END_OF_MEDIA, Long.valueOf(duration));
    }

    public synchronized void stop() throws MediaException
    {
        if(getState() == STARTED)
        {
            thread = null;
            notifyAll();
            super.stop();
        }
    }

    public synchronized void close()
    {
        thread = null;
        notifyAll();
        setState(CLOSED);
    }

    private void tell(String event, Object data)
    {
        for(Enumeration e = getListenersVector().elements(); e.hasMoreElements();)
            ((PlayerListener)e.nextElement()).playerUpdate(this, event, data);
    }

    public Control[] getControls()
    {
        return new Control[] {this};
    }

    public Control getControl(String type)
    {
        return type.endsWith("VolumeControl") ? this : null;
    }

    public void setMute(boolean mute)
    {
        muted = mute;
    }

    public boolean isMuted()
    {
        return muted;
    }

    public int setLevel(int level)
    {
        this.level = Math.max(0, Math.min(100, level));
        return this.level;
    }

    public int getLevel()
    {
        return level;
    }
}
