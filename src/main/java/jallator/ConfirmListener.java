/*
 * Declares a callback that implementers receive with a ConfirmBox and a boolean.
 */
package jallator;

public interface ConfirmListener
{

	public abstract void onConfirm(ConfirmBox confirmbox, boolean flag);
}
