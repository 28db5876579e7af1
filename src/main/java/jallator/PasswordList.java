/*
 * Screen for changing the two passwords: choosing the administrator or ordinary row opens an empty
 * password box. Confirming stores its text in the matching field of the main settings store and
 * saves at once. The list and the box share this listener and are told apart by displayable.
 */
package jallator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class PasswordList extends List
    implements CommandListener
{

	public PasswordList(Displayable back)
	{
		super("设置密码", List.IMPLICIT);
		previous = back;
		passwordBox = new TextBox("新密码", "", 16, TextField.PASSWORD);
		setCommandListener(this);
		addCommand(new Command("选择", Command.OK, 1));
		addCommand(new Command("返回", Command.BACK, 2));
		append("管理员", null);
		append("普通用户", null);
		passwordBox.setCommandListener(this);
		passwordBox.addCommand(new Command("确定", Command.OK, 1));
		passwordBox.addCommand(new Command("返回", Command.BACK, 2));
	}

	public void commandAction(Command command, Displayable displayable)
	{
		Display disp = Display.getDisplay(Jallator.instance);
		if(displayable != passwordBox)
		{
			if(command.getCommandType() == Command.BACK)
			{
				disp.setCurrent(previous);
				return;
			}
			passwordBox.setString("");
			disp.setCurrent(passwordBox);
		} else
		if(command.getCommandType() == Command.BACK)
		{
			disp.setCurrent(this);
		} else
		{
			// Any row other than 0 sets the ordinary password; an empty string is stored like any
			// other.
			if(getSelectedIndex() == 0)
			{
				Jallator.mainStore.adminPassword = passwordBox.getString();
			} else
			{
				Jallator.mainStore.userPassword = passwordBox.getString();
			}
			// LoginList reads these in-memory fields, so the next login uses the new password;
			// save writes them to storage as well.
			Jallator.mainStore.save();
			AppUtils.showTextScreen("密码已经保存.", this);
		}
	}

	Displayable previous;
	TextBox passwordBox;
}
