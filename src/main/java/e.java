import javax.microedition.lcdui.Image;

/**
 * The row icons. Placeholder art: the icons are not in this repository, so each is a blank image.
 */
public class e
{

    public static Image a[] = new Image[6];

    static
    {
        for(int i = 0; i < a.length; i++)
            a[i] = Image.createImage(12, 12);

    }
}
