/*
 * Keeps contacts in a MIDP record store, each record holding a name and a phone number, and finds,
 * lists, updates and deletes them by name. Each public operation opens the store and closes it
 * again before it returns. Nested calls, such as readRecord inside loadList, rely on MIDP counting
 * the opens of the same store. The class is its own filter and comparator, and both read only the
 * leading name field. Reads go into one shared Contact, so a returned Contact changes on the next
 * read.
 */
package jallator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

// ============================================================
// 文件: NameRecordStore.java
// 功能: 通讯录 RecordStore 读写
// ============================================================

/**
 * 通讯录记录存储 —— 封装通讯录 RecordStore 的 CRUD 操作。
 *
 * 实现了 RecordFilter 和 RecordComparator 接口,
 * 支持按姓名过滤和按姓名排序的记录枚举。
 *
 * 记录格式: UTF 姓名 + UTF 电话
 *
 * 修改或删除记录后调用 notifyChanged()。
 */
public class NameRecordStore implements RecordFilter, RecordComparator {

    String storeName;               // RecordStore 名称
    /**
     * readRecord overwrites and returns this same object, so a caller that keeps a result should
     * copy its fields before reading again.
     */
    Contact record;                 // 工作用通讯录记录 (复用)
    RecordStore store = null;       // RMS 记录存储句柄
    /**
     * When null, matches accepts every record; otherwise it accepts only records whose name equals
     * it exactly.
     */
    String nameFilter = null;       // 按姓名过滤条件 (RecordFilter 使用)

    final String tempStoreName = "contactstemp";

    /** 构造函数: 指定 RecordStore 名称 */
    public NameRecordStore(String name) {
        storeName = name;
        record = new Contact();
    }

