/*
 * Keeps integer values in a named MIDP record store, one value per record, addressed by record id.
 * ensureRecordStore seeds an empty store with four int records. writeRecordInt replaces one record
 * with an int followed by a marker string, and read returns the leading int. Each method opens the
 * store, does its work and closes everything in finally, swallowing errors, so a failure shows
 * only as a write that did not happen or a read that returns 0.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreUtil {
	public static void ensureRecordStore(String name) {
		RecordStore recordStore = null;
		ByteArrayOutputStream ByteArrayO = null;
		DataOutputStream dataOutputStream = null;
		try {
			// true creates the store if it does not exist; only a store with no records gets
			// seeded.
			recordStore = RecordStore.openRecordStore(name, true);
			if (recordStore.getNumRecords() == 0) {
				ByteArrayO = new ByteArrayOutputStream();
				dataOutputStream = new DataOutputStream(ByteArrayO);
				// The defaults are 1, 5000, 1 and 1. In a newly created store they get record ids
				// 1 to 4 because ids start at 1, and they hold only an int, without the string
				// that writeRecordInt appends.
				dataOutputStream.writeInt(1);
				byte[] record = ByteArrayO.toByteArray();
				recordStore.addRecord(record, 0, record.length);
				
				ByteArrayO = new ByteArrayOutputStream();
				dataOutputStream = new DataOutputStream(ByteArrayO);
				dataOutputStream.writeInt(5000);
				record = ByteArrayO.toByteArray();
				recordStore.addRecord(record, 0, record.length);
				
				ByteArrayO = new ByteArrayOutputStream();
				dataOutputStream = new DataOutputStream(ByteArrayO);
				dataOutputStream.writeInt(1);
				record = ByteArrayO.toByteArray();
				recordStore.addRecord(record, 0, record.length);
				
				ByteArrayO = new ByteArrayOutputStream();
				dataOutputStream = new DataOutputStream(ByteArrayO);
				dataOutputStream.writeInt(1);
				record = ByteArrayO.toByteArray();
				recordStore.addRecord(record, 0, record.length);
			}
		} catch (IOException e) {
		} catch (RecordStoreException e) {
			
		} finally {
			// Closing in finally matches every successful openRecordStore with a closeRecordStore,
			// since the platform counts opens and keeps the store open until each one is closed.
			if (dataOutputStream != null) {
				try {
					dataOutputStream.close();
				} catch (IOException e) {
				}
			}
			if (ByteArrayO != null) {
				try {
					ByteArrayO.close();
				} catch (IOException e) {
				}
			}
			if (recordStore != null) {
				try {
					recordStore.closeRecordStore();
				} catch (RecordStoreException e) {
				}
			}

		}
	}

	public static int read(int id, String name) {
		RecordStore recordStore = null;
		ByteArrayInputStream ByteArrayI = null;
		DataInputStream datain = null;
		int value = 0;
		try {
			// false makes a missing store throw, so read then returns 0; an id with no record also
			// returns 0, after printing the trace.
			recordStore = RecordStore.openRecordStore(name, false);
			byte[] record = recordStore.getRecord(id);
			ByteArrayI = new ByteArrayInputStream(record);
			datain = new DataInputStream(ByteArrayI);
			// value is assigned before readUTF, so a seeded record that ends after its int still
			// returns its value: the EOFException from readUTF is caught as an IOException.
			value = datain.readInt();
			datain.readUTF();
		} catch (IOException e) {
			
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} finally {
			if (datain != null) {
				try {
					datain.close();
				} catch (IOException e) {
				}
			}
			if (ByteArrayI != null) {
				try {
					ByteArrayI.close();
				} catch (IOException e) {
				}
			}
			if (recordStore != null) {
				try {
					recordStore.closeRecordStore();
				} catch (RecordStoreException e) {
				}
			}
		}

		return value;
	}

	public static void writeRecordInt(int id, int value, String name) {
		RecordStore recordStore = null;
		ByteArrayOutputStream ByteArrayO = null;
		DataOutputStream dataOutputStream = null;
		try {
			// setRecord only replaces an existing record; a missing store or id makes this call do
			// nothing, with the exception swallowed.
			recordStore = RecordStore.openRecordStore(name, false);
			ByteArrayO = new ByteArrayOutputStream();
			dataOutputStream = new DataOutputStream(ByteArrayO);
			dataOutputStream.writeInt(value);
			// Written after the int. read reads and discards it, so the two record
			// layouts must change together.
			dataOutputStream.writeUTF("MissionBuy");
			byte[] record = ByteArrayO.toByteArray();
			recordStore.setRecord(id, record, 0, record.length);
		} catch (IOException e) {
			
		} catch (RecordStoreException e) {
		} finally {
			if (dataOutputStream != null) {
				try {
					dataOutputStream.close();
				} catch (IOException e) {
				}
			}
			if (ByteArrayO != null) {
				try {
					ByteArrayO.close();
				} catch (IOException e) {
				}
			}
			if (recordStore != null) {
				try {
					recordStore.closeRecordStore();
				} catch (RecordStoreException e) {
				}
			}

		}
	}
}
