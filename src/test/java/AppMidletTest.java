/*
 * Runs the MIDlet in MicroEmulator and feeds it raw key codes through DisplayAccess. After each
 * key it waits on callSerially, so the screen a key opens is current before the next key or
 * assertion. The helpers build on each other: keys presses, pick and menu navigate, and openVerse,
 * search and mainMenu walk whole paths. The tests then check screen titles, Main.verseText, the
 * ints kept in Storage and the state of the audio player.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;

/**
 * Starts AppMidlet in MicroEmulator, headless with a fresh record store, and presses the keys a
 * user presses: -1 up, -2 down, -5 fire, -6 left soft key, -7 right soft key.
 */
public class AppMidletTest
{

    /**
     * These are the same codes that MenuCanvas.keyPressed and ListScreen.handleKey compare
     * against, so each press reaches the branch a handset key would.
     */
    static final int UP = -1, DOWN = -2, FIRE = -5, MENU = -6, BACK = -7;

    @Before
    public void start() throws Exception
    {
        // The MIDlet is named by class and loaded by the system class loader, so the tests can
        // read its static fields such as AppMidlet.m_Main and Main.audioPlayer directly.
        Headless.main(new String[] {"--appclassloader", "system", "AppMidlet"});
        settle();
        assertEquals("ARABIC QURAN", title());
    }

