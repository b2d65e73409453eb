import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen Canvas that b, k and f share, with its pop-up menu. The left soft key (-6) opens
 * the menu; up (-1) and down (-2) move in it; fire (-5) or the left soft key picks an entry, and a
 * sub-menu (type 1) opens its entries; the right soft key (-7) goes back a level or closes. A
 * picked entry goes to a_8.handleItem. With the menu closed, the other keys go to b(int).
 */
public abstract class g extends Canvas
{

    public Main a_8;
    public String a_3;
    private Vector a_6;
    private h a_7;
    private boolean b_6;
    private int b_7;

    public g(String s)
    {
        a_3 = s;
        a_6 = new Vector();
        setFullScreenMode(true);
    }

    public void a(h h1)
    {
        a_6.addElement(h1);
    }

    /**
     * Paints the screen's own content above the soft key bar.
     */
    abstract void a(Graphics g1);

    /**
     * Handles a key while the menu is closed.
     */
    abstract void b(int i);

    /**
     * The height left for the content above the soft key bar.
     */
    public int c()
    {
        return getHeight() - Font.getDefaultFont().getHeight() - 2;
    }

    /**
     * The entries of the open level: those whose parent is a_7.
     */
    private Vector d()
    {
        Vector vector = new Vector();
        for(int i = 0; i < a_6.size(); i++)
            if(((h)a_6.elementAt(i)).c == a_7)
                vector.addElement(a_6.elementAt(i));

        return vector;
    }

    protected void keyPressed(int i)
    {
        if(!b_6)
        {
            if(i == -6)
            {
                b_6 = true;
                a_7 = null;
                b_7 = 0;
            } else
            {
                b(i);
            }
            repaint();
            return;
        }
        Vector vector = d();
        if(i == -5 || i == -6)
        {
            h h1 = (h)vector.elementAt(b_7);
            if(h1.b == 1)
            {
                a_7 = h1;
                b_7 = 0;
            } else
            {
                b_6 = false;
                repaint();
                a_8.handleItem(h1);
                return;
            }
        } else
        if(i == -7 && a_7 == null)
        {
            b_6 = false;
        } else
        if(i == -7)
        {
            h h2 = a_7;
            a_7 = h2.c;
            b_7 = d().indexOf(h2);
        } else
        {
            b_7 = a(b_7, i, vector.size());
        }
        repaint();
    }

    /**
     * Returns i moved up one for the key j = -1, or down one for -2, within 0 to l - 1.
     */
    public static int a(int i, int j, int l)
    {
        if(j == -1 && i > 0)
            return i - 1;
        if(j == -2 && i < l - 1)
            return i + 1;
        return i;
    }

    /**
     * Draws a title bar across the width i and returns its height.
     */
    public static int a(Graphics g1, String s, int i)
    {
        Font font = Font.getFont(0, 1, 0);
        int j = font.getHeight() + 4;
        g1.setColor(0x006633);
        g1.fillRect(0, 0, i, j);
        g1.setColor(0xffffff);
        g1.setFont(font);
        g1.drawString(s, i / 2, 2, 17);
        return j;
    }

    /**
     * Splits s into lines no wider than i in font, at the spaces.
     */
    public static Vector a(String s, Font font, int i)
    {
        Vector vector = new Vector();
        String s1 = "";
        for(int j = 0; j <= s.length();)
        {
            int l = s.indexOf(' ', j);
            if(l < 0)
                l = s.length();
            String s2 = s.substring(j, l);
            String s3 = s1.length() != 0 ? (new StringBuffer()).append(s1).append(" ").append(s2).toString() : s2;
            if(s1.length() != 0 && font.stringWidth(s3) > i)
            {
                vector.addElement(s1);
                s3 = s2;
            }
            s1 = s3;
            j = l + 1;
        }

        vector.addElement(s1);
        return vector;
    }

    protected void paint(Graphics g1)
    {
        int i = getWidth();
        int j = c();
        g1.setColor(0xffffff);
        g1.fillRect(0, 0, i, getHeight());
        a(g1);
        Font font = Font.getDefaultFont();
        int l = font.getHeight();
        g1.setFont(font);
        g1.setColor(0x006633);
        g1.fillRect(0, j, i, getHeight() - j);
        g1.setColor(0xffffff);
        g1.drawString(b_6 ? "Select" : "Options", 2, j + 1, 20);
        if(!b_6)
            return;
        g1.drawString(a_7 != null ? "Back" : "Close", i - 2, j + 1, 24);
        Vector vector = d();
        int i1 = (i * 2) / 3;
        int j1 = j - vector.size() * l - 2;
        g1.setColor(0xffffff);
        g1.fillRect(0, j1, i1, j - j1);
        g1.setColor(0x006633);
        g1.drawRect(0, j1, i1 - 1, j - j1 - 1);
        for(int k1 = 0; k1 < vector.size(); k1++)
        {
            h h1 = (h)vector.elementAt(k1);
            if(k1 == b_7)
            {
                g1.setColor(0x006633);
                g1.fillRect(1, j1 + 1 + k1 * l, i1 - 2, l);
                g1.setColor(0xffffff);
            } else
            {
                g1.setColor(0);
            }
            g1.drawString(h1.b != 1 ? h1.a : (new StringBuffer()).append(h1.a).append(" >").toString(), 3, j1 + 1 + k1 * l, 20);
        }

    }
}
