/*
 * Runs the app's screens and verse playback from one controller. Each show method builds a list,
 * form, text screen or canvas, sets currentScreen and makes it current. commandAction handles the
 * search forms and the result list, and handleItem handles menu items from the custom screens;
 * both branch on currentScreen to pick the next screen. Choosing a sura sets suraNumber (1-based),
 * verseCount and suraName. Choosing a verse sets verseNumber and calls playVerse, which loads the
 * text line, shows it on the shared VerseScreen and plays its AMR clip through the static
 * audioPlayer. playerUpdate tracks playback and can chain the next verse. Settings and ten
 * bookmark slots persist through Storage keys.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * Acts as the CommandListener of the search forms and result list, as the handler of each custom
 * screen, and as the PlayerListener of each player made in playAudio.
 */
public class Main implements CommandListener, PlayerListener
{

    public AppMidlet midlet;
    public MenuItem listenAgainItem;
    public MenuItem forwardItem;
    public MenuItem backwardItem;
    public MenuItem surasItem;
    public MenuItem versesItem;
    public MenuItem selectItem;
    public MenuItem mainMenuItem;
    public MenuItem recordItem;
    public MenuItem backItem;
    public MenuItem continueItem;
    public MenuItem positionItem;
    public MenuItem verticalItem;
    public MenuItem horizontalItem;
    public MenuItem automaticItem;
    public MenuItem offItem;
    public MenuItem onItem;
    public MenuItem memoryItem;
    public MenuItem cardItem;
    public MenuItem phoneItem;
    public MenuItem viewItem;
    public MenuItem allItem;
    public MenuItem arabicItem;
    public MenuItem translationItem;
    public MenuItem volumeItem;
    public MenuItem volumeOffItem;
    public MenuItem level1Item;
    public MenuItem level2Item;
    public MenuItem level3Item;
    public MenuItem level4Item;
    private Command backCommand;
    private Command okCommand;
    /**
     * Screen codes set by the show methods: 0 main menu, 1 suras, 2 search, 3 records, 4 verses, 5
     * search by name, 6 search by number, 7 search result. playVerse skips showVerse when it is 8.
     */
    public int currentScreen;
    /**
     * 0 mutes playAudio and Listen Again. Levels 1 to 4 are multiplied by 25 for the
     * VolumeControl, so level 3 gives 75.
     */
    public int volumeLevel;
    /**
     * 1 makes playerUpdate advance to the next verse when a clip ends. It is persisted under
     * "OTOMATIK".
     */
    public int autoPlay;
    /**
     * 0 after Card, 1 after Phone, persisted under "HAFIZA".
     */
    public int memoryMode;
    /**
     * 0 after All, 1 after Arabic, 2 after Translation, persisted under "GORUNUM".
     */
    public int viewMode;
    /**
     * One label per bookmark slot; index i shows slot i + 1, and showRecords lists them in this
     * order.
     */
    private String records[];
    /**
     * Kept 1-based once a sura is chosen, so table lookups subtract one, while the data and audio
     * paths use it as is.
     */
    private int suraNumber;
    /**
     * Verse 0 is the opening line. Suras 1 and 9 have none, so their lowest verse is 1.
     */
    private int verseNumber;
    public ListScreen listScreen;
    public TextScreen textScreen;
    public VerseScreen playerCanvas;
    private Form searchForm;
    private List searchResultList;
    private TextField searchField;
    /**
     * Three arrays of 114 entries each, one per sura, so a search cannot outgrow them. This one
     * holds where the text starts in each matched name.
     */
    public int matchPositions[];
    /**
     * 0-based sura index of each match, parallel to matchPositions.
     */
    public int matchIndexes[];
    /**
     * Maps a row of the search result list to its 0-based sura index.
     */
    public int resultSuraIndexes[];
    public int matchCount;
    /**
     * Static and shared; playAudio closes the previous player before making the next, and Listen
     * Again restarts it.
     */
    static Player audioPlayer;
    /**
     * Lines of the page last read by loadVerse.
     */
    public String verseLines[];
    public String unusedText;
    public String verseText;
    /**
     * Cache key of verseLines, suraNumber * 1000 + page; 0 forces the next load to read the file.
     */
    public int loadedPage;
    public int verseCount;
    /**
     * Repeat queue: on each clip end, playerUpdate steps repeatIndex and plays
     * repeatFiles[repeatIndex] until it reaches repeatCount.
     */
    public boolean repeating;
    /**
     * True from a player's STARTED event until END_OF_MEDIA. While it is true, Backward, Verses
     * and Listen Again do nothing, and Forward only turns off auto play.
     */
    public boolean playing;
    public String suraName;
    public String repeatFiles[];
    public int repeatCount;
    public int repeatIndex;

