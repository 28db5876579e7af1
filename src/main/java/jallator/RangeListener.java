/*
 * Callback interface whose single method receives a start and end time as longs.
 */
package jallator;

public interface RangeListener
{

	public abstract void onRange(long start, long end);
}
