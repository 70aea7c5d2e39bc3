/*
 * Shows the user's orders (bills) in a list with two tabs, uncompleted and completed, fetched
 * through HttpUtil and decoded with Gson into billList. A tab click restyles both tab images and
 * texts, sets isDone and reloads the matching list; each load replaces billList and installs a new
 * OrderAdapter on it. The adapter draws each row with a status label and icon chosen by
 * Lastbillstatusid. A row's delete area asks for confirmation before delBill posts the deletion
 * and reloads the tab that isDone names. Tapping a row opens OrderDetailActivity with fields of
 * that bill.
 */
package com.mellevia.apps.edaixi.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellevia.apps.edaixi.OrderDetailActivity;
import com.mellevia.apps.edaixi.R;
import com.mellevia.apps.edaixi.entity.BillEntity;
import com.mellevia.apps.edaixi.util.HttpUtil;
import com.mellevia.apps.edaixi.util.LoginInfo;
import com.mellevia.apps.edaixi.util.ResultUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class OrderFragment extends Fragment implements View.OnClickListener {

	private final String tag = "OrderFragment";
	private ImageView imgDo;
	private ImageView imgDone;
	private ImageView imgNoBill;
	private TextView tvDo;
	private TextView tvDone;
	private ListView listview;
	/**
	 * True while the completed tab is active; delBill's callback reads it to reload the same tab.
	 */
	private boolean isDone = false;

	private Gson gson;
	/**
	 * Replaced by a new list on each load; gotoOrderDetail and delBill index into whichever list
	 * is current.
	 */
	private List<BillEntity> billList = new ArrayList<BillEntity>();

	private HttpUtil hp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_order, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// hp and gson are created before getDoOrder, which needs both; the first load is the
		// uncompleted tab, matching isDone false.
		super.onActivityCreated(savedInstanceState);
		hp = new HttpUtil(getActivity());
		gson = new Gson();
		imgDo = (ImageView) getView().findViewById(R.id.order_img_do);
		imgDone = (ImageView) getView().findViewById(R.id.order_img_done);
		imgNoBill = (ImageView) getView().findViewById(R.id.order_img_no_bill);
		tvDo = (TextView) getView().findViewById(R.id.order_tv_do);
		tvDone = (TextView) getView().findViewById(R.id.order_tv_done);
		imgDo.setOnClickListener(this);
		imgDone.setOnClickListener(this);
		listview = (ListView) getView().findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes billList directly, which holds while the list view has the
				// adapter built on that same list.
				gotoOrderDetail(position);
			}
		});
		getDoOrder();
	}

	/**
	 * Copies four fields of the chosen bill into extras; location must be within billList.
	 */
	public void gotoOrderDetail(int location) {
		Intent i = new Intent();
		i.setClass(getActivity(), OrderDetailActivity.class);
		i.putExtra("BillNo", billList.get(location).BillNo);
		i.putExtra("Lastbillstatusid", billList.get(location).Lastbillstatusid);
		i.putExtra("BillOnDoorTime", billList.get(location).BillOnDoorTime);
		i.putExtra("BillAddress", billList.get(location).BillAddress);
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_img_do:
			imgDo.setBackgroundResource(R.drawable.left_selected);
			imgDone.setBackgroundResource(R.drawable.right_default);
			// The selected tab's text gets "#1AA4F2" and the other tab's text white.
			tvDo.setTextColor(Color.parseColor("#1AA4F2"));
			tvDone.setTextColor(Color.WHITE);
			// isDone is set before loading, so a delete made later reloads this tab.
			isDone = false;
			getDoOrder();
			break;
		case R.id.order_img_done:
			imgDo.setBackgroundResource(R.drawable.left_default);
			imgDone.setBackgroundResource(R.drawable.right_selected);
			tvDo.setTextColor(Color.WHITE);
			tvDone.setTextColor(Color.parseColor("#1AA4F2"));
			isDone = true;
			getCompletedBill();
			break;

		default:
			break;
		}
	}

	/**
	 * Deletes the bill at location in billList as it stands when the user confirms. On success the
	 * list of the tab showing is reloaded; errors are ignored.
	 */
	public void delBill(int location) {

		AjaxParams params = new AjaxParams();
		params.put("UserID", LoginInfo.getId() + "");
		// The bill number is read when the user confirms, from billList as it stands then.
		params.put("BillNo", billList.get(location).BillNo);
		hp.httpPost(params, "DelBill", true, new HttpUtil.CallBack() {

			@Override
			public void execute(Object t) {
				Log.d(tag, t.toString());
				// Reloads whichever tab is showing, so the deleted row disappears.
				if (isDone) {
					getCompletedBill();
				} else {
					getDoOrder();
				}
			}

			@Override
			public void error() {
			}
		}, true);
	}

	public void getCompletedBill() {

		AjaxParams params = new AjaxParams();
		params.put("UserID", LoginInfo.getId() + "");
		hp.httpPost(params, "GetCompletedBill", true, new HttpUtil.CallBack() {

			@Override
			public void execute(Object t) {
				Log.d(tag, t.toString());
				ResultUtil result = new ResultUtil(t.toString());
				// The old list is emptied first; the adapter still holds that list until the
				// setAdapter call below swaps in the new one.
				billList.clear();
				// Round-trips the result through JSON to turn the generic value from ResultUtil
				// into typed BillEntity objects; the result must be a JSON array, and an empty
				// array gives an empty list.
				billList = gson.fromJson(gson.toJson(result.getResult()),
						new TypeToken<List<BillEntity>>() {
						}.getType());
				// An empty list shows the no-bill image; otherwise that image is removed from the
				// layout.
				if (billList.size() > 0) {
					imgNoBill.setVisibility(View.GONE);
				} else {
					imgNoBill.setVisibility(View.VISIBLE);
				}
				// A new adapter is built on each load, bound to the newly parsed list.
				listview.setAdapter(new OrderAdapter(getActivity(), billList));
			}

			@Override
			public void error() {
			}
		}, true);
	}

	/**
	 * Same steps as getCompletedBill, but against "GetUnCompletedBill" for orders still in
	 * progress.
	 */
	public void getDoOrder() {

		AjaxParams params = new AjaxParams();
		params.put("UserID", LoginInfo.getId() + "");
		hp.httpPost(params, "GetUnCompletedBill", true, new HttpUtil.CallBack() {

			@Override
			public void execute(Object t) {
				Log.d(tag, t.toString());
				ResultUtil result = new ResultUtil(t.toString());
				billList.clear();
				billList = gson.fromJson(gson.toJson(result.getResult()),
						new TypeToken<List<BillEntity>>() {
						}.getType());
				if (billList.size() > 0) {
					imgNoBill.setVisibility(View.GONE);
				} else {
					imgNoBill.setVisibility(View.VISIBLE);
				}
				listview.setAdapter(new OrderAdapter(getActivity(), billList));
			}

			@Override
			public void error() {
			}
		}, true);
	}

	/**
	 * Inner (non-static) class, so rows can call the fragment's getActivity and delBill; its own
	 * billList field hides the fragment's and keeps the list passed in.
	 */
	public class OrderAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private List<BillEntity> billList;

		public OrderAdapter(Context context, List<BillEntity> billList) {
			this.context = context;
			this.billList = billList;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return billList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the BillEntity.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated on each call, so the visibility changes for status 5 never
			// leak into other rows.
			View view = inflater
					.inflate(R.layout.fragment_order_list_item, null);
			TextView tvOrderNo = (TextView) view
					.findViewById(R.id.order_item_tv_no);
			TextView tvOrderPrice = (TextView) view
					.findViewById(R.id.order_item_tv_price);
			TextView tvOrderTime = (TextView) view
					.findViewById(R.id.order_item_tv_time);
			TextView tvOrderStatus = (TextView) view
					.findViewById(R.id.order_item_tv_status);
			ImageView imgOrderStatus = (ImageView) view
					.findViewById(R.id.order_item_img_status);
			LinearLayout lin = (LinearLayout) view.findViewById(R.id.order_lin);
			LinearLayout linCancelOrder = (LinearLayout) view
					.findViewById(R.id.order_item_item_cancel);

			// Statuses 1 to 4 pick drawable order_statue_circle_0 to order_statue_circle_3, that
			// is status minus one; for example, 3 shows "洗衣中" with circle_2. Any other value keeps
			// the layout's defaults.
			switch (billList.get(position).Lastbillstatusid) {
			case 1:
				tvOrderStatus.setText("已确认");
				imgOrderStatus
						.setBackgroundResource(R.drawable.order_statue_circle_0);

				break;
			case 2:
				tvOrderStatus.setText("取件中");
				imgOrderStatus
						.setBackgroundResource(R.drawable.order_statue_circle_1);
				break;
			case 3:
				tvOrderStatus.setText("洗衣中");
				imgOrderStatus
						.setBackgroundResource(R.drawable.order_statue_circle_2);
				break;
			case 4:
				tvOrderStatus.setText("送件中");
				imgOrderStatus
						.setBackgroundResource(R.drawable.order_statue_circle_3);
				break;
			case 5:
				// Status 5 hides the status text and icon, and removes the order_lin area from the
				// layout.
				tvOrderStatus.setVisibility(View.INVISIBLE);
				imgOrderStatus.setVisibility(View.INVISIBLE);
				lin.setVisibility(View.GONE);
				break;
			default:
				break;
			}

			tvOrderNo.setText(billList.get(position).BillNo);
			// "元" (yuan) is appended to the raw text; for example, BillMoney "25" shows "25元".
			tvOrderPrice.setText(billList.get(position).BillMoney + "元");
			tvOrderTime.setText(billList.get(position).BillOnDoorTime);
			// The final position is captured for the confirm handler; delBill then reads the
			// fragment's billList, which matches this adapter's list unless a reload has replaced
			// it in the meantime.
			linCancelOrder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					// setCancelable(false) stops the back key from closing the dialog, so the user
					// must pick a button.
					builder.setMessage("确定删除当前订单？")
							.setCancelable(false)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											delBill(position);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											// Closes the dialog without sending a request.
											dialog.cancel();
										}
									}).show();
				}
			});

			return view;
		}

	}
}
