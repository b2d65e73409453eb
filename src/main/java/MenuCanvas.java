import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen Canvas that the list, text and verse screens share, with its pop-up menu. The
 * left soft key (-6) opens the menu; up (-1) and down (-2) move in it; fire (-5) or the left soft
 * key picks an entry, and a sub-menu (type 1) opens its entries; the right soft key (-7) goes back
 * a level or closes. A picked entry goes to handler.handleItem. With the menu closed, the other
 * keys go to handleKey.
 */
public abstract class MenuCanvas extends Canvas
{

    public Main handler;
    public String title;
    private Vector items;
    private MenuItem level;
    private boolean menuOpen;
    private int menuIndex;

    public MenuCanvas(String title)
    {
        this.title = title;
        items = new Vector();
        setFullScreenMode(true);
    }

    public void addItem(MenuItem item)
    {
        items.addElement(item);
    }

    /**
     * Paints the screen's own content above the soft key bar.
     */
    abstract void paintContent(Graphics g);

    /**
     * Handles a key while the menu is closed.
     */
    abstract void handleKey(int keyCode);

    /**
     * The height left for the content above the soft key bar.
     */
    public int contentHeight()
    {
        return getHeight() - Font.getDefaultFont().getHeight() - 2;
    }

    /**
     * The entries of the open level: those whose parent is level.
     */
    private Vector levelItems()
    {
        Vector vector = new Vector();
        for(int i = 0; i < items.size(); i++)
            if(((MenuItem)items.elementAt(i)).parent == level)
                vector.addElement(items.elementAt(i));

        return vector;
    }

    protected void keyPressed(int keyCode)
    {
        if(!menuOpen)
        {
            if(keyCode == -6)
            {
                menuOpen = true;
                level = null;
                menuIndex = 0;
            } else
            {
                handleKey(keyCode);
            }
            repaint();
            return;
        }
        Vector vector = levelItems();
        if(keyCode == -5 || keyCode == -6)
        {
            MenuItem item = (MenuItem)vector.elementAt(menuIndex);
            if(item.type == 1)
            {
                level = item;
                menuIndex = 0;
            } else
            {
                menuOpen = false;
                repaint();
                handler.handleItem(item);
                return;
            }
        } else
        if(keyCode == -7 && level == null)
        {
            menuOpen = false;
        } else
        if(keyCode == -7)
        {
            MenuItem closed = level;
            level = closed.parent;
            menuIndex = levelItems().indexOf(closed);
        } else
        {
            menuIndex = step(menuIndex, keyCode, vector.size());
        }
        repaint();
    }

    /**
     * Returns index moved up one for the key -1, or down one for -2, within 0 to count - 1.
     */
    public static int step(int index, int keyCode, int count)
    {
        if(keyCode == -1 && index > 0)
            return index - 1;
        if(keyCode == -2 && index < count - 1)
            return index + 1;
        return index;
    }

    /**
     * Draws a title bar across the width and returns its height.
     */
    public static int drawTitle(Graphics g, String title, int width)
    {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        int height = font.getHeight() + 4;
        g.setColor(0x006633);
        g.fillRect(0, 0, width, height);
        g.setColor(0xffffff);
        g.setFont(font);
        g.drawString(title, width / 2, 2, Graphics.TOP | Graphics.HCENTER);
        return height;
    }

    /**
     * Splits text into lines no wider than width in font, at the spaces.
     */
    public static Vector wrap(String text, Font font, int width)
    {
        Vector vector = new Vector();
        String line = "";
        for(int i = 0; i <= text.length();)
        {
            int j = text.indexOf(' ', i);
            if(j < 0)
                j = text.length();
            String word = text.substring(i, j);
            String longer = line.length() != 0 ? (new StringBuffer()).append(line).append(" ").append(word).toString() : word;
            if(line.length() != 0 && font.stringWidth(longer) > width)
            {
                vector.addElement(line);
                longer = word;
            }
            line = longer;
            i = j + 1;
        }

        vector.addElement(line);
        return vector;
    }

    protected void paint(Graphics g)
    {
        int width = getWidth();
        int bar = contentHeight();
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, getHeight());
        paintContent(g);
        Font font = Font.getDefaultFont();
        int lineHeight = font.getHeight();
        g.setFont(font);
        g.setColor(0x006633);
        g.fillRect(0, bar, width, getHeight() - bar);
        g.setColor(0xffffff);
        g.drawString(menuOpen ? "Select" : "Options", 2, bar + 1, Graphics.TOP | Graphics.LEFT);
        if(!menuOpen)
            return;
        g.drawString(level != null ? "Back" : "Close", width - 2, bar + 1, Graphics.TOP | Graphics.RIGHT);
        Vector vector = levelItems();
        int menuWidth = (width * 2) / 3;
        int menuTop = bar - vector.size() * lineHeight - 2;
        g.setColor(0xffffff);
        g.fillRect(0, menuTop, menuWidth, bar - menuTop);
        g.setColor(0x006633);
        g.drawRect(0, menuTop, menuWidth - 1, bar - menuTop - 1);
        for(int i = 0; i < vector.size(); i++)
        {
            MenuItem item = (MenuItem)vector.elementAt(i);
            if(i == menuIndex)
            {
                g.setColor(0x006633);
                g.fillRect(1, menuTop + 1 + i * lineHeight, menuWidth - 2, lineHeight);
                g.setColor(0xffffff);
            } else
            {
                g.setColor(0);
            }
            g.drawString(item.type != 1 ? item.label : (new StringBuffer()).append(item.label).append(" >").toString(), 3, menuTop + 1 + i * lineHeight, Graphics.TOP | Graphics.LEFT);
        }

    }
}
