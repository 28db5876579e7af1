/*
 * Lists either sales or purchase figures, chosen once by isSales, for a date range or a single
 * product, and offers to send the report by SMS through a contact picker. setPeriod must set the
 * range before loadReport, which writes the title and lets the matching store fill this list.
 */
package jallator;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class SalesReport extends List
    implements CommandListener
{

	public SalesReport(Displayable orig, boolean salesOrPurchase)
	{
		super("\u9500\u552E\u62A5\u544A", List.IMPLICIT);
		smsForm = null;
		isSales = salesOrPurchase;
		returnScreen = orig;
		try
		{
			buildUi();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void buildUi()
		throws Exception
	{
		setCommandListener(this);
		addCommand(new Command("\u8FD4\u56DE", Command.BACK, 1));
		// commandAction recognises this command by its label, so the two strings must stay equal.
		addCommand(new Command("\u53D1\u9001\u77ED\u4FE1", Command.ITEM, 2));
	}

	public void commandAction(Command command, Displayable displayable)
	{
		if(command.getCommandType() == Command.BACK)
		{
			goBack();
		} else
		if(command.getLabel().equals("\u53D1\u9001\u77ED\u4FE1"))
		{
			sendSms();
			return;
		}
	}

	public void goBack()
	{
		// Dropping smsForm lets the contact screen be collected; sendSms builds a new one each
		// time.
		smsForm = null;
		Display.getDisplay(Jallator.instance).setCurrent(returnScreen);
	}

	public void setPeriod(long start, long end)
	{
		fromDate = start;
		toDate = end;
	}

	public void loadProductReport(String productName)
	{
		if(isSales)
		{
			Jallator.salesStore.fillProductDetails(this, productName);
			setTitle("\u9500\u552E\u62A5\u544A");
		} else
		{
			Jallator.purchaseStore.fillProductDetails(this, productName);
			setTitle("\u8D2D\u4E70\u62A5\u544A");
		}
	}

	public void loadReport()
	{
		updateTitle();
		if(isSales)
		{
			Jallator.salesStore.fillRangeTotals(this, fromDate, toDate, true);
		} else
		{
			Jallator.purchaseStore.fillRangeTotals(this, fromDate, toDate, true);
		}
	}

	public void sendSms()
	{
		// With no contacts, an alert with no timeout stays until the user dismisses it.
		if(Jallator.contactStore.isEmpty())
		{
			String msg = "\u8054\u7CFB\u4EBA\u6E05\u5355\u662F\u7A7A\u7684. \n" + "\u5728\u7CFB\u7EDF/\u8054\u7CFB\u4EBA\u6E05\u5355\u4E2D\u6DFB\u52A0\u5185\u5BB9.";
			Alert alert = new Alert("\u4FE1\u606F", msg, null, AlertType.INFO);
			alert.setTimeout(Alert.FOREVER);
			Display.getDisplay(Jallator.instance).setCurrent(alert);
		} else
		{
			smsForm = null;
			// This report is passed both as the first and the second argument, together with mode
			// 1.
			smsForm = new ContactListScreen(this, this, (byte)1);
			Display.getDisplay(Jallator.instance).setCurrent(smsForm);
		}
	}

	public void updateTitle()
	{
		String title = null;
		if(isSales)
		{
			title = "\u9500\u552E(";
		} else
		{
			title = "\u8D2D\u4E70(";
		}
		title = title + AppUtils.formatMillis(fromDate);
		// Equal bounds give a single date: fromDate == toDate yields prefix + date + ")", and
		// otherwise the title is prefix + from + "-" + to + ")".
		if(fromDate != toDate)
		{
			title = title + '-';
			title = title + AppUtils.formatMillis(toDate);
		}
		title = title + ')';
		setTitle(title);
	}

	Displayable returnScreen;
	long fromDate;
	long toDate;
	ContactListScreen smsForm;
	boolean isSales;
}