    public Main(AppMidlet appmidlet)
    {
        listenAgainItem = new MenuItem("Listen Again", 0, null);
        forwardItem = new MenuItem("Forward", 0, null);
        backwardItem = new MenuItem("Backward", 0, null);
        surasItem = new MenuItem("Suras", 0, null);
        versesItem = new MenuItem("Verses", 0, null);
        selectItem = new MenuItem("Select", 0, null);
        mainMenuItem = new MenuItem("Main Menu", 0, null);
        recordItem = new MenuItem("Record", 0, null);
        backItem = new MenuItem("Back", 0, null);
        continueItem = new MenuItem("Continue", 0, null);
        // Items built with 1 as their second argument are passed as the parent of the items that
        // follow: Vertical and Horizontal take positionItem, Off and On take automaticItem, and so
        // on.
        positionItem = new MenuItem("Position", 1, null);
        verticalItem = new MenuItem("Vertical", 0, positionItem);
        horizontalItem = new MenuItem("Horizontal", 0, positionItem);
        automaticItem = new MenuItem("Automatic", 1, null);
        offItem = new MenuItem("Off", 0, automaticItem);
        onItem = new MenuItem("On", 0, automaticItem);
        memoryItem = new MenuItem("Memory", 1, null);
        cardItem = new MenuItem("Card", 0, memoryItem);
        phoneItem = new MenuItem("Phone", 0, memoryItem);
        viewItem = new MenuItem("View", 1, null);
        allItem = new MenuItem("All", 0, viewItem);
        arabicItem = new MenuItem("Arabic", 0, viewItem);
        translationItem = new MenuItem("Translation", 0, viewItem);
        volumeItem = new MenuItem("Volume", 1, null);
        volumeOffItem = new MenuItem("Off", 0, volumeItem);
        level1Item = new MenuItem("Level 1", 0, volumeItem);
        level2Item = new MenuItem("Level 2", 0, volumeItem);
        level3Item = new MenuItem("Level 3", 0, volumeItem);
        level4Item = new MenuItem("Level 4", 0, volumeItem);
        backCommand = new Command("Back", Command.BACK, 1);
        okCommand = new Command("Ok", Command.OK, 1);
        // Sized for all 114 suras, the most a name search can match.
        matchPositions = new int[114];
        matchIndexes = new int[114];
        resultSuraIndexes = new int[114];
        matchCount = 0;
        midlet = appmidlet;
        // init runs last, once every item and command exists.
        init();
    }

    /**
     * Resets the screen code, the page cache and the playing flag, then reloads persisted settings
     * and bookmark labels.
     */
    public final void init()
    {
        currentScreen = 0;
        loadedPage = 0;
        playing = false;
        volumeLevel = Storage.get("SES");
        autoPlay = Storage.get("OTOMATIK");
        memoryMode = Storage.get("HAFIZA");
        viewMode = Storage.get("GORUNUM");
        buildRecordNames();
    }

    private void buildRecordNames()
    {
        records = new String[10];
        // When "NO1" is 0, the slot numbers are seeded as NO1..NO10 = 1..10 so each label starts
        // with its slot number.
        if(Storage.get("NO1") == 0)
        {
            for(int i = 1; i < 11; i++)
                Storage.set((new StringBuffer()).append("NO").append(i).toString(), i);

        }
        // Label format is "<NO> - <sura name> (<verse>)". For example, slot 3 holding sura 2,
        // verse 7 gives "3 - " + Tables.suraNames[1] + " (7)". An empty slot gives "<NO> - BOŞ".
        for(int i = 1; i < 11; i++)
            if(Storage.get((new StringBuffer()).append("SURE").append(i).toString()) != 0)
                records[i - 1] = (new StringBuffer()).append(Storage.get((new StringBuffer()).append("NO").append(i).toString())).append(" - ").append(Tables.suraNames[Storage.get((new StringBuffer()).append("SURE").append(i).toString()) - 1]).append(" (").append(Storage.get((new StringBuffer()).append("AYET").append(i).toString())).append(")").toString();
            else
                records[i - 1] = (new StringBuffer()).append(Storage.get((new StringBuffer()).append("NO").append(i).toString())).append(" - BO\u015E").toString();

    }

    /**
     * Row positions drive the switch in handleItem: row 0 opens suras, 1 search, 2 records, 3
     * help, 4 about, 5 exits.
     */
    public final void showMainMenu()
    {
        currentScreen = 0;
        listScreen = new ListScreen("ARABIC QURAN", List.IMPLICIT);
        for(int i = 0; i < Tables.mainMenu.length; i++)
            listScreen.append(Tables.mainMenu[i], Icons.images[5]);

        listScreen.addItem(selectItem);
        listScreen.handler = this;
        AppMidlet.m_Display.setCurrent(listScreen);
    }

