import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The verse screen: the title a_3 and a_8.verseText wrapped, from line c_4. Up and down scroll.
 * The page is drawn into a_5, upright when a_4 is true (Vertical), else turned a quarter for a
 * phone held sideways (Horizontal).
 */
public class f extends g
{

    public int c_4;
    public boolean a_4;
    public Image a_5;
    private int b_1;

    public f(String s, Main main)
    {
        super(s);
        a_8 = main;
        a_4 = true;
    }

    /**
     * Makes the page image for the orientation: the content area, or its width and height swapped.
     */
    public void a()
    {
        if(a_4)
            a_5 = Image.createImage(getWidth(), c());
        else
            a_5 = Image.createImage(c(), getWidth());
    }

    void b(int i)
    {
        c_4 = a(c_4, i, b_1);
    }

    void a(Graphics g1)
    {
        if(a_5 == null)
            a();
        Graphics g2 = a_5.getGraphics();
        int i = a_5.getWidth();
        g2.setColor(0xffffff);
        g2.fillRect(0, 0, i, a_5.getHeight());
        int j = a(g2, a_3, i) + 2;
        Font font = Font.getFont(0, 0, 16);
        Vector vector = a(a_8.verseText, font, i - 4);
        b_1 = vector.size();
        g2.setFont(font);
        g2.setColor(0);
        for(int l = c_4; l < b_1 && j < a_5.getHeight(); l++)
        {
            g2.drawString((String)vector.elementAt(l), i / 2, j, 17);
            j += font.getHeight();
        }

        if(a_4)
            g1.drawImage(a_5, 0, 0, 20);
        else
            g1.drawRegion(a_5, 0, 0, i, a_5.getHeight(), Sprite.TRANS_ROT90, 0, 0, 20);
    }
}
