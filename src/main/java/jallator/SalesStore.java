/*
 * Keeps sale records in an MIDP record store and turns them into report lines in lcdui Lists. Each
 * record holds a long time, a UTF name, unit price, units, pack price, packs and a flag, in the
 * order writeRecord writes them and loadItem reads them back. The object acts as its own
 * RecordFilter through the static productFilter and the fromDate and toDate fields, so every
 * filtered query must set all three before it enumerates. Queries collect record ids into sorted
 * trees, then appendGroupedItems or appendItemList reload each record through loadItem and append
 * formatted lines, writing the grand total into the first of two placeholder rows.
 */
package jallator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Date;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class SalesStore implements RecordFilter, RecordComparator {
  /**
   * Static, so it is shared by every instance; null lets every name pass matches.
   */
  public static String productFilter;
  public final String tempStoreName;
  public RecordStore recordStore;
  
  String storeName;
  /**
   * sortByNameFirst and dateOnlySort choose the ordering used by compare.
   */
  boolean sortByNameFirst;
  boolean dateOnlySort;
  /**
   * fromDate of 0 turns off the date range check in matches; otherwise both bounds are inclusive
   * at day granularity.
   */
  long fromDate;
  long toDate;
  /**
   * One object is reused by every loadItem call, so each call overwrites the last result;
   * appendGroupedItems keeps a group's values by copying them into its own item.
   */
  SalesSummary scratchItem;
  RecordEnumeration recordEnumeration;

  static
  {
    productFilter = null;
  }

  public SalesStore(String name) {
    this.tempStoreName = "salestemp";
    this.recordStore = null;
    this.sortByNameFirst = false;
    this.dateOnlySort = false;
    this.fromDate = 0L;
    this.toDate = 0L;
    this.scratchItem = new SalesSummary();
    this.storeName = name;
  }

  /**
   * The store is created if absent; on failure the error is printed and recordStore keeps its
   * previous value.
   */
  public void openStore() {
    try {
      this.recordStore = RecordStore.openRecordStore(this.storeName, true);
    } catch (RecordStoreException ex) {
      System.out.println(ex);
      ex.printStackTrace();
    }
  }

  /**
   * Errors from closing are ignored, so callers in finally blocks do not throw from here.
   */
  public void closeStore() {
    try {
      this.recordStore.closeRecordStore();
    } catch (RecordStoreNotOpenException exception1) {
    } catch (RecordStoreException exception2) {
    }
  }

  /**
   * Only the time and name are read; if reading fails, the time stays 0 and the name stays null.
   */
  public boolean matches(byte[] recordBytes) throws IllegalArgumentException {
    ByteArrayInputStream byteStream = new ByteArrayInputStream(recordBytes);
    DataInputStream dataInput = new DataInputStream(byteStream);
    String recordName = null;
    long recordDate = 0L;
    try {
      recordDate = dataInput.readLong();
      recordName = dataInput.readUTF();
    } catch (EOFException exception) {
      System.out.println(exception);
      exception.printStackTrace();
    } catch (IOException exception) {
      System.out.println(exception);
      exception.printStackTrace();
    }

    // A zero start date disables the date range check
    if (this.fromDate != 0L) {
      // Both times are cut to the start of their day, so a record at 09:00 on the same day as a
      // fromDate of 15:00 compares equal and passes.
      if (compareTimes(recordDate, this.fromDate, true) < 0) {
        return false;
      }
      if (compareTimes(recordDate, this.toDate, true) > 0) {
        return false;
      }
    }

    if (productFilter == null) {
      return true;
    }
    return recordName.equals(productFilter);
  }

  /**
   * Orders two records either by day alone, by day then name, or by name then exact time,
   * depending on dateOnlySort and sortByNameFirst.
   */
  public int compare(byte[] locationRecord, byte[] currentRecord) {
    ByteArrayInputStream locationBytes = new ByteArrayInputStream(locationRecord);
    DataInputStream locationData = new DataInputStream(locationBytes);

    ByteArrayInputStream currentBytes = new ByteArrayInputStream(currentRecord);
    DataInputStream currentData = new DataInputStream(currentBytes);

    String locationName = null;
    String currentName = null;
    long locationTime = 0L;
    long currentTime = 0L;

    try {
      locationTime = locationData.readLong();
      currentTime = currentData.readLong();

      // Names are read only when the ordering needs them.
      if (!this.dateOnlySort) {
        locationName = locationData.readUTF();
        currentName = currentData.readUTF();
      }
    } catch (EOFException exception1) {
      System.out.println(exception1);
      exception1.printStackTrace();
    } catch (IOException exception2) {
      System.out.println(exception2);
      exception2.printStackTrace();
    }

    if (this.dateOnlySort) {
      return compareTimes(locationTime, currentTime, true);
    }

    int firstResult = 0;
    int secondResult = 0;
    // The date-first ordering compares whole days, while name-first breaks ties on the exact time.
    if (!this.sortByNameFirst) {
      firstResult = compareTimes(locationTime, currentTime, true);
      secondResult = locationName.compareTo(currentName);
    } else {
      firstResult = locationName.compareTo(currentName);
      secondResult = compareTimes(locationTime, currentTime, false);
    }

    // compareTo may return any magnitude, so results are reduced to -1, 1 or 0, the values
    // RecordComparator defines for precedes, follows and equivalent.
    if (firstResult < 0) {
      return -1;
    }
    if (firstResult > 0) {
      return 1;
    }

    if (secondResult < 0) {
      return -1;
    }
    if (secondResult > 0) {
      return 1;
    }

    return 0;
  }

  /**
   * The store is passed in rather than taken from the field; if serialization fails part way, the
   * bytes written so far are still added as a record.
   */
  public void writeRecord(RecordStore recordStore, Date time, ProductEntry entry,
                          int units, int packs, boolean flagged) {
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    DataOutputStream dataOutput = new DataOutputStream(byteStream);
    try {
      // Record layout: time, name, four ints, flag
      dataOutput.writeLong(time.getTime());
      dataOutput.writeUTF(entry.productName);
      dataOutput.writeInt(entry.unitPrice);
      dataOutput.writeInt(units);
      dataOutput.writeInt(entry.packPrice);
      dataOutput.writeInt(packs);
      dataOutput.writeBoolean(flagged);
    } catch (IOException exception) {
      System.out.println(exception);
      exception.printStackTrace();
    }
    byte[] recordBytes = byteStream.toByteArray();
    try {
      recordStore.addRecord(recordBytes, 0, recordBytes.length);
    } catch (RecordStoreException exception2) {
      System.out.println(exception2);
      exception2.printStackTrace();
    }
  }

  /**
   * Each call opens and closes the store around a single record.
   */
  public void addRecord(Date time, ProductEntry entry, int units, int packs, boolean flagged) {
    openStore();
    writeRecord(this.recordStore, time, entry, units, packs, flagged);
    closeStore();
  }

  /**
   * Fields are read into the shared scratchItem in writeRecord's order; on failure the fields
   * already read are updated and the rest keep the previous record's values.
   */
  public SalesSummary loadItem(int recordId) {
    try {
      // This open and the close in finally form a nested pair when a caller already holds the
      // store open, and MIDP counts opens, so the outer store stays open.
      openStore();
      byte[] recordData = this.recordStore.getRecord(recordId);
      ByteArrayInputStream byteStream = new ByteArrayInputStream(recordData);
      DataInputStream dataInput = new DataInputStream(byteStream);
      this.scratchItem.date.setTime(dataInput.readLong());
      this.scratchItem.name = dataInput.readUTF();
      this.scratchItem.unitPrice = dataInput.readInt();
      this.scratchItem.units = dataInput.readInt();
      this.scratchItem.packPrice = dataInput.readInt();
      this.scratchItem.packs = dataInput.readInt();
      this.scratchItem.flagged = dataInput.readBoolean();
    } catch (RecordStoreException exception2) {
      System.out.println(exception2);
      exception2.printStackTrace();
    } catch (IOException exception3) {
      System.out.println(exception3);
      exception3.printStackTrace();
    } catch (Throwable exception4) {
      // Any other failure still returns the shared item
    } finally {
      closeStore();
    }
    return this.scratchItem;
  }

  /**
   * When there are no records, nothing is appended, not even the total rows.
   */
  public void fillTotalsList(List targetList) {
    RecordEnumeration enumeration = null;
    NameTree tree = new NameTree(false, NameTree.SORT_NAME_FIRST);
    try {
      openStore();
      enumeration = this.recordStore.enumerateRecords(null, null, true);
      while (enumeration.hasNextElement()) {
        int currentId = enumeration.nextRecordId();
        byte[] recordData = this.recordStore.getRecord(currentId);
        ByteArrayInputStream byteStream = new ByteArrayInputStream(recordData);
        DataInputStream dataInput = new DataInputStream(byteStream);
        long time = dataInput.readLong();
        String name = dataInput.readUTF();
        tree.insert(name, time, currentId);
      }
      if (tree.size > 0) {
        int[] indices = new int[tree.size];
        tree.fillIndices(indices);
        // groupByName false gives a name heading for each product followed by a breakdown for each
        // of its records.
        appendGroupedItems(indices, targetList, false);
      }
    } catch (RecordStoreException exception1) {
      System.out.println(exception1);
      exception1.printStackTrace();
    } catch (IOException exception2) {
      System.out.println(exception2);
      exception2.printStackTrace();
    } finally {
      if (enumeration != null) enumeration.destroy();
      closeStore();
    }
  }

  /**
   * fromDate is cleared so every record with this exact name matches regardless of date;
   * productFilter stays set after the call.
   */
  public void deleteByProduct(String productName) {
    RecordEnumeration enumeration = null;
    try {
      productFilter = productName;
      this.fromDate = 0L;
      openStore();
      enumeration = this.recordStore.enumerateRecords(this, null, true);
      while (enumeration.hasNextElement()) {
        int currentId = enumeration.nextRecordId();
        this.recordStore.deleteRecord(currentId);
      }
    } catch (RecordStoreException exception1) {
      System.out.println(exception1);
      exception1.printStackTrace();
    } finally {
      if (enumeration != null) enumeration.destroy();
      closeStore();
      dropStoreFile();
    }
  }

  /**
   * Reads records in the given id order through a two-state loop: state 0 handles the first record
   * and state 1 each later one. The target list must be empty on entry, because rows 0 and 1 are
   * overwritten at the end.
   */
  public void appendGroupedItems(int[] indices, List targetList, boolean groupByName) {
    SalesSummary groupItem = new SalesSummary();
    int currentTotal = 0;
    int grandTotal = 0;
    int state = 0;
    int count = indices.length;

    // Placeholders for the total and separator lines set at the end
    targetList.append("", null);
    targetList.append("", null);

    for (int i = 0; i < count; i++) {
      SalesSummary item = loadItem(indices[i]);
      int itemTotal = 0;

      // Flagged records add nothing to either the group total or the grand total.
      if (item.flagged) {
        itemTotal = 0;
      } else {
        itemTotal = item.total();
        grandTotal += itemTotal;
      }

      switch (state) {
        case 0:
          // Without grouping, each record gets its own breakdown lines under the current name
          // heading.
          if (!groupByName) {
            targetList.append(item.name, null);
            appendAmountLines(targetList, item, itemTotal, true);
          }
          groupItem.copyFrom(item);
          currentTotal = itemTotal;
          state = state + 1;
          break;
        case 1:
          if (!groupByName) {
            // A heading is added only when the name changes, so callers must pass ids already
            // grouped by name or headings repeat.
            if (!item.name.equals(groupItem.name)) {
              targetList.append(item.name, null);
              groupItem.copyFrom(item);
              currentTotal = itemTotal;
            }
            appendAmountLines(targetList, item, itemTotal, true);
          } else if (!item.name.equals(groupItem.name)) {
            appendAmountLines(targetList, groupItem, currentTotal, false);
            groupItem.copyFrom(item);
            currentTotal = itemTotal;
          } else {
            currentTotal += itemTotal;
          }
      }
    }

    // The last group is written after the loop, because no later name change triggers it.
    if (groupByName) {
      appendAmountLines(targetList, groupItem, currentTotal, false);
    }

    targetList.set(0, "总数 = " + MoneyFormat.formatMoney(grandTotal), null);
    targetList.set(1, "------------", null);
  }

  /**
   * Lists records in the given order, heading the first with its product name and adding a date
   * heading each time the day changes, so ids must be sorted by time. The target list must be
   * empty on entry. With no ids, only the total row for 0 and the separator are written.
   */
  public void appendItemList(int[] indices, List targetList) {
    long currentTime = 0L;
    int grandTotal = 0;
    int state = 0;
    int count = indices.length;

    targetList.append("", null);
    targetList.append("", null);

    for (int i = 0; i < count; i++) {
      SalesSummary item = loadItem(indices[i]);
      int itemTotal = item.total();
      // Each record's total is computed either way, but flagged ones are left out of the grand
      // total.
      if (!item.flagged) {
        grandTotal += itemTotal;
      }
      String detailText;
      switch (state) {
        case 0:
          targetList.append("产品: " + item.name, null);
          targetList.append(AppUtils.formatDate(item.date) + ':', null);
          appendItemDetails(targetList, item);
          currentTime = item.date.getTime();
          state = state + 1;
          break;
        case 1:
          // Start a new date heading when the day changes
          if (compareTimes(currentTime, item.date.getTime(), true) != 0) {
            targetList.append("", null);
            detailText = AppUtils.formatDate(item.date);
            targetList.append(detailText + ':', null);
          }
          appendItemDetails(targetList, item);
          currentTime = item.date.getTime();
      }
    }

    targetList.set(0, "总数 = " + MoneyFormat.formatMoney(grandTotal) + " pesos", null);
    targetList.set(1, "------------", null);
  }

  /**
   * Without a breakdown, one line shows the name and the passed total; with a breakdown, the
   * passed total is ignored and unit and pack lines are built from the item, each only when its
   * subtotal is nonzero.
   */
  public void appendAmountLines(List targetList, SalesSummary salesItem, int currentTotal, boolean includeBreakdown) {
    String resultText = null;
    if (!includeBreakdown) {
      resultText = " " + salesItem.name + " = ";
      targetList.append(resultText + MoneyFormat.formatMoney(currentTotal), null);
    } else {
      if (salesItem.unitsTotal() != 0) {
        resultText = MoneyFormat.formatMoney(salesItem.unitPrice);
        resultText = resultText + " x " + MoneyFormat.formatMoney(salesItem.units) + 'u';
        targetList.append(resultText + " = " + MoneyFormat.formatMoney(salesItem.unitsTotal()), null);
      }
      if (salesItem.packsTotal() != 0) {
        resultText = MoneyFormat.formatMoney(salesItem.packPrice);
        resultText = resultText + " x " + MoneyFormat.formatMoney(salesItem.packs) + 'p';
        targetList.append(resultText + " = " + MoneyFormat.formatMoney(salesItem.packsTotal()), null);
      }
    }
  }

  /**
   * Unflagged records show price times count lines; flagged ones are shown as a stock edit with
   * their unit and pack adjustments, each line only when its count is nonzero.
   */
  public void appendItemDetails(List targetList, SalesSummary salesItem) {
    String resultText = null;
    int unitsTotal = salesItem.unitsTotal();
    int packsTotal = salesItem.packsTotal();
    int units = salesItem.units;
    int packs = salesItem.packs;

    if (!salesItem.flagged) {
      if (unitsTotal != 0) {
        resultText = MoneyFormat.formatMoney(salesItem.unitPrice);
        resultText = resultText + " x " + MoneyFormat.formatMoney(salesItem.units) + "u";
        targetList.append(resultText + " = " + MoneyFormat.formatMoney(unitsTotal), null);
      }
      if (packsTotal != 0) {
        resultText = MoneyFormat.formatMoney(salesItem.packPrice);
        resultText = resultText + " x " + MoneyFormat.formatMoney(salesItem.packs) + "p";
        targetList.append(resultText + " = " + MoneyFormat.formatMoney(packsTotal), null);
      }
    } else {
      targetList.append("编辑库存", null);
      if (units != 0) {
        targetList.append("调整 = " + MoneyFormat.formatMoney(units) + "u", null);
      }
      if (packs != 0) {
        targetList.append("调整 = " + MoneyFormat.formatMoney(packs) + "p", null);
      }
    }
  }

  /**
   * Every record is keyed by the start of its day, so all sales of one day share a key.
   */
  public void fillSummaryList(List targetList) {
    RecordEnumeration enumeration = null;
    NodeTree tree = new NodeTree();
    try {
      openStore();
      enumeration = this.recordStore.enumerateRecords(null, null, true);
      while (enumeration.hasNextElement()) {
        int currentId = enumeration.nextRecordId();
        byte[] recordData = this.recordStore.getRecord(currentId);
        ByteArrayInputStream byteStream = new ByteArrayInputStream(recordData);
        DataInputStream dataInput = new DataInputStream(byteStream);
        long time = dataInput.readLong();
        time = AppUtils.startOfDay(time);
        tree.insert(time, currentId);
      }
      tree.populate(targetList);
    } catch (RecordStoreException exception1) {
      System.out.println(exception1);
      exception1.printStackTrace();
    } catch (IOException exception2) {
      System.out.println(exception2);
      exception2.printStackTrace();
    } finally {
      if (enumeration != null) enumeration.destroy();
      closeStore();
    }
  }

  public void fillProductTotals(List targetList) {
    RecordEnumeration enumeration = null;
    NameTree tree = new NameTree();
    try {
      openStore();
      enumeration = this.recordStore.enumerateRecords(null, null, true);
      while (enumeration.hasNextElement()) {
        int currentId = enumeration.nextRecordId();
        byte[] recordData = this.recordStore.getRecord(currentId);
        ByteArrayInputStream byteStream = new ByteArrayInputStream(recordData);
        DataInputStream dataInput = new DataInputStream(byteStream);
        long time = dataInput.readLong();
        String name = dataInput.readUTF();
        tree.insert(name, time, currentId);
      }
      tree.fillList(targetList);
    } catch (RecordStoreException exception1) {
      System.out.println(exception1);
      exception1.printStackTrace();
    } catch (IOException exception2) {
      System.out.println(exception2);
      exception2.printStackTrace();
    } finally {
      if (enumeration != null) enumeration.destroy();
      closeStore();
    }
  }

  /**
   * productFilter is cleared and the range set before enumerating; a startDate of 0 lets every
   * record through.
   */
  public void fillRangeTotals(List targetList, long startDate, long endDate, boolean groupByName) {
    RecordEnumeration enumeration = null;
    NameTree tree = new NameTree(false, NameTree.SORT_NAME_FIRST);
    try {
      productFilter = null;
      this.fromDate = startDate;
      this.toDate = endDate;
      openStore();
      enumeration = this.recordStore.enumerateRecords(this, null, true);
      while (enumeration.hasNextElement()) {
        int currentId = enumeration.nextRecordId();
        byte[] recordData = this.recordStore.getRecord(currentId);
        ByteArrayInputStream byteStream = new ByteArrayInputStream(recordData);
        DataInputStream dataInput = new DataInputStream(byteStream);
        long time = dataInput.readLong();
        String name = dataInput.readUTF();
        tree.insert(name, time, currentId);
      }
      if (tree.size > 0) {
        int[] indices = new int[tree.size];
        tree.fillIndices(indices);
        appendGroupedItems(indices, targetList, groupByName);
      }
    } catch (RecordStoreException exception1) {
      System.out.println(exception1);
      exception1.printStackTrace();
    } catch (IOException exception2) {
      System.out.println(exception2);
      exception2.printStackTrace();
    } finally {
      if (enumeration != null) enumeration.destroy();
      closeStore();
    }
  }

  /**
   * Lists one product's records by time; when AppUtils.registered is false only today's records
   * pass the filter, otherwise all dates do.
   */
  public void fillProductDetails(List targetList, String productName) {
    RecordEnumeration enumeration = null;
    long now = System.currentTimeMillis();
    NodeTree nodeTree = new NodeTree(false);
    try {
      productFilter = productName;
      // dateOnlySort is set here and left set after the call.
      this.dateOnlySort = true;
      if (!AppUtils.registered) {
        this.fromDate = AppUtils.truncateToDay(now);
        this.toDate = AppUtils.endOfDay(now);
      } else {
        this.fromDate = 0L;
      }

      openStore();
      enumeration = this.recordStore.enumerateRecords(this, null, true);
      while (enumeration.hasNextElement()) {
        int recordId = enumeration.nextRecordId();
        byte[] recordData = this.recordStore.getRecord(recordId);
        ByteArrayInputStream byteStream = new ByteArrayInputStream(recordData);
        DataInputStream dataInput = new DataInputStream(byteStream);
        long time = dataInput.readLong();
        nodeTree.insert(time, recordId);
      }

      // With no matching records the array is empty and appendItemList still writes the total and
      // separator rows.
      int[] recordIds = new int[nodeTree.size];
      nodeTree.fillValues(recordIds);
      appendItemList(recordIds, targetList);
    } catch (RecordStoreException exception1) {
      System.out.println(exception1);
      exception1.printStackTrace();
    } catch (IOException exception2) {
      System.out.println(exception2);
      exception2.printStackTrace();
    } finally {
      if (enumeration != null) enumeration.destroy();
      closeStore();
    }
  }

  public int compareDates(Date firstDate, Date secondDate, boolean truncate) {
    return compareTimes(firstDate.getTime(), secondDate.getTime(), truncate);
  }

  /**
   * When truncate is true, both times go through AppUtils.startOfDay, so any two times on one day
   * compare as 0; the result is always -1, 0 or 1.
   */
  public int compareTimes(long firstTime, long secondTime, boolean truncate) {
    if (truncate) {
      firstTime = AppUtils.startOfDay(firstTime);
      secondTime = AppUtils.startOfDay(secondTime);
    }
    int result = 0;
    if (firstTime < secondTime) {
      result = -1;
    } else if (firstTime > secondTime) {
      result = 1;
    }
    return result;
  }

  /**
   * Any failure inside count reports 0, so an unreadable store also counts as empty.
   */
  public boolean isEmpty() {
    return count() == 0;
  }

  /**
   * Same filter rules as matches: inclusive days from startDate to endDate, with a startDate of 0
   * matching every record.
   */
  public void deleteRange(long startDate, long endDate) {
    RecordEnumeration enumeration = null;
    try {
      productFilter = null;
      this.fromDate = startDate;
      this.toDate = endDate;
      openStore();
      enumeration = this.recordStore.enumerateRecords(this, null, false);
      while (enumeration.hasNextElement()) {
        int currentId = enumeration.nextRecordId();
        this.recordStore.deleteRecord(currentId);
      }
    } catch (RecordStoreException exception1) {
      System.out.println(exception1);
      exception1.printStackTrace();
    } finally {
      if (enumeration != null) enumeration.destroy();
      closeStore();
      dropStoreFile();
    }
  }

  /**
   * Opening first creates the store if it is missing, and closing it before deleteRecordStore is
   * needed because MIDP refuses to delete an open store.
   */
  public void deleteStore() {
    try {
      openStore();
      closeStore();
      RecordStore.deleteRecordStore(this.storeName);
    } catch (RecordStoreException exception1) {
      System.out.println(exception1);
      exception1.printStackTrace();
    }
  }

  /**
   * RecordStoreNotOpenException and every other failure both give 0.
   */
  public int count() {
    int count = 0;
    try {
      openStore();
      count = this.recordStore.getNumRecords();
    } catch (RecordStoreNotOpenException exception1) {
      count = 0;
    } catch (Throwable exception2) {
      // Any other failure reports an empty store
    } finally {
      closeStore();
    }
    return count;
  }

  /**
   * Called at the end of both delete methods, after the store has been closed.
   */
  public void dropStoreFile() {
    AppUtils.noOp(this.storeName);
  }
}
