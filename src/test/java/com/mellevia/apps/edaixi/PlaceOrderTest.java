/*
 * Tests placing a pickup order from the wash tab in two ways: with a newly typed address, stepping
 * through the form's validation toasts, and with one of several saved addresses after entries are
 * deleted and edited through the row swipe menu. Each test ends by reading the created bill back
 * from the backend, so it checks what was sent, not only what the screen shows. openOrder and
 * chooseTime hold the navigation that both tests share.
 */
package com.mellevia.apps.edaixi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mellevia.apps.edaixi.fragment.OrderFragment;
import com.mellevia.apps.edaixi.util.LoginInfo;
import com.mellevia.apps.edaixi.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest extends AppTestBase {

	private OrderActivity openOrder() throws Exception {
		click(main, R.id.lin_wash);
		click(main, R.id.wash_btn_order);
		OrderActivity order = next(main, OrderActivity.class);
		// The order screen fills its container after it opens; waiting for a child makes sure
		// later lookups find its views.
		waitFor(() -> ((ViewGroup) order.findViewById(R.id.container)).getChildCount() > 0);
		return order;
	}

	/** Chooses tomorrow's first slot. */
	private void chooseTime(OrderActivity order) {
		click(order, R.id.order_lin_date_choose);
		ChooseDateActivity choose = next(order, ChooseDateActivity.class);
		((WheelView) choose.findViewById(R.id.wheel_week)).setSelection(1);
		click(choose, R.id.okBtn);
		deliver(order, choose);
	}

	private JsonArray bills() throws Exception {
		return call("GetUnCompletedBill", "UserID", LoginInfo.getId() + "").getAsJsonArray();
	}

	@Test
	public void placesAPickupOrder() throws Exception {
		String phone = login();
		OrderActivity order = openOrder();
		click(order, R.id.order_lin_do_order);
		// With nothing filled in, the address-completeness check is the one that fails.
		assertEquals("地址填写不完整", toast());
		type(order, R.id.address_et_people, "张三");
		type(order, R.id.address_et_phone, "1234");
		type(order, R.id.address_et_street, "中山路1号");
		click(order, R.id.address_lin_area);
		ChooseAddressActivity area = next(order, ChooseAddressActivity.class);
		click(area, R.id.okBtn);
		// Accepting the area chooser without moving it gives its default, 嘉兴市市辖区.
		deliver(order, area);
		assertEquals("嘉兴市市辖区", text(order, R.id.address_tv_area));
		click(order, R.id.order_lin_do_order);
		// 1234 fills every field but fails the phone-number check, so the toast changes.
		assertEquals("请输入正确的手机号码", toast());
		type(order, R.id.address_et_phone, phone);

		chooseTime(order);
		// Tomorrow is recomputed here from the clock rather than read from the app.
		Date tomorrow = new Date(System.currentTimeMillis() + 24 * 3600 * 1000L);
		// Despite its name, month holds the full yyyy-MM-dd date.
		String month = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow);
		assertEquals(month, text(order, R.id.order_tv_time_month));
		assertEquals("10:00-12:00", text(order, R.id.order_tv_time_hour));
		// The Chinese weekday name with 星期 swapped for 周, so 星期五 is expected as 周五.
		assertEquals(new SimpleDateFormat("EEE", Locale.CHINA).format(tomorrow).replace("星期", "周"),
				text(order, R.id.order_tv_time_week));
		click(order, R.id.order_lin_do_order);
		waitFor(() -> order.isFinishing());
		deliver(main, order);
		// After the order is placed, the main screen is expected to show the order tab.
		assertTrue(MainActivity.fm.findFragmentById(R.id.container) instanceof OrderFragment);
		JsonObject bill = bills().get(0).getAsJsonObject();
		// The door time is the date and the slot joined by a space.
		assertEquals(month + " 10:00-12:00", bill.get("BillOnDoorTime").getAsString());
		// The area text and street, then name, then phone, joined with &&&.
		assertEquals("嘉兴市市辖区中山路1号&&&张三&&&" + phone, bill.get("BillAddress").getAsString());
	}

	@Test
	public void ordersToTheChosenSavedAddress() throws Exception {
		String phone = login();
		String[] ids = new String[3];
		for (int i = 0; i < 3; i++)
			ids[i] = call("updateAddress", "Id", "-1", "UserID", LoginInfo.getId() + "", "City", "嘉兴市",
					"Area", "南湖区", "Address", "中山路" + i + "号", "Name", "张三", "Phone", phone)
					.getAsJsonObject().get("Id").getAsString();
		OrderActivity order = openOrder();
		ListView list = (ListView) order.findViewById(R.id.listview);
		// The three addresses are expected in creation order.
		waitFor(() -> list.getAdapter().getCount() == 3);
		// Swiping row 0 and tapping menu button 1 deletes that address, ids[0], which leaves
		// ids[1] and ids[2].
		swipeAndTap(list, 0, 1);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Menu button 0 opens the edit screen for the new row 0, ids[1].
		swipeAndTap(list, 0, 0);
		AddressAddActivity edit = next(order, AddressAddActivity.class);
		type(edit, R.id.address_et_street, "人民路8号");
		click(edit, R.id.address_tv_save);
		waitFor(() -> edit.isFinishing());
		deliver(order, edit);
		waitFor(() -> list.getChildAt(0) != null
				&& text(list.getChildAt(0), R.id.address_list_item_tv_street).endsWith("人民路8号"));
		click(order, R.id.order_lin_do_order);
		// Ordering before a time is chosen is refused with this toast.
		assertEquals("请选择上门时间", toast());

		// Selects row 1, ids[2], which the last assertion checks as the bill's address id.
		list.performItemClick(null, 1, 1);
		chooseTime(order);
		click(order, R.id.order_lin_do_order);
		waitFor(() -> order.isFinishing());
		assertEquals(ids[2], bills().get(0).getAsJsonObject().get("BillAddressid").getAsString());
	}
}
