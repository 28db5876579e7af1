/*
 * Builds one SalesSummary for a product and hands it to the owning ProjectListScreen. The price
 * fields start from the product's sale prices or, for a purchase, its last costs, depending on
 * owner.isSale. Prices and quantities are all read with parseMoney. A ticked total box turns the
 * entered price into a per-unit or per-pack price with ratioPercent before the line is built.
 */
package jallator;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * 一个销售或购买项目的表单。
 * 标记 "总数目" 时, 输入的价格是这些单位 (或包) 的总价格, 单位价格由 Sumada 计算。
 */
public class SaleForm extends Form implements CommandListener {

    ProjectListScreen owner;
    String productName;
    TextField unitPriceField = new TextField("价格/单位", "", 10, TextField.ANY);
    TextField unitsField = new TextField("单位", "", 10, TextField.ANY);
    TextField packPriceField = new TextField("价格/包", "", 10, TextField.ANY);
    TextField packsField = new TextField("包", "", 10, TextField.ANY);
    ChoiceGroup totalGroup = new ChoiceGroup("总数目", ChoiceGroup.MULTIPLE);

    public SaleForm(ProjectListScreen owner, ProductEntry product) {
        super(product.productName);
        this.owner = owner;
        productName = product.productName;
        setCommandListener(this);
        addCommand(new Command("确定", Command.OK, 1));
        addCommand(new Command("返回", Command.BACK, 2));
        append(unitPriceField);
        append(unitsField);
        append(packPriceField);
        append(packsField);
        totalGroup.append("单位", null);
        totalGroup.append("包", null);
        append(totalGroup);
        // 销售用产品价格, 购买用最后的购买成本
        unitPriceField.setString(MoneyFormat.formatMoney(owner.isSale ? product.unitPrice : product.unitCost));
        packPriceField.setString(MoneyFormat.formatMoney(owner.isSale ? product.packPrice : product.packCost));
    }

    public void commandAction(Command cmd, Displayable disp) {
        if (cmd.getCommandType() == Command.BACK) {
            // owner.picker is the CategoryPicker that opened this form, so back returns to
            // choosing a product and adds no line.
            Display.getDisplay(Jallator.instance).setCurrent(owner.picker);
            return;
        }
        int unitPrice = MoneyFormat.parseMoney(unitPriceField.getString());
        int units = MoneyFormat.parseMoney(unitsField.getString());
        int packPrice = MoneyFormat.parseMoney(packPriceField.getString());
        int packs = MoneyFormat.parseMoney(packsField.getString());
        // At least one quantity must be non-zero; a line with both at zero is refused with a
        // message.
        if (units == 0 && packs == 0) {
            AppUtils.showMessage("请输入单位或包的数目.");
            return;
        }
        // With a total ticked but zero units, the division is skipped and the price is kept as
        // entered.
        if (totalGroup.isSelected(0) && units != 0) {
            unitPrice = MoneyFormat.ratioPercent(unitPrice, units);
        }
        if (totalGroup.isSelected(1) && packs != 0) {
            packPrice = MoneyFormat.ratioPercent(packPrice, packs);
        }
        SalesSummary line = new SalesSummary();
        line.name = productName;
        line.unitPrice = unitPrice;
        line.units = units;
        line.packPrice = packPrice;
        line.packs = packs;
        // addLine appends the line, rebuilds the rows and shows the list, so this form is left
        // behind.
        owner.addLine(line);
    }
}
