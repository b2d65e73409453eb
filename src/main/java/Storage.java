import javax.microedition.rms.RecordStore;

/**
 * The settings and records, kept in the phone's record store: each key is a record store of its
 * own, whose first record holds the value as text.
 */
public class Storage
{

    /**
     * Returns the int stored under key, 0 when none.
     */
    public static int get(String key)
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(key, false);
            byte bytes[] = store.getRecord(1);
            store.closeRecordStore();
            return Integer.parseInt(new String(bytes));
        }
        catch(Exception exception)
        {
            return 0;
        }
    }

    public static void set(String key, int value)
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(key, true);
            byte bytes[] = String.valueOf(value).getBytes();
            if(store.getNumRecords() == 0)
                store.addRecord(bytes, 0, bytes.length);
            else
                store.setRecord(1, bytes, 0, bytes.length);
            store.closeRecordStore();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
