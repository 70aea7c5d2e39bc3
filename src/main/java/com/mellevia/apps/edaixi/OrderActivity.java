/*
 * Lets the user pick or enter a pickup address and a door-visit time, then creates a bill on the
 * server. onCreate binds the views and loads the user's address list. The container then shows
 * either the swipeable list or a blank address form, depending on whether any addresses came back.
 * The date, area and address screens report back through onActivityResult. addressId ties these
 * together: "-1" means no saved address is chosen, so the order button first saves the form and
 * only then places the order.
 */
package com.mellevia.apps.edaixi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellevia.apps.edaixi.adapter.OrderAddressAdapter;
import com.mellevia.apps.edaixi.entity.AddressEntity;
import com.mellevia.apps.edaixi.util.HttpUtil;
import com.mellevia.apps.edaixi.util.LoginInfo;
import com.mellevia.apps.edaixi.util.ResultUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class OrderActivity extends Activity implements View.OnClickListener {
	
	//控件
	private LinearLayout container,linOrder;
	private View addressView,addressListView;
	private ImageView imgBack,imgAdd,imgTime;
	private TextView tvHour,tvWeek,tvMonth,tvSave,tvArea;
	private LinearLayout linChooseDate,linArea;
	private EditText etPeople, etPhone, etStreet;
	private SwipeMenuListView mListView;

	//工具类
	private HttpUtil hp;
	private Gson gson;
	
	//变量
	private final String tag = "OrderActivity";
	private List<AddressEntity> addressList = new ArrayList<AddressEntity>();
	private OrderAddressAdapter addressAdapter;
	/**
	 * Values written to each entry's isChoose flag; after a load or a tap exactly one entry of a
	 * non-empty list carries CHOOSE.
	 */
	private String CHOOSE = "1";
	private String UNCHOOSE = "0";

	private String city = "";
	private String area = "";
	/**
	 * Id of the address the order will use; "-1" means none is selected, which routes the order
	 * button through save() first. Reset to "-1" whenever a reload returns no addresses.
	 */
	private String addressId = "-1";
	
	/**
	 * Raw "day" extra from the date screen; while empty, order() refuses to send.
	 */
	private String billOnDoorTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		hp = new HttpUtil(this);
		gson = new Gson();
		// Views must be bound before getAddress(), whose callback writes into mListView and
		// container.
		getViewById();
		getAddress();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.order_img_back:
			finish();
			break;
		case R.id.order_img_add:
			intent.setClass(this, AddressAddActivity.class);
			startActivityForResult(intent, 101);
			break;
		case R.id.order_lin_date_choose:
			intent.setClass(this, ChooseDateActivity.class);
			startActivityForResult(intent, 99);
			break;
		case R.id.order_lin_do_order:
			// With no chosen address the form is showing, so it is saved as a new address first,
			// and save() continues into order() once the server returns its Id.
			if(addressId.equals("-1")){
				save();
			}else{
				order();
			}
			break;
		case R.id.address_lin_area:
			intent.setClass(this, ChooseAddressActivity.class);
			startActivityForResult(intent, 100);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The date and area screens are told apart by result code, but the address screen by
		// request code, so the list reloads after any return from add or edit, whatever its result
		// code.
		if (10 == resultCode) {
			// data is read without a null check, so a result code of 10 must come with week, hour,
			// month and day extras.
			tvWeek.setText(data.getExtras().getString("week"));
			tvHour.setText(data.getExtras().getString("hour"));
			tvMonth.setText(data.getExtras().getString("month"));
			billOnDoorTime = data.getExtras().getString("day");
			tvWeek.setVisibility(View.VISIBLE);
			tvMonth.setVisibility(View.VISIBLE);
			imgTime.setVisibility(View.INVISIBLE);
		}
		if (20 == resultCode) {
			city = data.getExtras().getString("city");
			area = data.getExtras().getString("area");
			// city and area are kept apart because save() posts them as two fields; the label
			// shows them joined.
			tvArea.setText(city+area);
		}
		if (101 == requestCode) {
			getAddress();
		}
	}
	
	@SuppressWarnings("unchecked")
	private void order(){
		if(billOnDoorTime.equals("")){
			Toast.makeText(this, "请选择上门时间", Toast.LENGTH_LONG).show();
		}else if(addressId.equals("-1")){
			Toast.makeText(this, "请选择收货地址", Toast.LENGTH_LONG).show();
		}else{
			AjaxParams params = new AjaxParams();
			params.put("UserID", LoginInfo.getId()+"");
			params.put("Addressid", addressId);
			// substring(4) drops the first four characters of the day extra, so a day string
			// shorter than four characters throws here.
			params.put("billOnDoorTime",billOnDoorTime.substring(4));
			hp.httpPost(params, "CreateBill", true, new HttpUtil.CallBack(){
				@Override
				public void execute(Object t) {
					Log.d(tag,t.toString());
					Intent data=new Intent();  
					// Result code 99 tells the caller an order was created; the Intent carries no
					// extras.
					setResult(99, data);
					finish();
				}
				@Override
				public void error() {}
			}, true);
		}
	}

	/**
	 * All four trimmed fields must be non-empty and the phone must pass isMobileNO, otherwise a
	 * toast is shown and nothing is sent.
	 */
	private void save() {
		String strName = etPeople.getText().toString().trim();
		String strPhone = etPhone.getText().toString().trim();
		String strArea = tvArea.getText().toString().trim();
		String strStreet = etStreet.getText().toString().trim();
		if (strName.equals("") || strPhone.equals("") || strArea.equals("")
				|| strStreet.equals("")) {
			Toast.makeText(this, "地址填写不完整", Toast.LENGTH_LONG).show();
		} else {
			if (isMobileNO(strPhone)) {
				AjaxParams params = new AjaxParams();
				// On this path addressId is still "-1", and that value is sent as the Id.
				params.put("Id", addressId);
				params.put("UserID", LoginInfo.getId()+"");
				params.put("City", city);
				params.put("Area", area);
				params.put("Address", strStreet);
				params.put("Name", strName);
				params.put("Phone", strPhone);
				hp.httpPost(params, "updateAddress", true, new HttpUtil.CallBack(){
					@Override
					public void execute(Object t) {
						Log.d(tag,t.toString());
						ResultUtil result = new ResultUtil(t.toString());
						// The result is re-serialized to JSON and parsed as one AddressEntity so
						// its Id becomes addressId; the time check in order() therefore runs only
						// after the address is stored.
						AddressEntity addressEntity = gson.fromJson(gson.toJson(result.getResult()), new TypeToken<AddressEntity>(){}.getType());
						addressId = addressEntity.Id+"";
						order();
					}
					@Override
					public void error() {}
				}, true);
			} else {
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public void getAddress(){
		AjaxParams params = new AjaxParams();
		params.put("UserID", LoginInfo.getId()+"");
		hp.httpPost(params, "getAddressList", true, new HttpUtil.CallBack(){
			@Override
			public void execute(Object t) {
				Log.d(tag,t.toString());
				// The cleared list is replaced by a new instance from Gson, which is why the
				// adapter is rebuilt around it below.
				addressList.clear();
				ResultUtil result=new ResultUtil(t.toString());
				addressList = gson.fromJson(gson.toJson(result.getResult()), new TypeToken<List<AddressEntity>>(){}.getType());
				// The first address becomes the default selection; an empty list skips the loop
				// and addressId is reset further down.
				for (int i = 0; i < addressList.size(); i++) {
					if(i == 0){
						addressList.get(i).isChoose = CHOOSE;
						addressId = addressList.get(i).Id+"";
					}else{
						addressList.get(i).isChoose = UNCHOOSE;
					}
				}
				addressAdapter = new OrderAddressAdapter(OrderActivity.this,
						addressList);
				addressAdapter.notifyDataSetChanged();
				mListView.setAdapter(addressAdapter);
				// Swaps the container's single child: the list when addresses exist, otherwise the
				// blank form for a first address.
				container.removeAllViews();
				if(addressList.size() > 0){
					container.addView(addressListView);
				}else{
					addressId = "-1";
					container.addView(addressView);
				}
			}
			@Override
			public void error() {}
		}, true);
	}

	private void getViewById() {
		imgBack = (ImageView) findViewById(R.id.order_img_back);
		imgBack.setOnClickListener(this);
		imgAdd = (ImageView) findViewById(R.id.order_img_add);
		imgAdd.setOnClickListener(this);
		linChooseDate = (LinearLayout) findViewById(R.id.order_lin_date_choose);
		linChooseDate.setOnClickListener(this);
		container = (LinearLayout) findViewById(R.id.container);
		imgTime = (ImageView) findViewById(R.id.order_img_time);
		tvWeek = (TextView) findViewById(R.id.order_tv_time_week);
		tvHour = (TextView) findViewById(R.id.order_tv_time_hour);
		tvMonth = (TextView) findViewById(R.id.order_tv_time_month);
		LayoutInflater inflater = LayoutInflater.from(this);
		addressView = inflater.inflate(R.layout.address, null);
		linArea = (LinearLayout) addressView.findViewById(R.id.address_lin_area);
		tvArea = (TextView) addressView.findViewById(R.id.address_tv_area);
		etPeople = (EditText) addressView.findViewById(R.id.address_et_people);
		etPhone = (EditText) addressView.findViewById(R.id.address_et_phone);
		etStreet = (EditText) addressView.findViewById(R.id.address_et_street);
		linArea.setOnClickListener(this);
		linOrder = (LinearLayout) findViewById(R.id.order_lin_do_order);
		linOrder.setOnClickListener(this);
		addressListView = inflater.inflate(R.layout.order_listview, null);
		mListView = (SwipeMenuListView) addressListView.findViewById(R.id.listview);
		addressAdapter = new OrderAddressAdapter(this, addressList);
		mListView.setAdapter(addressAdapter);
		// Every row gets the same two 90dp items: index 0 edits and index 1 deletes, matching the
		// switch in the menu click listener.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				openItem.setBackground(R.color.bgEdit);
				openItem.setWidth(dp2px(90));
				openItem.setIcon(R.drawable.myaddress_edit);
				menu.addMenuItem(openItem);
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(R.color.bgDelete);
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.myaddress_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		mListView.setMenuCreator(creator);
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					Intent intent = new Intent();
					intent.setClass(OrderActivity.this, AddressAddActivity.class);
					intent.putExtra("isEdit", true);
					intent.putExtra("AddressID", addressList.get(position).Id+"");
					intent.putExtra("Name", addressList.get(position).Name);
					intent.putExtra("Phone", addressList.get(position).Phone);
					intent.putExtra("City", addressList.get(position).City);
					intent.putExtra("Area", addressList.get(position).Area);
					intent.putExtra("Address", addressList.get(position).Address);
					// Started with the add screen's request code, so returning from the edit screen
					// reloads the list in onActivityResult.
					startActivityForResult(intent, 101);
					break;
				case 1:
					delete(position);
					break;
				default:
					break;
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The tapped row becomes the only chosen entry and its Id the order address; a new
				// adapter is set so the rows redraw their marks.
				addressId = addressList.get(position).Id+"";
				for (int i = 0; i < addressList.size(); i++) {
					if(position == i){
						addressList.get(i).isChoose = CHOOSE;
					}else{
						addressList.get(i).isChoose = UNCHOOSE;
					}
				}
				addressAdapter = new OrderAddressAdapter(OrderActivity.this, addressList);
				addressAdapter.notifyDataSetChanged();
				mListView.setAdapter(addressAdapter);
			}
		});
	}
	
	/**
	 * Deletes the row's address on the server, then reloads the whole list, which also resets the
	 * selection to the first remaining entry.
	 */
	private void delete(int position) {
		// 删除地址
		AjaxParams params = new AjaxParams();
		params.put("UserID", LoginInfo.getId()+"");
		params.put("AddressID", addressList.get(position).Id+"");
		hp.httpPost(params, "DelAddress", true, new HttpUtil.CallBack(){
			@Override
			public void execute(Object t) {
				Log.d(tag,t.toString());
				getAddress();
			}
			@Override
			public void error() {}
		}, true);
	}

	/**
	 * Converts with the screen metrics, e.g. 90dp at density 2.0 gives 180px; the int cast drops
	 * any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Accepts exactly 11 digits: a 1, then 3, 5, 7 or 8, then nine more digits. For example
	 * 13812345678 passes and 12812345678 fails; null or empty returns false.
	 */
	public static boolean isMobileNO(String mobiles) {
		String telRegex = "[1][3578]\\d{9}";
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

}
