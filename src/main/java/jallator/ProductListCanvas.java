/*
 * Draws a paged, scrollable list of strings taken from an lcdui List on a Canvas and reports the
 * chosen index to a ProductSelectionCallback. Keys, pointer taps and commands move a cursor within
 * the page that starts at topIndex, and the item index is topIndex + cursor. paint redraws the
 * whole page only when dirty is set; otherwise it repaints just the old and new highlighted rows,
 * so any page change or jump must set dirty before repaint. Selecting an item also marks it
 * selected in the backing List.
 */
package jallator;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;

public class ProductListCanvas extends Canvas implements CommandListener
{
	Font font;
	/**
	 * Index of the first item on the page; it moves in steps of pageSize or is rounded down to a
	 * multiple of it.
	 */
	int topIndex;
	int cursor;
	int pageSize;
	/**
	 * Together with letterIndex, this counts repeated presses of the same digit key so that each
	 * press moves to the next letter on that key.
	 */
	int lastKey;
	int letterIndex;
	List list;
	ProductSelectionCallback listener = null;
	String title;
	/**
	 * Row highlighted at the last paint, which the partial redraw turns back to black.
	 */
	int prevCursor;
	boolean dirty;
	
	public ProductListCanvas(List list)
	{
		this.list = list;
		try 
		{
			initialize();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private void initialize() throws Exception
	{
		setCommandListener(this);
		addCommand(new Command("\u5b8c\u6210", Command.BACK, 1));
		addCommand(new Command("\u9009\u62e9", Command.OK, 2));

		loadFont();
		topIndex = 0;
		cursor = 0;
		prevCursor = 0;
		// pageSize is based on the font height, so loadFont must run before this.
		pageSize = computePageSize();
		dirty = true;
		lastKey = '0';
		letterIndex = 0;
		title = "\u4ea7\u54c1\u6e05\u5355";
	}
	
	public void commandAction(Command command, Displayable displayable)
	{
		switch(command.getCommandType())
		{
			case Command.BACK:
			{
				// BACK reports -1 so the callback can tell that nothing was chosen.
				if (listener != null)
					listener.onSelect(-1);
				break;
			}
			default:
			{
				select();
			}
		}
	}
	
	public void select()
	{
		int selected = topIndex + cursor;
		if (listener != null)
			listener.onSelect(selected);
		list.setSelectedIndex(selected, true);
	}
	
	protected void paint(Graphics g)
	{
		int i, j;
		int lineHeight = font.getHeight();
		g.setFont(font);

		if (dirty)
		{
			fillBackground(g, 0XFFFFFF, 0);
			g.drawString(title, 0, 0, Graphics.TOP|Graphics.LEFT);
			for (i = 0; i < pageSize; i++)
			{
				j = topIndex + i;
				if (j >= list.size())
					break;
				if (cursor == i)
					g.setColor(0XFF);
				else
					g.setColor(0);
				// Row i is drawn at lineHeight*(i+1) because the top line holds the title.
				g.drawString(list.getString(j), 0, lineHeight*i+lineHeight, Graphics.TOP|Graphics.LEFT);
			}
			dirty = false;
		}
		else
		{
			// Only redraw the previously highlighted line and the new one
			i = topIndex + prevCursor;
			g.setColor(0);
			g.drawString(list.getString(i), 0, lineHeight*prevCursor+lineHeight, Graphics.TOP|Graphics.LEFT);
			i = topIndex + cursor;
			g.setColor(0XFF);
			g.drawString(list.getString(i), 0, lineHeight*cursor+lineHeight, Graphics.TOP|Graphics.LEFT);
		}
		// Recording the row here lets the next partial paint know which line to unhighlight.
		prevCursor = cursor;
	}
	
	protected void pointerPressed(int x, int y)
	{
		int size = list.size(), i;
		if (size == 0)
			return;
		// With a 20 px font, y = 45 gives 45/20-1 = 1, the second list row; taps on the title line
		// give -1 and are ignored.
		i = (y/font.getHeight())-1;
		if (i < 0)
			return;
		else if (i+topIndex < size)
		{
			cursor = i;
			repaint();
		}
	}
	
	protected void pointerReleased(int x, int y)
	{
		// A release selects whatever the cursor holds, but only if it points inside the list.
		if (topIndex + cursor < list.size())
			select();
	}
	
	protected void keyPressed(int keyCode)
	{
		char c;
		// Number keys jump to the first item starting with the key's letter, cycling on repeated presses
		switch(keyCode)
		{
			case Canvas.KEY_NUM2:
			{
				// Pressing 2 three times gives A, B, C and then wraps to A; keys 7 and 9 cycle
				// through four letters instead of three.
				if (lastKey != Canvas.KEY_NUM2)
					letterIndex = 0;
				c = (char)('A' + letterIndex);
				letterIndex = (letterIndex + 1) % 3;
				jumpToLetter(c);
				break;
			}
			case Canvas.KEY_NUM3:
			{
				if (lastKey != Canvas.KEY_NUM3)
					letterIndex = 0;
				c = (char)('D' + letterIndex);
				letterIndex = (letterIndex + 1) % 3;
				jumpToLetter(c);
				break;
			}
			case Canvas.KEY_NUM4:
			{
				if (lastKey != Canvas.KEY_NUM4)
					letterIndex = 0;
				c = (char)('G' + letterIndex);
				letterIndex = (letterIndex + 1) % 3;
				jumpToLetter(c);
				break;
			}
			case Canvas.KEY_NUM5:
			{
				if (lastKey != Canvas.KEY_NUM5)
					letterIndex = 0;
				c = (char)('J' + letterIndex);
				letterIndex = (letterIndex + 1) % 3;
				jumpToLetter(c);
				break;
			}
			case Canvas.KEY_NUM6:
			{
				if (lastKey != Canvas.KEY_NUM6)
					letterIndex = 0;
				c = (char)('M' + letterIndex);
				letterIndex = (letterIndex + 1) % 3;
				jumpToLetter(c);
				break;
			}
			case Canvas.KEY_NUM7:
			{
				if (lastKey != Canvas.KEY_NUM7)
					letterIndex = 0;
				c = (char)('P' + letterIndex);
				letterIndex = (letterIndex + 1) % 4;
				jumpToLetter(c);
				break;
			}
			case Canvas.KEY_NUM8:
			{
				if (lastKey != Canvas.KEY_NUM8)
					letterIndex = 0;
				c = (char)('T' + letterIndex);
				letterIndex = (letterIndex + 1) % 3;
				jumpToLetter(c);
				break;
			}
			case Canvas.KEY_NUM9:
			{
				if (lastKey != Canvas.KEY_NUM9)
					letterIndex = 0;
				c = (char)('W' + letterIndex);
				letterIndex = (letterIndex + 1) % 4;
				jumpToLetter(c);
				break;
			}
			default:
			{
				lastKey = keyCode;
				int keyAction = getGameAction(keyCode);
				int size = list.size();
				switch(keyAction)
				{
				case Canvas.UP:
				{
					cursor--;
					// At the first item the decrement is undone. Moving above row 0 of a later
					// page goes back one page and puts the cursor on its last row.
					if (topIndex+cursor < 0)
						cursor++;
					else if (cursor < 0)
					{
						topIndex -= pageSize;
						if (topIndex < 0)
							topIndex += pageSize;
						else
						{
							cursor = pageSize - 1;
							dirty = true;
						}
					}
					repaint();
					break;
					}
				case Canvas.LEFT:
					{
					topIndex -= pageSize;
					if (topIndex < 0)
						topIndex += pageSize;
					else
					{
						cursor = 0;
						dirty = true;
					}
					repaint();
					break;
					}
				case Canvas.DOWN:
				{
					cursor++;
					// Moving past the last item is undone. Moving past the last row of the page
					// advances one page and puts the cursor on row 0.
					if (topIndex + cursor >= size)
						cursor--;
					else if (cursor >= pageSize)
					{
						topIndex += pageSize;
						if (topIndex >= size)
							topIndex -= pageSize;
						else
						{
							cursor = 0;
							dirty = true;
						}
					}
					repaint();
					break;
				}
				case Canvas.RIGHT:
				{
					// The page only advances if the new first index is still inside the list;
					// otherwise topIndex is restored and the cursor stays where it was.
					topIndex += pageSize;
					if (topIndex >= size)
						topIndex -= pageSize;
					else
					{
						cursor = 0;
						dirty = true;
					}
					repaint();
					break;
				}
				case Canvas.FIRE:
					select();
					break;
				}
			}
		}
		lastKey = keyCode;
	}
	
	void jumpToLetter(char c)
	{
		int size = list.size();
		for (int i = 0; i < size; i++)
			if (list.getString(i).charAt(0) == c)
			{
				// Only the first character is compared, and the comparison is case-sensitive. With
				// pageSize 15 and a match at i = 37, topIndex becomes 30 and cursor becomes 7. If
				// nothing matches, the view stays unchanged.
				topIndex = i / pageSize * pageSize;
				cursor = i % pageSize;
				dirty = true;
				repaint();
				return;
			}
	}
	
	int computePageSize()
	{
		// The title line is subtracted first, so a 320 px canvas with a 20 px font gives
		// (320-20)/20 = 15 rows.
		int availableHeight = getHeight() - font.getHeight();
		return availableHeight / font.getHeight();
	}
	
	/**
	 * Leaves textColor as the current colour after clearing.
	 */
	void fillBackground(Graphics g, int areaColor, int textColor)
	{
		g.setColor(areaColor);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(textColor);
	}
	
	void loadFont()
	{
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	}

	public void setListener(ProductSelectionCallback listener) {
		this.listener = listener;
	}

	public List getList() {
		return list;
	}

	public ProductSelectionCallback getListener() {
		return listener;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * This does not set dirty, so call refresh afterwards to redraw the whole page.
	 */
	public void reset()
	{
		cursor = 0;
		topIndex = 0;
		prevCursor = 0;
	}
	
	public void refresh()
	{
		dirty = true;
		repaint();
	}

	/**
	 * The cursor and page are left as they are, so pair this with reset and refresh.
	 */
	public void setList(List list) {
		this.list = list;
	}
}
