/*
 * Shows the top-level menu as an implicit list and, on a command, opens the screen that matches
 * the chosen row. Indices 2, 3 and 6 are blocked unless AccessControl.isAdmin is set. For most
 * rows the new screen is built with this menu as its parent, has its data loaded first where it
 * needs it, and is then made current on the display of Jallator.instance.
 */
package jallator;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class MainMenu
     extends List
     implements CommandListener
{
  public MainMenu()
  {
    super("\u4e3b\u83dc\u5355", Choice.IMPLICIT);

    setCommandListener(this);
    addCommand(new Command("\u9009\u62e9", Command.OK, 1));

    // The order of these appends fixes the indices 0 to 8 that commandAction switches on, so
    // inserting or reordering a row means renumbering the cases.
    append("\u9500\u552e\u70b9", null);
    append("\u5e93\u5b58\u63a7\u5236", null);
    append("\u4ea7\u54c1\u7ba1\u7406", null);
    append("\u7c7b\u522b\u7ba1\u7406", null);
    append("\u9500\u552e\u62a5\u544a", null);
    append("\u8d2d\u4e70\u62a5\u544a", null);
    append("\u7cfb\u7edf", null);
    append("\u5e2e\u52a9", null);
    append("\u9000\u51fa", null);
  }

  public void commandAction(Command c, Displayable d)
  {
    // Only the selected index decides the action; the command c is ignored, so the OK command and
    // the list's own select command behave the same.
    int n = getSelectedIndex();
    Displayable next = null;

    // Product, category and system management are for the administrator only
    if ((n == 2 || n == 3 || n == 6) && !AccessControl.isAdmin)
    {
      AppUtils.showAdminOnlyAlert(this);
      return;
    }

    switch (n)
    {
      case 0:
        StockControlForm sale = new StockControlForm(this);
        sale.loadLists();
        next = sale;
        break;
      case 1:
        InventoryMenu stock = new InventoryMenu(this);
        stock.openStockList();
        next = stock;
        break;
      case 2:
        ProductList products = new ProductList(this);
        products.openItemList();
        next = products;
        break;
      case 3:
        CategoryList categories = new CategoryList(this);
        categories.showCategories();
        next = categories;
        break;
      case 4:
        next = new RetailReportMenu(this);
        break;
      case 5:
        next = new PurchaseReportScreen(this);
        break;
      case 6:
        next = new SystemSettingsForm(this);
        break;
      case 7:
        next = new HelpList(this);
        break;
      // Shutting down returns early, so no new screen is set.
      case 8:
        Jallator.shutdown();
        return;
      // Reached when nothing is selected (getSelectedIndex returns -1), leaving the display
      // unchanged.
      default:
        return;
    }
    Display.getDisplay(Jallator.instance).setCurrent(next);
  }
}
