import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The text screen: lines wrapped to the width, each in its own colour, font style and alignment.
 * Up and down scroll.
 */
public class k extends g
{

    private Vector b_1;
    private Vector b_2;
    private int b_3;

    public k(String s, Main main)
    {
        super(s);
        a_8 = main;
        b_1 = new Vector();
        b_2 = new Vector();
    }

    public void a(String s)
    {
        a(s, 0, 0, 0, false);
    }

    /**
     * Adds s in colour i and font style j, centred when l is 1 (Graphics.HCENTER), underlined when
     * flag is set.
     */
    public void a(String s, int i, int j, int l, boolean flag)
    {
        int j1 = flag ? j | 4 : j;
        Vector vector = a(s, Font.getFont(0, j1, 0), getWidth() - 4);
        for(int i1 = 0; i1 < vector.size(); i1++)
        {
            b_1.addElement(vector.elementAt(i1));
            b_2.addElement(new int[] {
                i, j1, l
            });
        }

    }

    void b(int i)
    {
        b_3 = a(b_3, i, b_1.size());
    }

    void a(Graphics g1)
    {
        int i = getWidth();
        int j = a(g1, a_3, i);
        for(int l = b_3; l < b_1.size() && j < c(); l++)
        {
            int ai[] = (int[])b_2.elementAt(l);
            Font font = Font.getFont(0, ai[1], 0);
            g1.setFont(font);
            g1.setColor(ai[0]);
            if(ai[2] == 1)
                g1.drawString((String)b_1.elementAt(l), i / 2, j, 17);
            else
                g1.drawString((String)b_1.elementAt(l), 2, j, 20);
            j += font.getHeight();
        }

    }
}
