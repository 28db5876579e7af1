/*
 * Shows a five-row product menu and routes each row to a product form, a shared item-list canvas,
 * a delete confirmation, or back to the main menu. openItemList must run before rows 1 to 3 are
 * chosen, because it builds the item list and the ProductListCanvas that those rows display. When
 * the canvas reports a pick through onSelect, the row still selected in this menu decides whether
 * the product is edited, deleted or viewed. A confirmed delete then removes that name from the
 * product store, from the list, and through the category store's removeItemFromAll.
 */
package jallator;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class ProductList
     extends List
     implements CommandListener, ConfirmListener, ProductSelectionCallback
{
  /**
   * One form is reused for add, edit and view. Its mode byte is set before each loadProduct call:
   * 2 with null for a new product, and 1 or 0 with selectedName.
   */
  ProductForm      productForm = null;
  /**
   * Key of the product picked on the canvas. onSelect sets it and onConfirm reads it again, so it
   * must stay unchanged while the confirm box is up.
   */
  String           selectedName = null;
  int              index;

  MainMenu      parent;
  Command          detailCommand = new Command("\u8be6\u7ec6\u5185\u5bb9", Command.ITEM, 3);
  /**
   * Both stay null until openItemList runs, and goBack sets them to null again. The canvas
   * displays items, and the selected row in items is the one onConfirm deletes.
   */
  ProductListCanvas    itemScreen = null;
  List             items = null;
  
  public ProductList(MainMenu parent)
  {
    super("\u4ea7\u54c1\u7ba1\u7406", Choice.IMPLICIT);
    this.parent = parent;

    try
    {
      buildMenu();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  // Buid the items in the screen.
  private void buildMenu()
     throws Exception
  {
    setCommandListener(this);
    addCommand(new Command("\u9009\u62e9", Command.OK, 1));
    addCommand(new Command("\u8fd4\u56de", Command.BACK, 2));

    productForm = new ProductForm(this);
    productForm.setTitle("\u65b0\u4ea7\u54c1");

    append("\u589e\u52a0", null);
    append("\u7f16\u8f91", null);
    append("\u5220\u9664", null);
    append("\u67e5\u770b\u6e05\u5355", null);

    append("\u4e3b\u83dc\u5355", null);
  }

  public void commandAction(Command c, Displayable d)
  {
    if (c.getCommandType() == Command.BACK)
      goBack();
    else
    {
      // Negative when nothing is selected; the command is then ignored.
      int n = getSelectedIndex();
      if (n < 0)
        return;

      // The count is read once and put in the canvas title; for example, 12 products give the
      // title text followed by (12).
      int count = Jallator.productStore.count();
      String title = "\u4ea7\u54c1\u6e05\u5355(" + count + ")";

      switch (n)
      {
        case 0:
          // Mode 2 with a null product gives an empty form for a new entry. focusName is called
          // before the form is shown.
          productForm.setMode((byte) 2);
          productForm.loadProduct(null);
          productForm.focusName();
          Display.getDisplay(Jallator.instance).setCurrent(productForm);
          break;
        case 1:
          // Rows 1 to 3 share the one canvas. This menu's selection records which row opened it,
          // and onSelect reads that later.
          if (count > 0)
          {
            itemScreen.setTitle(title);
            itemScreen.refresh();
            Display.getDisplay(Jallator.instance).setCurrent(itemScreen);
          }
          else
            showEmptyAlert();
          break;
        case 2:
          if (Jallator.productStore.count() > 0)
          {
            itemScreen.setTitle(title);
            itemScreen.refresh();
            Display.getDisplay(Jallator.instance).setCurrent(itemScreen);
          }
          else
             AppUtils.showTextScreen("\u4ea7\u54c1\u6e05\u5355\u4e3a\u7a7a.", this);
          break;
        case 3:
          if (Jallator.productStore.count() > 0)
          {
            itemScreen.setTitle(title);
            itemScreen.refresh();
            Display.getDisplay(Jallator.instance).setCurrent(itemScreen);
          }
          else
            showEmptyAlert();
          break;
        case 4:
          goBack();
          break;
      }
    }
  }

  public void showEmptyAlert()
  {
    final Alert alert;
    
    alert = new Alert("\u4fe1\u606f", "\u4ea7\u54c1\u6e05\u5355\u4e3a\u7a7a.", null, AlertType.INFO);
    Display.getDisplay(Jallator.instance).setCurrent(alert);
  }

  public void openItemList()
  {
    // Each call builds a new list and canvas, so rows from an earlier visit are dropped. This
    // object is registered as the canvas listener before the store fills the list.
    items = null;
    items = new List("", Choice.IMPLICIT);
    itemScreen = null;
    itemScreen = new ProductListCanvas(items);
    itemScreen.setListener(this);
    Jallator.productStore.loadAllItems(items);
  }

  public void goBack()
  {
    // Drops the list and canvas, so openItemList must rebuild them on the next visit.
    items = null;
    itemScreen = null;
    Display.getDisplay(Jallator.instance).setCurrent(parent);
    System.gc();
  }

  public void onConfirm(ConfirmBox src, boolean isYes)
  {
    if (!isYes)
      return;

    String msg = "\u6b63\u5728\u5220\u9664"+selectedName;

    ProgressScreen ps = new ProgressScreen(this, msg);
    Display.getDisplay(Jallator.instance).setCurrent(ps);
    ps.startTimer();

    // The store entry is removed first, then the row at the current selection in items. reset is
    // called after the canvas's list has lost that row, and finally the name's category links are
    // removed.
    Jallator.productStore.removeItem(selectedName);
    items.delete(items.getSelectedIndex());
    itemScreen.reset();
    Jallator.categoryStore.removeItemFromAll(selectedName);

    ps.stopTimer(); ps = null;
  }

  public void onSelect(int index)
  {
    // A negative index from the canvas means no pick, so control returns to this menu.
    if (index < 0)
    {
      Display.getDisplay(Jallator.instance).setCurrent(this);
      return;
    }

    // The row text and '(' are passed to AppUtils.trimBefore. The result is the key used for
    // loading, deleting and category removal.
    selectedName = AppUtils.trimBefore(items.getString(index), '(');

    // This menu's own selection still points at the row that opened the canvas: 1 edits (mode 1),
    // 2 asks to delete, and 3 views (mode 0).
    switch (getSelectedIndex())
    {
      case 1:
        productForm.setMode((byte) 1);
        productForm.loadProduct(selectedName);
        productForm.focusName();
        Display.getDisplay(Jallator.instance).setCurrent(productForm);
        break;
      case 2:
        ConfirmBox confirm = null;
        try
        {
          String msg = "\u4f60\u786e\u8ba4\n\u8981\u5220\u9664\u5417" + selectedName + "?";
          // This object is both the owner and the listener, so a Yes reply reaches onConfirm.
          confirm = new ConfirmBox(msg, this);
          confirm.setListener(this);
          Display.getDisplay(Jallator.instance).setCurrent(confirm);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        break;
      case 3:
        productForm.setMode((byte) 0);
        productForm.loadProduct(selectedName);
        productForm.focusName();
        Display.getDisplay(Jallator.instance).setCurrent(productForm);
        break;
    }
  }
}
