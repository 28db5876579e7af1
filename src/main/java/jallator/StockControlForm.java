/*
 * Presents a three-row sales menu whose first two rows share one ProductListCanvas, switching its
 * list between product names and the full price list. loadLists must run before those rows are
 * used, because it builds both lists and the canvas; goBack sets them to null again. Selling hands
 * control to a ProjectListScreen, while the price list is shown on the canvas directly.
 */
package jallator;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class StockControlForm
     extends List
     implements CommandListener, ProductSelectionCallback
{
  Displayable          parent;
  ProjectListScreen         pickerForm = null;
  SaleForm    saleForm;
  int                  index;
  /**
   * Shared by selectProduct and showPriceList. Each one assigns its own list to the canvas's list
   * field and calls reset before refresh.
   */
  ProductListCanvas        itemScreen = null;
  List                 productList = null;
  List                 priceList = null;

  public StockControlForm(Displayable parent)
  {
    super("\u9500\u552e\u70b9", Choice.IMPLICIT);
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

    append("\u9500\u552e", null);
    append("\u4ef7\u683c\u6e05\u5355", null);
    append("\u4e3b\u83dc\u5355", null);
  }

  public void commandAction(Command c, Displayable d)
  {
    if (c.getCommandType() == Command.BACK)
      goBack();
    else
    {
      switch (getSelectedIndex())
      {
        case 0:
          selectProduct();
          break;
        case 1:
          showPriceList();
          break;
        case 2:
          goBack();
          break;
      }
    }
  }

  public void loadLists()
  {
    productList = null;
    productList = new List("", Choice.IMPLICIT);
    priceList = null;
    priceList = new List("", Choice.IMPLICIT);
    itemScreen = null;
    itemScreen = new ProductListCanvas(productList);
    itemScreen.setListener(this);
    // productList receives names only, while priceList receives the store's full item rows.
    Jallator.productStore.loadNames(productList);
    Jallator.productStore.loadAllItems(priceList);
  }

  public void selectProduct()
  {
    itemScreen.list = productList;
    itemScreen.reset();
    itemScreen.setTitle("\u9009\u62e9\u4ea7\u54c1");
    itemScreen.refresh();
    // The canvas is prepared but not shown here. A new ProjectListScreen, given true, takes over
    // through showAddScreen.
    pickerForm = new ProjectListScreen(this, true);
    pickerForm.showAddScreen();
  }

  public void showPriceList()
  {
    itemScreen.list = priceList;
    itemScreen.reset();
    itemScreen.setTitle("\u4ef7\u683c\u6e05\u5355");
    itemScreen.refresh();
    Display.getDisplay(Jallator.instance).setCurrent(itemScreen);
  }

  public void goBack()
  {
    productList = null;
    // All four references are dropped, so loadLists must run again before the menu rows are used.
    itemScreen = null;
    pickerForm = null;
    priceList = null;
    Display.getDisplay(Jallator.instance).setCurrent(parent);
    System.gc();
  }

  /**
   * Any pick, including a negative index, simply returns to this menu.
   */
  public void onSelect(int index)
  {
    Display.getDisplay(Jallator.instance).setCurrent(this);
  }
}
