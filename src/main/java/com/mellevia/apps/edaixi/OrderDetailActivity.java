/*
 * Shows one bill's details from Intent extras and loads its status history from the server.
 * onCreate runs getIntentValue before initView, because initView only renders the fields it fills.
 * getExpressInfo then posts the bill number and fills the list in its callback.
 */
package com.mellevia.apps.edaixi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellevia.apps.edaixi.adapter.ExpressAdapter;
import com.mellevia.apps.edaixi.entity.ExpressEntity;
import com.mellevia.apps.edaixi.util.HttpUtil;
import com.mellevia.apps.edaixi.util.LoginInfo;
import com.mellevia.apps.edaixi.util.ResultUtil;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class OrderDetailActivity extends Activity {
	
	//组件
	private TextView tvBillNo,tvBillStatus,tvBillTime,tvBillName,tvBillPhone,tvBillAddress;
	private ListView listview;
	
	//变量
	private final String tag = "OrderDetailActivity";
	private HttpUtil hp;
	private Gson gson;
	private String BillNo = "";
	/**
	 * Picks one of five fixed status labels; 1 is the default when the extra is absent.
	 */
	private int Lastbillstatusid = 1;
	private String BillOnDoorTime = "";
	private String BillAddress = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		hp = new HttpUtil(this);
		gson = new Gson();
		getIntentValue();
		getViewById();
		initView();
		getExpressInfo();
	}
	
	private void getIntentValue(){
		BillNo = getIntent().getStringExtra("BillNo");
		Lastbillstatusid = getIntent().getIntExtra("Lastbillstatusid", 1);
		BillOnDoorTime = getIntent().getStringExtra("BillOnDoorTime");
		BillAddress = getIntent().getStringExtra("BillAddress");
	}
	
	private void getViewById(){
		tvBillNo = (TextView) findViewById(R.id.order_detail_tv_bill_no);
		tvBillStatus = (TextView) findViewById(R.id.order_detail_tv_bill_status);
		tvBillTime = (TextView) findViewById(R.id.order_detail_tv_bill_time);
		tvBillName = (TextView) findViewById(R.id.order_detail_tv_name);
		tvBillPhone = (TextView) findViewById(R.id.order_detail_tv_phone);
		tvBillAddress = (TextView) findViewById(R.id.order_detail_tv_address);
		listview = (ListView) findViewById(R.id.listview);
	}
	
	private void initView(){
		tvBillNo.setText(BillNo);
		// Ids outside 1 to 5 leave the status label as the layout set it.
		switch (Lastbillstatusid) {
		case 1:
			tvBillStatus.setText("已确认");
			break;
		case 2:
			tvBillStatus.setText("取件中");
			break;
		case 3:
			tvBillStatus.setText("洗衣中");
			break;
		case 4:
			tvBillStatus.setText("送件中");
			break;
		case 5:
			tvBillStatus.setText("已完成");
			break;
		default:
			break;
		}
		tvBillTime.setText(BillOnDoorTime);
		// BillAddress must hold at least three parts joined by "&&&", in the order address, name,
		// phone: "A&&&B&&&C" shows A as address, B as name and C as phone. Fewer parts throw, as
		// does a missing extra, which leaves the field null.
		tvBillName.setText(BillAddress.split("&&&")[1]);
		tvBillPhone.setText(BillAddress.split("&&&")[2]);
		tvBillAddress.setText(BillAddress.split("&&&")[0]);
	}

	@SuppressWarnings("unchecked")
	public void getExpressInfo(){
		AjaxParams params = new AjaxParams();
		params.put("UserID", LoginInfo.getId()+"");
		params.put("BillNo", BillNo);
		hp.httpPost(params, "getBillStatus", true, new HttpUtil.CallBack(){
			@Override
			public void execute(Object t) {
				Log.d(tag,t.toString());
				ResultUtil result=new ResultUtil(t.toString());
				// The result is re-serialized and parsed as a list of ExpressEntity, and each call
				// sets a new ExpressAdapter.
				List<ExpressEntity> eList = gson.fromJson(gson.toJson(result.getResult()), new TypeToken<List<ExpressEntity>>(){}.getType());
				listview.setAdapter(new ExpressAdapter(getApplicationContext(),eList));
			}
			@Override
			public void error() {}
		}, true);
	}
	
	/**
	 * Ignores its View argument and closes the screen.
	 */
	public void back(View v){
		finish();
	}
}
