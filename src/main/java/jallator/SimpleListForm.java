/*
 * List with only a back command, which returns to the screen given at construction; the title
 * starts empty and no rows are added here.
 */
package jallator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class SimpleListForm extends List
    implements CommandListener
{

	public SimpleListForm(Displayable back)
	{
		super("", List.IMPLICIT);
		previous = back;
		setCommandListener(this);
		addCommand(new Command("返回", Command.BACK, 1));
	}

	public void commandAction(Command command, Displayable displayable)
	{
		// Other commands, including the implicit select, are ignored.
		if(command.getCommandType() == Command.BACK)
		{
			Display.getDisplay(Jallator.instance).setCurrent(previous);
		}
	}

	Displayable previous;
}
