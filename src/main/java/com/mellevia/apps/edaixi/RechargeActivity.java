/*
 * Reads a recharge amount and posts it with the current user's id to the server's Recharge method;
 * the activity finishes only on a successful reply.
 */
package com.mellevia.apps.edaixi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mellevia.apps.edaixi.util.HttpUtil;
import com.mellevia.apps.edaixi.util.LoginInfo;

import net.tsz.afinal.http.AjaxParams;

/**
 * 充值界面
 * */
public class RechargeActivity extends Activity implements View.OnClickListener {
	private EditText etMoney;
	private HttpUtil hp;
	private final String tag = "RechargeActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		hp = new HttpUtil(this);
		etMoney = (EditText) findViewById(R.id.recharge_et_money);
		findViewById(R.id.recharge_btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String money = etMoney.getText().toString().trim();
		// Blank or spaces-only input sends nothing; any other text goes to the server as typed,
		// with no numeric check here.
		if (money.equals("")) {
			Toast.makeText(this, "请输入充值金额", Toast.LENGTH_LONG).show();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("UserID", LoginInfo.getId() + "");
			params.put("Money", money);
			// The progress dialog and failure toast are both on, so a refused payment shows the
			// server's message and leaves this screen open.
			hp.httpPost(params, "Recharge", true, new HttpUtil.CallBack() {
				@Override
				public void execute(Object t) {
					Log.d(tag, t.toString());
					// MyFragment's onResume shows the new balance.
					finish();
				}

				@Override
				public void error() {
				}
			}, true);
		}
	}
}
