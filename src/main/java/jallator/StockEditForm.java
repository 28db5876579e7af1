/*
 * Shows a product's stock in units and packs, its reorder level, and whether that level counts
 * units or packs, all prefilled from the given entry. Save writes the new values to product record
 * recordId and logs the difference from the entry's old stock. Both save and back return to
 * previous.
 */
package jallator;

import java.util.Date;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * 编辑库存表单，从 InventoryMenu (编辑库存) 进入。
 * 保存后写入一条标记为编辑库存的购买记录 (报告显示为 "编辑库存 调整 = ...")。
 */
public class StockEditForm extends Form implements CommandListener {

    Displayable previous;
    int recordId;
    ProductEntry product;
    TextField unitsField = new TextField("单位", "", 10, TextField.ANY);
    TextField packsField = new TextField("包", "", 10, TextField.ANY);
    TextField reorderField = new TextField("重新排序", "", 10, TextField.ANY);
    ChoiceGroup reorderUnit = new ChoiceGroup("重新排序单位", ChoiceGroup.EXCLUSIVE);

    public StockEditForm(Displayable back, int id, ProductEntry product) {
        super("编辑库存");
        previous = back;
        recordId = id;
        this.product = product;
        setCommandListener(this);
        addCommand(new Command("保存", Command.OK, 1));
        addCommand(new Command("返回", Command.BACK, 2));
        append(product.productName);
        append(unitsField);
        append(packsField);
        append(reorderField);
        reorderUnit.append("单位", null);
        reorderUnit.append("包", null);
        append(reorderUnit);
        unitsField.setString(MoneyFormat.formatMoney(product.unitsInStock));
        packsField.setString(MoneyFormat.formatMoney(product.packsInStock));
        reorderField.setString(MoneyFormat.formatMoney(product.reorderLevel));
        // Index 1 is packs, so reorderInPacks selects it; save reads the same mapping back.
        reorderUnit.setSelectedIndex(product.reorderInPacks ? 1 : 0, true);
    }

    public void commandAction(Command cmd, Displayable disp) {
        if (cmd.getCommandType() == Command.OK) {
            // Stock counts are parsed with parseMoney, like the prices on other forms.
            int units = MoneyFormat.parseMoney(unitsField.getString());
            int packs = MoneyFormat.parseMoney(packsField.getString());
            Jallator.productStore.setValues(recordId, units, packs,
                    MoneyFormat.parseMoney(reorderField.getString()), reorderUnit.getSelectedIndex() == 1);
            // The record holds the change, not the new level: old 5 units and new 8 give 3. The
            // differences use the entry passed to the constructor, so it must hold the stock from
            // before the edit.
            Jallator.purchaseStore.addRecord(new Date(), product,
                    units - product.unitsInStock, packs - product.packsInStock, true);
        }
        Display.getDisplay(Jallator.instance).setCurrent(previous);
    }
}
