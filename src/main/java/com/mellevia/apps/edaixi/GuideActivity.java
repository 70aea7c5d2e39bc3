/*
 * Shows the guide as a ViewPager of full-size images, one per entry of pages, and keeps the start
 * button hidden until the last page is selected; clicking that button finishes the activity.
 */
package com.mellevia.apps.edaixi;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 引导页，最后一页的按钮关闭它
 * */
public class GuideActivity extends Activity implements View.OnClickListener {
	/**
	 * Order here is page order; getCount and the last-page test both read its length, so adding a
	 * drawable adds a page and moves the button to the new last page.
	 */
	private int[] pages = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3 };
	private View btnStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		btnStart = findViewById(R.id.guide_btn_start);
		btnStart.setOnClickListener(this);
		ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so matching by
				// identity is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				ImageView img = new ImageView(GuideActivity.this);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				img.setImageResource(pages[position]);
				((ViewGroup) container).addView(img);
				return img;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewGroup) container).removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three pages, position 2 shows the button and 0 or 1 hide it; only page
				// changes reach this listener.
				btnStart.setVisibility(position == pages.length - 1 ? View.VISIBLE
						: View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
