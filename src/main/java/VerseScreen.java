import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The verse screen: the title and handler.verseText wrapped, from line top. Up and down scroll.
 * The page is drawn into page, upright when vertical is true (Vertical), else turned a quarter for
 * a phone held sideways (Horizontal).
 */
public class VerseScreen extends MenuCanvas
{

    public int top;
    public boolean vertical;
    public Image page;
    private int lineCount;

    public VerseScreen(String title, Main main)
    {
        super(title);
        handler = main;
        vertical = true;
    }

    /**
     * Makes the page image for the orientation: the content area, or its width and height swapped.
     */
    public void makePage()
    {
        if(vertical)
            page = Image.createImage(getWidth(), contentHeight());
        else
            page = Image.createImage(contentHeight(), getWidth());
    }

    void handleKey(int keyCode)
    {
        top = step(top, keyCode, lineCount);
    }

    void paintContent(Graphics g)
    {
        if(page == null)
            makePage();
        Graphics pageGraphics = page.getGraphics();
        int width = page.getWidth();
        pageGraphics.setColor(0xffffff);
        pageGraphics.fillRect(0, 0, width, page.getHeight());
        int y = drawTitle(pageGraphics, title, width) + 2;
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        Vector vector = wrap(handler.verseText, font, width - 4);
        lineCount = vector.size();
        pageGraphics.setFont(font);
        pageGraphics.setColor(0);
        for(int i = top; i < lineCount && y < page.getHeight(); i++)
        {
            pageGraphics.drawString((String)vector.elementAt(i), width / 2, y, Graphics.TOP | Graphics.HCENTER);
            y += font.getHeight();
        }

        if(vertical)
            g.drawImage(page, 0, 0, Graphics.TOP | Graphics.LEFT);
        else
            g.drawRegion(page, 0, 0, width, page.getHeight(), Sprite.TRANS_ROT90, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
}
