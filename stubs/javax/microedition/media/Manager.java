/*
 * Stand-in for the phone's media Manager, with the one member Main calls. MicroEmulator's own
 * Manager makes no player for "audio/amr", and these machines have no sound device: this one hands
 * back an AmrPlayer, which plays the clip silently. It comes before microemu-midp on the class path.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public final class Manager
{

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException
    {
        return new AmrPlayer(stream);
    }
}
