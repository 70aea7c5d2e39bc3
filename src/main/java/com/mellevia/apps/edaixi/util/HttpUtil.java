/*
 * Wraps the app's server calls: each httpPost starts its own thread, and the Handler on the main
 * looper is the only path its outcome takes back, so callbacks run where views may be touched. The
 * Context is shared by the progress dialog and the failure toast. When showDialog is true the
 * caller must be on a thread with a Looper, normally the main one, since the dialog is created
 * before the thread starts.
 */
package com.mellevia.apps.edaixi.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import net.tsz.afinal.http.AjaxParams;

/**
 * 向服务器提交请求
 * */
public class HttpUtil {
	private final String tag = "HttpUtil";
	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());

	public HttpUtil(Context context) {
		this.context = context;
	}

	public interface CallBack {
		/** 成功时调用，t 为服务器返回的文本 */
		void execute(Object t);

		/** 失败或网络错误时调用 */
		void error();
	}

	/**
	 * Posts params form-encoded to Constants.Server + method on a background thread and calls
	 * back on the main thread: execute with the reply when its Success is true, else error.
	 * showDialog shows a progress dialog while waiting; showToast shows the failure message.
	 */
	public void httpPost(final AjaxParams params, final String method,
			boolean showDialog, final CallBack callBack, final boolean showToast) {
		final ProgressDialog dialog = showDialog ? ProgressDialog.show(context,
				null, "加载中...") : null;
		new Thread() {
			@Override
			public void run() {
				String reply = null;
				// Stays as the toast text when anything throws, e.g. no connection, an empty body
				// or a reply without Success; only a reply with Success false replaces it, e.g.
				// {"Success":false,"Message":"验证码错误"} toasts 验证码错误 and calls error.
				String message = "网络连接失败";
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(
							Constants.Server + method).openConnection();
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(params.getParamString().getBytes("UTF-8"));
					out.close();
					Scanner in = new Scanner(conn.getInputStream(), "UTF-8");
					// The \A delimiter makes the whole body a single token.
					String text = in.useDelimiter("\\A").next();
					in.close();
					JsonObject json = JsonParser.parseString(text).getAsJsonObject();
					if (json.get("Success").getAsBoolean()) {
						reply = text;
					} else {
						message = json.get("Message").getAsString();
					}
				} catch (Exception e) {
					Log.e(tag, method, e);
				}
				final String result = reply;
				final String msg = message;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The dialog closes before either callback runs.
						if (dialog != null) {
							dialog.dismiss();
						}
						if (result != null) {
							callBack.execute(result);
						} else {
							if (showToast) {
								Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
							}
							callBack.error();
						}
					}
				});
			}
		}.start();
	}
}
