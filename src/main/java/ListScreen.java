import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The list screen: rows of an icon and a text, one of them selected. Up and down move the
 * selection, scrolling the rows; fire hands handler.handleItem the entry fireItem, which stands for
 * fire on a row.
 */
public class ListScreen extends MenuCanvas
{

    public static MenuItem fireItem = new MenuItem("Select", 0, null);
    private Vector texts;
    private Vector icons;
    private int selected;
    private int top;

    /**
     * type is the list's type; Main makes only one kind, List.IMPLICIT.
     */
    public ListScreen(String title, int type)
    {
        super(title);
        texts = new Vector();
        icons = new Vector();
    }

    public void append(String text, Image icon)
    {
        texts.addElement(text);
        icons.addElement(icon);
    }

    public void setSelected(int index)
    {
        selected = index;
    }

    public int getSelected()
    {
        return selected;
    }

    void handleKey(int keyCode)
    {
        if(keyCode == -5)
            handler.handleItem(fireItem);
        else
            selected = step(selected, keyCode, texts.size());
    }

    void paintContent(Graphics g)
    {
        int width = getWidth();
        int titleHeight = drawTitle(g, title, width);
        Font font = Font.getDefaultFont();
        int rowHeight = font.getHeight() + 2;
        int rows = (contentHeight() - titleHeight) / rowHeight;
        if(selected < top)
            top = selected;
        if(selected >= top + rows)
            top = (selected - rows) + 1;
        g.setFont(font);
        for(int i = top; i < texts.size() && i < top + rows; i++)
        {
            int y = titleHeight + (i - top) * rowHeight;
            if(i == selected)
            {
                g.setColor(0xccffcc);
                g.fillRect(0, y, width, rowHeight);
            }
            g.drawImage((Image)icons.elementAt(i), 2, y + rowHeight / 2, Graphics.VCENTER | Graphics.LEFT);
            g.setColor(0);
            g.drawString((String)texts.elementAt(i), 18, y + 1, Graphics.TOP | Graphics.LEFT);
        }

    }
}
