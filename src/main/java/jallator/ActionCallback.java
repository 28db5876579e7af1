/*
 * Single action that ProgressScreen runs once, on its first timer tick.
 */
package jallator;

public interface ActionCallback
{

	public abstract void runAction();
}
