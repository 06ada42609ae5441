package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The app's data in one record store: a record a name, the name first, then its object as
 * SerialCodec writes it. Record store failures come out as IOException.
 */
public final class Storage {
    private static final String STORE_NAME = "appData";
    private RecordStore store;

    /**
     * Opens the record store, creating it if needed.
     */
    public void open() throws IOException {
        try {
            store = RecordStore.openRecordStore(STORE_NAME, true);
        } catch (RecordStoreException e) {
            throw new IOException(e.toString());
        }
    }

    /**
     * Stores data under name, replacing what was stored under it. The store must be open.
     */
    public void save(Object data, String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(bytes);
        output.writeUTF(name);
        SerialCodec.writeObject(data, output);
        byte[] record = bytes.toByteArray();
        try {
            int id = find(name);
            if (id == 0) {
                store.addRecord(record, 0, record.length);
            } else {
                store.setRecord(id, record, 0, record.length);
            }
        } catch (RecordStoreException e) {
            throw new IOException(e.toString());
        }
    }

    /**
     * Reads what is stored under name, opening the store if needed: null when nothing is.
     */
    public Object load(String name) throws IOException {
        if (store == null) {
            open();
        }
        try {
            int id = find(name);
            if (id == 0) {
                return null;
            }
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
            input.readUTF();
            return SerialCodec.readObject(input);
        } catch (RecordStoreException e) {
            throw new IOException(e.toString());
        }
    }

    /**
     * The id of the record stored under name, 0 when there is none (ids start at 1).
     */
    private int find(String name) throws RecordStoreException, IOException {
        RecordEnumeration records = store.enumerateRecords(null, null, false);
        try {
            while (records.hasNextElement()) {
                int id = records.nextRecordId();
                if (new DataInputStream(new ByteArrayInputStream(store.getRecord(id))).readUTF().equals(name)) {
                    return id;
                }
            }
            return 0;
        } finally {
            records.destroy();
        }
    }
}
