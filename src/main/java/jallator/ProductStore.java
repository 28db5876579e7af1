/*
 * Keeps product records in the RMS store named by storeName, one record per product. Each record
 * is encoded with DataOutputStream as name, notes, ten ints and one boolean, in a fixed order that
 * appendItem, updateItem, readItem and readHeader must all share. A Hashtable maps each product
 * name to its record ID so lookups and deletes by name need no scan; the constructor fills it from
 * every record's leading name. The store is opened and closed around each load, save, update,
 * delete and count, so appendItem, readHeader and readItem expect an already open store. Reads go
 * into one shared ProductEntry, so an entry returned by a read changes on the next read.
 */
package jallator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class ProductStore
implements RecordFilter, RecordComparator
	{
	final String storeName = "products";

	final String tempStoreName = "productstemp";


	public RecordStore store = null;

	/**
	 * Scratch entry that readHeader and readItem overwrite on every call. getItem hands back this
	 * same object, so a caller keeps a value only by copying it before the next read.
	 */
	private ProductEntry current = new ProductEntry();

	/**
	 * Static, so one name filter is shared by every ProductStore; null makes matches accept every
	 * record.
	 */
	public static String filterName = null;

	public final int maxNameLength = 12;

	public final int maxRecordLength = 10;

	/**
	 * Maps product name to Integer record ID. loadIndex fills it, and appendItem, updateItem,
	 * removeItem and deleteStore keep it in step.
	 */
	Hashtable index = null;

	static final int FILTER_ALL = 1;

	static final int FILTER_STOCKED = 2;

	static final int FILTER_LOW = 3;

	static final int FILTER_EMPTY = 4;

	/**
	 * Reads only the record's leading UTF name and passes it when it equals filterName exactly,
	 * case included.
	 */
	public boolean matches(byte[] record)
	throws IllegalArgumentException
		{
		if(filterName == null)
			{
			return true;
			}

		ByteArrayInputStream bin = new ByteArrayInputStream(record);
		DataInputStream din = new DataInputStream(bin);

		boolean passed = false;

		String name = null;

		try
			{
			name = din.readUTF();
			}
		catch(EOFException ex)
			{
			System.out.println(ex);
			ex.printStackTrace();
			}
		catch(IOException ex)
			{
			System.out.println(ex);
			ex.printStackTrace();
			}

		passed = name.equals(filterName);

		return passed;
		}

	/**
	 * Orders records by their leading names with String.compareTo, so lists built through this
	 * comparator come out in code-unit order, with uppercase letters before lowercase.
	 */
	public int compare(
		byte[] rec1,
		byte[] rec2)
		{
		String name1 = null;
		String name2 = null;

		ByteArrayInputStream bin1 = new ByteArrayInputStream(rec1);
		ByteArrayInputStream bin2 = new ByteArrayInputStream(rec2);

		DataInputStream din1 = new DataInputStream(bin1);
		DataInputStream din2 = new DataInputStream(bin2);

		try
			{
			name1 = din1.readUTF();
			name2 = din2.readUTF();
			}
		catch(IOException ex)
			{}

		int comp = name1.compareTo(name2);

		if(comp < 0)
			{
			return RecordComparator.PRECEDES;
			}

		else if(comp > 0)
			{
			return RecordComparator.FOLLOWS;
			}

		else
			{
			return RecordComparator.EQUIVALENT;
			}
		}

	/**
	 * Building the index here opens the store, which creates it empty on first run because
	 * openStore passes true for create.
	 */
	public ProductStore()
		{
		index = new Hashtable();

		rebuildIndex();
		}

	public void openStore()
		{
		try
			{
			// Each open must be matched by one closeRecordStore, because RMS only really closes a
			// store once every open has been closed.
			store = RecordStore.openRecordStore(storeName, true);
			}
		catch(RecordStoreException ex)
			{
			System.out.println(ex);
			ex.printStackTrace();
			}
		}

	public void closeStore()
		{
		try
			{
			store.closeRecordStore();
			}
		catch(RecordStoreNotOpenException ex)
			{}
		catch(RecordStoreException ex)
			{}
		}

	/**
	 * Expects the store to be open already. The write order below is the record layout and must
	 * match readItem field for field, or every later read is shifted.
	 */
	public void appendItem(RecordStore store, ProductEntry info)
		{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);

		byte[] record = null;

		try
			{
			dout.writeUTF(info.productName);
			dout.writeUTF(info.notes);
			dout.writeInt(info.unitPrice);
			dout.writeInt(info.packPrice);
			dout.writeInt(info.unitsPerPack);
			dout.writeInt(info.unitsInStock);
			dout.writeInt(info.packsInStock);
			dout.writeInt(info.reorderLevel);
			dout.writeInt(info.unitCost);
			dout.writeInt(info.packCost);
			dout.writeBoolean(info.reorderInPacks);
			dout.writeInt(info.unitsAfterPurchase);
			dout.writeInt(info.packsAfterPurchase);
			}
		catch(IOException ex)
			{
			System.out.println(ex);
			ex.printStackTrace();
			}

		record = bout.toByteArray();

		try
			{
			int id = store.addRecord(record, 0, record.length);
			// A second product with the same name replaces this mapping, so indexOf then finds
			// only the newest record.
			index.put(info.productName, new Integer(id));
			}
		catch(RecordStoreException ex)
			{
			System.out.println(ex);
			ex.printStackTrace();
			}
		}

	public void saveNewItem(ProductEntry info)
		{
		openStore();

		appendItem(store, info);

		closeStore();
		}

	/**
	 * Rewrites record id in place with the same layout as appendItem, opening and closing the
	 * store itself. The record ID does not change, so the index only needs the name entry
	 * refreshed.
	 */
	public void updateItem(int id, ProductEntry info)
		{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);

		byte[] record = null;

		try
			{
			dout.writeUTF(info.productName);
			dout.writeUTF(info.notes);
			dout.writeInt(info.unitPrice);
			dout.writeInt(info.packPrice);
			dout.writeInt(info.unitsPerPack);
			dout.writeInt(info.unitsInStock);
			dout.writeInt(info.packsInStock);
			dout.writeInt(info.reorderLevel);
			dout.writeInt(info.unitCost);
			dout.writeInt(info.packCost);
			dout.writeBoolean(info.reorderInPacks);
			dout.writeInt(info.unitsAfterPurchase);
			dout.writeInt(info.packsAfterPurchase);
			}
		catch(IOException ex)
			{
			System.out.println(ex);
			ex.printStackTrace();
			}

		record = bout.toByteArray();

		try
			{
			openStore();

			store.setRecord(id, record, 0, record.length);

			index.put(info.productName, new Integer(id));
			}
		catch(RecordStoreException ex)
			{
			System.out.println(ex);
			ex.printStackTrace();
			}
		finally
			{
			closeStore();
			}
		}

	public String addToList(ProductEntry info, List list)
		{
		String item = describeItem(info);

		list.append(item, null);

		return item;
		}

	public void replaceListItem(ProductEntry info, List list)
		{
		// Uses the List's selected row, not a store record ID. With nothing selected,
		// getSelectedIndex gives -1 and nothing changes.
		int index = list.getSelectedIndex();

		if(index < 0)
			{
			return;
			}

		String item = describeItem(info);

		list.set(index, item, null);
		}

	public String describeItem(ProductEntry info)
		{
		return formatDescription(info.productName, info.unitPrice, info.packPrice);
		}

	/**
	 * Builds the name followed by the formatted unit price in brackets, adding the formatted pack
	 * price after a comma only when packPrice is nonzero.
	 */
	public String formatDescription(String name, int unitPrice, int packPrice)
		{
		String item = name + " (" + MoneyFormat.formatMoney(unitPrice);

		if(packPrice == 0)
			{
			item += ")";
			}
		else
			{
			item += ", " + MoneyFormat.formatMoney(packPrice) + ")";
			}

		return item;
		}

	/**
	 * Stock counts also go through formatMoney, so they share the money encoding. Units carry a u
	 * suffix and packs, when nonzero, a p suffix.
	 */
	public String describeStock(ProductEntry info)
		{
		String item = info.productName + " (" + MoneyFormat.formatMoney(info.unitsInStock);

		if(info.packsInStock == 0)
			{
			item += "u)";
			}
		else
			{
			item += "u, " + MoneyFormat.formatMoney(info.packsInStock) + "p)";
			}

		return item;
		}

	/**
	 * Lists every product sorted by name, with this object as comparator. readHeader is enough
	 * because only the name and prices are shown.
	 */
	public void loadAllItems(List list)
		{
		RecordEnumeration re = null;

		try
			{
			openStore();

			re = store.enumerateRecords(null, this, true);

			while(re.hasNextElement())
				{
				int i = re.nextRecordId();

				readHeader(store, i);

				list.append(formatDescription(current.productName, current.unitPrice, current.packPrice), null);
				}
			}
		catch(RecordStoreException ex)
			{
			System.out.println(ex);
			ex.printStackTrace();
			}
		finally
			{
			// The enumeration is destroyed before the store is closed, so its resources are
			// released even if a read failed.
			if(re != null) re.destroy();
			closeStore();
			}
		}

	public void loadNames(List list)
		{
		RecordEnumeration re = null;

		try
			{
			openStore();

			re = store.enumerateRecords(null, this, true);

			while(re.hasNextElement())
				{
				int i = re.nextRecordId();

				readHeader(store, i);

				list.append(current.productName, null);
				}
			}
		catch(RecordStoreException ex)
			{
			System.out.println(ex);
			ex.printStackTrace();
			}
		finally
			{
			if(re != null) re.destroy();
			closeStore();
			}
		}

	/**
	 * Needs full records, so it uses readItem. Products with zero units and zero packs are left
	 * out.
	 */
	public void loadInStock(List list)
		{
		RecordEnumeration re = null;

		try
			{
			openStore();

			re = store.enumerateRecords(null, this, true);

			while(re.hasNextElement())
				{
				int i = re.nextRecordId();

				readItem(store, i);

				if(current.unitsInStock == 0 && current.packsInStock == 0)
					{
					continue;
					}

				String item = describeStock(current);

				list.append(item, null);
				}
			}
		catch(RecordStoreException ex)
			{
			System.out.println(ex);
			ex.printStackTrace();
			}
		finally
			{
			if(re != null) re.destroy();
			closeStore();
			}
		}

	public void loadLowStock(List list)
		{
		RecordEnumeration re = null;

		try
			{
			openStore();

			re = store.enumerateRecords(null, this, true);

			while(re.hasNextElement())
				{
				int i = re.nextRecordId();

				readItem(store, i);

				// A reorder level of zero or less marks the product as not tracked for reordering.
				if(current.reorderLevel <= 0)
					{
					continue;
					}

				boolean add = false;

				// In unit mode a product is low only when its units are at or below the level and
				// no packs remain to break open; in pack mode only packs are compared. For
				// example, level 10 with units 8 and packs 0 is listed, but units 8 with one pack
				// is not.
				if(!current.reorderInPacks)
					{
					if(
						current.unitsInStock <= current.reorderLevel
						&&
						current.packsInStock <= 0)
						{
						add = true;
						}
					}
				else
					{
					if(current.packsInStock <= current.reorderLevel)
						{
						add = true;
						}
					}

				if(add)
					{
					String item = describeStock(current);

					list.append(item, null);
					}
				}
			}
		catch(RecordStoreException ex)
			{
			System.out.println(ex);
			ex.printStackTrace();
			}
		finally
			{
			if(re != null) re.destroy();
			closeStore();
			}
		}

	/**
	 * Returns the record ID mapped to the name, or -1 when the name is not in the index.
	 */
	public int indexOf(String item)
		{
		Integer i = (Integer) index.get(item);

		if(i != null)
			{
			return i.intValue();
			}

		return -1;
		}

	/**
	 * Reads only name, notes and the two prices into current; its other fields keep whatever the
	 * previous read left there.
	 */
	public void readHeader(RecordStore store, int i)
		{
		try
			{
			byte[] record = store.getRecord(i);

			ByteArrayInputStream bin = new ByteArrayInputStream(record);
			DataInputStream din = new DataInputStream(bin);

			current.productName = din.readUTF();
			current.notes = din.readUTF();
			current.unitPrice = din.readInt();
			current.packPrice = din.readInt();
			}
		catch(IOException ex)
			{
			System.out.println(ex);
			ex.printStackTrace();
			}
		catch(RecordStoreException ex)
			{
			System.out.println(ex);
			ex.printStackTrace();
			}
		}

	/**
	 * Fills and returns the shared current entry, or returns null if the record cannot be fetched
	 * or decoded.
	 */
	public ProductEntry readItem(RecordStore store, int i)
		{
		try
			{
			byte[] record = store.getRecord(i);

			ByteArrayInputStream bin = new ByteArrayInputStream(record);
			DataInputStream din = new DataInputStream(bin);

			current.productName = din.readUTF();
			current.notes = din.readUTF();
			current.unitPrice = din.readInt();
			current.packPrice = din.readInt();
			current.unitsPerPack = din.readInt();
			current.unitsInStock = din.readInt();
			current.packsInStock = din.readInt();
			current.reorderLevel = din.readInt();
			current.unitCost = din.readInt();
			current.packCost = din.readInt();
			current.reorderInPacks = din.readBoolean();
			current.unitsAfterPurchase = din.readInt();
			current.packsAfterPurchase = din.readInt();

			return current;
			}
		catch(IOException ex)
			{
			System.out.println(ex);
			ex.printStackTrace();
			}
		catch(RecordStoreException ex)
			{
			System.out.println(ex);
			ex.printStackTrace();
			}

		return null;
		}

	/**
	 * index is a record ID, not a list position.
	 */
	public ProductEntry getItem(int index)
		{
		openStore();

		ProductEntry info = readItem(store, index);

		closeStore();

		return info;
		}

	public ProductEntry getItemByName(String name)
		{
		int index = indexOf(name);

		if(index < 0)
			{
			return null;
			}

		return getItem(index);
		}

	/**
	 * RMS refuses to delete a store that is still open, so this relies on every other method
	 * having closed it. The index is cleared only after the delete succeeds.
	 */
	public void deleteStore()
		{
		try
			{
			RecordStore.deleteRecordStore(storeName);

			index.clear();
			}
		catch(RecordStoreException ex)
			{
			System.out.println(ex);
			ex.printStackTrace();
			}
		}

	public void removeItem(String item)
		{
		// Finds the record ID by name and does nothing for an unknown name. The name leaves the
		// index only after deleteRecord succeeds.
		int index = indexOf(item);

		if(index < 0)
			{
			return;
			}

		try
			{
			openStore();

			store.deleteRecord(index);

			this.index.remove(item);
			}
		catch(RecordStoreException ex)
			{
			System.out.println(ex);
			ex.printStackTrace();
			}
		finally
			{
			closeStore();
			}
		}

	/**
	 * Adds or removes the given amounts, then breaks packs into units while units are negative. It
	 * records the result as the post-purchase level only when adding.
	 */
	public ProductEntry adjustStock(int id, int units, int packs, boolean add)
		{
		ProductEntry data = getItem(id);

		if(add)
			{
			data.unitsInStock += units;
			data.packsInStock += packs;
			}
		else
			{
			data.unitsInStock -= units;
			data.packsInStock -= packs;
			}

		// A unitsPerPack of zero or less could never lift units, so the breaking loop is skipped.
		if(data.unitsPerPack > 0)
			{
			// Each pass turns one pack into unitsPerPack units. Packs are held in the parseMoney
			// scale, so one pack is whatever parseMoney gives for "1". For example, units -5 with
			// unitsPerPack 12 become 7 after one pass, and the loop stops.
			while(data.unitsInStock < 0 && data.packsInStock > 0)
				{
				data.unitsInStock += data.unitsPerPack;
				data.packsInStock -= MoneyFormat.parseMoney("1");
				}
			}

		if(add)
			{
			data.unitsAfterPurchase = data.unitsInStock;
			data.packsAfterPurchase = data.packsInStock;
			}

		updateItem(id, data);

		return data;
		}

	/**
	 * Overwrites stock and reorder settings outright and treats the new stock as the post-purchase
	 * level.
	 */
	public ProductEntry setValues(
		int id,
		int units,
		int packs,
		int reorderLevel,
		boolean reorderInPacks)
		{
		ProductEntry data = getItem(id);

		data.unitsInStock = units;
		data.packsInStock = packs;
		data.reorderLevel = reorderLevel;
		data.reorderInPacks = reorderInPacks;
		data.unitsAfterPurchase = units;
		data.packsAfterPurchase = packs;

		updateItem(id, data);

		return data;
		}

	/**
	 * A zero price in the summary means no new value. Each cost is replaced only when its price is
	 * nonzero, and the record is rewritten only if at least one was.
	 */
	public void applyUpdate(int id, SalesSummary updater)
		{
		ProductEntry data = getItem(id);

		if(updater.unitPrice != 0)
			{
			data.unitCost = updater.unitPrice;
			}

		if(updater.packPrice != 0)
			{
			data.packCost = updater.packPrice;
			}

		if(updater.unitPrice != 0 || updater.packPrice != 0)
			{
			updateItem(id, data);
			}
		}

	/**
	 * Copies only stock counts and reorder settings; names, prices, costs and post-purchase counts
	 * in dest are left alone.
	 */
	public static void copyFields(ProductEntry src, ProductEntry dest)
		{
		dest.unitsInStock = src.unitsInStock;
		dest.packsInStock = src.packsInStock;
		dest.reorderLevel = src.reorderLevel;
		dest.reorderInPacks = src.reorderInPacks;
		}

	/**
	 * Opening creates the store if it is absent, so a fresh install counts 0. Any failure also
	 * yields 0.
	 */
	public int count()
		{
		int i = 0;

		try
			{
			openStore();

			i = store.getNumRecords();
			}
		catch(RecordStoreNotOpenException ex)
			{
			i = 0;
			}
		catch(Throwable ex)
			{
			}
		finally
			{
			closeStore();
			}

		return i;
		}

	/**
	 * Scans records in no guaranteed order, reading only each leading name. If two records share a
	 * name, the last one seen wins.
	 */
	public void loadIndex()
		{
		RecordEnumeration re = null;

		try
			{
			openStore();

			re = store.enumerateRecords(null, null, true);

			while(re.hasNextElement())
				{
				int i = re.nextRecordId();

				byte[] record = store.getRecord(i);

				ByteArrayInputStream bin = new ByteArrayInputStream(record);
				DataInputStream din = new DataInputStream(bin);

				String name = din.readUTF();

				index.put(name, new Integer(i));
				}
			}
		catch(IOException ex)
			{
			System.out.println(ex);
			ex.printStackTrace();
			}
		catch(RecordStoreException ex)
			{
			System.out.println(ex);
			ex.printStackTrace();
			}
		finally
			{
			if(re != null) re.destroy();
			closeStore();
			}
		}

	public void rebuildIndex()
		{
		// Clearing first stops the names of deleted records from lingering when the index is
		// reloaded.
		index.clear();

		loadIndex();
		}
	}
