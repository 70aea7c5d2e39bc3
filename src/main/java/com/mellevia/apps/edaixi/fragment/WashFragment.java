/*
 * Shows the wash screen, whose order button routes by login state: a logged-out user goes to
 * LoginActivity, a logged-in one to OrderActivity.
 */
package com.mellevia.apps.edaixi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellevia.apps.edaixi.LoginActivity;
import com.mellevia.apps.edaixi.OrderActivity;
import com.mellevia.apps.edaixi.R;
import com.mellevia.apps.edaixi.util.LoginInfo;

/**
 * 洗衣界面
 * */
public class WashFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A null parent inflates the layout without attaching it; the fragment manager attaches
		// the returned view.
		View v = inflater.inflate(R.layout.fragment_wash, null);
		v.findViewById(R.id.wash_btn_order).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		// The login screen is started without a request code, so no result comes back to this
		// fragment.
		if (!LoginInfo.isLogged()) {
			i.setClass(getActivity(), LoginActivity.class);
			startActivity(i);
		} else {
			i.setClass(getActivity(), OrderActivity.class);
			// OrderActivity's result 99 reaches MainActivity, which shows the order tab.
			startActivityForResult(i, 99);
		}
	}
}