    public final void showSuras()
    {
        currentScreen = 1;
        // Clearing loadedPage makes the next loadVerse reread its file, and verseNumber 0 starts
        // the verse list at the top.
        loadedPage = 0;
        verseNumber = 0;
        listScreen = new ListScreen("SURAS", List.IMPLICIT);
        // "SURE" holds the last 0-based sura index, which is also that sura's row here, so the
        // list opens on it.
        int i = Storage.get("SURE");
        for(int j = 0; j < Tables.suraNames.length; j++)
            listScreen.append((new StringBuffer()).append(j + 1).append(" - ").append(Tables.suraNames[j]).toString(), Icons.images[3]);

        listScreen.setSelected(i);
        listScreen.addItem(selectItem);
        listScreen.addItem(mainMenuItem);
        listScreen.handler = this;
        AppMidlet.m_Display.setCurrent(listScreen);
    }

    /**
     * Row 0 leads to the name search and any other row to the number search, as handleItem
     * decides.
     */
    public final void showSearch()
    {
        currentScreen = 2;
        listScreen = new ListScreen("SEARCH", List.IMPLICIT);
        for(int i = 0; i < Tables.searchChoices.length; i++)
            listScreen.append(Tables.searchChoices[i], Icons.images[3]);

        listScreen.addItem(selectItem);
        listScreen.addItem(mainMenuItem);
        listScreen.handler = this;
        AppMidlet.m_Display.setCurrent(listScreen);
    }

    /**
     * Row r shows slot r + 1, the slot handleItem reads on selection.
     */
    public final void showRecords()
    {
        currentScreen = 3;
        listScreen = new ListScreen("RECORDS", List.IMPLICIT);
        for(int i = 0; i < records.length; i++)
            listScreen.append(records[i], Icons.images[3]);

        listScreen.addItem(selectItem);
        listScreen.addItem(mainMenuItem);
        listScreen.handler = this;
        AppMidlet.m_Display.setCurrent(listScreen);
    }

    /**
     * Verse 0 is the opening line, so the title is the sura name alone. Otherwise the verse number
     * is appended, e.g. "<name> 5". The canvas is built once; later calls only retitle and
     * redisplay it.
     */
    public final void showVerse(int verse)
    {
        String title = suraName;
        if(verse != 0)
            title = (new StringBuffer()).append(title).append(" ").append(verse).toString();
        if(playerCanvas == null)
        {
            playerCanvas = new VerseScreen(title, this);
            setupPlayerScreen();
        } else
        {
            playerCanvas.title = title;
            playerCanvas.top = 0;
            if(AppMidlet.m_Display.getCurrent() != playerCanvas)
                AppMidlet.m_Display.setCurrent(playerCanvas);
            playerCanvas.repaint();
        }
    }

    /**
     * Adds every player menu item, makes the canvas current, then sets its orientation from
     * storage before the first paint.
     */
    public final void setupPlayerScreen()
    {
        playerCanvas.addItem(forwardItem);
        playerCanvas.addItem(backwardItem);
        playerCanvas.addItem(recordItem);
        playerCanvas.addItem(positionItem);
        playerCanvas.addItem(verticalItem);
        playerCanvas.addItem(horizontalItem);
        MenuItem items[] = {
            listenAgainItem, versesItem, continueItem, automaticItem, offItem, onItem, volumeItem,
            volumeOffItem, level1Item, level2Item, level3Item, level4Item, memoryItem, cardItem,
            phoneItem, viewItem, allItem, arabicItem, translationItem
        };
        for(int i = 0; i < items.length; i++)
            playerCanvas.addItem(items[i]);

        playerCanvas.addItem(surasItem);
        playerCanvas.handler = this;
        AppMidlet.m_Display.setCurrent(playerCanvas);
        // page is cleared here, as in the orientation handlers, before the canvas repaints.
        playerCanvas.page = null;
        // "KONUM" is 0 after Vertical and 1 after Horizontal. vertical mirrors it as true/false,
        // the same way handleItem sets it.
        if(Storage.get("KONUM") == 0)
            playerCanvas.vertical = true;
        else
            playerCanvas.vertical = false;
        playerCanvas.repaint();
    }

    public final void showSearchByName()
    {
        currentScreen = 5;
        searchForm = new Form("SEARCH");
        // Limited to 10 characters.
        searchField = new TextField("Sura Name :", null, 10, TextField.INITIAL_CAPS_WORD);
        searchForm.append(searchField);
        searchForm.addCommand(okCommand);
        searchForm.addCommand(backCommand);
        searchForm.setCommandListener(this);
        AppMidlet.m_Display.setCurrent(searchForm);
    }

