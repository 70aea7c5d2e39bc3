/*
 * Adds no behaviour of its own; it is a TosGallery under another name.
 */
package com.mellevia.apps.edaixi.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 滚轮选择控件
 * */
public class WheelView extends TosGallery {
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
