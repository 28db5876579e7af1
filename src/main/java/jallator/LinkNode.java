/*
 * A binary tree node holding a name, a long value and a record id, plus left and right children.
 */
package jallator;

public class LinkNode
{

	public LinkNode()
	{
	}

	public LinkNode(String name, long value, int recordId)
	{
		this.name = name;
		this.value = value;
		this.recordId = recordId;
		left = null;
		right = null;
	}

	String name;
	long value;
	LinkNode left;
	LinkNode right;
	int recordId;
}