    /**
     * The NUMERIC field allows up to 10 digits, which can still exceed the int range, so
     * commandAction parses inside a try.
     */
    public final void showSearchByNumber()
    {
        currentScreen = 6;
        searchForm = new Form("SEARCH");
        searchField = new TextField("Sura Number :", null, 10, TextField.NUMERIC);
        searchForm.append(searchField);
        searchForm.addCommand(okCommand);
        searchForm.addCommand(backCommand);
        searchForm.setCommandListener(this);
        AppMidlet.m_Display.setCurrent(searchForm);
    }

    /**
     * Matches without regard to case by upper-casing both the text and each name, and records
     * where the text first occurs. commandAction blocks empty text, which would match every sura
     * at position 0.
     */
    public final void searchByName(String text)
    {
        text = text.toUpperCase();
        matchCount = 0;
        for(int i = 0; i < 114; i++)
        {
            String name = Tables.suraNames[i].toUpperCase();
            // indexOf is called twice per match: once to test and once to store the position.
            if(name.indexOf(text) > -1)
            {
                matchPositions[matchCount] = name.indexOf(text);
                matchIndexes[matchCount] = i;
                matchCount++;
            }
        }

        if(matchCount > 0)
        {
            currentScreen = 7;
            // An implicit list: selecting a row also fires List.SELECT_COMMAND.
            searchResultList = new List("Search Result", List.IMPLICIT);
            int k = 0;
            // Rows are ordered by where the match starts, from 0 up until every match has its row.
            for(int l = 0; k < matchCount; l++)
            {
                for(int i1 = 0; i1 < matchCount; i1++)
                    if(matchPositions[i1] == l)
                    {
                        searchResultList.append(Tables.suraNames[matchIndexes[i1]], null);
                        // The row just appended maps to this sura index, which commandAction reads
                        // back by selected row.
                        resultSuraIndexes[k] = matchIndexes[i1];
                        k++;
                    }

            }

            searchResultList.addCommand(okCommand);
            searchResultList.addCommand(backCommand);
            searchResultList.setCommandListener(this);
            AppMidlet.m_Display.setCurrent(searchResultList);
        } else
        {
            Alert alert = new Alert("Alert", "Sura can not be found!", null, null);
            // Shown for 2000 ms, after which the display returns to the screen that was current
            // before.
            alert.setTimeout(2000);
            AppMidlet.m_Display.setCurrent(alert);
        }
    }

    /**
     * Only screens 5, 6 and 7 have their own commands here. On any other screen, Ok or Back
     * returns to the main menu.
     */
    public void commandAction(Command command, Displayable displayable)
    {
        if(currentScreen == 7)
        {
            // Ok and a direct row selection both open the chosen sura's verse list, with
            // verseNumber reset to 0.
            if(command == okCommand || command == List.SELECT_COMMAND)
            {
                // Stores the 0-based index under "SURE", then switches suraNumber to 1-based.
                // Tables.verseCounts and Tables.suraNames are indexed with suraNumber - 1.
                suraNumber = resultSuraIndexes[searchResultList.getSelectedIndex()];
                Storage.set("SURE", suraNumber);
                suraNumber++;
                verseNumber = 0;
                verseCount = Tables.verseCounts[suraNumber - 1];
                suraName = Tables.suraNames[suraNumber - 1];
                showVerses();
            } else
            if(command == backCommand)
                showSearchByName();
        } else
        if(currentScreen == 5)
        {
            if(command == okCommand)
            {
                String name = searchField.getString();
                // An empty name gets an alert and leaves the form up.
                if(name.equals(""))
                {
                    Alert alert = new Alert("Alert", "Enter Name!", null, null);
                    alert.setTimeout(2000);
                    AppMidlet.m_Display.setCurrent(alert);
                    return;
                }
                searchByName(name);
                return;
            }
            if(command == backCommand)
            {
                showSearch();
                return;
            }
        } else
        if(currentScreen == 6)
        {
            if(command == okCommand)
            {
                String number = searchField.getString();
                if(!number.equals(""))
                {
                    // A number past the int range, or a lone "-", is no sura either.
                    int sura = 0;
                    try
                    {
                        sura = Integer.parseInt(number);
                    }
                    catch(NumberFormatException numberformatexception)
                    {
                    }
                    // Valid input is 1 to 114, and a failed parse leaves sura at 0, which is
                    // rejected. For input 36, suraNumber becomes 35 for "SURE", then 36.
                    if(sura <= 0 || sura >= 115)
                    {
                        Alert alert1 = new Alert("Alert", "Sura can not be found!", null, null);
                        alert1.setTimeout(2000);
                        AppMidlet.m_Display.setCurrent(alert1);
                        return;
                    }
                    suraNumber = sura - 1;
                    Storage.set("SURE", suraNumber);
                    suraNumber++;
                    verseNumber = 0;
                    verseCount = Tables.verseCounts[suraNumber - 1];
                    suraName = Tables.suraNames[suraNumber - 1];
                    showVerses();
                } else
                {
                    // An empty number field gets the same alert as an empty name.
                    Alert alert2 = new Alert("Alert", "Enter Name!", null, null);
                    alert2.setTimeout(2000);
                    AppMidlet.m_Display.setCurrent(alert2);
                }
                return;
            }
            if(command == backCommand)
            {
                showSearch();
                return;
            }
        } else
        if(command == okCommand || command == backCommand)
            showMainMenu();
    }

