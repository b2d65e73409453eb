import javax.microedition.lcdui.Image;

/**
 * The row icons. Placeholder art: the icons are not in this repository, so each is a blank image.
 */
public class Icons
{

    public static Image images[] = new Image[6];

    static
    {
        for(int i = 0; i < images.length; i++)
            images[i] = Image.createImage(12, 12);

    }
}
