/*
 * Form for creating or editing one address: name, phone, a city and area picked in
 * ChooseAddressActivity, and a street line. getIntentValue fills the form when the "isEdit" extra
 * is set, and it must run after getViewById because it writes into the views. Saving checks that
 * every field is filled and that the phone passes isMobileNO. It then posts the address to
 * "updateAddress" and finishes on success, so AddressActivity reloads in onResume.
 */
package com.mellevia.apps.edaixi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellevia.apps.edaixi.util.HttpUtil;
import com.mellevia.apps.edaixi.util.LoginInfo;

import net.tsz.afinal.http.AjaxParams;

public class AddressAddActivity extends Activity implements View.OnClickListener{

	private ImageView imgBack;
	private LinearLayout linArea;
	private EditText etPeople;
	private EditText etPhone;
	private TextView tvArea;
	private EditText etStreet;
	private TextView tvSave;
	private HttpUtil hp;
	private final String tag = "AddressAddActivity";
	/**
	 * Sent as Id on every save; it stays "-1" when creating and becomes the "AddressID" extra when
	 * editing.
	 */
	private String addressId = "-1";
	/**
	 * city and area are posted separately while tvArea only shows them joined, so they are kept as
	 * fields and updated by the picker or the intent.
	 */
	private String city = "";
	private String area = "";
	private boolean isEdit = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_add);
		
		getViewById();
		getIntentValue();
		hp = new HttpUtil(this);
	}
	
	private void getViewById(){
		
		linArea = (LinearLayout) findViewById(R.id.address_lin_area);
		tvArea = (TextView) findViewById(R.id.address_tv_area);
		tvSave = (TextView) findViewById(R.id.address_tv_save);
		tvSave.setOnClickListener(this);
		
		etPeople = (EditText) findViewById(R.id.address_et_people);
		etPhone = (EditText) findViewById(R.id.address_et_phone);
		etStreet = (EditText) findViewById(R.id.address_et_street);
		
		linArea.setOnClickListener(this);
		
		imgBack = (ImageView) findViewById(R.id.address_img_back);
		imgBack.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_img_back:
			finish();
			break;
		case R.id.address_tv_save:
			save();
			break;
		case R.id.address_lin_area:
			Intent intent = new Intent();
			intent.setClass(this, ChooseAddressActivity.class);
			startActivityForResult(intent,100);
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 20, the code ChooseAddressActivity sets on OK, is handled; cancelling
		// closes the picker without setting a result, so data is not read.
		if(20==resultCode){
			Bundle bd = data.getExtras();
			city = bd.getString("city");
			area = bd.getString("area");
			tvArea.setText(city+""+area);
		}
	}
	/**
	 * 保存地址
	 */
	private void save(){
		
		String strName = etPeople.getText().toString().trim();
		String strPhone = etPhone.getText().toString().trim();
		String strArea = tvArea.getText().toString().trim();
		String strStreet = etStreet.getText().toString().trim();
		
		// Each value is trimmed first, so a field holding only spaces counts as empty.
		if(strName.equals("")||strPhone.equals("")||strArea.equals("")||strStreet.equals("")){
			Toast.makeText(this, "地址填写不完整", Toast.LENGTH_LONG).show();
		}else {
			if(isMobileNO(strPhone)){
				
				AjaxParams params = new AjaxParams();
				params.put("Id", addressId);
				params.put("UserID", LoginInfo.getId()+"");
				params.put("City", city);
				params.put("Area", area);
				params.put("Address", strStreet);
				params.put("Name", strName);
				params.put("Phone", strPhone);
				
				hp.httpPost(params, "updateAddress", true, new HttpUtil.CallBack() {
					
					@Override
					public void execute(Object t) {
						Log.d(tag, t.toString());
						finish();
					}
					
					@Override
					public void error() {
						
					}
				}, true);
			}else {
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	//正则验证是否是手机号码
	public static boolean isMobileNO(String mobiles) {
		// Eleven digits: a leading 1, then one of 3, 5, 7 or 8, then nine more. matches needs the
		// whole string to fit, so "13000000000" passes while "12000000000" or a ten-digit number
		// fails.
		String telRegex = "[1][3578]\\d{9}";
		// Null or empty input returns false before any matching.
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}
	/**
	 *获取传递过来的参数
	 */
	private void getIntentValue(){
		
		// Without the extra, isEdit is false and the form stays blank, as when it is opened from
		// the add button.
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		
		if(isEdit){
			addressId = getIntent().getStringExtra("AddressID");
			city = getIntent().getStringExtra("City");
			area = getIntent().getStringExtra("Area");
			
			Log.d(tag, "addressId:"+addressId);
			Log.d(tag, "city:"+city);
			Log.d(tag, "name:"+getIntent().getStringExtra("Name"));
			Log.d(tag, "Phone:"+getIntent().getStringExtra("Phone"));
			Log.d(tag, "Address:"+getIntent().getStringExtra("Address"));
			Log.d(tag, "area:"+area);
			
			etPeople.setText(getIntent().getStringExtra("Name"));
			etPhone.setText(getIntent().getStringExtra("Phone"));
			tvArea.setText(city + "" + area);
			etStreet.setText(getIntent().getStringExtra("Address"));
		}
		
	}
	
}
