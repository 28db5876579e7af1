/*
 * Builds a read-only list of one product's stock figures once, in the constructor, and Back
 * returns to the screen that opened it. The rows show current units and packs, the reorder level,
 * a blank spacer, then stock after the last purchase and the unit and pack costs. Each value is
 * formatted with MoneyFormat.formatMoney.
 */
package jallator;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class StockDetailScreen extends List implements CommandListener
{
Displayable     parent = null;
ProductEntry  product = null;
SaleForm records = null;
int             index;


public StockDetailScreen(Displayable parent, int index, ProductEntry product)
{
  super("\u5b58\u8d27\u660e\u7ec6", Choice.IMPLICIT);

  this.parent = parent;
  this.product = product;
  this.index = index;

  try
  {
    buildMenu();
  }
  catch (Exception e)
  {
    e.printStackTrace();
  }
}

private void buildMenu()
   throws Exception
{
  setCommandListener(this);
  addCommand(new Command("\u8fd4\u56de", Command.BACK, 1));

  showDetails();
}

public void commandAction(Command c, Displayable d)
{
  // Back is the only command added, so this is the only case handled.
  if (c.getCommandType() == Command.BACK)
    Display.getDisplay(Jallator.instance).setCurrent(parent);
}

public void showDetails()
{
  StringBuffer sb = null;
  StringBuffer units;
  StringBuffer packs;

  // Each call appends rows and nothing clears earlier ones, so the constructor's single call is
  // what keeps one set of rows.
  append("\u4ea7\u54c1: " + product.productName, null);

  append("\u6301\u6709\u5e93\u5b58", null);

  units = new StringBuffer(" (" + AppUtils.unitsLabel + ") = ");
  units.append(MoneyFormat.formatMoney(product.unitsInStock));
  append(units.toString(), null);

  packs = new StringBuffer(" (" + AppUtils.packsLabel + ") = ");
  packs.append(MoneyFormat.formatMoney(product.packsInStock));
  append(packs.toString(), null);

  // The reorder level's label follows reorderInPacks: the packs label when true, the units label
  // otherwise. The value itself is not converted.
  if (product.reorderInPacks)
    sb = new StringBuffer("\u91cd\u65b0\u6392\u5e8f(" + AppUtils.packsLabel + ") = ");
  else
    sb = new StringBuffer("\u91cd\u65b0\u6392\u5e8f(" + AppUtils.unitsLabel + ") = ");

  sb.append(MoneyFormat.formatMoney(product.reorderLevel));
  append(sb.toString(), null);

  // A blank row separates current stock from the last-purchase figures.
  append(" ", null);

  append("\u6700\u540e\u8d2d\u4e70:", null);

  sb = new StringBuffer("\u5e93\u5b58(" + AppUtils.unitsLabel + ") = ");
  sb.append(MoneyFormat.formatMoney(product.unitsAfterPurchase));
  append(sb.toString(), null);

  sb = new StringBuffer("\u5e93\u5b58(" + AppUtils.packsLabel + ") = ");
  sb.append(MoneyFormat.formatMoney(product.packsAfterPurchase));
  append(sb.toString(), null);

  sb = new StringBuffer("\u6bcf\u5355\u4f4d\u6210\u672c = ");
  sb.append(MoneyFormat.formatMoney(product.unitCost));
  append(sb.toString(), null);

  sb = new StringBuffer("\u6bcf\u5305\u6210\u672c = ");
  sb.append(MoneyFormat.formatMoney(product.packCost));
  append(sb.toString(), null);
}

}
