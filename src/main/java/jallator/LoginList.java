/*
 * Login screen: the user picks the administrator row or the ordinary row, then types a password
 * into one shared TextBox. The text is compared with the matching password field of the main
 * settings store. A match records the role in AccessControl.isAdmin and shows the main menu, and a
 * mismatch shows an error screen that returns here. The list and the box share this listener and
 * are told apart by displayable.
 */
package jallator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class LoginList extends List
    implements CommandListener
{

	public LoginList()
	{
		super("登录", List.IMPLICIT);
		exitCommand = new Command("退出", Command.EXIT, 2);
		passwordBox = new TextBox("密码", "", 16, TextField.PASSWORD);
		setCommandListener(this);
		addCommand(new Command("选择", Command.OK, 1));
		addCommand(exitCommand);
		append("管理员", null);
		append("普通用户", null);
		passwordBox.setCommandListener(this);
		passwordBox.addCommand(new Command("确定", Command.OK, 1));
		passwordBox.addCommand(new Command("返回", Command.BACK, 2));
	}

	public void commandAction(Command command, Displayable displayable)
	{
		Display disp = Display.getDisplay(Jallator.instance);
		if(command == exitCommand)
		{
			Jallator.shutdown();
		} else
		if(displayable != passwordBox)
		{
			// Any list command other than exit, select included, opens the password box cleared of
			// the last attempt.
			passwordBox.setString("");
			disp.setCurrent(passwordBox);
		} else
		if(command.getCommandType() == Command.BACK)
		{
			disp.setCurrent(this);
		} else
		{
			// The list still holds the row chosen before the password box opened, so row 0 means
			// administrator.
			boolean admin = getSelectedIndex() == 0;
			String password = admin ? Jallator.mainStore.adminPassword : Jallator.mainStore.userPassword;
			if(passwordBox.getString().equals(password))
			{
				AccessControl.isAdmin = admin;
				disp.setCurrent(Jallator.mainMenu);
			} else
			{
				AppUtils.showTextScreen("密码错误.", this);
			}
		}
	}

	Command exitCommand;
	TextBox passwordBox;
}
