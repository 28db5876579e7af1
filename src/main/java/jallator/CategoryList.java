/*
 * Presents a fixed six-entry category menu and routes each choice either straight to a screen or
 * through a shared picker canvas that lists category names. commandAction handles the menu. For
 * entries 1 to 4 it shows the picker, and the picker's callback onSelect reads this list's
 * selected index again to decide whether to edit, delete, list items or assign products for the
 * chosen name. A deletion goes through a ConfirmBox whose answer comes back in onConfirm, which
 * removes the record from Jallator.categoryStore and the entry from the picker's backing list.
 * showCategories must run before entries 1 to 4 are used, since it creates the picker.
 */
package jallator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class CategoryList extends List
    implements CommandListener, ProductSelectionCallback, ConfirmListener
{

	public CategoryList(Displayable orig)
	{
		// IMPLICIT lists deliver a selection as List.SELECT_COMMAND, which is not of type BACK, so
		// it reaches the index switch in commandAction just like the OK command.
		super("\u7C7B\u522B\u7BA1\u7406", List.IMPLICIT);
		categoryList = null;
		picker = null;
		editor = null;
		itemListScreen = null;
		assignScreen = null;
		selectedName = null;
		parent = orig;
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
		addCommand(new Command("\u9009\u62E9", Command.OK, 1));
		addCommand(new Command("\u8FD4\u56DE", Command.BACK, 2));
		// The order of these six entries is fixed: their indices 0 to 5 are the case labels used
		// in commandAction and onSelect.
		append("\u589E\u52A0", null);
		append("\u7F16\u8F91", null);
		append("\u5220\u9664", null);
		append("\u67E5\u770B\u6E05\u5355", null);
		append("\u5206\u914D\u4EA7\u54C1", null);
		append("\u4E3B\u83DC\u5355", null);
		editor = new AddCategoryForm(this);
	}

	public void commandAction(Command cmd, Displayable scr)
	{
		if(cmd.getCommandType() == Command.BACK)
		{
			goBack();
			return;
		}
		Display disp = Display.getDisplay(Jallator.instance);
		// Both an OK press and an implicit selection arrive here, and -1 means nothing is
		// selected.
		int i = getSelectedIndex();
		if(i < 0)
		{
			return;
		}
		switch(i)
		{
		default:
			break;

		case 0:
			// Mode 0 with an empty name opens the editor for a new category, while onSelect uses
			// mode 1 with the chosen name to edit an existing one.
			editor.configure("\u65B0\u5EFA\u7C7B\u522B", "", (byte)0);
			disp.setCurrent(editor);
			break;

		case 5:
			goBack();
			break;

		case 4:
			// The picker's title only marks the pending action; the action itself is decided later
			// in onSelect from getSelectedIndex() on this menu.
			if(Jallator.categoryStore.count() > 0)
			{
				picker.setTitle("\u5206\u914D\u9879\u76EE");
				picker.refresh();
				disp.setCurrent(picker);
			} else
			{
				AppUtils.showMessage("\u6E05\u5355\u662F\u7A7A\u7684.");
			}
			break;

		case 3:
			if(Jallator.categoryStore.count() > 0)
			{
				picker.setTitle("\u7C7B\u522B\u6E05\u5355");
				picker.refresh();
				disp.setCurrent(picker);
			} else
			{
				AppUtils.showMessage("\u6E05\u5355\u662F\u7A7A\u7684.");
			}
			break;

		case 1:
			if(Jallator.categoryStore.count() > 0)
			{
				picker.setTitle("\u7F16\u8F91\u7C7B\u522B");
				picker.refresh();
				disp.setCurrent(picker);
			} else
			{
				AppUtils.showMessage("\u6E05\u5355\u662F\u7A7A\u7684.");
			}
			break;

		case 2:
			if(Jallator.categoryStore.count() > 0)
			{
				picker.setTitle("\u5220\u9664\u7C7B\u522B");
				picker.refresh();
				disp.setCurrent(picker);
			} else
			{
				AppUtils.showMessage("\u6E05\u5355\u662F\u7A7A\u7684.");
			}
			break;
		}
	}

	public void goBack()
	{
		Display.getDisplay(Jallator.instance).setCurrent(parent);
	}

	public void showCategories()
	{
		categoryList = null;
		categoryList = new List("", List.IMPLICIT);
		picker = null;
		picker = new ProductListCanvas(categoryList);
		picker.setListener(this);
		picker.setTitle("\u9009\u62E9\u7C7B\u522B");
		Jallator.categoryStore.fillList(categoryList, false);
		editor.setCategoryList(categoryList);
	}

	public void onSelect(int recordIndex)
	{
		// A negative index is treated as the picker being dismissed, so control returns to this
		// menu.
		if(recordIndex < 0)
		{
			Display.getDisplay(Jallator.instance).setCurrent(this);
			return;
		}
		int fn = getSelectedIndex();
		Display disp = Display.getDisplay(Jallator.instance);
		// recordIndex is a position in categoryList, the same List that showCategories filled, not
		// a record id.
		selectedName = categoryList.getString(recordIndex);
		switch(fn)
		{
		default:
			break;

		case 1:
			editor.configure("\u7F16\u8F91\u7C7B\u522B", selectedName, (byte)1);
			disp.setCurrent(editor);
			break;

		case 4:
			assignScreen = null;
			assignScreen = new ProductAssignForm(picker, selectedName);
			disp.setCurrent(assignScreen);
			picker.refresh();
			break;

		case 3:
			itemListScreen = null;
			itemListScreen = new SimpleListForm(picker);
			itemListScreen.setTitle(selectedName);
			Jallator.categoryStore.fillItemList(selectedName, itemListScreen);
			disp.setCurrent(itemListScreen);
			picker.refresh();
			break;

		case 2:
			try
			{
				String msg = "\u4F60\u786E\u8BA4\n\u8981\u8FDB\u884C\u5220\u9664 " + selectedName + "?";
				// Passing this as the return screen makes the ConfirmBox show this menu again
				// after onConfirm has run.
				ConfirmBox confirm = new ConfirmBox(msg, this);
				confirm.setListener(this);
				disp.setCurrent(confirm);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			break;
		}
	}

	public void onConfirm(ConfirmBox confirmer, boolean ok)
	{
		if(!ok)
		{
			return;
		} else
		{
			Jallator.categoryStore.deleteByName(selectedName);
			// Relies on categoryList's selection still pointing at the deleted name;
			// picker.reset() then redraws from the shortened list.
			categoryList.delete(categoryList.getSelectedIndex());
			picker.reset();
			return;
		}
	}

	Displayable parent;
	List categoryList;
	ProductListCanvas picker;
	AddCategoryForm editor;
	ProductAssignForm assignScreen;
	SimpleListForm itemListScreen;
	String selectedName;
}
