/*
 * Collects SalesSummary lines and shows them as rows with a final total row. Adding goes through a
 * CategoryPicker, whose chosen name reaches onItemSelected and opens a SaleForm, which returns the
 * finished line through addLine. The picker is kept in a field because SaleForm's back command
 * returns to it. Cancel asks for confirmation only when lines exist, and commit stores every line
 * and adjusts stock.
 */
package jallator;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * 正在输入的购买 (InventoryMenu 购买) 或销售 (StockControlForm 销售)。
 * 每一行是一个项目 (产品和金额), 最后一行是总数。
 * 确定后写入销售/购买记录并调整库存; 销售再显示 ExpenseForm 计算找零。
 */
public class ProjectListScreen extends List implements CommandListener, ItemSelectionListener, ConfirmListener {

    Displayable parent;
    boolean isSale;
    Vector lines = new Vector();   // SalesSummary 项目
    CategoryPicker picker = null;
    SaleForm saleForm = null;

    public ProjectListScreen(Displayable parent, boolean isSale) {
        super(isSale ? "销售" : "购买", List.IMPLICIT);
        this.parent = parent;
        this.isSale = isSale;
        setCommandListener(this);
        addCommand(new Command("确定", Command.OK, 1));
        addCommand(new Command("取消", Command.CANCEL, 2));
        addCommand(new Command("增加", Command.SCREEN, 3));
        addCommand(new Command("移除", Command.SCREEN, 4));
    }

    public void showAddScreen() {
        picker = new CategoryPicker(this);
        picker.setListener(this);
        Display.getDisplay(Jallator.instance).setCurrent(picker);
    }

    public void onItemSelected(String name) {
        if (name == null) {
            // Leaving the picker without a choice goes back to this list if it has lines, else
            // straight to the parent.
            Display.getDisplay(Jallator.instance).setCurrent(lines.size() > 0 ? this : parent);
            return;
        }
        saleForm = new SaleForm(this, Jallator.productStore.getItemByName(name));
        Display.getDisplay(Jallator.instance).setCurrent(saleForm);
    }

    public void addLine(SalesSummary line) {
        lines.addElement(line);
        showLines();
        Display.getDisplay(Jallator.instance).setCurrent(this);
    }

    public void showLines() {
        deleteAll();
        // The total uses the same line totals as commit; lines of 150 and 250 give 400 before
        // formatting.
        int total = 0;
        for (int i = 0; i < lines.size(); i++) {
            SalesSummary line = (SalesSummary) lines.elementAt(i);
            append(line.name + " = " + MoneyFormat.formatMoney(line.total()), null);
            total += line.total();
        }
        // The total row comes after the last line, so rows 0 to lines.size()-1 match lines one to
        // one.
        append("总数 = " + MoneyFormat.formatMoney(total), null);
    }

    public void commandAction(Command cmd, Displayable disp) {
        String label = cmd.getLabel();
        if (label.equals("增加")) {
            showAddScreen();
        } else if (label.equals("移除")) {
            int sel = getSelectedIndex();
            // The bounds check keeps the total row from being removed, as no line stands behind
            // it.
            if (sel >= 0 && sel < lines.size()) {
                lines.removeElementAt(sel);
                showLines();
            }
        } else if (cmd.getCommandType() == Command.OK) {
            commit();
        } else if (cmd.getCommandType() != Command.CANCEL) {
            // The implicit select command of the list has type SCREEN and no matching label, so
            // choosing a row ends here and does nothing.
            return;
        } else if (lines.size() > 0) {
            ConfirmBox confirm = new ConfirmBox("你确定你要取消操作吗?", null);
            confirm.setListener(this);
            Display.getDisplay(Jallator.instance).setCurrent(confirm);
        } else {
            Display.getDisplay(Jallator.instance).setCurrent(parent);
        }
    }

    public void onConfirm(ConfirmBox confirmBox, boolean confirmed) {
        Display.getDisplay(Jallator.instance).setCurrent(confirmed ? parent : this);
    }

    /** 写入每一行的记录并调整库存 */
    public void commit() {
        Date now = new Date();
        SalesStore store = isSale ? Jallator.salesStore : Jallator.purchaseStore;
        int total = 0;
        for (int i = 0; i < lines.size(); i++) {
            SalesSummary line = (SalesSummary) lines.elementAt(i);
            ProductEntry entry = new ProductEntry(line.name, line.unitPrice, line.packPrice, 0);
            // false marks an ordinary record; StockEditForm passes true for its stock edit
            // records.
            store.addRecord(now, entry, line.units, line.packs, false);
            // The product is found by name; each line's name comes from a product chosen through
            // the picker.
            int id = Jallator.productStore.indexOf(line.name);
            // The last argument is true for purchases and false for sales.
            Jallator.productStore.adjustStock(id, line.units, line.packs, !isSale);
            if (!isSale) {
                // Only purchases pass the line on to applyUpdate.
                Jallator.productStore.applyUpdate(id, line);
            }
            total += line.total();
        }
        if (isSale) {
            // A sale goes on to ExpenseForm with the grand total, so lines of 150 and 250 pass
            // 400; a purchase returns straight to the parent.
            Display.getDisplay(Jallator.instance).setCurrent(new ExpenseForm(parent, total));
        } else {
            Display.getDisplay(Jallator.instance).setCurrent(parent);
        }
    }
}
