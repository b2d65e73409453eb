import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts: it makes the Display and Main once and hands the sound and text
 * helpers that Main calls.
 */
public class AppMidlet extends MIDlet
{

    public static Display m_Display;
    public static Main m_Main;

    public void startApp()
    {
        if(m_Main == null)
        {
            m_Display = Display.getDisplay(this);
            m_Main = new Main(this);
            m_Main.showMainMenu();
        }
    }

    public void pauseApp()
    {
    }

    public void destroyApp(boolean flag)
    {
        if(m_Main != null)
        {
            StopSound();
            m_Main = null;
        }
    }

    public void Exit()
    {
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Returns the pieces of s between the separators s1, the last one after the last separator.
     */
    public String[] SplitText(String s, String s1)
    {
        Vector vector = new Vector();
        int i = 0;
        for(int j = s.indexOf(s1); j > -1; j = s.indexOf(s1, i))
        {
            vector.addElement(s.substring(i, j));
            i = j + s1.length();
        }

        vector.addElement(s.substring(i));
        String as[] = new String[vector.size()];
        vector.copyInto(as);
        return as;
    }

    public void StopSound()
    {
        if(Main.audioPlayer != null)
            Main.audioPlayer.close();
        Main.audioPlayer = null;
        m_Main.playing = false;
    }

    /**
     * Plays the current verse again, at the volume level just chosen.
     */
    public void PlaySound()
    {
        StopSound();
        m_Main.playVerse();
    }
}
