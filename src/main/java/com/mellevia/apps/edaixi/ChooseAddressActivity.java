/*
 * Lets the user pick a city and an area on two WheelView lists and returns them to the caller.
 * prepareData fills mCities with one entry and mAreas with eight, hands each list to its
 * WheelTextAdapter and sets the starting selections. OK reads the text at each wheel's selected
 * position and finishes with result code 20 plus "city" and "area" extras, which
 * AddressAddActivity's onActivityResult reads. Cancel finishes with no result.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellevia.apps.edaixi.widget.TosGallery;
import com.mellevia.apps.edaixi.widget.Utils;
import com.mellevia.apps.edaixi.widget.WheelView;

import java.util.ArrayList;

public class ChooseAddressActivity extends Activity {
	ArrayList<TextInfo> mCities = new ArrayList<TextInfo>();
	ArrayList<TextInfo> mAreas = new ArrayList<TextInfo>();
	TextView mOkBtn;
	TextView mCancelBtn;
	WheelView mCityWheel = null;
	WheelView mAreaWheel = null;

	/**
	 * Index in mCities selected on the city wheel when the screen opens; 0 picks the only city.
	 */
	int mCurCity = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_two);
		
		mCityWheel = (WheelView)findViewById(R.id.wheel_week);
		mAreaWheel = (WheelView)findViewById(R.id.wheel_time);
		mCityWheel.setOnEndFlingListener(mListener);
		mAreaWheel.setOnEndFlingListener(mListener);
		
		mCityWheel.setSoundEffectsEnabled(true) ;
		mAreaWheel.setSoundEffectsEnabled(true) ;
		
		mCityWheel.setAdapter(new WheelTextAdapter(this));
		mAreaWheel.setAdapter(new WheelTextAdapter(this));
		
		// Runs after both adapters are set, because it casts each wheel's adapter to
		// WheelTextAdapter to pass it data.
		prepareData();
		
		mOkBtn = (TextView) findViewById(R.id.okBtn);
		mCancelBtn = (TextView) findViewById(R.id.cancelBtn);
		mOkBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Wheel positions index mCities and mAreas directly, because those are the lists
				// given to the adapters.
				String city = mCities.get(mCityWheel.getSelectedItemPosition()).mText;
				String area = mAreas.get(mAreaWheel.getSelectedItemPosition()).mText;
				// If either text is empty the click does nothing and the picker stays open.
				if(city.equals("")||area.equals("")){
					
				}else {
					Intent data = new Intent();
					data.putExtra("city", city);
					data.putExtra("area", area);
					// 20 is the code AddressAddActivity checks; any other code would leave its
					// form unchanged.
					ChooseAddressActivity.this.setResult(20, data);
					ChooseAddressActivity.this.finish();
				}
			}
		});
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChooseAddressActivity.this.finish();
			}
		});
	}
	private void prepareData(){
		initListCity();
		initListArea();
		
		((WheelTextAdapter)mCityWheel.getAdapter()).setData(mCities);
		((WheelTextAdapter)mAreaWheel.getAdapter()).setData(mAreas);
		
		// Selections are set after setData so the positions exist in the adapters' data.
		mCityWheel.setSelection(mCurCity);
		mAreaWheel.setSelection(0);
	}
	private void initListCity(){
		mCities.add(new TextInfo(0, "嘉兴市", false));
	}
	/**
	 * 嘉兴地区
	 */
	private void initListArea(){
		mAreas.add(new TextInfo(0, "市辖区", false));
		mAreas.add(new TextInfo(1, "南湖区", false));
		mAreas.add(new TextInfo(2, "秀洲区", false));
		mAreas.add(new TextInfo(3, "嘉善县", false));
		mAreas.add(new TextInfo(4, "海盐县", false));
		mAreas.add(new TextInfo(5, "海宁市", false));
		mAreas.add(new TextInfo(6, "平湖市", false));
		mAreas.add(new TextInfo(7, "桐乡市", false));
	}
	protected class TextInfo {
		public int mIndex;
		public String mText;
		public boolean mIsSelected = false;
		/**
		 * getView applies this color to the row's text, so each entry can be colored on its own;
		 * it defaults to black.
		 */
		public int mColor = Color.BLACK;

		public TextInfo(int index, String text, boolean isSelected) {
			mIndex = index;
			mText = text;
			mIsSelected = isSelected;
		}
	}

	protected class WheelTextAdapter extends BaseAdapter {
		ArrayList<TextInfo> mData = null;
		int mWidth = ViewGroup.LayoutParams.FILL_PARENT;
		int mHeight = 50;
		Context mContext = null;

		public WheelTextAdapter(Context context) {
			mContext = context;
			// The default of 50 is passed through Utils.pixelToDp, and getView uses the result as
			// each row's height.
			mHeight = (int)Utils.pixelToDp(context, mHeight);
		}

		public void setData(ArrayList<TextInfo> data) {
			mData = data;
			notifyDataSetChanged();
		}

		public void setItemSize(int width, int height) {
			mWidth = width;
			mHeight = (int)Utils.pixelToDp(mContext, height);
		}

		@Override
		public int getCount() {
			// Returns 0 before setData is called, so a wheel with no data shows no rows.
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
			TextView textView = null;
			// A TextView is created and styled only when no recycled view is offered; a recycled
			// view keeps its layout and gravity and only gets new text and color below.
			if (convertView == null) {
				convertView = new TextView(mContext);
				convertView.setLayoutParams(new TosGallery.LayoutParams(
						mWidth, mHeight));
				textView = (TextView) convertView;
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				textView.setTextColor(Color.BLACK);
			}

			if (textView == null) {
				textView = (TextView) convertView;
			}

			TextInfo info = mData.get(position);
			textView.setText(info.mText);
			textView.setTextColor(info.mColor);
			return convertView;
		}
	}

	private TosGallery.OnEndFlingListener mListener = new TosGallery.OnEndFlingListener() {
		@Override
		public void onEndFling(TosGallery v) {
			// Logs the selected position when a fling on either wheel stops.
			int pos = v.getSelectedItemPosition();
			System.out.println("pos="+pos);
			if (v == mCityWheel) {
				
			} else {

			}
		}
	};
}