    /**
     * Saves the current sura and verse in the first empty slot, where "SURE<k>" is 0. "DURUM<k>"
     * gets the running "SAYAC" counter, which then goes up by one. If every slot is taken, the
     * slot with the smallest stamp is overwritten. For example, with stamps 4 to 13, the slot
     * holding 4 is reused and stamped 14. The sura is stored 1-based, so a stored 0 can only mean
     * an empty slot.
     */
    private void saveRecord()
    {
        boolean full = true;
        int oldest = 0;
        // Debug trace of the record being saved.
        System.out.println((new StringBuffer()).append(">>").append(suraNumber).append(" ").append(Tables.suraNames[suraNumber - 1]).append(" ").append(verseNumber).toString());
        for(int k = 1; k < 11; k++)
        {
            if(Storage.get((new StringBuffer()).append("SURE").append(k).toString()) != 0)
                continue;
            Storage.set((new StringBuffer()).append("SURE").append(k).toString(), suraNumber);
            Storage.set((new StringBuffer()).append("AYET").append(k).toString(), verseNumber);
            Storage.set((new StringBuffer()).append("ISIM").append(k).toString(), 0);
            int counter = Storage.get("SAYAC");
            Storage.set((new StringBuffer()).append("DURUM").append(k).toString(), counter);
            Storage.set("SAYAC", counter + 1);
            full = false;
            break;
        }

        if(full)
        {
            // All slots are taken: overwrite the oldest record
            int oldestStamp = Integer.MAX_VALUE;
            for(int i1 = 1; i1 < 11; i1++)
            {
                int stamp = Storage.get((new StringBuffer()).append("DURUM").append(i1).toString());
                if(stamp < oldestStamp)
                {
                    oldestStamp = stamp;
                    oldest = i1;
                }
            }

            Storage.set((new StringBuffer()).append("SURE").append(oldest).toString(), suraNumber);
            Storage.set((new StringBuffer()).append("AYET").append(oldest).toString(), verseNumber);
            Storage.set((new StringBuffer()).append("ISIM").append(oldest).toString(), 0);
            int counter = Storage.get("SAYAC");
            Storage.set((new StringBuffer()).append("DURUM").append(oldest).toString(), counter);
            Storage.set("SAYAC", counter + 1);
        }
        // Rebuilds every label after the save. Unlike buildRecordNames, a record with verse 0
        // drops the " (verse)" part.
        for(int j2 = 1; j2 < 11; j2++)
        {
            if(Storage.get((new StringBuffer()).append("SURE").append(j2).toString()) != 0)
            {
                if(Storage.get((new StringBuffer()).append("AYET").append(j2).toString()) > 0)
                    records[j2 - 1] = (new StringBuffer()).append(Storage.get((new StringBuffer()).append("NO").append(j2).toString())).append(" - ").append(Tables.suraNames[Storage.get((new StringBuffer()).append("SURE").append(j2).toString()) - 1]).append(" (").append(Storage.get((new StringBuffer()).append("AYET").append(j2).toString())).append(")").toString();
                else
                    records[j2 - 1] = (new StringBuffer()).append(Storage.get((new StringBuffer()).append("NO").append(j2).toString())).append(" - ").append(Tables.suraNames[Storage.get((new StringBuffer()).append("SURE").append(j2).toString()) - 1]).toString();
            } else
            {
                records[j2 - 1] = (new StringBuffer()).append(Storage.get((new StringBuffer()).append("NO").append(j2).toString())).append(" - BO\u015E").toString();
            }
        }

    }

    /**
     * The backItem on this screen leads back to the main menu through handleItem.
     */
    public final void showHelp()
    {
        textScreen = new TextScreen("HELP", AppMidlet.m_Main);
        textScreen.append("Select the verses which you want to listen or read on the verses list.");
        textScreen.append(" ");
        textScreen.append("Record and then continue where you remained.");
        textScreen.append(" ");
        textScreen.append("Select the vertical or horizontal options on position menu.");
        textScreen.addItem(backItem);
        textScreen.handler = this;
        AppMidlet.m_Display.setCurrent(textScreen);
    }

