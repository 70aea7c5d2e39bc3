/*
 * Counts down sixty seconds in one-second ticks on a TextView, keeping it disabled on the pressed
 * background with the seconds left, then restores it.
 */
package com.mellevia.apps.edaixi.view;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的60秒倒计时
 * */
public class MyCountTimer extends CountDownTimer {
	private TextView btn;
	private CharSequence text;
	private int defaultBg;
	private int pressedBg;

	public MyCountTimer(TextView btn, int defaultBg, int pressedBg) {
		super(60000, 1000);
		this.btn = btn;
		// The label is captured here, so onFinish restores the text from before the first tick.
		this.text = btn.getText();
		this.defaultBg = defaultBg;
		this.pressedBg = pressedBg;
	}

	/**
	 * Shows the seconds left on the pressed background; the view takes no clicks meanwhile.
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		btn.setEnabled(false);
		btn.setBackgroundResource(pressedBg);
		// Integer division: 60000 left shows 60秒, 59400 shows 59秒.
		btn.setText(millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		btn.setEnabled(true);
		btn.setBackgroundResource(defaultBg);
		btn.setText(text);
	}
}
