/**
 * The fixed tables: the verse counts of the 114 suras, their names (plain ASCII, no article), the
 * main-menu rows in the order handleItem reads them and the two search choices.
 */
public class Tables
{

    /**
     * Entry i holds the verse count of sura i + 1, so sura 1 has 7 verses and index 113, the last
     * sura, has 6; the automatic-play test stops at Nas 6 because of that last count.
     */
    public static int verseCounts[] = {
        7, 286, 200, 176, 120, 165, 206, 75, 129, 109, 123, 111, 43, 52, 99, 128, 111, 110, 98, 135,
        112, 78, 118, 64, 77, 227, 93, 88, 69, 60, 34, 30, 73, 54, 45, 83, 182, 88, 75, 85, 54, 53,
        89, 59, 37, 35, 38, 29, 18, 45, 60, 49, 62, 55, 78, 96, 29, 22, 24, 13, 14, 11, 11, 18, 12,
        12, 30, 52, 52, 44, 28, 28, 20, 56, 40, 31, 50, 40, 46, 42, 29, 19, 36, 25, 22, 17, 19, 26,
        30, 20, 15, 21, 11, 8, 8, 19, 5, 8, 8, 11, 11, 8, 3, 9, 5, 4, 7, 3, 6, 3, 5, 4, 5, 6
    };
    /**
     * These are indexed like verseCounts, so index 100 is Qaria, sura 101. The screens show these
     * names as titles, with a space and the verse number added, as in Nas 2.
     */
    public static String suraNames[] = {
        "Fatiha", "Baqara", "Imran", "Nisa", "Maida", "Anam", "Araf", "Anfal", "Tawba", "Yunus",
        "Hud", "Yusuf", "Rad", "Ibrahim", "Hijr", "Nahl", "Isra", "Kahf", "Maryam", "Taha",
        "Anbiya", "Hajj", "Muminun", "Nur", "Furqan", "Shuara", "Naml", "Qasas", "Ankabut", "Rum",
        "Luqman", "Sajda", "Ahzab", "Saba", "Fatir", "Yasin", "Saffat", "Sad", "Zumar", "Ghafir",
        "Fussilat", "Shura", "Zukhruf", "Dukhan", "Jathiya", "Ahqaf", "Muhammad", "Fath", "Hujurat",
        "Qaf", "Dhariyat", "Tur", "Najm", "Qamar", "Rahman", "Waqia", "Hadid", "Mujadila", "Hashr",
        "Mumtahina", "Saff", "Jumua", "Munafiqun", "Taghabun", "Talaq", "Tahrim", "Mulk", "Qalam",
        "Haqqa", "Maarij", "Nuh", "Jinn", "Muzzammil", "Muddaththir", "Qiyama", "Insan", "Mursalat",
        "Naba", "Naziat", "Abasa", "Takwir", "Infitar", "Mutaffifin", "Inshiqaq", "Buruj", "Tariq",
        "Ala", "Ghashiya", "Fajr", "Balad", "Shams", "Layl", "Duha", "Sharh", "Tin", "Alaq", "Qadr",
        "Bayyina", "Zalzala", "Adiyat", "Qaria", "Takathur", "Asr", "Humaza", "Fil", "Quraysh",
        "Maun", "Kawthar", "Kafirun", "Nasr", "Masad", "Ikhlas", "Falaq", "Nas"
    };
    /**
     * A row's index is its position here: Suras 0, Search 1, Records 2, Help 3, About 4 and Exit
     * 5. These are the rows the tests pick by number.
     */
    public static String mainMenu[] = {
        "Suras", "Search", "Records", "Help", "About", "Exit"
    };
    /**
     * Index 0 searches by name and 1 by number, matching the by argument the tests pass to search.
     */
    public static String searchChoices[] = {
        "By Name", "By Number"
    };
}
