/*
 * Form that both creates and renames a category, chosen by the mode passed to configure, which
 * also sets the title and starting name before the form is shown. Save upper-cases the typed name,
 * rejects an empty or already used name, writes the category store and mirrors the change into the
 * list given by setCategoryList. Both save and back return to the parent CategoryList.
 */
package jallator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

public class AddCategoryForm extends Form
    implements CommandListener
{

	public AddCategoryForm(CategoryList parent)
	{
		super("");
		this.parent = parent;
		nameField = new TextField("名称", "", 20, TextField.ANY);
		setCommandListener(this);
		addCommand(new Command("保存", Command.OK, 1));
		addCommand(new Command("返回", Command.BACK, 2));
		append(nameField);
	}

	// mode 0 = new, 1 = rename
	public void configure(String title, String name, byte mode)
	{
		setTitle(title);
		oldName = name;
		this.mode = mode;
		nameField.setString(name);
	}

	public void setCategoryList(List list)
	{
		categoryList = list;
	}

	public void commandAction(Command command, Displayable displayable)
	{
		if(command.getCommandType() == Command.BACK)
		{
			Display.getDisplay(Jallator.instance).setCurrent(parent);
			return;
		}
		// Upper-casing comes before both checks, so "milk" and "MILK" are both checked and stored
		// as "MILK".
		String name = nameField.getString().toUpperCase();
		if(name.length() == 0)
		{
			AppUtils.showMessage("名称不能为空.");
			return;
		}
		// Saving a rename with the name unchanged matches oldName, so it is not refused as a
		// duplicate of itself.
		if(!name.equals(oldName) && Jallator.categoryStore.containsName(name))
		{
			AppUtils.showMessage("类别已经存在.");
			return;
		}
		if(mode == 0)
		{
			Jallator.categoryStore.saveNew(new NamedList(name));
			categoryList.append(name, null);
		} else
		{
			Jallator.categoryStore.renameCategory(oldName, name);
			// The row under the cursor is overwritten, so the renamed category must still be
			// selected when save is pressed; categoryList must have been set, or this throws a
			// NullPointerException.
			categoryList.set(categoryList.getSelectedIndex(), name, null);
		}
		Display.getDisplay(Jallator.instance).setCurrent(parent);
	}

	CategoryList parent;
	TextField nameField;
	List categoryList;
	String oldName;
	byte mode;
}
