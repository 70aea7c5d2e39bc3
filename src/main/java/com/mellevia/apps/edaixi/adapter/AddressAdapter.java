/*
 * Reuses OrderAddressAdapter's rows for a plain address list: the constructor sets isChoose to "0"
 * on every given entry, in place, so the caller's list sees it too, and each built row has its
 * choose image hidden.
 */
package com.mellevia.apps.edaixi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mellevia.apps.edaixi.R;
import com.mellevia.apps.edaixi.entity.AddressEntity;

import java.util.List;

/**
 * 常用地址适配器：订单选择地址的行，不带选择图标
 * 
 */
public class AddressAdapter extends OrderAddressAdapter {

	public AddressAdapter(Context context, List<AddressEntity> addressList) {
		super(context, addressList);
		// No row is chosen on this screen.
		for (AddressEntity address : addressList) {
			address.isChoose = "0";
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Set on every call rather than once, so the image is hidden whichever view super returns.
		view.findViewById(R.id.address_list_item_img_choose).setVisibility(View.GONE);
		return view;
	}

}
