import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The list screen: rows of an icon and a text, one of them selected. Up and down move the
 * selection, scrolling the rows; fire hands a_8.handleItem the entry a, which stands for fire on
 * a row.
 */
public class b extends g
{

    public static h a = new h("Select", 0, null);
    private Vector b_1;
    private Vector b_2;
    private int b_3;
    private int b_4;

    /**
     * i is the list's type; Main makes only one kind, 3 (List.IMPLICIT).
     */
    public b(String s, int i)
    {
        super(s);
        b_1 = new Vector();
        b_2 = new Vector();
    }

    public void a(String s, Image image)
    {
        b_1.addElement(s);
        b_2.addElement(image);
    }

    public void a(int i)
    {
        b_3 = i;
    }

    public int a_3()
    {
        return b_3;
    }

    void b(int i)
    {
        if(i == -5)
            a_8.handleItem(a);
        else
            b_3 = a(b_3, i, b_1.size());
    }

    void a(Graphics g1)
    {
        int i = getWidth();
        int j = a(g1, a_3, i);
        Font font = Font.getDefaultFont();
        int l = font.getHeight() + 2;
        int i1 = (c() - j) / l;
        if(b_3 < b_4)
            b_4 = b_3;
        if(b_3 >= b_4 + i1)
            b_4 = (b_3 - i1) + 1;
        g1.setFont(font);
        for(int j1 = b_4; j1 < b_1.size() && j1 < b_4 + i1; j1++)
        {
            int k1 = j + (j1 - b_4) * l;
            if(j1 == b_3)
            {
                g1.setColor(0xccffcc);
                g1.fillRect(0, k1, i, l);
            }
            g1.drawImage((Image)b_2.elementAt(j1), 2, k1 + l / 2, 6);
            g1.setColor(0);
            g1.drawString((String)b_1.elementAt(j1), 18, k1 + 1, 20);
        }

    }
}
