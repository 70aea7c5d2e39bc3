/*
 * Shows the user's account page: the membership card number and phone from LoginInfo, a balance
 * fetched from the server, and entries that open the address list, the more page and recharge, or
 * show a "coming soon" toast. onActivityCreated creates the HttpUtil, binds the views and click
 * handlers, then requests the balance. onResume requests it again, so the amount refreshes after
 * returning from screens such as recharge; on first display both calls run, giving two requests.
 */
package com.mellevia.apps.edaixi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellevia.apps.edaixi.AddressActivity;
import com.mellevia.apps.edaixi.MoreActivity;
import com.mellevia.apps.edaixi.R;
import com.mellevia.apps.edaixi.RechargeActivity;
import com.mellevia.apps.edaixi.util.HttpUtil;
import com.mellevia.apps.edaixi.util.LoginInfo;
import com.mellevia.apps.edaixi.util.ResultUtil;

import net.tsz.afinal.http.AjaxParams;

public class MyFragment extends Fragment implements View.OnClickListener {

	private final String tag = "MyFragment";
	private LinearLayout linAddress;
	private LinearLayout linVipBd;
	private LinearLayout linCoupon;
	private LinearLayout linMore;
	private TextView tvVipId;
	private TextView tvPhone;
	private TextView tvMoney;
	private Button btnReCharge;

	private HttpUtil hp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_my, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// Order matters: hp and tvMoney must exist before getUserBalance, whose callback writes
		// into tvMoney.
		super.onActivityCreated(savedInstanceState);
		hp = new HttpUtil(getActivity());
		getViewById();
		getUserBalance();
	}

	/**
	 * Looks up the views in the fragment's layout, so it needs getView() to be non-null; it also
	 * registers this fragment as the click listener on each clickable view.
	 */
	private void getViewById() {

		linMore = (LinearLayout) getView().findViewById(R.id.my_lin_more);
		linMore.setOnClickListener(this);
		linAddress = (LinearLayout) getView().findViewById(R.id.my_lin_address);
		linAddress.setOnClickListener(this);
		linVipBd = (LinearLayout) getView().findViewById(R.id.my_lin_vip_bd);
		linVipBd.setOnClickListener(this);
		linCoupon = (LinearLayout) getView().findViewById(R.id.my_lin_coupon);
		linCoupon.setOnClickListener(this);
		tvVipId = (TextView) getView().findViewById(R.id.my_tv_vip_id);
		tvPhone = (TextView) getView().findViewById(R.id.my_tv_phone);
		tvMoney = (TextView) getView().findViewById(R.id.my_tv_money);
		btnReCharge = (Button) getView().findViewById(R.id.my_btn_rechanges);
		btnReCharge.setOnClickListener(this);

		// The card number and phone are read once when the view is created, so a later change in
		// LoginInfo shows only after the fragment is recreated.
		tvVipId.setText("会员卡号：" + LoginInfo.getMBShipCard());
		tvPhone.setText(LoginInfo.getPhone());
	}

	@Override
	public void onClick(View v) {
		// A single Intent is built, and only the cases that navigate give it a target class.
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.my_lin_address:
			i.setClass(getActivity(), AddressActivity.class);
			startActivity(i);
			break;
		case R.id.my_lin_vip_bd:
			Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_LONG).show();
			break;
		case R.id.my_lin_coupon:
			Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_LONG).show();
			break;
		case R.id.my_lin_more:
			i.setClass(getActivity(), MoreActivity.class);
			// Request code 99 identifies this launch when a result comes back.
			startActivityForResult(i, 99);
			break;
		case R.id.my_btn_rechanges:
			i.setClass(getActivity(), RechargeActivity.class);
			startActivity(i);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {

		super.onResume();
		getUserBalance();
	}

	/**
	 * Posts the current user's ID to "getUserBalance" and shows the returned value in tvMoney; on
	 * error the previous text stays.
	 */
	public void getUserBalance() {

		AjaxParams params = new AjaxParams();
		// The numeric ID is sent as its decimal string.
		params.put("UserID", LoginInfo.getId() + "");
		hp.httpPost(params, "getUserBalance", false, new HttpUtil.CallBack() {

			@Override
			public void execute(Object t) {
				Log.d(tag, t.toString());
				ResultUtil result = new ResultUtil(t.toString());
				// The value is joined after "￥ " by string concatenation; for example, a result of
				// 12.5 shows "￥ 12.5".
				tvMoney.setText("￥ " + result.getResult());
			}

			@Override
			public void error() {
			}
		}, false);
	}

}
