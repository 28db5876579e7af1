/*
 * Contact list with two uses set by mode: mode 2 adds add, edit and delete commands for
 * maintaining contacts, and in mode 1 selecting a row sends the report list by SMS to that
 * contact's phone. One Form with name and phone fields serves both add and edit. oldName is null
 * for a new contact and holds the name being edited otherwise, and that decides between addRecord
 * and updateRecord on save. The rows are rebuilt from the contact store after each change.
 */
package jallator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

public class ContactListScreen extends List
    implements CommandListener, ConfirmListener
{

	// mode 1: choose a contact to send the report to; mode 2: manage the contacts
	public ContactListScreen(Displayable back, List report, byte mode)
	{
		super("联系人清单", List.IMPLICIT);
		previous = back;
		this.report = report;
		this.mode = mode;
		oldName = null;
		setCommandListener(this);
		addCommand(new Command("返回", Command.BACK, 1));
		if(mode == 2)
		{
			addCommand(new Command("增加", Command.ITEM, 2));
			addCommand(new Command("编辑", Command.ITEM, 3));
			addCommand(new Command("删除", Command.ITEM, 4));
		}
		nameField = new TextField("名称", "", 20, TextField.ANY);
		phoneField = new TextField("电话", "", 20, TextField.PHONENUMBER);
		editor = new Form("联系人");
		editor.append(nameField);
		editor.append(phoneField);
		editor.addCommand(new Command("保存", Command.OK, 1));
		editor.addCommand(new Command("返回", Command.BACK, 2));
		editor.setCommandListener(this);
		Jallator.contactStore.loadList(this, true);
	}

	public void commandAction(Command command, Displayable displayable)
	{
		Display disp = Display.getDisplay(Jallator.instance);
		String label = command.getLabel();
		// This listener also serves the editor Form, so commands are first split by the screen
		// that raised them.
		if(displayable == editor)
		{
			if(command.getCommandType() == Command.BACK)
			{
				disp.setCurrent(this);
				return;
			}
			Contact contact = new Contact();
			contact.name = nameField.getString();
			contact.phone = phoneField.getString();
			if(contact.name.length() == 0)
			{
				AppUtils.showMessage("名称不能为空.");
				return;
			}
			if(oldName == null)
			{
				Jallator.contactStore.addRecord(contact);
			} else
			{
				// The record is found by the name held before editing, because the name field may
				// now hold a new one.
				Jallator.contactStore.updateRecord(Jallator.contactStore.findRecordId(oldName), contact);
			}
			reload();
			disp.setCurrent(this);
			return;
		}
		if(command.getCommandType() == Command.BACK)
		{
			disp.setCurrent(previous);
			return;
		}
		// Commands are matched by label, so a label changed in the constructor must also be
		// changed here.
		if(label.equals("增加"))
		{
			oldName = null;
			nameField.setString("");
			phoneField.setString("");
			disp.setCurrent(editor);
			return;
		}
		int i = getSelectedIndex();
		if(i < 0)
		{
			return;
		}
		// The contact name is taken from the row text with trimBefore on '('; onConfirm repeats
		// the same step.
		String name = AppUtils.trimBefore(getString(i), '(');
		if(label.equals("编辑"))
		{
			oldName = name;
			nameField.setString(name);
			phoneField.setString(Jallator.contactStore.findRecord(name).phone);
			disp.setCurrent(editor);
		} else
		if(label.equals("删除"))
		{
			// onConfirm deletes the row that is selected when the box is answered, not the name
			// captured here.
			ConfirmBox confirm = new ConfirmBox("你确认\n要删除吗" + name + "?", this);
			confirm.setListener(this);
			disp.setCurrent(confirm);
		} else
		if(mode == 1)
		{
			// Reached in mode 1 by the list's select action; the result screen returns to
			// previous, not to this list.
			boolean sent = new SmsSender().sendList(Jallator.contactStore.findRecord(name).phone, report);
			AppUtils.showTextScreen(sent ? "短信已经发送." : "短信发送失败.", previous);
		}
	}

	public void onConfirm(ConfirmBox confirmBox, boolean confirmed)
	{
		if(confirmed)
		{
			Jallator.contactStore.deleteRecord(AppUtils.trimBefore(getString(getSelectedIndex()), '('));
			reload();
		}
	}

	public void reload()
	{
		// Rows are cleared before loading so the list matches the store after an add, edit or
		// delete.
		deleteAll();
		Jallator.contactStore.loadList(this, true);
	}

	Displayable previous;
	List report;
	byte mode;
	Form editor;
	TextField nameField;
	TextField phoneField;
	String oldName;
}
