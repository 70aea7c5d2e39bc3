/*
 * Covers the More screen reached from the my tab after logging in: its rows open web pages and the
 * guide, and its exit row asks for confirmation before logging out. Each test starts with more(),
 * which logs in a new user first.
 */
package com.mellevia.apps.edaixi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.mellevia.apps.edaixi.fragment.WashFragment;
import com.mellevia.apps.edaixi.util.Constants;
import com.mellevia.apps.edaixi.util.LoginInfo;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreTest extends AppTestBase {

	private MoreActivity more() throws Exception {
		login();
		click(main, R.id.lin_my);
		click(main, R.id.my_lin_more);
		return next(main, MoreActivity.class);
	}

	@Test
	public void opensTheWebPages() throws Exception {
		MoreActivity more = more();
		// The three arrays are matched by index, so row, title and URL must stay in the same
		// order.
		int[] rows = { R.id.more_lin_opinion, R.id.more_lin_problem, R.id.more_lin_agreement };
		String[] titles = { "意见反馈", "常见问题", "用户协议" };
		String[] urls = { Constants.UrlOpinion, Constants.UrlQuestion, Constants.UrlAgreement };
		for (int i = 0; i < rows.length; i++) {
			click(more, rows[i]);
			WebActivity web = next(more, WebActivity.class);
			assertEquals(titles[i], text(web, R.id.web_tv_title));
			WebView webView = (WebView) web.findViewById(R.id.web_webview);
			// The shadow only records the loaded URL, so the page text is fetched from the server
			// separately below.
			assertEquals(urls[i], shadowOf(webView).getLastLoadedUrl());
			Scanner page = new Scanner(new URL(urls[i]).openStream(), "UTF-8").useDelimiter("\\A");
			assertTrue(page.next().contains("<h1>" + titles[i] + "</h1>"));
			click(web, R.id.web_img_back);
			assertTrue(web.isFinishing());
		}
	}

	@Test
	public void pagesThroughTheGuide() throws Exception {
		MoreActivity more = more();
		click(more, R.id.more_lin_splash);
		// Opening the guide finishes MoreActivity.
		assertTrue(more.isFinishing());
		GuideActivity guide = next(more, GuideActivity.class);
		View start = guide.findViewById(R.id.guide_btn_start);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(View.GONE, start.getVisibility());
		// setCurrentItem selects the page synchronously, so onPageSelected has run before each
		// check.
		pager.setCurrentItem(1);
		assertEquals(View.GONE, start.getVisibility());
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, start.getVisibility());
		click(guide, R.id.guide_btn_start);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void logsOutForGood() throws Exception {
		MoreActivity more = more();
		click(more, R.id.more_lin_exit);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出当前账号吗？", shadowOf(dialog).getMessage().toString());
		// Cancelling keeps the screen open and the user logged in.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(more.isFinishing());
		assertTrue(LoginInfo.isLogged());

		click(more, R.id.more_lin_exit);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After confirming, MoreActivity finishes with a result that main must receive to return
		// to the wash tab.
		deliver(main, more);
		assertTrue(MainActivity.fm.findFragmentById(R.id.container) instanceof WashFragment);
		assertEquals(0xFFE3E3E3, ((ColorDrawable) main.findViewById(R.id.lin_wash).getBackground()).getColor());
		// Logged out, the order tab sends the user to LoginActivity again.
		click(main, R.id.lin_order);
		next(main, LoginActivity.class);

		// A new MainActivity stays logged out, so the logout also cleared what is restored at
		// start-up.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(LoginInfo.isLogged());
	}
}
