package com.mellevia.apps.edaixi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellevia.apps.edaixi.R;
import com.mellevia.apps.edaixi.entity.AddressEntity;

import java.util.List;

/**
 * 常用地址适配器
 * 
 */
public class AddressAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<AddressEntity> addressList;

	public AddressAdapter(Context context, List<AddressEntity> addressList) {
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The order screen's address row, without its choose icon.
		View view = inflater.inflate(R.layout.activity_order_list_item, null);
		view.findViewById(R.id.address_list_item_img_choose).setVisibility(View.GONE);
		TextView tvName = (TextView) view
				.findViewById(R.id.address_list_item_tv_name);
		TextView tvPhone = (TextView) view
				.findViewById(R.id.address_list_item_tv_phone);
		TextView tvStreet = (TextView) view
				.findViewById(R.id.address_list_item_tv_street);
		tvName.setText(addressList.get(position).Name);
		tvPhone.setText(addressList.get(position).Phone);
		tvStreet.setText(new StringBuilder().append(
				addressList.get(position).City).append(
				addressList.get(position).Area).append(
				addressList.get(position).Address).toString());
		return view;
	}

}
