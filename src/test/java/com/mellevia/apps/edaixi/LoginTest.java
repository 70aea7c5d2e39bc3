/*
 * Drives login end to end: requesting an SMS code, the countdown on the code button, logging in,
 * and the saved login_info preferences that let a new MainActivity start signed in. A second test
 * checks that bad phone numbers and codes are refused with a toast and leave the user logged out.
 */
package com.mellevia.apps.edaixi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.mellevia.apps.edaixi.fragment.MyFragment;
import com.mellevia.apps.edaixi.fragment.OrderFragment;
import com.mellevia.apps.edaixi.util.LoginInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

	/**
	 * Reads the same preference file the app writes, to check what survives a restart.
	 */
	private SharedPreferences prefs() {
		return main.getSharedPreferences("login_info", Context.MODE_PRIVATE);
	}

	@Test
	public void logsInBySmsCodeAndStaysLoggedIn() throws Exception {
		final String phone = newPhone();
		click(main, R.id.lin_order);
		final LoginActivity login = next(main, LoginActivity.class);
		type(login, R.id.login_et_phone, phone);
		click(login, R.id.login_tv_check);
		View check = login.findViewById(R.id.login_tv_check);
		// The countdown starts on the click itself, before the server answers.
		assertFalse(check.isEnabled());
		assertEquals("60秒", text(login, R.id.login_tv_check));
		waitFor(() -> server.getCode(phone) != null);
		// Advancing 61 seconds of looper time passes the 60-second timer, so onFinish restores the
		// label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(check.isEnabled());
		assertEquals("获取验证码", text(login, R.id.login_tv_check));

		type(login, R.id.login_et_check, server.getCode(phone));
		click(login, R.id.login_lin_login);
		waitFor(() -> login.isFinishing());
		assertTrue(prefs().getBoolean("isLogged", false));
		assertEquals(phone, prefs().getString("Phone", ""));
		assertTrue(prefs().getString("MBShipCard", "").length() > 0);
		assertTrue(prefs().getString("Identifyingcode", "").length() > 0);
		int id = LoginInfo.getId();
		assertTrue(id > 0);
		assertEquals(id, prefs().getInt("Id", 0));

		// Clearing memory and building a new MainActivity simulates a restart; the login must come
		// back from preferences.
		LoginInfo.reset();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(LoginInfo.isLogged());
		assertEquals(id, LoginInfo.getId());
		assertEquals(phone, LoginInfo.getPhone());
		click(main, R.id.lin_order);
		assertTrue(MainActivity.fm.findFragmentById(R.id.container) instanceof OrderFragment);
		click(main, R.id.lin_my);
		assertTrue(MainActivity.fm.findFragmentById(R.id.container) instanceof MyFragment);
		// Switching tabs while logged in starts no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void refusesMissingOrWrongInput() throws Exception {
		click(main, R.id.lin_my);
		final LoginActivity login = next(main, LoginActivity.class);
		click(login, R.id.login_tv_agreement);
		assertEquals("用户协议", text(next(login, WebActivity.class), R.id.web_tv_title));
		// With both fields empty, the phone check comes first.
		click(login, R.id.login_lin_login);
		assertEquals("请输入正确的手机号码", toast());
		String phone = newPhone();
		type(login, R.id.login_et_phone, phone);
		click(login, R.id.login_lin_login);
		assertEquals("请输入验证码", toast());

		// Replacing the first two digits, e.g. 13800000002 becomes 12800000002, gives a number the
		// phone check rejects.
		String bad = "12" + phone.substring(2);
		type(login, R.id.login_et_phone, bad);
		click(login, R.id.login_tv_check);
		assertEquals("请输入正确的手机号码", toast());
		assertTrue(login.findViewById(R.id.login_tv_check).isEnabled());
		// Gives a request, had one been sent, time to reach the server.
		Thread.sleep(200);
		assertNull(server.getCode(bad));

		type(login, R.id.login_et_phone, phone);
		// A code the server did not issue is refused with its message, which HttpUtil shows as a
		// toast.
		type(login, R.id.login_et_check, "000000x");
		click(login, R.id.login_lin_login);
		waitFor(() -> "验证码错误".equals(toast()));
		assertFalse(login.isFinishing());
		assertFalse(LoginInfo.isLogged());
		assertFalse(prefs().getBoolean("isLogged", false));
	}
}
