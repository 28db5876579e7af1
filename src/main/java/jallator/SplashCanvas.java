/*
 * Draws a white splash screen of version, license status and about text, wrapping lines by hand at
 * newlines and the screen width.
 */
package jallator;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class SplashCanvas extends Canvas
{

	public SplashCanvas(LoginList login)
	{
		this.login = login;
	}

	protected void paint(Graphics g)
	{
		Font font = Font.getDefaultFont();
		g.setFont(font);
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0);
		String text = AppUtils.appVersion + "\n\n" + AppUtils.licenseStatus + "\n\n" + AppUtils.aboutText;
		int y = 0;
		String line = "";
		// A line is drawn before adding a character that would overflow; each newline ends a line
		// and is not drawn.
		for(int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			// wrap at a new line or at the right edge
			if(ch == '\n' || font.stringWidth(line + ch) > getWidth())
			{
				g.drawString(line, 0, y, Graphics.TOP | Graphics.LEFT);
				y += font.getHeight();
				line = "";
			}
			if(ch != '\n')
			{
				line += ch;
			}
		}
		// Draws the text left over after the loop.
		g.drawString(line, 0, y, Graphics.TOP | Graphics.LEFT);
	}

	LoginList login;
}
