/*
 * Binary tree node that pairs a long key with an int value.
 */
package jallator;

public class Node
	{
	long key = 0;

	int value = 0;

	Node left = null;

	Node right = null;

	public Node()
		{
		}

	public Node(long k, int v)
		{
		key = k;
		value = v;
		}
	}
