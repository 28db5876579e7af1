/*
 * Shows a fixed list of help topics. Selecting one opens a HelpScreen for that topic's index. The
 * Back command returns to the screen passed to the constructor.
 */
package jallator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class HelpList
extends List
implements CommandListener
	{
	/**
	 * This screen is shown again when Back is pressed.
	 */
	Displayable previous;

	HelpScreen detail;

	public HelpList(Displayable back)
		{
		super("帮助", List.IMPLICIT);

		previous = back;

		try
			{
			buildMenu();
			}
		catch(Exception ex)
			{
			ex.printStackTrace();
			}
		}

	private void buildMenu()
	throws Exception
		{
		this.setCommandListener(this);
		this.addCommand(new Command("返回", Command.BACK, 1));
		this.addCommand(new Command("选择", Command.ITEM, 1));

		this.append("什么是Summada?", null);
		this.append("什么是试用版?", null);
		this.append("开始工作", null);
		this.append("增加产品", null);
		this.append("类别分配", null);
		this.append("库存控制", null);
		this.append("销售点", null);
		this.append("销售报告", null);
		this.append("系统功能", null);
		this.append("如何注册?", null);
		}

	public void commandAction(Command c, Displayable d)
		{
		if(c.getCommandType() == Command.BACK)
			{
			// Dropping the topic screen on Back lets it be garbage collected until another topic
			// is chosen.
			this.detail = null;

			Display.getDisplay(Jallator.instance).setCurrent(previous);
			}
		else
			{
			int selected = this.getSelectedIndex();

			// A negative index means nothing is selected, so no topic screen is opened.
			if(selected < 0)
				{
				return;
				}

			this.detail = null;

			// The index follows the order used in buildMenu, so 0 is the first topic and 9 is the
			// last.
			this.detail = new HelpScreen(selected, this);

			Display.getDisplay(Jallator.instance).setCurrent(detail);
			}
		}
	}
