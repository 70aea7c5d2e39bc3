/*
 * Stand-in for the SwipeMenuListView library, which no registry serves as a jar: the items
 * that a SwipeMenuCreator puts into one row's menu.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
	List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
