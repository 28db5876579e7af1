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
	TextField countField;

	TextField amountField;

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
		countField = new TextField("","", 15, TextField.ANY);
		amountField = new TextField("","", 15, TextField.ANY);

		this.setCommandListener(this);
		this.addCommand(new Command("确定", Command.OK, 1));

		this.append(countField);
		this.append(amountField);

		if(AppUtils.supportsMidp2())
			{
			countField.setConstraints(TextField.DECIMAL);
			amountField.setConstraints(TextField.DECIMAL);
			}

		countField.setLabel("支出数目: ");
		amountField.setLabel("总花费:  ");
		amountField.setString(MoneyFormat.formatMoney(totalSpent));
		}

	public void commandAction(Command c, Displayable d)
		{
		if(c.getCommandType() != Command.OK)
			{
			return;
			}

		int diff = MoneyFormat.parseMoney(countField.getString()) - totalSpent;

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
