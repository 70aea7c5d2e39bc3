/*
 * Shows the "more" menu: back, the guide screen, three web pages and logout. The feedback, FAQ and
 * agreement rows open WebActivity with the page URL from Constants and a title, passed in the
 * "strUrl" and "strTitle" extras. Logout asks for confirmation first, then clears the session and
 * closes with result 100.
 */
package com.mellevia.apps.edaixi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mellevia.apps.edaixi.util.Constants;
import com.mellevia.apps.edaixi.util.LoginInfo;
import com.mellevia.apps.edaixi.util.SharePreferenceUtil;

/**
 * 更多界面
 * */
public class MoreActivity extends Activity implements View.OnClickListener {
	private ImageView imgBack;
	private LinearLayout linOpinion, linProblem, linAgreement, linSplash, linExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);

		imgBack = (ImageView) findViewById(R.id.more_img_back);
		imgBack.setOnClickListener(this);

		linOpinion = (LinearLayout) findViewById(R.id.more_lin_opinion);
		linOpinion.setOnClickListener(this);
		linProblem = (LinearLayout) findViewById(R.id.more_lin_problem);
		linProblem.setOnClickListener(this);
		linAgreement = (LinearLayout) findViewById(R.id.more_lin_agreement);
		linAgreement.setOnClickListener(this);
		linExit = (LinearLayout) findViewById(R.id.more_lin_exit);
		linExit.setOnClickListener(this);
		linSplash = (LinearLayout) findViewById(R.id.more_lin_splash);
		linSplash.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent serves whichever web-page case runs; the other cases leave it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		/* 退出界面 */
		case R.id.more_img_back:
			// Back closes without setting a result, so the caller gets the default canceled
			// result.
			finish();
			break;
		/* 软件首页 */
		case R.id.more_lin_splash:
			goGuide();
			break;
		/* 意见反馈 */
		case R.id.more_lin_opinion:
			intent.setClass(MoreActivity.this, WebActivity.class);
			intent.putExtra("strUrl", Constants.UrlOpinion);
			intent.putExtra("strTitle", "意见反馈");
			startActivity(intent);
			break;
		/* 常见问题 */
		case R.id.more_lin_problem:
			intent.setClass(MoreActivity.this, WebActivity.class);
			intent.putExtra("strUrl", Constants.UrlQuestion);
			intent.putExtra("strTitle", "常见问题");
			startActivity(intent);
			break;
		/* 用户协议 */
		case R.id.more_lin_agreement:
			intent.setClass(MoreActivity.this, WebActivity.class);
			intent.putExtra("strUrl", Constants.UrlAgreement);
			intent.putExtra("strTitle", "用户协议");
			startActivity(intent);
			break;
		/* 退出登录 */
		case R.id.more_lin_exit:
			// Not cancelable, so only the two buttons close the dialog; choosing cancel leaves the
			// session as it is.
			new AlertDialog.Builder(MoreActivity.this)
					.setMessage("确定退出当前账号吗？")
					.setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							LoginInfo.reset();
							SharePreferenceUtil.getInstance(MoreActivity.this, "login_info").setBoolean("isLogged", false);
							Intent data = new Intent();
							// Result 100 makes MainActivity return to the wash tab. LoginInfo is
							// reset and "isLogged" cleared, so the next start stays logged out.
							MoreActivity.this.setResult(100,data);
							MoreActivity.this.finish();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).show();

			break;
		}
	}
	
	/**
	 * 进入软件首页
	 * */
	private void goGuide(){
		Intent intent = new Intent(MoreActivity.this, GuideActivity.class);
		// flag 1 goes to GuideActivity. This screen then finishes, so Back from the guide does not
		// return here.
		intent.putExtra("flag", 1);
		startActivity(intent);
		finish();
	}
}
