/*
 * Keeps the license key, registration code, admin and user passwords and the last save time in one
 * record of the "settings" record store. The constructor loads it at once. The two license fields
 * are static and shared by all instances; the passwords and time belong to each instance. Errors
 * are printed and otherwise ignored.
 */
package jallator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SettingsStore
{

	public SettingsStore()
	{
		load();
	}

	public void load()
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			if(store.getNumRecords() > 0)
			{
				// Record ID 1 is the first ID a new store assigns, which is the record save adds
				// when the store is empty.
				DataInputStream din = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				// Reads must follow the exact order and types that save writes.
				licenseKey = din.readUTF();
				registrationCode = din.readUTF();
				adminPassword = din.readUTF();
				userPassword = din.readUTF();
				lastSaved = din.readLong();
			}
			store.closeRecordStore();
		}
		catch(IOException e)
		{
			System.out.println(e);
			e.printStackTrace();
		}
		catch(RecordStoreException e)
		{
			System.out.println(e);
			e.printStackTrace();
		}
	}

	public void save()
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(baos);
		try
		{
			// The time is stamped before writing, so the stored value is the time of this save.
			lastSaved = System.currentTimeMillis();
			dout.writeUTF(licenseKey);
			dout.writeUTF(registrationCode);
			dout.writeUTF(adminPassword);
			dout.writeUTF(userPassword);
			dout.writeLong(lastSaved);
			byte bytes[] = baos.toByteArray();
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			// An existing record 1 is overwritten rather than added again.
			if(store.getNumRecords() > 0)
			{
				store.setRecord(1, bytes, 0, bytes.length);
			} else
			{
				store.addRecord(bytes, 0, bytes.length);
			}
			store.closeRecordStore();
		}
		catch(IOException e)
		{
			System.out.println(e);
			e.printStackTrace();
		}
		catch(RecordStoreException e)
		{
			System.out.println(e);
			e.printStackTrace();
		}
	}

	static String licenseKey = "";
	static String registrationCode = "";
	static int recordCount;
	long lastSaved = 0;
	String adminPassword = "";
	String userPassword = "";
	final String storeName = "settings";
}
