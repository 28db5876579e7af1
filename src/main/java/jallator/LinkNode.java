package jallator;

public class LinkNode
{

	public LinkNode()
	{
	}

	public LinkNode(String key, long amount, int recId)
	{
		name = key;
		total = amount;
		recordId = recId;
		left = null;
		right = null;
	}

	String name;
	long total;
	LinkNode left;
	LinkNode right;
	int recordId;
}
