/*
 * Runs a nine-row system menu for clearing the product, sales, purchase and category stores, plus
 * screens for password, contacts, memory info and registration. Destructive rows go through a
 * ConfirmBox. The sales and purchase rows first fill a DateRangeList, whose onRange callback
 * stores the day bounds and then raises the confirm box. onConfirm and onRange both read this
 * menu's selected row again to know which action they belong to, so that selection ties the steps
 * together.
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
import javax.microedition.rms.RecordStoreNotOpenException;

public class SystemSettingsForm 
       extends List
       implements CommandListener, ConfirmListener, RangeListener
{
  MainMenu          mainScreen;
  ConfirmBox                   confirmDialog = null;
  PasswordList              passwordForm;
  RegisterForm            registerForm;
  ContactListScreen           contactForm;
  /**
   * Set by onRange to the start of the first day and the end of the last day; onConfirm reads them
   * for partial deletes.
   */
  long                         rangeStart;
  long                         rangeEnd;
  /**
   * The date list built for rows 1 and 2. onConfirm reads its anchorIndex, endIndex and size to
   * choose between a full delete and a partial one.
   */
  DateRangeList    range = null;

public SystemSettingsForm(MainMenu mainScreen)
{
  super("\u7cfb\u7edf", Choice.IMPLICIT);

  this.mainScreen = mainScreen;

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
  append("\u6e05\u9664\u4ea7\u54c1\u8bb0\u5f55", null);
  append("\u6e05\u9664\u9500\u552e\u8bb0\u5f55", null);
  append("\u6e05\u9664\u8d2d\u4e70\u4fe1\u606f", null);
  append("\u6e05\u9664\u7c7b\u522b\u4fe1\u606f", null);
  append("\u8bbe\u7f6e\u5bc6\u7801", null); 
  append("\u8054\u7cfb\u4eba\u6e05\u5355", null);
  append("\u5185\u5b58\u4fe1\u606f", null);
  append("\u4e3b\u83dc\u5355", null);
  append("\u6ce8\u518c\u4fe1\u606f", null);

  setCommandListener(this);
  addCommand(new Command("\u8fd4\u56de", Command.BACK, 1));
  addCommand(new Command("\u9009\u62e9", Command.OK, 1));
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
        // An empty store skips the dialog and only shows a message.
        if (Jallator.productStore.count() > 0)
        {
          confirmDialog = new ConfirmBox("\u4f60\u786e\u5b9a\u4f60\u8981\u6e05\u9664\u6240\u6709\u4ea7\u54c1\u5185\u5bb9\u5417?", this);
          confirmDialog.setListener(this);
          Display.getDisplay(Jallator.instance).setCurrent(confirmDialog);
        }
        else
          AppUtils.showMessage("\u4ea7\u54c1\u6e05\u5355\u4e3a\u7a7a.");
        break;
      case 1:
        if (Jallator.salesStore.count() > 0)
        {
          range = new DateRangeList(this);
          range.setListener(this);
          // The progress screen is given the range list as its owner and stays up while
          // fillSummaryList fills that list on this thread.
          ProgressScreen ps = new ProgressScreen(range, "\u6b63\u5728\u8bfb\u53d6\u65e5\u671f.");
          Display.getDisplay(Jallator.instance).setCurrent(ps);
          ps.startTimer();
          Jallator.salesStore.fillSummaryList(range);
          ps.stopTimer();
          ps = null;
        }
        else
          AppUtils.showMessage("\u9500\u552e\u6e05\u5355\u4e3a\u7a7a.");
        break;
      case 2:
        if (Jallator.purchaseStore.count() > 0)
        {
          range = new DateRangeList(this);
          range.setListener(this);
          ProgressScreen ps = new ProgressScreen(range, "\u6b63\u5728\u8bfb\u53d6\u65e5\u671f.");
          Display.getDisplay(Jallator.instance).setCurrent(ps);
          ps.startTimer();
          Jallator.purchaseStore.fillSummaryList(range);
          ps.stopTimer();
          ps = null;
        }
        else
          AppUtils.showMessage("\u8d2d\u4e70\u6e05\u5355\u4e3a\u7a7a.");
        break;
      case 3:
        if (Jallator.categoryStore.count() > 0)
        {
          confirmDialog = new ConfirmBox("\u4f60\u786e\u5b9a\u4f60\u8981\u6e05\u695a\u6240\u6709\u7c7b\u522b\u5417?", this);
          confirmDialog.setListener(this);
          Display.getDisplay(Jallator.instance).setCurrent(confirmDialog);
        }
        else
          AppUtils.showMessage("\u7c7b\u522b\u6e05\u5355\u4e3a\u7a7a.");
        break;
      case 4:
        passwordForm = new PasswordList(this);
        Display.getDisplay(Jallator.instance).setCurrent(passwordForm);
        break;
      case 5:
        contactForm = new ContactListScreen(this, null, (byte) 2);
        Display.getDisplay(Jallator.instance).setCurrent(contactForm);
        break;
      case 6:
        showMemoryInfo();
        break;
      case 7:
        goBack();
        break;
      case 8:
        registerForm = new RegisterForm(this);
        Display.getDisplay(Jallator.instance).setCurrent(registerForm);
        break;
    }
  }
}