    public final void showAbout()
    {
        textScreen = new TextScreen("ABOUT", AppMidlet.m_Main);
        textScreen.append("studio.example");
        textScreen.append(" ");
        textScreen.append("Without the permission to copy or use the application is forbidden.", 0xff0000, Font.STYLE_BOLD, Graphics.HCENTER, false);
        textScreen.addItem(backItem);
        textScreen.handler = this;
        AppMidlet.m_Display.setCurrent(textScreen);
    }

    /**
     * Suras 1 and 9 get no opening row, so in them row r is verse r + 1. In any other sura, row 0
     * is the opening line and row r is verse r. Sura 2 with 286 verses gives 287 rows.
     */
    public final void showVerses()
    {
        currentScreen = 4;
        listScreen = new ListScreen(suraName, List.IMPLICIT);
        if(suraNumber != 1 && suraNumber != 9)
            listScreen.append("In the name of Allah", Icons.images[3]);
        for(int i = 1; i <= verseCount; i++)
            listScreen.append((new StringBuffer()).append("Verse ").append(i).toString(), Icons.images[3]);

        // Selects the current verse's row, which is one less for suras without an opening row.
        if(verseNumber > 0 && (suraNumber == 1 || suraNumber == 9))
            listScreen.setSelected(verseNumber - 1);
        else
            listScreen.setSelected(verseNumber);
        listScreen.addItem(selectItem);
        listScreen.addItem(mainMenuItem);
        listScreen.handler = this;
        AppMidlet.m_Display.setCurrent(listScreen);
    }

