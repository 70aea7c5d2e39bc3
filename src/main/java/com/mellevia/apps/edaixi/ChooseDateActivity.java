/*
 * Lets the user pick a pickup day and a two-hour time slot on two wheels, then returns the pick to
 * the caller. The day wheel lists today and the next six days. The time wheel is rebuilt from the
 * shared mTimes list whenever a fling on the day wheel settles on a different day, and it shows
 * only the slots still ahead when today is chosen. OK sends result code 10 with the combined text
 * and its parts; Cancel finishes without setting a result.
 */
package com.mellevia.apps.edaixi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellevia.apps.edaixi.widget.TosGallery;
import com.mellevia.apps.edaixi.widget.TosGallery.OnEndFlingListener;
import com.mellevia.apps.edaixi.widget.Utils;
import com.mellevia.apps.edaixi.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChooseDateActivity extends Activity {
	/**
	 * Day entries, built once in initListWeek; mIndex is the offset in days from today, so 0 is
	 * today.
	 */
	ArrayList<TextInfo> mWeeks = new ArrayList<TextInfo>();
	/**
	 * Time-slot entries, cleared and refilled in place for each day; mIndex is the slot's start
	 * hour. The time adapter holds this same list, so a refill shows once setData notifies it.
	 */
	ArrayList<TextInfo> mTimes = new ArrayList<TextInfo>();
	WheelView mWeekWheel = null;
	WheelView mTimeWheel = null;
	/**
	 * Offset of the day the time list was last built for; it starts at 0 to match
	 * prepareTimeData(0) in prepareData.
	 */
	int mCurWeek = 0;
	TextView mOkBtn;
	TextView mCancelBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_two);

		mWeekWheel = (WheelView) findViewById(R.id.wheel_week);
		mTimeWheel = (WheelView) findViewById(R.id.wheel_time);

		mWeekWheel.setOnEndFlingListener(mListener);
		mTimeWheel.setOnEndFlingListener(mListener);

		mWeekWheel.setSoundEffectsEnabled(true);
		mTimeWheel.setSoundEffectsEnabled(true);

		// Adapters must be set before prepareData, which casts each wheel's adapter to
		// WheelTextAdapter to hand it data.
		mWeekWheel.setAdapter(new WheelTextAdapter(this));
		mTimeWheel.setAdapter(new WheelTextAdapter(this));

		prepareData();

		mOkBtn = (TextView) findViewById(R.id.okBtn);
		mCancelBtn = (TextView) findViewById(R.id.cancelBtn);
		mOkBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String day = mWeeks.get(mWeekWheel.getSelectedItemPosition()).mText; 
				String hour = mTimes.get(mTimeWheel.getSelectedItemPosition()).mText;
				if (day.equals("")||hour.equals(""))
					return;

				Intent data = new Intent();
				data.putExtra("day",day+" "+hour);
				// Day text has the form "（周X）yyyy-MM-dd", where each full-width bracket is one
				// char, so chars 1-2 are the two-char weekday name and everything from index 4 is
				// the date.
				data.putExtra("week",day.substring(1, 3));
				data.putExtra("month",day.substring(4));
				data.putExtra("hour",hour);
				// Result code 10 marks a completed pick; Cancel leaves the default canceled
				// result.
				setResult(10, data);
				
				finish();
			}

		});
		mCancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
	}

	private OnEndFlingListener mListener = new OnEndFlingListener() {

		@Override
		public void onEndFling(TosGallery v) {
			// Only the day wheel drives changes, and a fling on the time wheel just settles on its
			// item. The time list is rebuilt only when the day offset actually changes, so
			// flinging back to the same day keeps the current slots.
			int pos = v.getSelectedItemPosition();
			System.out.println("pos=" + pos);
			if (v == mWeekWheel) {
				TextInfo info = mWeeks.get(pos);
				if (info.mIndex != mCurWeek) {
					mCurWeek = info.mIndex;
					prepareTimeData(info.mIndex);
				}
			}
		}

	};

	private void prepareData() {

		initListWeek();
		((WheelTextAdapter) mWeekWheel.getAdapter()).setData(mWeeks);
		// Offset 0 is today, so the time list starts with the slots remaining today.
		prepareTimeData(0);
		mWeekWheel.setSelection(0);
		mTimeWheel.setSelection(0);
	}

	/**
	 * Offset 0 (today) gets only the slots still ahead; any later day gets the full range from
	 * 10:00 to 24:00.
	 */
	private void prepareTimeData(int pos) {
		if (pos == 0)
			initListTimeNow();
		else
			initListTime();

		((WheelTextAdapter) mTimeWheel.getAdapter()).setData(mTimes);
	}

	/**
	 * One wheel row: label text, an index whose meaning depends on the wheel, and the color
	 * getView paints it in.
	 */
	protected class TextInfo {
		public TextInfo(int index, String text, boolean isSelected) {
			mIndex = index;
			mText = text;
			mIsSelected = isSelected;
		}

		public boolean mIsSelected = false;
		public int mColor = Color.BLACK;
		public int mIndex;
		public String mText;
	}

	/**
	 * Appends to mWeeks without clearing it, so it relies on being called once, from prepareData
	 * in onCreate.
	 */
	private void initListWeek() {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		/* 从今天开始起，一共7天 */
		for (int i = 0; i < 7; i++) {
			Date date = ChooseDateActivity.getDateAfter(curDate, i);
			String strAfter = formatter.format(date);

			// Date.getDay returns 0 for Sunday through 6 for Saturday, and the cases below map
			// these to the weekday names; each entry keeps i as its day offset.
			int w = date.getDay();
			switch (w) {
			case 0: {
				mWeeks.add(new TextInfo(i, "（周日）" + strAfter, false));
				break;
			}
			case 1: {
				mWeeks.add(new TextInfo(i, "（周一）" + strAfter, false));
				break;
			}
			case 2: {
				mWeeks.add(new TextInfo(i, "（周二）" + strAfter, false));
				break;
			}
			case 3: {
				mWeeks.add(new TextInfo(i, "（周三）" + strAfter, false));
				break;
			}
			case 4: {
				mWeeks.add(new TextInfo(i, "（周四）" + strAfter, false));
				break;
			}
			case 5: {
				mWeeks.add(new TextInfo(i, "（周五）" + strAfter, false));
				break;
			}
			case 6: {
				mWeeks.add(new TextInfo(i, "（周六）" + strAfter, false));
				break;
			}
			}
		}
	}

	/**
	 * 获得指定日期之后第day天的日期
	 * 
	 * @param d
	 * @param day
	 * @return
	 */
	public static Date getDateAfter(Date d, int day) {
		// A day of month past the month's end rolls over through Calendar's lenient mode: the 30th
		// plus 3 in a 31-day month gives the 2nd of the next month. The time of day of d is kept.
		Calendar now = Calendar.getInstance();
		now.setTime(d);
		now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
		return now.getTime();
	}

	/**
	 * 返回10点-22点的二小时的整点时间列表
	 */
	private void initListTime() {
		mTimes.clear();
		// Yields seven slots, from 10:00-12:00 up to 22:00-24:00.
		for (int i = 10; i < 24; i += 2) {

			mTimes.add(new TextInfo(i, i + ":00" + "-" + (i + 2) + ":00", false));
		}
	}

	/**
	 * 返回从当前时间之后的下一个偶数整点开始的时间列表，最早从10点开始
	 */
	private void initListTimeNow() {
		mTimes.clear();
		// "HH" gives the 24-hour clock, 0-23.
		SimpleDateFormat formatter = new SimpleDateFormat("HH");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String strHh = formatter.format(curDate);
		int hour = Integer.parseInt(strHh);
		System.out.println("hour:" + hour);
		// Moves to the next even hour strictly after now. 13 becomes 14, while 14 becomes 16
		// because the slot starting at 14 has already begun.
		if (hour % 2 == 1)
			hour++;
		else
			hour = hour + 2;

		// Before 8:00 the result is under 10, so the list starts at the first slot, 10:00-12:00.
		if (hour < 10)
			hour = 10;
		for (int i = hour; i < 24; i += 2) {
			mTimes.add(new TextInfo(i, i + ":00" + "-" + (i + 2) + ":00", false));
		}
		// From 22:00 on, the hour becomes 24 and the loop adds nothing, so 22:00-24:00 is added
		// alone to keep the list non-empty. Its index is 0, not 22.
		if (hour == 24) {
			mTimes.add(new TextInfo(0, "22:00-24:00", false));
		}
	}

	protected class WheelTextAdapter extends BaseAdapter {

		ArrayList<TextInfo> mData = null;
		int mWidth = LayoutParams.FILL_PARENT;
		int mHeight = 50;
		Context mContext = null;

		public WheelTextAdapter(Context context) {
			mContext = context;
			// The default 50 goes through Utils.pixelToDp before it is used as the row height;
			// setItemSize converts its height the same way.
			mHeight = (int) Utils.pixelToDp(context, mHeight);
		}

		public void setData(ArrayList<TextInfo> data) {
			mData = data;
			notifyDataSetChanged();
		}

		public void setItemSize(int width, int height) {
			mWidth = width;
			mHeight = (int) Utils.pixelToDp(mContext, height);
		}

		@Override
		public int getCount() {
			// Zero rows until setData has been called.
			return mData != null ? mData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView text = null;
			// New rows are built once with centered 16dp black text. A recycled convertView
			// already has this setup, so only its text and color are reset below.
			if (convertView == null) {
				convertView = new TextView(mContext);
				convertView.setLayoutParams(new TosGallery.LayoutParams(mWidth,
						mHeight));
				text = (TextView) convertView;
				text.setGravity(Gravity.CENTER);
				text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				text.setTextColor(Color.BLACK);
			}
			if (text == null) {
				text = (TextView) convertView;
			}

			TextInfo info = mData.get(position);
			text.setText(info.mText);
			text.setTextColor(info.mColor);
			return convertView;
		}
	}
}
