/*
 * Lists the user's saved addresses for picking one when placing an order. Each row shows name,
 * phone and the full address, with a pressed or default icon chosen by the entry's isChoose flag.
 * The adapter reads addressList live, so a caller that changes isChoose on an entry must refresh
 * the list for the icon to follow.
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
import com.mellevia.apps.edaixi.entity.AddressEntity;

import java.util.List;

/**
 * 订单时选择地址适配器
 * 
 */
public class OrderAddressAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<AddressEntity> addressList;
	/**
	 * Only this exact string marks an entry as chosen; "0" or any other value falls to the default
	 * icon in getView.
	 */
	private String CHOOSE = "1";
	private String UNCHOOSE = "0";

	public OrderAddressAdapter(Context context,
			List<AddressEntity> addressList) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.addressList = addressList;
	}

	@Override
	public int getCount() {
		return addressList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the AddressEntity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = inflater.inflate(R.layout.activity_order_list_item, null);
		ImageView chooseImg = (ImageView) view
				.findViewById(R.id.address_list_item_img_choose);
		TextView tvName = (TextView) view
				.findViewById(R.id.address_list_item_tv_name);
		TextView tvPhone = (TextView) view
				.findViewById(R.id.address_list_item_tv_phone);
		TextView tvStreet = (TextView) view
				.findViewById(R.id.address_list_item_tv_street);
		// isChoose is compared as a string and must be non-null; "1" selects address_press,
		// anything else address_default.
		if (addressList.get(position).isChoose.equals(CHOOSE)) {
			chooseImg.setBackgroundResource(R.drawable.address_press);
		} else {
			chooseImg.setBackgroundResource(R.drawable.address_default);
		}

		tvName.setText(addressList.get(position).Name);
		tvPhone.setText(addressList.get(position).Phone);
		// The parts are joined with no separator, and a null part prints as "null"; for example,
		// Province "A", City "B", Area "C" and Address "D" show as "ABCD".
		tvStreet.setText(addressList.get(position).Province
				+ addressList.get(position).City
				+ addressList.get(position).Area
				+ addressList.get(position).Address);
		return view;
	}

}