    static DisplayAccess display()
    {
        // Each call looks the display up again, so after destroyApp and startApp it follows
        // whatever is current.
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Waits until the events queued so far, and those they queue, have run. */
    static void settle() throws InterruptedException
    {
        // One callSerially round waits only for events queued before it. Later rounds also catch
        // the repaints and screen changes that those events queue.
        for(int i = 0; i < 3; i++)
        {
            CountDownLatch latch = new CountDownLatch(1);
            display().getDisplay().callSerially(latch::countDown);
            // A round that hangs makes the test fail after five seconds instead of blocking it.
            assertTrue(latch.await(5, TimeUnit.SECONDS));
        }
    }

    /** Waits up to five seconds for the condition. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        // 100 polls of 50 ms each add up to the five seconds.
        for(int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    static void keys(int... codes) throws InterruptedException
    {
        for(int code : codes)
        {
            display().keyPressed(code);
            settle();
        }
    }

    /** Moves the list's selection to row n, then presses fire. */
    static void pick(int n) throws InterruptedException
    {
        // Rows move one at a time, since MenuCanvas.step moves the selection by one per key. For
        // example, from row 2, pick(0) presses UP, UP and then FIRE.
        for(int i = ((ListScreen)current()).getSelected(); i != n; i += i < n ? 1 : -1)
            keys(i < n ? DOWN : UP);
        keys(FIRE);
    }

    /** Opens the screen's menu and picks the entries at these places, level by level. */
    static void menu(int... path) throws InterruptedException
    {
        // Opening the menu resets it to the top level at index 0. Each n then counts DOWN presses
        // from the top of the level currently open, because a sub-menu also opens at index 0. So
        // menu(3, 1) opens entry 3 and picks entry 1 inside it.
        keys(MENU);
        for(int n : path)
        {
            for(int i = 0; i < n; i++)
                keys(DOWN);
            keys(FIRE);
        }
    }

    static Displayable current()
    {
        return display().getCurrent();
    }

    static String title()
    {
        // The cast works only on MenuCanvas screens, not on the Form, List and Alert screens.
        return ((MenuCanvas)current()).title;
    }

    /** Presses the soft key that holds the command with this label, as on a Form or List. */
    static void command(String label) throws InterruptedException
    {
        // Form, List and Alert screens carry Commands on the device soft buttons rather than a
        // MenuCanvas menu. So the helper finds the button whose command has this label and calls
        // commandAction itself.
        for(Enumeration e = DeviceFactory.getDevice().getSoftButtons().elements(); e.hasMoreElements();)
        {
            Object button = e.nextElement();
            Command c = button instanceof SoftButton ? ((SoftButton)button).getCommand() : null;
            if(c != null && c.getLabel().equals(label))
            {
                display().commandAction(c, current());
                settle();
                return;
            }
        }
        throw new AssertionError("no soft key holds " + label);
    }

    /** Main menu, Suras, the sura, then the verse list's row. */
    static void openVerse(int sura, int row) throws InterruptedException
    {
        // sura counts from 1, so it picks list row sura - 1. row is the verse list's own row
        // index.
        pick(0);
        pick(sura - 1);
        pick(row);
    }

    /** Types text in the search form's field and presses Ok. */
    static void enter(String text) throws InterruptedException
    {
        ((TextField)((Form)current()).get(0)).setString(text);
        command("Ok");
    }

    /** From the main menu: Search, by name (0) or by number (1), then the text and Ok. */
    static void search(int by, String text) throws InterruptedException
    {
        pick(1);
        pick(by);
        enter(text);
    }

    /** The alert's text, once it is dismissed. */
    static String alert() throws InterruptedException
    {
        String text = ((Alert)current()).getString();
        // Alerts label their command "OK", while the search form uses "Ok".
        command("OK");
        return text;
    }

    /** From the verse screen: Verses, then the list's Main Menu. */
    static void mainMenu() throws InterruptedException
    {
        menu(5);
        menu(1);
    }

    static void assertVerse(String title, String text)
    {
        // The helper checks the screen type, its title and the text Main holds for the verse.
        assertTrue(current() instanceof VerseScreen);
        assertEquals(title, title());
        assertEquals(text, AppMidlet.m_Main.verseText);
    }

    @Test
    public void aVerseShowsItsTitleAndText() throws Exception
    {
        // For Nas, row 2 is verse 2. Entry 11 leads to the sura list, where row 100 is Qaria.
        // Fatiha's row 0 is verse 1, so verse rows start at different offsets in different suras.
        openVerse(114, 2);
        assertVerse("Nas 2", "Sura 114, verse 2");
        menu(11);
        pick(100);
        assertEquals("Qaria", title());
        pick(11);
        assertVerse("Qaria 11", "Sura 101, verse 11");
        menu(11);
        pick(0);
        pick(0);
        assertVerse("Fatiha 1", "Sura 1, verse 1");
    }

    @Test
    public void forwardAndBackwardStepWithinTheSura() throws Exception
    {
        openVerse(114, 1);
        // Entry 0 steps forward from Nas 1 to Nas 2. Two steps back with entry 1 reach the sura's
        // own line, titled just Nas, and a third step back stays there.
        menu(0);
        assertVerse("Nas 2", "Sura 114, verse 2");
        menu(1);
        menu(1);
        assertVerse("Nas", "In the name of Allah");
        menu(1);
        assertVerse("Nas", "In the name of Allah");
    }

    @Test
    public void theRightSoftKeyGoesBackALevelThenCloses() throws Exception
    {
        // BACK at the top level closes the menu without picking anything, so DOWN then reaches the
        // list and selects row 1.
        keys(MENU, BACK, DOWN);
        assertEquals(1, ((ListScreen)current()).getSelected());
        pick(0);
        pick(113);
        pick(1);
        keys(MENU);
        for(int i = 0; i < 8; i++)
            keys(DOWN);
        // Entry 8 is a sub-menu, so FIRE opens it. BACK returns to the top level with menuIndex on
        // entry 8 again (indexOf the closed level), so FIRE reopens the sub-menu and DOWN, FIRE
        // picks its entry 1, which starts playback.
        keys(FIRE, BACK, FIRE, DOWN, FIRE);
        assertTrue(playing());
    }

    @Test
    public void aRecordReopensItsVerse() throws Exception
    {
        openVerse(114, 2);
        // Entry 2 stores the shown verse as a record under SURE1 and AYET1.
        menu(2);
        assertEquals(114, Storage.get("SURE1"));
        assertEquals(2, Storage.get("AYET1"));
        menu(11);
        menu(1);
        pick(2);
        assertEquals("RECORDS", title());
        pick(1);
        assertEquals("RECORDS", title());
        // Records row 0 reopens the stored verse. Row 1 leaves the RECORDS screen current.
        pick(0);
        assertVerse("Nas 2", "Sura 114, verse 2");
    }

    @Test
    public void helpAndAboutGoBackToTheMainMenu() throws Exception
    {
        pick(3);
        assertTrue(current() instanceof TextScreen);
        assertEquals("HELP", title());
        // On the Help and About text screens, menu entry 0 returns to the main menu.
        menu(0);
        assertEquals("ARABIC QURAN", title());
        pick(4);
        assertEquals("ABOUT", title());
        menu(0);
        assertEquals("ARABIC QURAN", title());
    }

    @Test
    public void positionIsKept() throws Exception
    {
        openVerse(114, 1);
        // Sub-entry 1 of entry 3 stores KONUM as 1 and turns the page sideways. Sub-entry 0 stores
        // 0 and turns it upright again.
        menu(3, 1);
        assertEquals(1, Storage.get("KONUM"));
        assertFalse(((VerseScreen)current()).vertical);
        menu(3, 0);
        assertEquals(0, Storage.get("KONUM"));
        assertTrue(((VerseScreen)current()).vertical);
    }

    @Test
    public void settingsAreKeptOverARestart() throws Exception
    {
        openVerse(114, 1);
        menu(7, 1);
        menu(9, 1);
        menu(10, 2);
        menu(8, 3);
        assertEquals(1, Storage.get("OTOMATIK"));
        assertEquals(1, Storage.get("HAFIZA"));
        assertEquals(2, Storage.get("GORUNUM"));
        AppMidlet midlet = (AppMidlet)MIDletBridge.getCurrentMIDlet();
        // destroyApp sets m_Main to null, so startApp builds a new Main. That Main reads the
        // volume choice 3 and view 2 back from the store.
        midlet.destroyApp(true);
        midlet.startApp();
        assertEquals(3, AppMidlet.m_Main.volumeLevel);
        assertEquals(2, AppMidlet.m_Main.viewMode);
    }

    @Test
    public void versesReturnsToTheVerseList() throws Exception
    {
        openVerse(114, 2);
        menu(5);
        assertEquals("Nas", title());
        // The Verses entry leads back to the verse list with the row of the shown verse selected.
        assertEquals(2, ((ListScreen)current()).getSelected());
        menu(1);
        pick(0);
        pick(0);
        pick(2);
        assertVerse("Fatiha 3", "Sura 1, verse 3");
        menu(5);
        assertEquals(2, ((ListScreen)current()).getSelected());
    }

    @Test
    public void exitEndsTheMidlet() throws Exception
    {
        for(int i = 0; i < 5; i++)
            keys(DOWN);
        // FIRE is sent without settle. waitFor then polls until the emulator's current MIDlet is
        // no longer an AppMidlet.
        display().keyPressed(FIRE);
        waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof AppMidlet));
        assertNull(AppMidlet.m_Main);
    }

    @Test
    public void searchByNameListsTheMatchesAndOpensOne() throws Exception
    {
        // Matching ignores case and orders the results by where the match starts: "qar" starts at
        // 0 in Qaria and at 2 in Baqara.
        search(0, "qar");
        List list = (List)current();
        assertEquals("Search Result", list.getTitle());
        assertEquals("Qaria", list.getString(0));
        assertEquals("Baqara", list.getString(1));
        list.setSelectedIndex(1, true);
        command("Ok");
        assertEquals("Baqara", title());
        menu(1);
        search(0, "");
        assertEquals("Enter Name!", alert());
        // After the alert is dismissed, the search form is current again, so new text can be
        // entered at once.
        enter("xyz");
        assertEquals("Sura can not be found!", alert());
    }

    @Test
    public void searchByNumberOpensThatSura() throws Exception
    {
        search(1, "101");
        assertEquals("Qaria", title());
        menu(1);
        // Numbers outside 1 to 114, here 0 and 115, give the not-found alert. Empty text gives
        // "Enter Name!" in number search too.
        search(1, "0");
        assertEquals("Sura can not be found!", alert());
        enter("115");
        assertEquals("Sura can not be found!", alert());
        enter("");
        assertEquals("Enter Name!", alert());
    }

    @Test
    public void aSearchedSuraShowsItsOwnLine() throws Exception
    {
        openVerse(1, 0);
        assertVerse("Fatiha 1", "Sura 1, verse 1");
        mainMenu();
        search(1, "114");
        pick(0);
        // Row 0 follows the sura now open: for Nas it is the sura's own line, even though a Fatiha
        // verse was shown last.
        assertVerse("Nas", "In the name of Allah");
    }

    @Test
    public void aSearchedSurasListStartsAtTheTop() throws Exception
    {
        openVerse(114, 5);
        mainMenu();
        search(1, "1");
        // Row 5 was selected in Nas, yet the searched sura's list starts at row 0.
        assertEquals(0, ((ListScreen)current()).getSelected());
        pick(6);
        mainMenu();
        search(0, "falaq");
        command("Ok");
        assertEquals("Falaq", title());
        assertEquals(0, ((ListScreen)current()).getSelected());
    }

    @Test
    public void nameSearchListsEveryMatchByWhereItStarts() throws Exception
    {
        search(0, "in");
        List list = (List)current();
        // Ten names contain "in". Insan starts with it, and Mutaffifin has it only at index 8, so
        // it comes last.
        assertEquals(10, list.size());
        assertEquals("Insan", list.getString(0));
        assertEquals("Mutaffifin", list.getString(9));
        list.setSelectedIndex(9, true);
        command("Ok");
        assertEquals("Mutaffifin", title());
    }

    static boolean playing()
    {
        // StopSound sets this flag to false, and it stays false once a verse has played to its
        // end.
        return AppMidlet.m_Main.playing;
    }

    @Test
    public void volumePlaysTheVerseAtItsLevel() throws Exception
    {
        openVerse(114, 1);
        assertNull(Main.audioPlayer);
        menu(8, 2);
        assertTrue(playing());
        // Volume choice 2 sets the player's VolumeControl level to 50. Choice 0 stops the sound
        // and sets Main.audioPlayer to null.
        assertEquals(50, ((VolumeControl)Main.audioPlayer.getControl("VolumeControl")).getLevel());
        menu(1);
        assertVerse("Nas 1", "Sura 114, verse 1");
        menu(8, 0);
        assertFalse(playing());
        assertNull(Main.audioPlayer);
    }

    @Test
    public void automaticPlaysOnToTheLastVerse() throws Exception
    {
        openVerse(114, 5);
        menu(8, 1);
        Player first = Main.audioPlayer;
        // Turning automatic on relabels the forward entry Stop. Play then moves on to Nas 6,
        // closing the first player, and stops after the sura's last verse. AYET then holds 6.
        menu(7, 1);
        assertEquals("Stop", AppMidlet.m_Main.forwardItem.label);
        waitFor(() -> "Nas 6".equals(title()) && playing());
        assertEquals(Player.CLOSED, first.getState());
        waitFor(() -> !playing());
        assertEquals(6, Storage.get("AYET"));
        menu(8, 1);
        // With automatic on, entry 0 turns it off: the label goes back to Next, OTOMATIK is stored
        // as 0 and the verse stays at Nas 6.
        menu(0);
        assertEquals("Next", AppMidlet.m_Main.forwardItem.label);
        assertEquals(0, Storage.get("OTOMATIK"));
        assertEquals("Nas 6", title());
    }

    @Test
    public void listenAgainPlaysTheVerseOnceItHasEnded() throws Exception
    {
        openVerse(114, 1);
        menu(8, 1);
        // The AMR player ends the clip once its frame time has passed. Entry 4 then plays the
        // verse again.
        waitFor(() -> !playing());
        menu(4);
        assertTrue(playing());
    }

    @Test
    public void mainMenuAndSurasStopTheVerse() throws Exception
    {
        openVerse(114, 1);
        menu(8, 1);
        assertTrue(playing());
        // Going to the sura list stops the sound. Entry 6 keeps it playing, and the main menu
        // stops it.
        menu(11);
        assertFalse(playing());
        pick(113);
        pick(1);
        menu(8, 1);
        menu(6);
        assertTrue(playing());
        menu(1);
        assertEquals("ARABIC QURAN", title());
        assertFalse(playing());
    }
}
