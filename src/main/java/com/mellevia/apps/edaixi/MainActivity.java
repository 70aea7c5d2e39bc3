/*
 * Hosts the app's three tabs (wash, orders and profile) and swaps a new fragment into the
 * container for each. At start, the session saved in the "login_info" preferences is copied into
 * LoginInfo. While LoginInfo says the user is logged out, the order and profile tabs open
 * LoginActivity instead. Results 99 and 100 from a finished activity switch to the order tab or
 * back to the wash tab, with the same highlighting as a tap.
 */
package com.mellevia.apps.edaixi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mellevia.apps.edaixi.fragment.MyFragment;
import com.mellevia.apps.edaixi.fragment.OrderFragment;
import com.mellevia.apps.edaixi.fragment.WashFragment;
import com.mellevia.apps.edaixi.util.LoginInfo;
import com.mellevia.apps.edaixi.util.SharePreferenceUtil;

/**
 * 应用主界面
 * */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Static so code outside this activity can reach it; it is reassigned on each onCreate.
	 */
	public static FragmentManager fm;

	private LinearLayout linWash, linOrder, linMy;
	private ImageView imgWash, imgOrder, imgMy;
	
	private final String tag = "MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		fm = getSupportFragmentManager();
		// The wash tab is the starting tab.
		fm.beginTransaction().replace(R.id.container, new WashFragment())
				.commit();

		getViewById();
		
		isLogin();
	}

	
	
	/**
	 * 判断用户是否已经登陆
	 * */
	private void isLogin(){
		// Fields are restored only when "isLogged" is true; otherwise LoginInfo keeps its current
		// values.
		SharePreferenceUtil spu = SharePreferenceUtil.getInstance(MainActivity.this, "login_info");
		if(spu.getBoolean("isLogged", false)){
			LoginInfo.setLogged(true);
			LoginInfo.setId(spu.getInt("Id", 0));
			LoginInfo.setPhone(spu.getString("Phone", ""));
			LoginInfo.setMBShipCard(spu.getString("MBShipCard", ""));
			LoginInfo.setIdentifyingcode(spu.getString("Identifyingcode", ""));
		}
	}

	/**
	 * 获取布局文件内控件
	 * */
	private void getViewById() {
		linWash = (LinearLayout) findViewById(R.id.lin_wash);
		linWash.setOnClickListener(this);
		linOrder = (LinearLayout) findViewById(R.id.lin_order);
		linOrder.setOnClickListener(this);
		linMy = (LinearLayout) findViewById(R.id.lin_my);
		linMy.setOnClickListener(this);

		imgWash = (ImageView) findViewById(R.id.img_wash);
		imgOrder = (ImageView) findViewById(R.id.img_order);
		imgMy = (ImageView) findViewById(R.id.img_my);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* 洗衣界面 */
		case R.id.lin_wash:
			// Each tab sets all three items: the chosen one gets the darker #E3E3E3 background and
			// its pressed icon, the others #F1F1F1 and their default icons.
			linWash.setBackgroundColor(Color.parseColor("#E3E3E3"));
			linOrder.setBackgroundColor(Color.parseColor("#F1F1F1"));
			linMy.setBackgroundColor(Color.parseColor("#F1F1F1"));
			imgWash.setImageResource(R.drawable.wash_press_icon);
			imgOrder.setImageResource(R.drawable.order_default_icon);
			imgMy.setImageResource(R.drawable.my_default_icon);
			// A new fragment is built on every tap, even when that tab is already shown.
			fm.beginTransaction()
					.replace(R.id.container, new WashFragment()).commit();
			break;
		/* 我的订单 */
		case R.id.lin_order:
			// 判断当前是否已经登录
			if (!LoginInfo.isLogged()) {
				// The tab stays unchanged, so after LoginActivity finishes the user has to tap the
				// tab again.
				goLogin();
			} else {
				linWash.setBackgroundColor(Color.parseColor("#F1F1F1"));
				linOrder.setBackgroundColor(Color.parseColor("#E3E3E3"));
				linMy.setBackgroundColor(Color.parseColor("#F1F1F1"));
				imgWash.setImageResource(R.drawable.wash_default_icon);
				imgOrder.setImageResource(R.drawable.order_press_icon);
				imgMy.setImageResource(R.drawable.my_default_icon);
				fm.beginTransaction()
						.replace(R.id.container, new OrderFragment()).commit();
			}
			
			break;
		/* 个人中心 */
		case R.id.lin_my:
			if (!LoginInfo.isLogged()) {
				goLogin();
			} else {
				linWash.setBackgroundColor(Color.parseColor("#F1F1F1"));
				linOrder.setBackgroundColor(Color.parseColor("#F1F1F1"));
				linMy.setBackgroundColor(Color.parseColor("#E3E3E3"));
				imgWash.setImageResource(R.drawable.wash_default_icon);
				imgOrder.setImageResource(R.drawable.order_default_icon);
				imgMy.setImageResource(R.drawable.my_press_icon);
				fm.beginTransaction().replace(R.id.container, new MyFragment())
				.commit();
			}
			
			break;
		}
	}
	
	/**
	 * 进入登录界面
	 * */
	private void goLogin() {
		Intent intent = new Intent(MainActivity.this, LoginActivity.class);
		// Started with startActivity, so LoginActivity's finish brings no result back to
		// onActivityResult.
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 99 repeats the order-tab tap, including its login check.
		if(resultCode==99){
			if (!LoginInfo.isLogged()) {
				goLogin();
			} else {
				linWash.setBackgroundColor(Color.parseColor("#F1F1F1"));
				linOrder.setBackgroundColor(Color.parseColor("#E3E3E3"));
				linMy.setBackgroundColor(Color.parseColor("#F1F1F1"));
				imgWash.setImageResource(R.drawable.wash_default_icon);
				imgOrder.setImageResource(R.drawable.order_press_icon);
				imgMy.setImageResource(R.drawable.my_default_icon);
				fm.beginTransaction()
						.replace(R.id.container, new OrderFragment()).commit();
			}

		}
		// 100 selects the wash tab with no login check.
		if(resultCode==100){
			linWash.setBackgroundColor(Color.parseColor("#E3E3E3"));
			linOrder.setBackgroundColor(Color.parseColor("#F1F1F1"));
			linMy.setBackgroundColor(Color.parseColor("#F1F1F1"));
			imgWash.setImageResource(R.drawable.wash_press_icon);
			imgOrder.setImageResource(R.drawable.order_default_icon);
			imgMy.setImageResource(R.drawable.my_default_icon);
			fm.beginTransaction()
					.replace(R.id.container, new WashFragment()).commit();
		}
	}
}
