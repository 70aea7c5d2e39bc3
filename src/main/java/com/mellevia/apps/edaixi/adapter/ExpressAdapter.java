/*
 * Lists the tracking entries of an order, one row per ExpressEntity, showing its status text and
 * update time with a marker icon. The first row gets the "newest" marker and every other row the
 * "past" one.
 */
package com.mellevia.apps.edaixi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellevia.apps.edaixi.R;
import com.mellevia.apps.edaixi.entity.ExpressEntity;

import java.util.List;

/**
 * 订单物流信息适配器
 * 
 */
public class ExpressAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ExpressEntity> eList;

	public ExpressAdapter(Context context, List<ExpressEntity> eList) {
		this.context = context;
		this.eList = eList;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return eList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ExpressEntity, so callers of getItem get an Integer
		// index back.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is not reused, so no state carries
		// over between rows.
		View view = inflater.inflate(R.layout.activity_order_detail_list_item,
				null);
		ImageView img = (ImageView) view
				.findViewById(R.id.order_detail_item_img);
		TextView tvInfo = (TextView) view
				.findViewById(R.id.order_detail_item_tv_info);
		TextView tvTime = (TextView) view
				.findViewById(R.id.order_detail_item_tv_time);
		// Row order follows eList as given, so the newest marker lands on whatever entry the
		// caller placed first.
		if (position == 0) {
			img.setBackgroundResource(R.drawable.ogistics_newest);
		} else {
			img.setBackgroundResource(R.drawable.ogistics_past);
		}
		tvInfo.setText(eList.get(position).BillStatusText);
		// Any "T" between date and time is shown as a space; Updatetime must be non-null, because
		// replace is called on it directly.
		tvTime.setText(eList.get(position).Updatetime.replace("T", " "));

		return view;
	}

}
