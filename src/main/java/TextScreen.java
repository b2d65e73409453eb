import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The text screen: lines wrapped to the width, each in its own colour, font style and alignment.
 * Up and down scroll.
 */
public class TextScreen extends MenuCanvas
{

    private Vector lines;
    private Vector styles;
    private int top;

    public TextScreen(String title, Main main)
    {
        super(title);
        handler = main;
        lines = new Vector();
        styles = new Vector();
    }

    public void append(String text)
    {
        append(text, 0, Font.STYLE_PLAIN, 0, false);
    }

    /**
     * Adds text in colour and font style, centred when alignment is Graphics.HCENTER, underlined
     * when underlined is set.
     */
    public void append(String text, int colour, int style, int alignment, boolean underlined)
    {
        int fontStyle = underlined ? style | Font.STYLE_UNDERLINED : style;
        Vector vector = wrap(text, Font.getFont(Font.FACE_SYSTEM, fontStyle, Font.SIZE_MEDIUM), getWidth() - 4);
        for(int i = 0; i < vector.size(); i++)
        {
            lines.addElement(vector.elementAt(i));
            styles.addElement(new int[] {
                colour, fontStyle, alignment
            });
        }

    }

    void handleKey(int keyCode)
    {
        top = step(top, keyCode, lines.size());
    }

    void paintContent(Graphics g)
    {
        int width = getWidth();
        int y = drawTitle(g, title, width);
        for(int i = top; i < lines.size() && y < contentHeight(); i++)
        {
            int style[] = (int[])styles.elementAt(i);
            Font font = Font.getFont(Font.FACE_SYSTEM, style[1], Font.SIZE_MEDIUM);
            g.setFont(font);
            g.setColor(style[0]);
            if(style[2] == Graphics.HCENTER)
                g.drawString((String)lines.elementAt(i), width / 2, y, Graphics.TOP | Graphics.HCENTER);
            else
                g.drawString((String)lines.elementAt(i), 2, y, Graphics.TOP | Graphics.LEFT);
            y += font.getHeight();
        }

    }
}
