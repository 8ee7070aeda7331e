import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The trial counters, kept in a record store and read back at start. registered is never set
 * here: an unregistered copy can start 7 games.
 */
final class Settings
{
    int registered;
    int playCount;
    int launchCount;

    Settings()
    {
        // With no record, both counters stay 0. A record shorter than two ints leaves the unread
        // counter at 0.
        byte[] data = read("settings");
        if (data != null)
        {
            try
            {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                playCount = in.readInt();
                launchCount = in.readInt();
            }
            catch (java.io.IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes 8 bytes, playCount then launchCount, in the order the constructor reads them back.
     * registered is not stored.
     */
    void save()
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(playCount);
            out.writeInt(launchCount);
            write("settings", bytes.toByteArray());
        }
        catch (java.io.IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The one record of the named store, or null when there is none yet.
     */
    static byte[] read(String name)
    {
        try
        {
            // Creating on open makes an empty store on first use, so getNumRecords is 0 rather
            // than an exception.
            RecordStore store = RecordStore.openRecordStore(name, true);
            byte[] data = store.getNumRecords() > 0 ? store.getRecord(1) : null;
            store.closeRecordStore();
            return data;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Every failure is answered like a missing record, with null.
            return null;
        }
    }

    /**
     * Replaces the one record of the named store.
     */
    static void write(String name, byte[] data)
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(name, true);
            // The first addRecord of a new store gets record ID 1, which setRecord then replaces,
            // so the store holds one record.
            if (store.getNumRecords() > 0)
            {
                store.setRecord(1, data, 0, data.length);
            }
            else
            {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        }
        catch (Exception e)
        {
            // A failed write is only printed; callers cannot tell it from success.
            e.printStackTrace();
        }
    }
}
