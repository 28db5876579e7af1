/*
 * Keeps entries of name, value and record ID in an unbalanced binary search tree ordered by one of
 * four modes, then reads them back in sorted order. insert walks down from the root comparing a
 * primary key and, in modes 1 and 2, a secondary key to break ties. Fully equal entries are
 * dropped when foldEqual is set and otherwise go into the left subtree. fillList and fillIndices
 * walk the tree in order and first set the list, indices and position fields that listNodes and
 * collectIndices write through, so those two must be reached through them.
 */
package jallator;

import javax.microedition.lcdui.List;

public class NameTree
	{
	List list;

	LinkNode root = null;

	boolean foldEqual = true;

	int[] indices;

	int position;

	int sortMode = SORT_NAME_ONLY;

	/**
	 * Counts only nodes actually created; folded duplicates do not raise it.
	 */
	int size = 0;

	static final int SORT_NAME_FIRST = 1;

	static final int SORT_NAME_LAST = 2;

	static final int SORT_NAME_ONLY = 3;

	static final int SORT_VALUE_ONLY = 4;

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
		int firstTest = 0;
		int secondTest = 0;

		// modes 1 and 3 order by name first, modes 2 and 4 by value first
		if(sortMode == SORT_NAME_FIRST || sortMode == SORT_NAME_ONLY)
			{
			firstTest = item.compareTo(n.name);
			secondTest = AppUtils.compareMillis(itemValue, n.value, false);
			}
		else
			{
			firstTest = AppUtils.compareMillis(itemValue, n.value, false);
			secondTest = item.compareTo(n.name);
			}

		if(firstTest < 0)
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
			if(firstTest > 0)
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
				if(sortMode == SORT_NAME_ONLY || sortMode == SORT_VALUE_ONLY)
					{
					// Example in mode 3: inserting tea twice leaves one node and size 1 when
					// folding. Without folding, the second tea lands in the first one's left
					// subtree, so an in-order walk lists it before the first.
					if(foldEqual)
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
				else if(secondTest > 0)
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
				else if(secondTest < 0 || !foldEqual)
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

	/**
	 * Steers by name alone, so it follows the tree's layout only in the name-first modes 1 and 3.
	 * It returns the first node with an equal name, or null when the path runs out.
	 */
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
		// On an empty tree it returns before storing items, leaving the List untouched.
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

	/**
	 * recordIDs must have at least size() slots. IDs are written in sorted order from index 0, and
	 * a shorter array throws ArrayIndexOutOfBoundsException.
	 */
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

	public NameTree(boolean foldEqual, int mode)
		{
		this.foldEqual = foldEqual;
		this.sortMode = mode;
		}	
	}
