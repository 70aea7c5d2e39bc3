/*
 * Exercises the my tab for a newly logged-in user: the card, phone and balance shown, the address
 * list with add, edit and delete through its swipe menu, and a recharge that succeeds only once
 * the server is told the payment went through.
 */
package com.mellevia.apps.edaixi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonArray;
import com.mellevia.apps.edaixi.util.LoginInfo;
import com.mellevia.apps.edaixi.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest extends AppTestBase {

	/**
	 * Set only by the address test; list and street read through it.
	 */
	private ActivityController<AddressActivity> addresses;

	private ListView list() {
		return (ListView) addresses.get().findViewById(R.id.listview);
	}

	private String street(int position) {
		// Builds a fresh row from the adapter with no view to reuse, so it reads the adapter's
		// data rather than what is on screen.
		return text(list().getAdapter().getView(position, null, list()), R.id.address_list_item_tv_street);
	}

	private void waitForRows(int count) throws Exception {
		waitFor(() -> list().getAdapter().getCount() == count);
	}

	/** Saves the form of AddressAddActivity, choosing the area when area is not -1. */
	private void save(AddressAddActivity add, String name, String phone, int area, String street)
			throws Exception {
		type(add, R.id.address_et_people, name);
		type(add, R.id.address_et_phone, phone);
		type(add, R.id.address_et_street, street);
		// Passing -1 keeps whatever area the form already has.
		if (area >= 0) {
			click(add, R.id.address_lin_area);
			ChooseAddressActivity choose = next(add, ChooseAddressActivity.class);
			((WheelView) choose.findViewById(R.id.wheel_time)).setSelection(area);
			click(choose, R.id.okBtn);
			// Hands the wheel choice back to the form before saving; per the asserts, position 1
			// gives 嘉兴市南湖区 and 2 gives 嘉兴市秀洲区.
			deliver(add, choose);
		}
		click(add, R.id.address_tv_save);
	}

	private void backToList(AddressAddActivity add) throws Exception {
		waitFor(() -> add.isFinishing());
		// Pausing and resuming the list activity is the step after which the list is expected to
		// show the server's current rows.
		addresses.pause().resume();
	}

	@Test
	public void showsCardPhoneAndBalance() throws Exception {
		String phone = login();
		click(main, R.id.lin_my);
		// A new user's balance is expected as ￥ 0.
		waitFor(() -> "￥ 0".equals(text(main, R.id.my_tv_money)));
		assertEquals("会员卡号：" + LoginInfo.getMBShipCard(), text(main, R.id.my_tv_vip_id));
		assertTrue(LoginInfo.getMBShipCard().length() > 0);
		assertEquals(phone, text(main, R.id.my_tv_phone));
		click(main, R.id.my_lin_vip_bd);
		assertEquals("敬请期待", toast());
	}

	@Test
	public void addsEditsAndDeletesAddresses() throws Exception {
		String phone = login();
		click(main, R.id.lin_my);
		click(main, R.id.my_lin_address);
		addresses = nextController(main, AddressActivity.class);

		click(addresses.get(), R.id.address_img_add);
		AddressAddActivity add = next(addresses.get(), AddressAddActivity.class);
		save(add, "张三", phone, -1, "中山路1号");
		assertEquals("地址填写不完整", toast());
		save(add, "张三", "1234", 1, "中山路1号");
		assertEquals("请输入正确的手机号码", toast());
		// The area chosen in the failed save stays on the form, so the next save without choosing
		// one succeeds.
		assertEquals("嘉兴市南湖区", text(add, R.id.address_tv_area));
		save(add, "张三", phone, -1, "中山路1号");
		backToList(add);
		click(addresses.get(), R.id.address_img_add);
		add = next(addresses.get(), AddressAddActivity.class);
		save(add, "李四", phone, 2, "禾兴路2号");
		backToList(add);
		waitForRows(2);
		assertEquals("嘉兴市南湖区中山路1号", street(0));
		assertEquals("嘉兴市秀洲区禾兴路2号", street(1));

		// Menu item 0 on row 0 opens the edit form filled with that address.
		swipeAndTap(list(), 0, 0);
		add = next(addresses.get(), AddressAddActivity.class);
		assertEquals("张三", text(add, R.id.address_et_people));
		assertEquals("嘉兴市南湖区", text(add, R.id.address_tv_area));
		save(add, "张三", phone, -1, "中山路9号");
		backToList(add);
		waitFor(() -> "嘉兴市南湖区中山路9号".equals(street(0)));
		JsonArray saved = call("getAddressList", "UserID", LoginInfo.getId() + "").getAsJsonArray();
		assertEquals(2, saved.size());
		// The server stores the street alone; the list row shows area and street joined.
		assertEquals("中山路9号", saved.get(0).getAsJsonObject().get("Address").getAsString());

		// Menu item 1 deletes row 0, leaving the second address.
		swipeAndTap(list(), 0, 1);
		waitForRows(1);
		assertEquals("嘉兴市秀洲区禾兴路2号", street(0));
	}

	@Test
	public void rechargeNeedsPayment() throws Exception {
		login();
		click(main, R.id.lin_my);
		click(main, R.id.my_btn_rechanges);
		RechargeActivity recharge = next(main, RechargeActivity.class);
		click(recharge, R.id.recharge_btn_ok);
		assertEquals("请输入充值金额", toast());
		type(recharge, R.id.recharge_et_money, "100");
		click(recharge, R.id.recharge_btn_ok);
		waitFor(() -> "支付未完成".equals(toast()));
		assertFalse(recharge.isFinishing());
		// The declined payment left the balance at 0 on the server.
		assertEquals("0", call("getUserBalance", "UserID", LoginInfo.getId() + "").toString());

		server.setPaid(true);
		// setPaid is reset in finally because the server is shared by later tests.
		try {
			click(recharge, R.id.recharge_btn_ok);
			waitFor(() -> recharge.isFinishing());
		} finally {
			server.setPaid(false);
		}
		mainController.pause().resume();
		waitFor(() -> "￥ 100".equals(text(main, R.id.my_tv_money)));
	}
}
