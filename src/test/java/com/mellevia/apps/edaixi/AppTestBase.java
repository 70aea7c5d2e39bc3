/*
 * Gives Robolectric tests a running app and helpers to drive it. The first startApp starts a
 * BackendServer on a free port and points edaixi.server at it; every test then clears LoginInfo
 * and sets up a fresh MainActivity. Helpers that trigger work idle the main looper afterwards, and
 * waitFor polls while HttpUtil's background threads reach the server. Constants.Server reads the
 * property when its class is first loaded, so nothing may touch Constants before the first
 * startApp.
 */
package com.mellevia.apps.edaixi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellevia.apps.edaixi.util.Constants;
import com.mellevia.apps.edaixi.util.LoginInfo;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import net.tsz.afinal.http.AjaxParams;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Starts the stand-in server once and the app from MainActivity for each test. */
public abstract class AppTestBase {
	static BackendServer server;
	/**
	 * Counter behind newPhone; being static, it keeps rising across tests, so successive calls
	 * never repeat a phone while this class stays loaded.
	 */
	static int phones = 0;

	ActivityController<MainActivity> mainController;
	MainActivity main;

	@Before
	public void startApp() throws Exception {
		if (server == null) {
			// Port 0 lets the system choose; the address is then built from getPort.
			server = BackendServer.start(0);
			System.setProperty("edaixi.server", "http://127.0.0.1:" + server.getPort() + "/");
		}
		LoginInfo.reset();
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainController.get();
	}

	static String newPhone() {
		// E.g. the third call gives 13800000003; four digits cover 9999 calls.
		return String.format("1380000%04d", ++phones);
	}

	/** Runs the main thread until cond holds, failing after five seconds. */
	static void waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			// Idling first runs callbacks that background threads have posted, so cond sees their
			// effects.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** The activity that from started last, which must be of cls, created and resumed. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		return nextController(from, cls).get();
	}

	static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Building with the recorded intent keeps its extras, which activities such as WebActivity
		// read in onCreate.
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** Hands the result that a finished child set to the activity that started it. */
	static void deliver(Activity parent, Activity child) {
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(child.isFinishing());
		// The parent gets the child's result only through this call; the idles before and after
		// let finish and the parent's handling run.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sets the text directly, without key events.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String toast() {
		// Returns the most recent toast even if it came from an earlier step.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Swipes the row at position of a SwipeMenuListView leftwards and taps its menu item. */
	static void swipeAndTap(ListView list, int position, int index) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// Starts 10 px inside the right edge at the row's vertical middle and drags 200 px left;
		// e.g. width 480 gives down at 470 and up at 270.
		float x = list.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x - 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x - 200, y, 0));
		// The row's second child is the menu that the swipe reveals; the assert fails if the swipe
		// did not open it.
		ViewGroup menu = (ViewGroup) ((ViewGroup) row).getChildAt(1);
		assertEquals(View.VISIBLE, menu.getVisibility());
		menu.getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Posts to the stand-in as the back office or a try would; returns its Result. */
	static JsonElement call(String method, String... keysAndValues) throws Exception {
		AjaxParams params = new AjaxParams();
		// Arguments pair up as key, value; an odd count throws when reading past the end.
		for (int i = 0; i < keysAndValues.length; i += 2)
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		HttpURLConnection conn = (HttpURLConnection) new URL(Constants.Server + method).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(params.getParamString().getBytes("UTF-8"));
		JsonObject reply = JsonParser.parseReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))
				.getAsJsonObject();
		assertTrue(reply.toString(), reply.get("Success").getAsBoolean());
		return reply.get("Result");
	}

	/** Logs a new user in through the order tab and LoginActivity; returns the phone. */
	String login() throws Exception {
		final String phone = newPhone();
		click(main, R.id.lin_order);
		final LoginActivity login = next(main, LoginActivity.class);
		type(login, R.id.login_et_phone, phone);
		click(login, R.id.login_tv_check);
		// The code request runs on a background thread, so this waits until the server has
		// recorded a code for the phone.
		waitFor(() -> server.getCode(phone) != null);
		type(login, R.id.login_et_check, server.getCode(phone));
		click(login, R.id.login_lin_login);
		waitFor(() -> login.isFinishing());
		return phone;
	}
}
