/*
 * Two-step product chooser: a category list, headed by a row for all products, opens a
 * ProductListCanvas of the chosen category's product names. The canvas reports the picked row to
 * onSelect, which passes that name to the ItemSelectionListener. The products field keeps the
 * names the canvas shows, so onSelect's index points into it. Back on the category list goes to
 * the previous screen and reports null to the listener.
 */
package jallator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class CategoryPicker extends List
    implements CommandListener, ProductSelectionCallback
{

	public CategoryPicker(Displayable back)
	{
		super("选择类别", List.IMPLICIT);
		previous = back;
		setCommandListener(this);
		addCommand(new Command("选择", Command.OK, 1));
		addCommand(new Command("返回", Command.BACK, 2));
		// products in no category are found under the first row
		append("所有", null);
		Jallator.categoryStore.fillList(this, true);
	}

	public void setListener(ItemSelectionListener listener)
	{
		this.listener = listener;
	}

	public void commandAction(Command command, Displayable displayable)
	{
		Display disp = Display.getDisplay(Jallator.instance);
		if(command.getCommandType() == Command.BACK)
		{
			disp.setCurrent(previous);
			if(listener != null)
			{
				listener.onItemSelected(null);
			}
			return;
		}
		int i = getSelectedIndex();
		products = new List("", List.IMPLICIT);
		if(i == 0)
		{
			// Row 0 is the all-products row, so it loads every product name instead of one
			// category's items.
			Jallator.productStore.loadNames(products);
		} else
		{
			Jallator.categoryStore.fillItemList(getString(i), products);
		}
		productScreen = new ProductListCanvas(products);
		productScreen.setListener(this);
		productScreen.setTitle(getString(i));
		disp.setCurrent(productScreen);
	}

	public void onSelect(int index)
	{
		// An index outside the names, such as -1, returns to the category list and does not notify
		// the listener.
		if(index < 0 || index >= products.size())
		{
			Display.getDisplay(Jallator.instance).setCurrent(this);
		} else
		if(listener != null)
		{
			listener.onItemSelected(products.getString(index));
		}
	}

	Displayable previous;
	ItemSelectionListener listener;
	List products;
	ProductListCanvas productScreen;
}
