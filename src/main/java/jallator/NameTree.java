package jallator;

import javax.microedition.lcdui.List;

public class NameTree
	{
	List list;

	LinkNode root = null;

	boolean allowEqual = true;

	int[] indices;

	int position;

	int sortMode = SORT_VALUE_FIRST;

	int size = 0;

	static final int SORT_NAME_FIRST = 1;

	static final int SORT_NAME_LAST = 2;

	static final int SORT_VALUE_FIRST = 3;

	static final int SORT_VALUE_LAST = 4;

	public void walk(LinkNode n)
		{
		if(n != null)
			{
			walk(n.left);
			walk(n.right);
			}
		}

	public void insert(String item, long itemValue, int recordID, LinkNode n)
		{
		int nameTest = 0;
		int testValue = 0;

		// modes 1 and 3 order by name first, modes 2 and 4 by value first
		if(sortMode == SORT_NAME_FIRST || sortMode == SORT_VALUE_FIRST)
			{
			nameTest = item.compareTo(n.name);
			testValue = AppUtils.compareMillis(itemValue, n.total, false);
			}
		else
			{
			nameTest = AppUtils.compareMillis(itemValue, n.total, false);
			testValue = item.compareTo(n.name);
			}

		if(nameTest < 0)
			{
			if(n.left == null)
				{
				n.left = new LinkNode(item, itemValue, recordID);

				size ++;
				}
			else
				{
				insert(item, itemValue, recordID, n.left);
				}
			}
		else
			if(nameTest > 0)
				{
				if(n.right == null)
					{
					n.right = new LinkNode(item, itemValue, recordID);

					size ++;
					}
				else
					{
					insert(item, itemValue, recordID, n.right);
					}
				}
			else
				if(sortMode == SORT_VALUE_FIRST || sortMode == SORT_VALUE_LAST)
					{
					if(allowEqual)
						{
						// an equal entry is folded into the one already there
						}
					else if(n.left == null)
						{
						n.left = new LinkNode(item, itemValue, recordID);

						size ++;
						}
					else
						{
						insert(item, itemValue, recordID, n.left);
						}
					}
				else if(testValue > 0)
					{
					if(n.right == null)
						{
						n.right = new LinkNode(item, itemValue, recordID);

						size ++;
						}
					else
						{
						insert(item, itemValue, recordID, n.right);
						}
					}
				else if(testValue < 0 || !allowEqual)
					{
					if(n.left == null)
						{
						n.left = new LinkNode(item, itemValue, recordID);

						size ++;
						}
					else
						{
						insert(item, itemValue, recordID, n.left);
						}
					}
				else
					{
					// an equal entry is folded into the one already there
					}
		}

	public LinkNode find(String item, LinkNode n)
		{
		if(n != null)
			{
			int test = item.compareTo(n.name);

			if(test == 0)
				{
				return n;
				}
			else if(test < 0)
				{
				return find(item, n.left);
				}
			else
				{
				return find(item, n.right);
				}
			}
		else
			return null;
		}

	public void insert(String item, long itemValue, int recordID)
		{
		if(root != null)
			{
			insert(item, itemValue, recordID, root);
			}
		else
			{
			root = new LinkNode(item, itemValue, recordID);

			size ++;
			}
		}

	public LinkNode find(String item)
		{
		return find(item, root);
		}

	public void walkAll()
		{
		walk(root);
		}

	public void fillList(List items)
		{
		if(root == null)
			{
			return;
			}

		this.list = items;

		listNodes(root);
		}

	public void listNodes(LinkNode n)
		{
		if(n == null)
			{
			return;
			}

		listNodes(n.left);

		list.append(n.name, null);

		listNodes(n.right);
		}

	public void fillIndices(int[] recordIDs)
		{
		indices = recordIDs;

		position = 0;

		collectIndices(root);
		}

	public void collectIndices(LinkNode n)
		{
		if(n == null)
			{
			return;
			}

		collectIndices(n.left);

		indices[position] = n.recordId;

		position ++;

		collectIndices(n.right);
		}

	public int size()
		{
		return size;
		}

	public NameTree()
		{
		}

	public NameTree(boolean duplicates, int mode)
		{
		this.allowEqual = duplicates;
		this.sortMode = mode;
		}	
	}
