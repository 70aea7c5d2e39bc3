package com.mellevia.apps.edaixi.widget;

import android.content.Context;
import android.util.TypedValue;

public class Utils {
	/**
	 * Scales a size given in dp units to the screen's pixels, e.g. 50 at density 2.0 gives 100.
	 */
	public static float pixelToDp(Context context, float val) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val,
				context.getResources().getDisplayMetrics());
	}
}
