/*
 * Stand-in for the SwipeMenuListView library: one button of a row's menu.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;

public class SwipeMenuItem {
	int background;
	int width;
	int icon;

	public SwipeMenuItem(Context context) {
	}

	/** a colour resource */
	public void setBackground(int background) {
		this.background = background;
	}

	/** in pixels */
	public void setWidth(int width) {
		this.width = width;
	}

	/** a drawable resource */
	public void setIcon(int icon) {
		this.icon = icon;
	}
}
