/*
 * Implicit list menu for purchase reports, whose three entries lead to a per-product report, a
 * date-range report, or back to the parent menu. The product list and date range menu are built
 * once, while a ProgressScreen covers the synchronous load from Jallator.purchaseStore, and are
 * then reused. goBack drops every cached child screen so the next visit reloads them. The children
 * call back through onSelect and onRange, and each call builds a fresh SalesReport and displays
 * it.
 */
package jallator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class PurchaseReportScreen extends List
implements CommandListener, RangeListener, ProductSelectionCallback
{
	MainMenu parentScreen;
	int reportType;
	long startMillis;
	long endMillis;
	DateRangeList dateMenu;
	SalesReport reportScreen;
	/**
	 * Canvas wrapping productList; it reports the chosen entry through onSelect.
	 */
	ProductListCanvas productSelector;
	List productList;

	public PurchaseReportScreen(MainMenu menu)
	{
		super("购买报告", List.IMPLICIT);
		reportType = 0;
		dateMenu = null;
		productList = null;
		productSelector = null;
		reportScreen = null;
		parentScreen = menu;
		try
		{
			initCommands();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initCommands() throws Exception
	{
		setCommandListener(this);

		addCommand(new Command("返回", Command.BACK, 1));
		addCommand(new Command("选择", Command.OK, 2));

		// Append order fixes the indices 0, 1 and 2 that commandAction switches on.
		append("由产品", null);
		append("由日期", null);
		append("主菜单", null);
	}
	public void commandAction(Command cmd, Displayable disp)
	{
		
		if (cmd.getCommandType() == Command.BACK)
		{
			goBack();
		}
		else
		{
			int sel = getSelectedIndex();
			// -1 means no item is selected, so the command is ignored.
			if (sel < 0) return;
			switch (sel)
			{
				case 0:
					showProductReport();
					break;
				case 1:
					showDateReport();
					break;
				case 2:
					goBack();
					break;
			}
		}
	}
	/**
	 * Clearing the cached screens lets them be collected and forces fresh data on the next visit.
	 */
	public void goBack()
	{
		reportScreen = null;
		dateMenu = null;
		productList = null;
		productSelector = null;
		Display display = Display.getDisplay(Jallator.instance); 
		display.setCurrent(parentScreen);
		System.gc();
	}
	public void showProductReport()
	{
		// The product list is loaded only on the first visit; later visits just refresh the
		// canvas.
		if (productList == null)
		{
			productList = new List("", List.IMPLICIT);
			
			productSelector = null;
			productSelector = new ProductListCanvas(productList);
			productSelector.setListener(this);
			
			ProgressScreen ps = new ProgressScreen(this, "正在读取产品.");
			Display display = Display.getDisplay(Jallator.instance); 
			display.setCurrent(ps);
			// The timer runs only while fillProductTotals blocks, then the progress screen is
			// dropped.
			ps.startTimer();
			Jallator.purchaseStore.fillProductTotals(productList);
			ps.stopTimer();
			ps = null;
		}
		productSelector.refresh();
		Display display = Display.getDisplay(Jallator.instance); 
		display.setCurrent(productSelector);
	}
	public void showDateReport()
	{
		if (dateMenu == null)
		{
			dateMenu = new DateRangeList(this);
			dateMenu.setListener(this);

			ProgressScreen ps = new ProgressScreen(this, "正在读取日期.");
			Display display = Display.getDisplay(Jallator.instance); 
			display.setCurrent(ps);
			ps.startTimer();
			Jallator.purchaseStore.fillSummaryList(dateMenu);
			ps.stopTimer();
			ps = null;
		}
		else
		{
			// Just reset the range choices
			dateMenu.reset();
		}
		Display display = Display.getDisplay(Jallator.instance); 
		display.setCurrent(dateMenu);
	}

	/**
	 * Called by the date menu. Widening start to midnight and end to 23:59:59.999 makes a one-day
	 * choice cover that whole day.
	 */
	public void onRange(long start, long end)
	{
		startMillis = AppUtils.truncateToDay(start);
		endMillis = AppUtils.endOfDay(end);

        reportScreen = null;
        reportScreen = new SalesReport(this, false);
        reportScreen.setPeriod(startMillis, endMillis);
		reportScreen.loadReport();

		Display display = Display.getDisplay(Jallator.instance); 
		display.setCurrent(reportScreen);
	}
	public void onSelect(int entry)
	{
		// A negative entry means the selection was abandoned, so this menu is shown again.
		if (entry < 0)
		{
			Display display = Display.getDisplay(Jallator.instance); 
			display.setCurrent(this);
			return;
		}
		// The product's display name is the key the report loads by.
		String productName = productList.getString(entry);
		reportScreen = null;
		reportScreen = new SalesReport(this, false);
		
		ProgressScreen ps = new ProgressScreen(this, "正在初始化报告.");
		Display display = Display.getDisplay(Jallator.instance); 
		display.setCurrent(ps);
		ps.startTimer();
		reportScreen.loadProductReport(productName);
		ps.stopTimer();
		ps = null;

		display = Display.getDisplay(Jallator.instance); 
		display.setCurrent(reportScreen);
	}
}