    /** 打开 RecordStore */
    public void open() {
        try {
            // The true flag creates the store if it does not exist yet.
            store = RecordStore.openRecordStore(storeName, true);
        } catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
        }
    }

    /** 关闭 RecordStore (静默忽略异常) */
    public void close() {
        try {
            // Both exceptions are ignored, so closing a store that is not open raises no error to
            // the caller.
            store.closeRecordStore();
        } catch (RecordStoreNotOpenException e) {
        } catch (RecordStoreException e) {
        }
    }

    /** RecordFilter: 如果 nameFilter 为 null 匹配所有, 否则按精确姓名匹配 */
    public boolean matches(byte[] data) throws IllegalArgumentException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        String name = null;

        try {
            // Only the first UTF field, the name, is read; the phone is never decoded here.
            name = dis.readUTF();
        } catch (EOFException e) {
            System.out.println(e);
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println(e);
            e.printStackTrace();
        }

        // A null filter returns before the decoded name is used.
        if (nameFilter == null) return true;
        return name.equals(nameFilter);
    }

    /** RecordComparator: 按姓名字典序升序比较 */
    public int compare(byte[] a, byte[] b) {
        ByteArrayInputStream bais = new ByteArrayInputStream(a);
        DataInputStream dis = new DataInputStream(bais);

        ByteArrayInputStream bais2 = new ByteArrayInputStream(b);
        DataInputStream dis2 = new DataInputStream(bais2);

        String name = null;
        String name2 = null;

        try {
            // Each record is decoded only up to its name; phone numbers take no part in sorting.
            name = dis.readUTF();
            name2 = dis2.readUTF();
        } catch (EOFException e) {
            System.out.println(e);
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println(e);
            e.printStackTrace();
        }

        int rc = name.compareTo(name2);
        // Maps String.compareTo to RMS ordering, so a sorted enumeration gives names in ascending
        // char order, for example "Ann", then "Bob", then "bob".
        if (rc < 0) return RecordComparator.PRECEDES;
        if (rc > 0) return RecordComparator.FOLLOWS;
        return RecordComparator.EQUIVALENT;
    }

    /** 检查 store 是否为空 */
    public boolean isEmpty() {
        open();
        boolean flag;
        try {
            // If the store turns out not to be open, it is reported as not empty.
            flag = store.getNumRecords() == 0;
        } catch (RecordStoreNotOpenException e) {
            flag = false;
        }
        close();
        return flag;
    }

    /**
     * 加载所有通讯录记录到 List 界面。
     * 使用排序枚举 (this 本身作为 Comparator)。
     * 若 includePhone=true 则显示 "姓名(电话)", 否则只显示姓名。
     */
    public void loadList(List list, boolean includePhone) {
        RecordEnumeration re = null;
        try {
            open();
            // No filter, this object as comparator and keepUpdated true, so rows come out sorted
            // by name.
            re = store.enumerateRecords(null, this, true);
            while (re.hasNextElement()) {
                // readRecord opens and closes the store itself; because MIDP counts opens, its
                // close does not close the store this loop is still enumerating.
                readRecord(re.nextRecordId());
                String label = record.name;
                if (includePhone) {
                    // Example: name Ann with phone 555 gives the row "Ann(555)".
                    label = label + '(' + record.phone + ')';
                }
                list.append(label, null);
            }
        } catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
        } finally {
            // The enumeration is destroyed before the store is closed, even after an error.
            if (re != null) re.destroy();
            close();
        }
    }

    /** 添加联系人记录 (写入 RMS) */
    public void addRecord(Contact contact) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            open();
            // Field order must stay name then phone, because matches, compare and findRecordId
            // read the name as the first field.
            dos.writeUTF(contact.name);
            dos.writeUTF(contact.phone);
            byte[] raw = baos.toByteArray();
            store.addRecord(raw, 0, raw.length);
        } catch (IOException e) {
            System.out.println(e);
            e.printStackTrace();
        } catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * 更新通讯录记录。
     * 结束后调用 notifyChanged()。
     */
    public void updateRecord(int recordId, Contact contact) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            open();
            dos.writeUTF(contact.name);
            dos.writeUTF(contact.phone);
            byte[] raw = baos.toByteArray();
            // Replaces the whole record under the same id, so the id stays valid for later
            // updates.
            store.setRecord(recordId, raw, 0, raw.length);
        } catch (IOException e) {
            System.out.println(e);
            e.printStackTrace();
        } catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
        } finally {
            close();
            // This sits in finally, so the change notice goes out even when the write failed.
            notifyChanged();
        }
    }

    /** 通过姓名查找并删除通讯录记录 */
    public void deleteRecord(String name) {
        // The lookup opens and closes the store on its own before the delete reopens it, and only
        // the first record with this name is removed.
        int recordId = findRecordId(name);
        // An unknown name leaves the store untouched and sends no change notice.
        if (recordId < 0) return;

        try {
            open();
            store.deleteRecord(recordId);
        } catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
        } finally {
            close();
            notifyChanged();
        }
    }

    /**
     * 读取指定 recordId 的通讯录记录到 record 对象中并返回。
     * 任何情况下都关闭 store 并返回 record。
     */
    public Contact readRecord(int recordId) {
        try {
            open();
            ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord(recordId));
            DataInputStream dis = new DataInputStream(bais);
            // Fields are read in the order addRecord wrote them.
            record.name = dis.readUTF();
            record.phone = dis.readUTF();
        } catch (IOException e) {
            System.out.println(e);
            e.printStackTrace();
            return record;
        } catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
            return record;
        } finally {
            close();
            // This return in finally sets the result on every path, so the caller always gets the
            // shared record; if the read failed it still holds whatever was read before.
            return record;
        }
    }

    /** 通过姓名查找记录并返回填充后的 record 对象 */
    public Contact findRecord(String name) {
        int recordId = findRecordId(name);
        // null means no record has this name; otherwise the shared record is returned.
        if (recordId < 0) return null;
        return readRecord(recordId);
    }

    /** 通过姓名查找对应的 recordId。未找到返回 -1。 */
    public int findRecordId(String name) {
        RecordEnumeration re = null;
        int recordId = -1;
        boolean stop = false;

        try {
            open();
            // The enumeration is unsorted and unfiltered, so with duplicate names the record that
            // matches first depends on enumeration order.
            re = store.enumerateRecords(null, null, true);
            while (!stop && re.hasNextElement()) {
                int id = re.nextRecordId();
                ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord(id));
                DataInputStream dis = new DataInputStream(bais);
                // Only the leading name is compared; a match stops the loop and keeps its id.
                stop = dis.readUTF().equals(name);
                if (stop) recordId = id;
            }
        } catch (IOException e) {
            System.out.println(e);
            e.printStackTrace();
        } catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
        } finally {
            if (re != null) re.destroy();
            close();
            // Stays -1 when no name matches or when reading fails part way.
            return recordId;
        }
    }

    /** 通知存储内容已变更 (调用 AppUtils.noOp) */
    public void notifyChanged() {
        // Every change notice goes through AppUtils.noOp with the store name.
        AppUtils.noOp(storeName);
    }

    /** 删除整个 RecordStore */
    public void deleteStore() {
        try {
            // Removes every contact at once; failures are ignored.
            RecordStore.deleteRecordStore(storeName);
        } catch (RecordStoreException e) {
        }
    }
}