    /**
     * The fire and select items act on the selected row according to currentScreen. Every other
     * item is handled the same on any screen.
     */
    public final void handleItem(MenuItem menuItem)
    {
        if(menuItem == ListScreen.fireItem || menuItem == selectItem)
        {
            int row = listScreen.getSelected();
            if(currentScreen == 0)
            {
                switch(row)
                {
                case 0:
                    showSuras();
                    return;

                case 1:
                    showSearch();
                    return;

                case 2:
                    showRecords();
                    return;

                case 3:
                    showHelp();
                    return;

                case 4:
                    showAbout();
                    return;

                case 5:
                    midlet.Exit();
                    return;
                }
                return;
            }
            if(currentScreen == 1)
            {
                // Rows are 0-based sura indexes, as "SURE" stores them. verseNumber is kept;
                // showSuras has already reset it to 0.
                suraNumber = row;
                Storage.set("SURE", suraNumber);
                suraNumber++;
                verseCount = Tables.verseCounts[suraNumber - 1];
                suraName = Tables.suraNames[suraNumber - 1];
                showVerses();
                return;
            }
            if(currentScreen == 4)
            {
                // Turns the row back into a verse number. In sura 9, row 0 gives verse 1; in sura
                // 2, row 0 gives verse 0, the opening line.
                verseNumber = row;
                if(suraNumber == 1 || suraNumber == 9)
                    verseNumber = row + 1;
                playVerse();
                return;
            }
            if(currentScreen == 2)
            {
                if(row == 0)
                    showSearchByName();
                else
                    showSearchByNumber();
                return;
            }
            if(currentScreen == 3)
            {
                // Record row is slot row + 1. sura is the 1-based sura number, and sura <= 0 means
                // an empty slot, so nothing happens.
                int sura = Storage.get((new StringBuffer()).append("SURE").append(row + 1).toString());
                int verse = Storage.get((new StringBuffer()).append("AYET").append(row + 1).toString());
                if(sura <= 0)
                    return;
                // Debug trace of the record being opened.
                System.out.println((new StringBuffer()).append(">>").append(sura).append(" ").append(Tables.suraNames[sura - 1]).append(" ").append(verse).toString());
                suraNumber = sura - 1;
                Storage.set("SURE", suraNumber);
                suraNumber++;
                verseCount = Tables.verseCounts[suraNumber - 1];
                suraName = Tables.suraNames[suraNumber - 1];
                // The saved verse is restored so playback resumes where the record was made.
                verseNumber = verse;
                playVerse();
                return;
            }
        } else
        if(menuItem == mainMenuItem)
        {
            // The screen changes first, then the midlet stops the sound.
            showMainMenu();
            midlet.StopSound();
            return;
        }
        if(menuItem == surasItem)
        {
            showSuras();
            midlet.StopSound();
            return;
        }
        if(menuItem == continueItem)
            showVerses();
        else
        if(menuItem == backwardItem)
        {
            if(!playing)
            {
                // The lowest verse is 1 for suras 1 and 9 and 0 for the others. A press at that
                // verse, or while a clip plays, does nothing.
                int first = 0;
                if(suraNumber == 1 || suraNumber == 9)
                    first = 1;
                if(verseNumber > first)
                {
                    verseNumber--;
                    playVerse();
                }
            }
        } else
        if(menuItem == forwardItem)
        {
            if(!playing)
            {
                // While idle, Forward moves one verse ahead, up to verseCount, and with auto play
                // on it relabels itself first.
                if(autoPlay == 1)
                {
                    forwardItem.label = "Durdur";
                    playerCanvas.repaint();
                }
                if(verseNumber < verseCount)
                {
                    verseNumber++;
                    playVerse();
                }
            } else
            if(autoPlay == 1)
            {
                // Pressing Forward during playback with auto play on turns auto play off, persists
                // that, and puts back the "Next" label.
                Storage.set("OTOMATIK", 0);
                autoPlay = 0;
                forwardItem.label = "Next";
                playerCanvas.repaint();
            }
        } else
        if(menuItem == volumeOffItem)
        {
            // Each volume item persists its level under "SES", sets volumeLevel through
            // AppMidlet.m_Main, and then calls midlet.PlaySound.
            Storage.set("SES", 0);
            AppMidlet.m_Main.volumeLevel = 0;
            midlet.PlaySound();
        } else
        if(menuItem == level1Item)
        {
            Storage.set("SES", 1);
            AppMidlet.m_Main.volumeLevel = 1;
            midlet.PlaySound();
        } else
        if(menuItem == level2Item)
        {
            Storage.set("SES", 2);
            AppMidlet.m_Main.volumeLevel = 2;
            midlet.PlaySound();
        } else
        if(menuItem == level3Item)
        {
            Storage.set("SES", 3);
            AppMidlet.m_Main.volumeLevel = 3;
            midlet.PlaySound();
        } else
        if(menuItem == level4Item)
        {
            Storage.set("SES", 4);
            AppMidlet.m_Main.volumeLevel = 4;
            midlet.PlaySound();
        } else
        if(menuItem == offItem)
        {
            Storage.set("OTOMATIK", 0);
            autoPlay = 0;
        } else
        if(menuItem == onItem)
        {
            Storage.set("OTOMATIK", 1);
            autoPlay = 1;
            // When a clip is already playing, Forward is relabelled at once, so pressing it
            // mid-clip turns auto play off again.
            if(playing && autoPlay == 1)
            {
                forwardItem.label = "Stop";
                playerCanvas.repaint();
            }
        } else
        if(menuItem == cardItem)
        {
            Storage.set("HAFIZA", 0);
            memoryMode = 0;
        } else
        if(menuItem == phoneItem)
        {
            Storage.set("HAFIZA", 1);
            memoryMode = 1;
        } else
        if(menuItem == allItem)
        {
            Storage.set("GORUNUM", 0);
            viewMode = 0;
        } else
        if(menuItem == arabicItem)
        {
            Storage.set("GORUNUM", 1);
            viewMode = 1;
        } else
        if(menuItem == translationItem)
        {
            Storage.set("GORUNUM", 2);
            viewMode = 2;
        } else
        if(menuItem == verticalItem)
        {
            // Acts only when the orientation actually changes. page is cleared before makePage()
            // is called.
            if(!playerCanvas.vertical)
            {
                Storage.set("KONUM", 0);
                playerCanvas.vertical = true;
                playerCanvas.page = null;
                playerCanvas.makePage();
                playerCanvas.repaint();
            }
        } else
        if(menuItem == horizontalItem)
        {
            // Acts only when the canvas is vertical, the reverse of the Vertical case, and
            // persists 1 under "KONUM".
            if(playerCanvas.vertical)
            {
                Storage.set("KONUM", 1);
                playerCanvas.vertical = false;
                playerCanvas.page = null;
                playerCanvas.makePage();
                playerCanvas.repaint();
            }
        } else
        if(menuItem == versesItem)
        {
            // The verse list opens only when no clip is playing.
            if(!playing)
                showVerses();
        } else
        if(menuItem == recordItem)
            saveRecord();
        else
        if(menuItem == backItem)
            showMainMenu();
        else
        if(menuItem == listenAgainItem && !playing)
            try
            {
                // Restarts the existing player without reloading the clip. The volume is set again
                // first because it may have changed since the clip was made.
                if(volumeLevel != 0 && audioPlayer != null)
                {
                    VolumeControl volumecontrol = (VolumeControl)audioPlayer.getControl("VolumeControl");
                    if(volumecontrol != null)
                        volumecontrol.setLevel(volumeLevel * 25);
                    audioPlayer.start();
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
    }

    public final void playVerse()
    {
        // Suras 1 and 9 have no opening line, so their verse numbers are shifted by one
        if(suraNumber == 1 || suraNumber == 9)
            loadVerse(verseNumber - 1);
        else
            loadVerse(verseNumber);
        // The verse is shown on any screen but 8; the audio plays in every case.
        if(currentScreen != 8)
            showVerse(verseNumber);
        playAudio(String.valueOf(verseNumber));
    }

    /**
     * Each data file holds 10 lines, and line is found in page line / 10 + 1. For example, line 23
     * reads "/data/<sura>_3.dat" and uses line 3. The cache is keyed on sura and page, as
     * suraNumber * 1000 + page; showSuras resets loadedPage so the next load rereads.
     */
    public final void loadVerse(int line)
    {
        int page = line / 10 + 1;
        if(loadedPage != suraNumber * 1000 + page)
        {
            StringBuffer stringbuffer = new StringBuffer();
            try
            {
                // Sura 2, page 1 reads "/data/2_1.dat".
                InputStream inputstream = getClass().getResourceAsStream((new StringBuffer()).append("/data/").append(suraNumber).append("_").append(page).append(".dat").toString());
                byte oneByte[] = new byte[1];
                // Reads one byte at a time and appends each byte as its own String.
                while(inputstream.read(oneByte) != -1) 
                    stringbuffer.append(new String(oneByte));
                inputstream.close();
            }
            catch(IOException ioexception)
            {
                // After an IOException, whatever was read so far is split and cached under this
                // page's key.
                System.out.println((new StringBuffer()).append("Hata(Sure Listesi): ").append(ioexception).toString());
            }
            verseLines = midlet.SplitText(stringbuffer.toString(), "\n");
            // Records the page as loaded, so later lines of the same ten-line page come from
            // verseLines without another read.
            loadedPage = suraNumber * 1000 + page;
            // Debug trace printed after each page load.
            System.out.println("ARAPCA YUKLENDI");
            System.gc();
        }
        // line % 10 is the line within the page. The page must contain at least that many lines.
        verseText = trimVerse(verseLines[line % 10]);
    }

    /**
     * Turns carriage returns, line feeds and '|' into spaces, then trims the ends. "a|b\r" becomes
     * "a b".
     */
    public static String trimVerse(String s)
    {
        s = s.replace('\r', ' ');
        s = s.replace('\n', ' ');
        s = s.replace('|', ' ');
        s = s.trim();
        return s;
    }

    public final void playAudio(String name)
    {
        // With volume 0, no player is made, so no STARTED or END_OF_MEDIA event arrives and
        // playing stays as it was.
        if(volumeLevel == 0)
            return;
        try
        {
            // Audio path is "/kuran_data/<suraNumber>/<name>.amr".
            InputStream inputstream = getClass().getResourceAsStream((new StringBuffer()).append("/kuran_data/").append(suraNumber).append("/").append(name).append(".amr").toString());
            // The verse before's player is closed before the next one is made.
            if(audioPlayer != null)
                audioPlayer.close();
            // The player is realized and prefetched before its volume is set and it starts.
            // setLoopCount(1) plays the clip once.
            audioPlayer = Manager.createPlayer(inputstream, "audio/amr");
            audioPlayer.addPlayerListener(this);
            audioPlayer.realize();
            audioPlayer.prefetch();
            audioPlayer.setLoopCount(1);
            // The stream is closed once the player has been prefetched.
            inputstream.close();
            System.gc();
            VolumeControl volumecontrol = (VolumeControl)audioPlayer.getControl("VolumeControl");
            if(volumecontrol != null)
                volumecontrol.setLevel(volumeLevel * 25);
            audioPlayer.start();
        }
        catch(Exception exception)
        {
            // On any failure the trace is printed and no clip plays.
            exception.printStackTrace();
        }
    }

    /**
     * Events are compared by reference against the PlayerListener constants. STARTED marks a clip
     * as playing, and END_OF_MEDIA clears that before choosing what plays next.
     */
    public void playerUpdate(Player player, String event, Object eventData)
    {
        if(event == PlayerListener.STARTED)
        {
            playing = true;
            return;
        }
        if(event == PlayerListener.END_OF_MEDIA)
        {
            playing = false;
            // A pending repeat queue takes priority over auto play. Once the last queued file
            // ends, repeating is cleared and auto play may continue.
            if(repeating)
            {
                repeatIndex++;
                if(repeatCount != repeatIndex)
                {
                    playAudio(repeatFiles[repeatIndex]);
                    return;
                }
                repeating = false;
            }
            // With auto play on, each clip end plays the next verse and stores it under "AYET".
            // The chain stops at verseCount: in a sura of 7 verses, the end of verse 7 plays
            // nothing.
            if(autoPlay == 1 && verseNumber < verseCount)
            {
                verseNumber++;
                Storage.set("AYET", verseNumber);
                playVerse();
            }
        }
    }
}
