/*
 * Shows a message in a text box with yes and no commands. It reports the answer to a
 * ConfirmListener and then switches back to the screen given at construction.
 */
package jallator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class ConfirmBox extends TextBox
    implements CommandListener
{

	public ConfirmBox(String message, Displayable parent)
	{
		// 512 is the maximum text size. A longer message makes setString in buildUi throw, and
		// that exception is only printed.
		super("\u786E\u8BA4", "", 512, TextField.ANY);
		this.message = null;
		confirmed = false;
		returnTo = null;
		listener = null;
		this.message = message;
		returnTo = parent;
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
		addCommand(new Command("\u662F", Command.OK, 2));
		addCommand(new Command("\u5426", Command.CANCEL, 1));
		setString(message);
	}

	public void commandAction(Command command, Displayable displayable)
	{
		switch(command.getCommandType())
		{
		case Command.OK:
			confirmed = true;
			break;

		case Command.CANCEL:
			confirmed = false;
			break;
		}
		// The listener runs before the display switches, so returnTo is the last screen set, even
		// if the listener itself changes the current screen.
		if(listener != null)
		{
			listener.onConfirm(this, confirmed);
		}
		if(returnTo != null)
		{
			Display.getDisplay(Jallator.instance).setCurrent(returnTo);
		}
	}

	public ConfirmListener getListener()
	{
		return listener;
	}

	public void setListener(ConfirmListener listener)
	{
		this.listener = listener;
	}

	String message;
	boolean confirmed;
	Displayable returnTo;
	ConfirmListener listener;
}
