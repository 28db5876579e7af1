/*
 * Edits the list of entries assigned to one name and saves it to the category store under that
 * name. Rows 0 and 1 always hold the title and a separator, and every method treats rows from
 * index 2 on as the assigned entries. Adding an entry shows a picker built over a hidden list of
 * product names; the picker calls onSelect, which appends the chosen name unless it is already
 * there. OK writes rows 2 onward to the store and returns to the earlier screen, while Cancel asks
 * for confirmation only after edits.
 */
package jallator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class ProductAssignForm extends List implements CommandListener, ProductSelectionCallback, ConfirmListener {
  Displayable previousScreen;
  String productName;
  List availableList;
  ProductListCanvas productPicker;
  String selectedProduct;
  ConfirmBox confirmAlert;
  boolean modified;

  /**
   * Any exception from initUi is printed and swallowed, so the screen can still be shown with only
   * part of its rows or commands.
   */
  public ProductAssignForm(Displayable earlier, String name) {
    super("产品分配", List.IMPLICIT);
    this.previousScreen = earlier;
    this.productName = name;
    try {
      initUi();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void initUi() throws Exception {
    setCommandListener(this);
    addCommand(new Command("取消", Command.CANCEL, 1));
    addCommand(new Command("确定", Command.OK, 2));
    addCommand(new Command("增加项目", Command.ITEM, 3));
    addCommand(new Command("移除项目", Command.ITEM, 4));
    // These two rows take indices 0 and 1, which is why saving, removing and the duplicate check
    // all start at index 2.
    append(this.productName, null);
    append("-------------", null);
    buildLists();
    // Stored entries are appended after the two header rows; modified is cleared afterwards so
    // this loading does not count as an edit.
    attachToStore();
    this.modified = false;
  }

  public void commandAction(Command command, Displayable screen) {
    String label = command.getLabel();
    int type = command.getCommandType();

    // Cancel and OK are matched by command type, the two item commands by label, so these labels
    // must stay identical to the ones added in initUi.
    if (type == Command.CANCEL) {
      confirmCancel();
    } else if (type == Command.OK) {
      saveAssignment();
    } else if (label.equals("增加项目")) {
      addProduct();
    } else if (label.equals("移除项目")) {
      removeProduct();
    }
  }

  public void confirmCancel() {
    // The prompt appears only when at least one entry row exists and add or remove was used;
    // either command sets modified even when nothing changes, such as Add with an empty product
    // store.
    if (size() > 2 && this.modified) {
      String prompt = "你确定你要取消操作吗?";
      this.confirmAlert = null;
      this.confirmAlert = new ConfirmBox(prompt, null);
      this.confirmAlert.setListener(this);
      Display.getDisplay(Jallator.instance).setCurrent(this.confirmAlert);
    } else {
      Display.getDisplay(Jallator.instance).setCurrent(this.previousScreen);
    }
  }

  /**
   * A false answer returns to this list with its edits kept; true leaves without saving.
   */
  public void onConfirm(ConfirmBox confirmBox, boolean confirmed) {
    if (!confirmed) {
      Display.getDisplay(Jallator.instance).setCurrent(this);
    } else {
      Display.getDisplay(Jallator.instance).setCurrent(this.previousScreen);
    }
  }

  public void saveAssignment() {
    NamedList categoryEntry = new NamedList();
    categoryEntry.name = this.productName;
    // The first two rows are the title and the separator
    int limit = size() - 2;
    // With no entry rows, values is not set here and the loop runs zero times; with 5 rows, limit
    // is 3 and values gets rows 2, 3 and 4.
    if (limit > 0) {
      categoryEntry.values = new String[limit];
    }
    for (int i = 0; i < limit; i++) {
      categoryEntry.values[i] = getString(i + 2);
    }
    Jallator.categoryStore.updateRecord(this.productName, categoryEntry);
    Display.getDisplay(Jallator.instance).setCurrent(this.previousScreen);
  }

  public void addProduct() {
    this.modified = true;
    int productCount = Jallator.productStore.count();
    if (productCount > 0) {
      this.productPicker.refresh();
      Display.getDisplay(Jallator.instance).setCurrent(this.productPicker);
    } else {
      AppUtils.showMessage("产品清单为空.");
    }
  }

  public void removeProduct() {
    this.modified = true;
    int selected = getSelectedIndex();
    // Rows 0 and 1 cannot be removed, and -1 (nothing selected) also falls through without a
    // change.
    if (selected > 1) {
      delete(selected);
    }
  }

  public void attachToStore() {
    Jallator.categoryStore.fillItemList(this.productName, this);
  }

  public void buildLists() {
    this.availableList = null;
    // The picker reads names from availableList, and onSelect reads back from the same list by
    // index, so both see one ordering.
    this.availableList = new List("", List.IMPLICIT);
    this.productPicker = null;
    this.productPicker = new ProductListCanvas(this.availableList);
    this.productPicker.setListener(this);
    Jallator.productStore.loadNames(this.availableList);
  }

  public void onSelect(int index) {
    // A negative index means no choice was made; either way control returns to this list.
    if (index >= 0) {
      this.selectedProduct = this.availableList.getString(index);
      if (!containsProduct(this.selectedProduct)) {
        append(this.selectedProduct, null);
      }
    }
    Display.getDisplay(Jallator.instance).setCurrent(this);
  }

  public boolean containsProduct(String name) {
    int count = size();
    // The search starts at row 2 so a product that shares the title's text can still be added.
    for (int i = 2; i < count; i++) {
      String item = getString(i);
      if (item.equals(name)) {
        return true;
      }
    }
    return false;
  }
}
