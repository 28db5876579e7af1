/*
 * Keeps categories in the record store named by storeName, one record per category. Each record
 * holds the category name, then a count, then that many item names, all strings written with
 * writeUTF. Every operation opens the store, does its work and closes it again, so no handle stays
 * open between calls. Lookups by name use the RecordFilter role: findRecordId places the wanted
 * name in filterName, and the store calls matches on each record. Items are removed by blanking
 * entries to empty strings, and serialize and countNonEmpty skip blanks, so the next write drops
 * them.
 */
package jallator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class CategoryStore
    implements RecordFilter
{

	public CategoryStore()
	{
		storeName = "category";
		tempStoreName = "cattemp";
		store = null;
	}

	/**
	 * Passing true creates the store on first use; a failure leaves store unchanged and is only
	 * printed.
	 */
	public void openStore()
	{
		try
		{
			store = RecordStore.openRecordStore(storeName, true);
		}
		catch(RecordStoreException e)
		{
			System.out.println(e);
			e.printStackTrace();
		}
	}

	public void closeStore()
	{
		try
		{
			store.closeRecordStore();
		}
		catch(RecordStoreNotOpenException _ex) { }
		catch(RecordStoreException _ex) { }
	}

	public boolean containsName(String name)
	{
		int r = findRecordId(name);
		if(r < 0)
		{
			return false;
		} else
		{
			return true;
		}
	}

	/**
	 * Returns 0 on any failure, including the store not opening. CategoryList uses a result of 0
	 * to show its empty-list message.
	 */
	public int count()
	{
		int matched;
		matched = 0;
		try
		{
			openStore();
			matched = store.getNumRecords();
		}
		catch(RecordStoreNotOpenException e)
		{
			matched = 0;
			closeStore();
			return matched;
		}
		catch(Throwable e)
		{
			matched = 0;
			closeStore();
			return matched;
		}
		closeStore();
		return matched;
	}

	/**
	 * Returns the id of the first record whose name equals name, or -1 when none matches or the
	 * enumeration fails. filterName stays set after the call returns.
	 */
	public int findRecordId(String name)
	{
		RecordEnumeration enumeration;
		int id;
		enumeration = null;
		id = -1;
		try
		{
			openStore();
			filterName = name;
			enumeration = store.enumerateRecords(this, null, true);
			if(enumeration.hasNextElement())
			{
				id = enumeration.nextRecordId();
			} else
			{
				id = -1;
			}
		}
		catch(RecordStoreException e)
		{
			System.out.println(e);
			e.printStackTrace();
		}
		catch(Throwable e)
		{
			// any other failure is swallowed; the id found so far is returned
			if(enumeration != null) enumeration.destroy();
			closeStore();
			return id;
		}
		if(enumeration != null) enumeration.destroy();
		closeStore();
		return id;
	}

	public NamedList loadByName(String name)
	{
		int id = findRecordId(name);
		return loadById(id);
	}

	/**
	 * An id that does not exist, such as -1 from a failed lookup, makes getRecord throw;
	 * readRecord reports the exception and returns null.
	 */
	public NamedList loadById(int id)
	{
		NamedList list;
		openStore();
		list = readRecord(store, id);
		closeStore();
		return list;
	}

	public NamedList readRecord(RecordStore rs, int id)
	{
		NamedList item;
		ByteArrayInputStream bais;
		DataInputStream din;
		item = new NamedList();
		try
		{
			bais = new ByteArrayInputStream(rs.getRecord(id));
			din = new DataInputStream(bais);
			item.name = din.readUTF();
			int valueCount = din.readInt();
			// A count of zero or less yields values == null rather than an empty array, so callers
			// must check for null.
			if(valueCount > 0)
			{
				item.values = new String[valueCount];
				for(int i = 0; i < valueCount; i++)
				{
					item.values[i] = din.readUTF();
				}

			} else
			{
				item.values = null;
			}
			return item;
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
		return null;
	}

	/**
	 * Blanks only the first matching entry of the object passed in; nothing reaches the store
	 * until that object is serialized and saved.
	 */
	public boolean removeItem(String name, NamedList categorySet)
	{
		int nameCount;
		if(categorySet.values != null)
		{
			nameCount = categorySet.values.length;
		} else
		{
			nameCount = 0;
		}
		boolean found = false;
		for(int i = 0; i < nameCount; i++)
		{
			if(categorySet.values[i].equals(name))
			{
				categorySet.values[i] = "";
				found = true;
				break;
			}
		}

		return found;
	}

	public byte[] serialize(NamedList item)
	{
		ByteArrayOutputStream baos;
		DataOutputStream dout;
		baos = new ByteArrayOutputStream();
		dout = new DataOutputStream(baos);
		try
		{
			// The count written is the number of non-empty values, and it matches exactly the
			// strings written below. For example, values {"a","","c"} give a count of 2 followed
			// by "a" and "c".
			int nameCount = countNonEmpty(item);
			dout.writeUTF(item.name);
			dout.writeInt(nameCount);
			// Null values write a count of 0, which readRecord reads back as values == null.
			if(item.values != null)
			{
				for(int i = 0; i < item.values.length; i++)
				{
					if(item.values[i].length() > 0)
					{
						dout.writeUTF(item.values[i]);
					}
				}

			}
		}
		catch(IOException e)
		{
			System.out.println(e);
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public int countNonEmpty(NamedList item)
	{
		int nameCount;
		if(item.values == null)
		{
			nameCount = 0;
		} else
		{
			nameCount = 0;
			for(int i = 0; i < item.values.length; i++)
			{
				if(item.values[i].length() > 0)
				{
					nameCount++;
				}
			}

		}
		return nameCount;
	}

	public void saveNew(NamedList item)
	{
		byte bytes[] = serialize(item);
		try
		{
			openStore();
			// Adds a new record without checking whether a category of the same name already
			// exists.
			store.addRecord(bytes, 0, bytes.length);
		}
		catch(RecordStoreException e)
		{
			System.out.println(e);
			e.printStackTrace();
			return;
		}
		finally
		{
			closeStore();
		}
	}

	public void renameCategory(String orig, String newname)
	{
		// Loads by the old name and writes back to that name's record id, so the record keeps its
		// id while its name changes.
		NamedList cat = loadByName(orig);
		cat.name = newname;
		updateRecord(orig, cat);
	}

	public void clearAllItems()
	{
		RecordEnumeration enumeration;
		byte bytes[];
		enumeration = null;
		bytes = null;
		try
		{
			openStore();
			enumeration = store.enumerateRecords(null, null, true);
			while(enumeration.hasNextElement()) 
			{
				int id = enumeration.nextRecordId();
				NamedList member = readRecord(store, id);
				// Records with no items are skipped, so only categories that had items are
				// rewritten, each now with a count of 0.
				if(member.values == null)
				{
					continue;
				}
				member.values = null;
				bytes = serialize(member);
				store.setRecord(id, bytes, 0, bytes.length);
				bytes = null;
			}
		}
		catch(RecordStoreException e)
		{
			System.out.println(e);
			e.printStackTrace();
			return;
		}
		finally
		{
			if(enumeration != null) enumeration.destroy();
			closeStore();
			AppUtils.noOp("category");
		}
	}

	public void removeItemFromAll(String name)
	{
		RecordEnumeration enumeration;
		byte bytes[];
		boolean dirty;
		enumeration = null;
		bytes = null;
		dirty = false;
		try
		{
			dirty = false;
			openStore();
			enumeration = store.enumerateRecords(null, null, true);
			while(enumeration.hasNextElement()) 
			{
				int id = enumeration.nextRecordId();
				NamedList member = readRecord(store, id);
				if(member.values != null)
				{
					int j = 0;
					do
					{
						// Only the first matching entry in each record is blanked, and that record
						// is rewritten once; a second copy of the same name in one record stays.
						if(j >= member.values.length)
						{
							break;
						}
						if(member.values[j].equals(name))
						{
							member.values[j] = "";
							bytes = serialize(member);
							store.setRecord(id, bytes, 0, bytes.length);
							bytes = null;
							dirty = true;
							break;
						}
						j++;
					} while(true);
				}
			}
		}
		catch(RecordStoreException e)
		{
			System.out.println(e);
			e.printStackTrace();
			return;
		}
		finally
		{
			if(enumeration != null) enumeration.destroy();
			closeStore();
			if(dirty)
			{
				AppUtils.noOp("category");
			}
		}
	}

	public void updateRecord(String name, NamedList item)
	{
		// Unknown names are ignored and nothing is written.
		int id = findRecordId(name);
		if(id < 0)
		{
			return;
		}
		byte bytes[] = serialize(item);
		try
		{
			openStore();
			store.setRecord(id, bytes, 0, bytes.length);
		}
		catch(RecordStoreException e)
		{
			System.out.println(e);
			e.printStackTrace();
			return;
		}
		finally
		{
			closeStore();
			AppUtils.noOp("category");
		}
	}

	public void deleteByName(String name)
	{
		try
		{
			// findRecordId opens and closes the store by itself, so the store must be opened again
			// here for the delete.
			int i = findRecordId(name);
			openStore();
			if(i >= 0)
			{
				store.deleteRecord(i);
			}
		}
		catch(RecordStoreException e)
		{
			System.out.println(e);
			e.printStackTrace();
			return;
		}
		finally
		{
			closeStore();
			AppUtils.noOp("category");
		}
	}

	public void deleteStore()
	{
		try
		{
			RecordStore.deleteRecordStore(storeName);
		}
		catch(RecordStoreException _ex) { }
	}

	public void fillList(List list, boolean nonEmptyOnly)
	{
		RecordEnumeration enumeration;
		ByteArrayInputStream bais;
		enumeration = null;
		bais = null;
		NameTree members = new NameTree();
		try
		{
			openStore();
			enumeration = store.enumerateRecords(null, null, true);
			while(enumeration.hasNextElement()) 
			{
				int id = enumeration.nextRecordId();
				bais = new ByteArrayInputStream(store.getRecord(id));
				DataInputStream din = new DataInputStream(bais);
				String name = din.readUTF();
				int valueCount = din.readInt();
				// Only the name and the count are read from each record. With nonEmptyOnly true,
				// categories with zero items are left out; each accepted name goes into the tree
				// together with its record id.
				if(valueCount != 0 || !nonEmptyOnly)
				{
					members.insert(name, 0L, id);
				}
			}
			// An empty result leaves list untouched.
			if(members.size() > 0)
			{
				members.fillList(list);
			}
		}
		catch(IOException e)
		{
			System.out.println(e);
			e.printStackTrace();
			return;
		}
		catch(RecordStoreException e)
		{
			System.out.println(e);
			e.printStackTrace();
			return;
		}
		finally
		{
			if(enumeration != null) enumeration.destroy();
			closeStore();
		}
	}

	public void fillItemList(String category, List list)
	{
		NameTree members = new NameTree();
		// Reads through the shared Jallator.categoryStore instance rather than this. Loaded values
		// contain no empty strings because serialize drops them, and each item name is inserted
		// with value 0 and record id 0.
		NamedList cat = Jallator.categoryStore.loadByName(category);
		if(cat != null && cat.values != null)
		{
			int nameCount = cat.values.length;
			for(int i = 0; i < nameCount; i++)
			{
				members.insert(cat.values[i], 0L, 0);
			}

			members.fillList(list);
		}
		members.walkAll();
		members = null;
		cat = null;
	}

	public boolean matches(byte recData[])
		throws IllegalArgumentException
	{
		// A null filterName makes the filter accept every record.
		if(filterName == null)
		{
			return true;
		}
		DataInputStream dais;
		ByteArrayInputStream bais = new ByteArrayInputStream(recData);
		dais = new DataInputStream(bais);
		String name;
		name = null;
		try
		{
			name = dais.readUTF();
		}
		catch(EOFException e)
		{
			System.out.println(e);
			e.printStackTrace();
		}
		catch(IOException e)
		{
			System.out.println(e);
			e.printStackTrace();
		}
		// Compares only the leading name field of the record.
		return name.equals(filterName);
	}

	public RecordStore store;
	final String storeName;
	final String tempStoreName;
	String filterName;
}
