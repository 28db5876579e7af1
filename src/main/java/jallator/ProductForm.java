/*
 * One form views, edits and creates a product, chosen by setMode: view removes the save command,
 * and only new mode lets the name be typed. loadProduct fills the fields from the stored product
 * named, or from a blank entry for a null name. Save checks the name, parses the four numeric
 * fields with parseMoney, writes the product store and updates the parent ProductList's items. A
 * product must be loaded before save, since commandAction reads the product field.
 */
package jallator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class ProductForm
     extends Form
     implements CommandListener
{
  ProductList      parent;
  byte             mode;
  ProductEntry     product = null;
  /**
   * A single command object, so setMode removes exactly the instance it added earlier.
   */
  Command          saveCommand = new Command("\u4fdd\u5b58", Command.OK, 1);
  TextField        nameField;
  TextField        notesField = new TextField("\u63cf\u8ff0", "", 40, TextField.ANY);
  TextField        unitPriceField = new TextField("\u4ef7\u683c/\u5355\u4f4d", "", 10, TextField.ANY);
  TextField        packPriceField = new TextField("\u4ef7\u683c/\u5305", "", 10, TextField.ANY);
  TextField        unitsField = new TextField("\u5355\u4f4d/\u5305", "", 10, TextField.ANY);

  public ProductForm(ProductList parent)
  {
    super("");
    this.parent = parent;

    nameField = new TextField("\u540d\u79f0", "", Jallator.productStore.maxNameLength, TextField.ANY);
    setCommandListener(this);
    addCommand(new Command("\u8fd4\u56de", Command.BACK, 2));

    append(nameField);
    append(notesField);
    append(unitPriceField);
    append(packPriceField);
    append(unitsField);
  }

  // 0 = view, 1 = edit, 2 = new
  public void setMode(byte mode)
  {
    this.mode = mode;
    // Outside new mode the name is shown but cannot be changed.
    nameField.setConstraints(mode == 2 ? TextField.ANY : TextField.ANY | TextField.UNEDITABLE);
    // MIDP ignores adding a command that is already present, so going from edit to new mode does
    // not add a second save.
    if (mode == 0)
      removeCommand(saveCommand);
    else
      addCommand(saveCommand);
  }

  public void loadProduct(String name)
  {
    // A null name gives a blank entry for new mode; otherwise the entry is built from the stored
    // product of that name.
    product = (name == null) ? new ProductEntry() : new ProductEntry(Jallator.productStore.getItemByName(name));

    nameField.setString(product.productName);
    notesField.setString(product.notes);
    unitPriceField.setString(MoneyFormat.formatMoney(product.unitPrice));
    packPriceField.setString(MoneyFormat.formatMoney(product.packPrice));
    unitsField.setString(MoneyFormat.formatMoney(product.unitsPerPack));
  }

  public void focusName()
  {
    Display.getDisplay(Jallator.instance).setCurrentItem(nameField);
  }

  public void commandAction(Command c, Displayable d)
  {
    if (c.getCommandType() == Command.BACK)
    {
      Display.getDisplay(Jallator.instance).setCurrent(parent);
      return;
    }

    // The name keys sales, purchases and categories, so an edit keeps it
    if (mode == 2)
      product.productName = nameField.getString().toUpperCase();

    // Outside new mode the name comes from the loaded entry, so this check fails there only if
    // that stored name is empty.
    if (product.productName.length() == 0)
    {
      AppUtils.showMessage("\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a.");
      return;
    }
    // Duplicates are refused only when creating; an edited product would otherwise match its own
    // record.
    if (mode == 2 && Jallator.productStore.indexOf(product.productName) >= 0)
    {
      AppUtils.showMessage("\u4ea7\u54c1\u5df2\u7ecf\u5b58\u5728.");
      return;
    }

    product.notes = notesField.getString();
    product.unitPrice = MoneyFormat.parseMoney(unitPriceField.getString());
    product.packPrice = MoneyFormat.parseMoney(packPriceField.getString());
    product.unitsPerPack = MoneyFormat.parseMoney(unitsField.getString());

    if (mode == 2)
    {
      Jallator.productStore.saveNewItem(product);
      Jallator.productStore.addToList(product, parent.items);
    }
    else
    {
      // The parent list is updated along with the store, so it shows the change without a reload.
      Jallator.productStore.updateItem(Jallator.productStore.indexOf(product.productName), product);
      Jallator.productStore.replaceListItem(product, parent.items);
    }
    Display.getDisplay(Jallator.instance).setCurrent(parent);
  }
}
