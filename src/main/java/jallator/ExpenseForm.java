/*
 * Shows a form where the user enters an amount paid next to a field showing the total spent. On OK
 * it subtracts the total from the entered amount. If the difference is positive, it shows it on a
 * text screen that leads back to the previous displayable. Otherwise it returns there directly.
 */
package jallator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class ExpenseForm
extends Form
implements CommandListener
	{
	TextField paidField;

	TextField totalField;

	Displayable previous;

	int totalSpent;

	public ExpenseForm(Displayable back, int spent)
		{
		super("支出数目");

		previous = back;

		totalSpent = spent;

		try
			{
			buildForm();
			}
		catch(Exception ex)
			{
			ex.printStackTrace();
			}
		}

	private void buildForm()
	throws Exception
		{
		paidField = new TextField("","", 15, TextField.ANY);
		totalField = new TextField("","", 15, TextField.ANY);

		this.setCommandListener(this);
		this.addCommand(new Command("确定", Command.OK, 1));

		this.append(paidField);
		this.append(totalField);

		if(AppUtils.supportsMidp2())
			{
			// The constraints are set before the total is written into the field, so changing the
			// constraints cannot wipe out that text.
			paidField.setConstraints(TextField.DECIMAL);
			totalField.setConstraints(TextField.DECIMAL);
			}

		paidField.setLabel("支出数目: ");
		totalField.setLabel("总花费:  ");
		totalField.setString(MoneyFormat.formatMoney(totalSpent));
		}

	public void commandAction(Command c, Displayable d)
		{
		if(c.getCommandType() != Command.OK)
			{
			return;
			}

		// The total comes from totalSpent, not from the text field, so edits to totalField do not
		// affect the result.
		int diff = MoneyFormat.parseMoney(paidField.getString()) - totalSpent;

		if(diff > 0)
			{
			String text = "更改 = " + MoneyFormat.formatMoney(diff);

			AppUtils.showTextScreen(text, previous);
			}

		else
			{
			Display.getDisplay(Jallator.instance).setCurrent(previous);
			}
		}
	}