public void showMemoryInfo()
{
  Alert alert = null;
  StringBuffer sb = null;

  // Reports two figures: the space available in the sales record store, and free heap from
  // Runtime.freeMemory.
  Runtime r = Runtime.getRuntime();

  sb = new StringBuffer("\u53ef\u7528\u8bb0\u5fc6:\n");

  try
  {
    // The store is opened only to read getSizeAvailable and is closed in finally. If the not-open
    // exception is caught, no alert is shown.
    Jallator.salesStore.openStore();
    sb.append("RMS = "+ Jallator.salesStore.recordStore.getSizeAvailable());
    sb.append("\n");

    sb.append("\n\u6808\u5806 = "+ r.freeMemory());
    sb.append("\n");

    alert = new Alert("\u4fe1\u606f", sb.toString(), null, AlertType.INFO); 
    // FOREVER keeps the alert up until the user dismisses it.
    alert.setTimeout(Alert.FOREVER);
    Display.getDisplay(Jallator.instance).setCurrent(alert);
  }
  catch (RecordStoreNotOpenException e)
  {
  }
  finally
  {
    Jallator.salesStore.closeStore();
  }
}

public void goBack()
{
  // Dropping the child screens lets System.gc reclaim them; each is rebuilt on its next use.
  range = null;
  confirmDialog = null;
  registerForm = null;
  contactForm = null;
  passwordForm = null;
  Display.getDisplay(Jallator.instance).setCurrent(mainScreen);
  System.gc();
}

