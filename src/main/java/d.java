import javax.microedition.rms.RecordStore;

/**
 * The settings and records, kept in the phone's record store: each key is a record store of its
 * own, whose first record holds the value as text.
 */
public class d
{

    /**
     * Returns the int stored under s, 0 when none.
     */
    public static int a(String s)
    {
        try
        {
            RecordStore recordstore = RecordStore.openRecordStore(s, false);
            byte abyte0[] = recordstore.getRecord(1);
            recordstore.closeRecordStore();
            return Integer.parseInt(new String(abyte0));
        }
        catch(Exception exception)
        {
            return 0;
        }
    }

    public static void a(String s, int i)
    {
        try
        {
            RecordStore recordstore = RecordStore.openRecordStore(s, true);
            byte abyte0[] = String.valueOf(i).getBytes();
            if(recordstore.getNumRecords() == 0)
                recordstore.addRecord(abyte0, 0, abyte0.length);
            else
                recordstore.setRecord(1, abyte0, 0, abyte0.length);
            recordstore.closeRecordStore();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
