/*
 * Logs the user in with a phone number and an SMS verification code. Tapping the code button
 * checks the number, starts a countdown on that button and posts "SendVCode". Tapping login posts
 * "CheckMobile" with the code and number, then turns the reply into a UserInfo. That UserInfo is
 * stored both in the "login_info" preferences, read back at the next start, and in LoginInfo for
 * the running app, before the screen closes. The countdown is cancelled when the activity is
 * destroyed.
 */
package com.mellevia.apps.edaixi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellevia.apps.edaixi.entity.UserInfo;
import com.mellevia.apps.edaixi.util.Constants;
import com.mellevia.apps.edaixi.util.HttpUtil;
import com.mellevia.apps.edaixi.util.LoginInfo;
import com.mellevia.apps.edaixi.util.ResultUtil;
import com.mellevia.apps.edaixi.util.SharePreferenceUtil;
import com.mellevia.apps.edaixi.view.MyCountTimer;

import net.tsz.afinal.http.AjaxParams;

/**
 * 登录页面
 * 
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private LinearLayout linLogin;
	private TextView tvAgreement;
	private TextView tvCheck;
	private EditText etPhone, etCheck;

	/**
	 * Set only after a number passes isMobileNO; it stays null if no code was requested, hence the
	 * null check in onDestroy.
	 */
	private MyCountTimer timeCount;
	
	private HttpUtil hp;
	private Gson gson;
	
	private final String tag = "LoginActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		getViewById();

		hp = new HttpUtil(LoginActivity.this);
		gson = new Gson();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止倒计时
		if (timeCount != null) {
			timeCount.cancel();
		}
	}

	/**
	 * 获取布局文件的所有控件
	 * */
	private void getViewById() {
		linLogin = (LinearLayout) findViewById(R.id.login_lin_login);
		linLogin.setOnClickListener(this);

		tvAgreement = (TextView) findViewById(R.id.login_tv_agreement);
		tvAgreement.setOnClickListener(this);
		tvCheck = (TextView) findViewById(R.id.login_tv_check);
		tvCheck.setOnClickListener(this);

		etPhone = (EditText) findViewById(R.id.login_et_phone);
		etCheck = (EditText) findViewById(R.id.login_et_check);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_lin_login:
			login();
			break;
		case R.id.login_tv_check:
			getCheckNum();
			break;
		case R.id.login_tv_agreement:
			goAgreement();
			break;
		}
	}

	/**
	 * 进入用户协议界面
	 * */
	private void goAgreement() {
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, WebActivity.class);
		intent.putExtra("strUrl", Constants.UrlAgreement);
		intent.putExtra("strTitle", "用户协议");
		startActivity(intent);
	}

	/**
	 * 登录
	 * */
	private void login() {
		final String phone = etPhone.getText().toString().trim();
		String checkNum = etCheck.getText().toString().trim();

		// Login only checks that both fields are non-empty; the number pattern is checked only
		// when a code is requested.
		if (phone.equals("")) {
			Toast.makeText(LoginActivity.this, "请输入正确的手机号码", Toast.LENGTH_LONG)
					.show();
		} else if (checkNum.equals("")) {
			Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_LONG)
					.show();
		} else {
			final AjaxParams params = new AjaxParams();
			params.put("VCode", checkNum);
			params.put("Mobile", phone);
			// The session is saved only inside execute. error() has an empty body, so otherwise
			// the screen stays open with its input.
			hp.httpPost(params, "CheckMobile", true, new HttpUtil.CallBack() {
				@Override
				public void execute(Object t) {
					ResultUtil result = new ResultUtil(t.toString());
					// The value from getResult is written back to JSON and parsed again, so
					// whatever object it holds becomes a typed UserInfo.
					UserInfo userInfo = gson.fromJson(
							gson.toJson(result.getResult()),
							new TypeToken<UserInfo>() {
							}.getType());
					// These keys match what MainActivity.isLogin reads at startup to restore the
					// session.
					SharePreferenceUtil spu = SharePreferenceUtil.getInstance(
							LoginActivity.this, "login_info");
					spu.setBoolean("isLogged", true);
					spu.setInt("Id", userInfo.Id);
					spu.setString("Phone", userInfo.Phone);
					spu.setString("MBShipCard", userInfo.MBShipCard);
					spu.setString("Identifyingcode", userInfo.Identifyingcode);

					// LoginInfo holds the same fields for the running process, and MainActivity
					// checks it before opening the order and profile tabs.
					LoginInfo.setLogged(true);
					LoginInfo.setId(userInfo.Id);
					LoginInfo.setPhone(userInfo.Phone);
					LoginInfo.setMBShipCard(userInfo.MBShipCard);
					LoginInfo.setIdentifyingcode(userInfo.Identifyingcode);
					finish();
				}

				@Override
				public void error() {

				}
			}, true);

		}

	}

	/**
	 * 获取验证码
	 * */
	private void getCheckNum() {
		String phone = etPhone.getText().toString().trim();
		if (isMobileNO(phone)) {
			// 开始计时
			timeCount = new MyCountTimer(tvCheck, R.drawable.verification_default,
					R.drawable.verification_press);
			// The countdown starts before the request is sent and does not depend on its reply.
			timeCount.start();

			AjaxParams params = new AjaxParams();
			params.put("Mobile", phone);
			// The reply is only logged; nothing else here depends on it.
			hp.httpPost(params, "SendVCode", false, new HttpUtil.CallBack() {
				@Override
				public void execute(Object t) {
					Log.d(tag, t.toString());
				}

				@Override
				public void error() {

				}
			}, false);
		} else {
			Toast.makeText(LoginActivity.this, "请输入正确的手机号码", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * 验证手机号码，格式为 [1][3578]\\d{9}
	 * 
	 * @param mobiles
	 * @return 是否为有效的手机号码
	 */
	public static boolean isMobileNO(String mobiles) {
		// The whole string must match: eleven digits, a leading 1, and a second digit of 3, 5, 7
		// or 8. So "13812345678" passes, while "12812345678" or a 12-digit number fails.
		String telRegex = "[1][3578]\\d{9}";
		// TextUtils.isEmpty is true for null as well as "", so neither reaches matches.
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

}
