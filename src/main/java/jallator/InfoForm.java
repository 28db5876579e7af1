/*
 * Shows one read-only message in a bold system font. When OK is pressed, it returns to the screen
 * passed to the constructor.
 */
package jallator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class InfoForm
extends Form
implements CommandListener
	{
	Displayable previous;

	String text;

	StringItem body;

	public InfoForm(String content, Displayable back)
		{
		super("信息");

		previous = back;

		this.text = content;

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
		// The item starts empty, and the constructor's content is set into it once the font is
		// applied.
		body = new StringItem("", "");

		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 16);
		body.setFont(font);

		this.setCommandListener(this);
		this.addCommand(new Command("确定", Command.OK, 1));

		body.setText(text);
		this.append(body);
		}

	public void commandAction(Command c, Displayable d)
		{
		// The form only adds an OK command, so any other command does nothing.
		if(c.getCommandType() != Command.OK)
			{
			return;
			}

		Display.getDisplay(Jallator.instance).setCurrent(previous);
		}
	}
