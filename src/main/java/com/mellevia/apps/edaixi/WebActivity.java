/*
 * Shows a page in a WebView under a title, both taken from the starting intent's extras; the back
 * image finishes the activity.
 */
package com.mellevia.apps.edaixi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 网页界面，标题和地址来自 "strTitle"、"strUrl"
 * */
public class WebActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		findViewById(R.id.web_img_back).setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.web_tv_title);
		tvTitle.setText(getIntent().getStringExtra("strTitle"));
		WebView webView = (WebView) findViewById(R.id.web_webview);
		// A plain WebViewClient keeps followed links loading in this WebView instead of handing
		// them to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("strUrl"));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