public void onConfirm(ConfirmBox src, boolean isYes)
{
  if (!isYes)
    return;

  // The menu row is still the one that opened the dialog, and it picks which store to clear.
  switch (getSelectedIndex())
  {
    case 0:
      // ps is declared here and reused by later cases, because all case labels share one switch
      // scope; anchor and current work the same way.
      ProgressScreen ps = new ProgressScreen(this, "\u6b63\u5728\u6e05\u9664\u4ea7\u54c1\u8bb0\u5f55.");
      Display.getDisplay(Jallator.instance).setCurrent(ps);
      ps.startTimer();

      // Products are deleted together with the category item entries, through clearAllItems.
      Jallator.productStore.deleteStore();
      Jallator.categoryStore.clearAllItems();

      ps.stopTimer();
      ps = null;

      AppUtils.showMessage("\u4ea7\u54c1\u6e05\u5355\u5df2\u7ecf\u6e05\u9664.");

      break;
    case 1:
      int anchor = range.anchorIndex;
      int current = range.endIndex;

      ps = new ProgressScreen(this, "\u6e05\u9664\u6240\u9009\u9879\u76ee.");
      Display.getDisplay(Jallator.instance).setCurrent(ps);
      ps.startTimer();

      // A span covering every row deletes the whole store: anchor 0 and end 4 in a 5-row list give
      // 4 - 0 + 1 = 5. A smaller span, such as anchor 1 to end 3 (3 rows), deletes only the
      // records between rangeStart and rangeEnd.
      if (current - anchor + 1 == range.size())
        Jallator.salesStore.deleteStore();
      else
        Jallator.salesStore.deleteRange(rangeStart, rangeEnd);

      ps.stopTimer();
      ps = null;

      AppUtils.showMessage("\u6240\u9009\u7684\u9500\u552e\u6e05\u5355\u5df2\u7ecf\u6e05\u9664.");
      break;
    case 2:
      anchor = range.anchorIndex;
      current = range.endIndex;

      ps = new ProgressScreen(this, "\u6e05\u9664\u6240\u9009\u9879\u76ee.");
      Display.getDisplay(Jallator.instance).setCurrent(ps);
      ps.startTimer();

      // The same full-or-partial rule as for sales, applied to the purchase store.
      if (current - anchor + 1 == range.size())
        Jallator.purchaseStore.deleteStore();
      else
        Jallator.purchaseStore.deleteRange(rangeStart, rangeEnd);

      ps.stopTimer();
      ps = null;

      AppUtils.showMessage("\u6240\u9009\u7684\u8d2d\u4e70\u6e05\u5355\u5df2\u7ecf\u6e05\u9664.");
      break;
    case 3: 
      // Clearing categories runs without a progress screen.
      Jallator.categoryStore.deleteStore();
      AppUtils.showMessage("\u7c7b\u522b\u4fe1\u606f\u5df2\u7ecf\u6e05\u9664.");
      break;
  }
}

public void onRange(long start, long end)
{
  StringBuffer sb = null;
  int row = getSelectedIndex();

  // The start is moved to the beginning of its day and the end to the end of its day through
  // AppUtils, so whole days are deleted. The dialog text still shows the raw values.
  rangeStart = AppUtils.truncateToDay(start);
  rangeEnd = AppUtils.endOfDay(end);

  switch (row)
  {
    case 1:   // Sales.
      sb = new StringBuffer("\u4f60\u786e\u5b9a\u4f60\u8981\u6e05\u9664\u6240\u6709\u9500\u552e\u8bb0\u5f55\u5417");
      sb.append("(");
      sb.append(AppUtils.formatMillis(start));

      // Equal raw times show a single date in brackets; otherwise the text shows start-end.
      if (start == end)
        sb.append(")");
      else
      {
        sb.append("-");
        sb.append(AppUtils.formatMillis(end));
        sb.append(")");
      }
      sb.append("?");

      // The confirm box reports back to onConfirm, where the same selected row reaches the
      // matching case.
      confirmDialog = new ConfirmBox(sb.toString(), this);
      confirmDialog.setListener(this);
      Display.getDisplay(Jallator.instance).setCurrent(confirmDialog);
      break;
    case 2:   // Purchases.
      sb = new StringBuffer("\u4f60\u786e\u5b9a\u4f60\u8981\u6e05\u9664\u6240\u6709\u8d2d\u4e70\u8bb0\u5f55\u5417 ");
      sb.append("(");
      sb.append(AppUtils.formatMillis(start));

      if (start == end)
        sb.append(")");
      else
      {
        sb.append("-");
        sb.append(AppUtils.formatMillis(end));
        sb.append(")");
      }
      sb.append("?");

      confirmDialog = new ConfirmBox(sb.toString(), this);
      confirmDialog.setListener(this);
      Display.getDisplay(Jallator.instance).setCurrent(confirmDialog);
      break;
  }
 }
}
