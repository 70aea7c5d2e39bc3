/*
 * Shows the signed-in user's saved addresses in a swipe-menu list and lets the user add, edit or
 * delete them. getAddress posts the user id to "getAddressList", turns the reply into
 * AddressEntity objects and installs a fresh adapter. It runs from onCreate and again from
 * onResume, so the list reloads after returning from AddressAddActivity. Swiping a row shows an
 * edit item, which opens AddressAddActivity with that row's fields as extras, and a delete item,
 * which posts "DelAddress" and reloads when the server answers.
 */
package com.mellevia.apps.edaixi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellevia.apps.edaixi.adapter.AddressAdapter;
import com.mellevia.apps.edaixi.entity.AddressEntity;
import com.mellevia.apps.edaixi.util.HttpUtil;
import com.mellevia.apps.edaixi.util.LoginInfo;
import com.mellevia.apps.edaixi.util.ResultUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class AddressActivity extends Activity implements View.OnClickListener{
	
	private HttpUtil hp;
	private final String tag = "AddressActivity";
	private ImageView imgBack,imgAdd;
	private SwipeMenuListView mListView;
	/**
	 * Backing list for the adapter and the list the swipe-menu handler indexes by row position;
	 * getAddress replaces it with a new list on each reply.
	 */
	private List<AddressEntity>addressList = new ArrayList<AddressEntity>();
	private AddressAdapter addressAdapter;
	private Gson gson;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		
		hp = new HttpUtil(this);
		gson = new Gson();
		getViewById();
		getAddress();
	}
	
	public void getAddress(){
		AjaxParams params = new AjaxParams();
		params.put("UserID", LoginInfo.getId()+"");
		hp.httpPost(params, "getAddressList", true, new HttpUtil.CallBack() {
			
			@Override
			public void execute(Object t) {
				Log.d(tag, t.toString());
				addressList.clear();
				ResultUtil result = new ResultUtil(t.toString());
				// The result object is serialized back to JSON and parsed again with a TypeToken,
				// so Gson builds typed AddressEntity elements for the generic List.
				addressList =gson.fromJson(gson.toJson(result.getResult()), 
						new TypeToken<List<AddressEntity>>(){}.getType());
				// A new adapter is built around the new list because the reply yields a different
				// list instance from the one the old adapter holds.
				addressAdapter = new AddressAdapter(AddressActivity.this,addressList);
				addressAdapter.notifyDataSetChanged();
				mListView.setAdapter(addressAdapter);
			}
			@Override
			public void error() {
			}
		},true);
	}
	
	private void getViewById(){
		
		imgBack = (ImageView) findViewById(R.id.address_img_back);
		imgBack.setOnClickListener(this);
		
		imgAdd = (ImageView) findViewById(R.id.address_img_add);
		imgAdd.setOnClickListener(this);
		
		mListView = (SwipeMenuListView) findViewById(R.id.listview);
		// An empty adapter is installed first so the list has an adapter before the first reply
		// arrives.
		addressAdapter = new AddressAdapter(this, addressList);
		mListView.setAdapter(addressAdapter);
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				openItem.setBackground(R.color.bgEdit);
				// set item width
				openItem.setWidth(dp2px(90));
				// set a icon
				openItem.setIcon(R.drawable.myaddress_edit);
				// add to menu
				menu.addMenuItem(openItem);
				
				
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(R.color.bgDelete);
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.myaddress_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		// set creator
		mListView.setMenuCreator(creator);
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// index is the menu item's position in the order create added them: 0 is the edit
				// item and 1 is the delete item.
				switch (index) {
				case 0:
					Intent intent = new Intent();
					intent.setClass(AddressActivity.this, AddressAddActivity.class);
					intent.putExtra("isEdit", true);
					// The Id is sent as a string because AddressAddActivity reads it with
					// getStringExtra and posts it back as the address Id.
					intent.putExtra("AddressID", addressList.get(position).Id + "");
					intent.putExtra("Name", addressList.get(position).Name);
					intent.putExtra("Phone", addressList.get(position).Phone);
					intent.putExtra("City", addressList.get(position).City);
					intent.putExtra("Area", addressList.get(position).Area);
					intent.putExtra("Address", addressList.get(position).Address);
					startActivity(intent);
					break;
				case 1:
					delete(position);
					break;
				}
			}
		});
	}
	
	private void delete(int position){
		
		AjaxParams params = new AjaxParams();
		params.put("UserID", LoginInfo.getId()+"");
		// position must still be valid in addressList; the row is looked up before the request,
		// and the list is refreshed only after the server answers.
		params.put("AddressID", addressList.get(position).Id+"");
		hp.httpPost(params, "DelAddress", true, new HttpUtil.CallBack() {
			
			@Override
			public void execute(Object t) {
				Log.d(tag, t.toString());
				getAddress();
			}
			
			@Override
			public void error() {
				
			}
		},true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_img_back:
			finish();
			break;
		case R.id.address_img_add:
			Intent intent = new Intent();
			intent.setClass(this, AddressAddActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Converts density-independent pixels to pixels for the current screen, truncating the result;
	 * for example, 90 dp at density 2.0 gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, 
				getResources().getDisplayMetrics());
	}
	@Override
	protected void onResume() {
		super.onResume();
		getAddress();
	}
	
}
