/*
 * Callback interface whose single method receives the index of a chosen product.
 */
package jallator;

public interface ProductSelectionCallback
{

	public abstract void onSelect(int index);
}
