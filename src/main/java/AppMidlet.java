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

    public void destroyApp(boolean unconditional)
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
     * Returns the pieces of text between the separators, the last one after the last separator.
     */
    public String[] SplitText(String text, String separator)
    {
        Vector vector = new Vector();
        int i = 0;
        for(int j = text.indexOf(separator); j > -1; j = text.indexOf(separator, i))
        {
            vector.addElement(text.substring(i, j));
            i = j + separator.length();
        }

        vector.addElement(text.substring(i));
        String pieces[] = new String[vector.size()];
        vector.copyInto(pieces);
        return pieces;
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
