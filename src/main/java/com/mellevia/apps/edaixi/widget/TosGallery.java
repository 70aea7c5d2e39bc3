package com.mellevia.apps.edaixi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * A Gallery that reports where it came to rest: each change of the selected item, at the end
 * of a fling or from setSelection, reaches the OnEndFlingListener.
 */
@SuppressWarnings("deprecation")
public class TosGallery extends Gallery {

	public interface OnEndFlingListener {
		void onEndFling(TosGallery v);
	}

	private OnEndFlingListener mOnEndFlingListener;

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (mOnEndFlingListener != null) {
					mOnEndFlingListener.onEndFling(TosGallery.this);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void setOnEndFlingListener(OnEndFlingListener listener) {
		mOnEndFlingListener = listener;
	}

	public static class LayoutParams extends Gallery.LayoutParams {
		public LayoutParams(int w, int h) {
			super(w, h);
		}
	}
}
