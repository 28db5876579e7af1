/*
 * Unbalanced binary search tree keyed by a long millisecond time, with an int value per node. An
 * in-order walk either copies values into an array in key order (fillValues) or appends each
 * formatted key to a List (populate). With foldEqual true a repeated key is dropped; otherwise
 * equal keys go right, so they come out in insertion order.
 */
package jallator;

import javax.microedition.lcdui.List;

public class NodeTree
	{
	List list;

	Node root = null;

	boolean foldEqual = true;

	int[] values;

	int position;

	int size = 0;

	public void insert(long key, int value, Node n)
		{
		if(key == n.key && foldEqual)
			{
			return;
			}

		if(key < n.key)
			{
			if(n.left == null)
				{
				n.left = new Node(key, value);

				size ++;
				}
			else
				{
				insert(key, value, n.left);
				}
			}
		else
			{
			if(n.right == null)
				{
				n.right = new Node(key, value);

				size ++;
				}
			else
				{
				insert(key, value, n.right);
				}
			}
		}

	public void insert(long key, int value)
		{
		if(root != null)
			{
			insert(key, value, root);
			}
		else
			{
			root = new Node(key, value);

			size ++;
			}
		}

	/**
	 * The array must have at least size slots; position is reset so each call fills from index 0.
	 */
	public void fillValues(int[] recordIDs)
		{
		values = recordIDs;

		position = 0;

		collectValues(root);
		}

	public void collectValues(Node n)
		{
		if(n == null)
			{
			return;
			}

		collectValues(n.left);

		values[position] = n.value;

		position ++;

		collectValues(n.right);
		}

	public void populate(List items)
		{
		this.list = items;

		listNodes(root);
		}

	public void listNodes(Node n)
		{
		if(n == null)
			{
			return;
			}

		listNodes(n.left);

		// Keys arrive in ascending order, so the list's rows match the order fillValues gives the
		// values.
		list.append(AppUtils.formatMillis(n.key), null);

		listNodes(n.right);
		}

	public NodeTree()
		{
		}

	public NodeTree(boolean foldEqual)
		{
		this.foldEqual = foldEqual;
		}
	}
