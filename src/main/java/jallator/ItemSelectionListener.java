/*
 * Callback interface whose single method receives the name of a selected item.
 */
package jallator;

public interface ItemSelectionListener
{

	public abstract void onItemSelected(String name);
}
