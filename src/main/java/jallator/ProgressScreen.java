/*
 * Canvas that shows a centred message while work runs. startTimer repaints on a repeating timer
 * with period AppUtils.timeoutMs, and the listener's runAction is called only on the first tick,
 * one period after starting. stopTimer cancels the timer and switches to the next screen; it is
 * the only way this class leaves the canvas.
 */
package jallator;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class ProgressScreen extends Canvas
{

	public ProgressScreen(Displayable next, String message)
	{
		this.next = next;
		this.message = message;
		timer = null;
		listener = null;
		ticks = 0;
	}

	public void setListener(ActionCallback listener)
	{
		this.listener = listener;
	}

	public void startTimer()
	{
		timer = new Timer();
		timer.schedule(new TimerTask() {

			public void run()
			{
				// ticks counts every tick; only tick 1 runs the action, and later ticks just
				// repaint.
				ticks++;
				repaint();
				if(ticks == 1 && listener != null)
				{
					listener.runAction();
				}
			}
		}, AppUtils.timeoutMs, AppUtils.timeoutMs);
	}

	public void stopTimer()
	{
		if(timer != null)
		{
			timer.cancel();
			timer = null;
		}
		// The screen switch happens even if no timer was running.
		Display.getDisplay(Jallator.instance).setCurrent(next);
	}

	protected void paint(Graphics g)
	{
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0);
		g.drawString(message, getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
	}

	Displayable next;
	String message;
	Timer timer;
	ActionCallback listener;
	int ticks;
}
