/*
 * Registration screen: when already registered it only shows the stored license key with a back
 * command. Otherwise it edits the license key and a numeric code of up to AppUtils.codeLength
 * characters, and can show the ID built from the typed name. Save puts both values into
 * SettingsStore's static fields, writes them with mainStore.save and asks for a restart.
 */
package jallator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class RegisterForm extends Form
    implements CommandListener
{

	public RegisterForm(Displayable back)
	{
		super("注册信息");
		previous = back;
		setCommandListener(this);
		addCommand(new Command("返回", Command.BACK, 1));
		if(AppUtils.registered)
		{
			append("你的Sumada现在已经注册.\n" + SettingsStore.licenseKey);
			// nameField and codeField stay null on this branch, and only back is added, so
			// commandAction never reads them.
			return;
		}
		nameField = new TextField("注册名", SettingsStore.licenseKey, 30, TextField.ANY);
		codeField = new TextField("注册码", SettingsStore.registrationCode, AppUtils.codeLength, TextField.NUMERIC);
		append(nameField);
		append(codeField);
		addCommand(new Command("保存", Command.OK, 2));
		addCommand(new Command("获取 ID", Command.ITEM, 3));
	}

	public void commandAction(Command command, Displayable displayable)
	{
		if(command.getCommandType() == Command.BACK)
		{
			Display.getDisplay(Jallator.instance).setCurrent(previous);
		} else
		if(command.getLabel().equals("获取 ID"))
		{
			// the phone ID that a dealer turns into the code
			AppUtils.showTextScreen("电话 ID:\n" + AppUtils.buildLicenseKey(nameField.getString()), this);
		} else
		{
			// The values go into static fields and are written by mainStore.save; the message asks
			// for a restart before they are used.
			SettingsStore.licenseKey = nameField.getString();
			SettingsStore.registrationCode = codeField.getString();
			Jallator.mainStore.save();
			AppUtils.showTextScreen("注册码已经保存. 请重新启动Sumada.", previous);
		}
	}

	Displayable previous;
	TextField nameField;
	TextField codeField;
}
