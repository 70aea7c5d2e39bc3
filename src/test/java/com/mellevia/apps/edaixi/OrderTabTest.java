/*
 * Drives the order tab end to end against the backend. It seeds an address and two bills through
 * direct calls, then checks the in-progress and finished tabs, the detail screen with its status
 * history, and cancelling through the confirmation dialog. Helpers read rows straight from the
 * list's adapter and poll with waitFor, since the list fills asynchronously after each tab switch
 * or change.
 */
package com.mellevia.apps.edaixi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.mellevia.apps.edaixi.util.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderTabTest extends AppTestBase {

	/**
	 * Creates a bill for the logged-in user at the given address, then moves it to the given
	 * status with money 25, so the row shows 25元. Status 3 reads 洗衣中, and only a status-5 bill
	 * leaves the uncompleted list.
	 */
	private String bill(String addressId, int status) throws Exception {
		String no = call("CreateBill", "UserID", LoginInfo.getId() + "", "Addressid", addressId,
				"billOnDoorTime", "2026-12-18 10:00-12:00").getAsJsonObject().get("BillNo").getAsString();
		call("SetBillStatus", "BillNo", no, "BillStatusid", status + "", "BillMoney", "25");
		return no;
	}

	private ListView list() {
		return (ListView) main.findViewById(R.id.listview);
	}

	/**
	 * Builds a fresh row from the adapter with no recycled view instead of reading an on-screen
	 * child, so it works whether or not the list has been laid out.
	 */
	private View row(int position) {
		return list().getAdapter().getView(position, null, list());
	}

	private void waitForRows(int count) throws Exception {
		// The adapter null check comes first because the adapter may not be set yet when polling
		// starts.
		waitFor(() -> list().getAdapter() != null && list().getAdapter().getCount() == count);
	}

	@Test
	public void listsBillsShowsDetailAndCancels() throws Exception {
		String phone = login();
		String address = call("updateAddress", "Id", "-1", "UserID", LoginInfo.getId() + "",
				"City", "嘉兴市", "Area", "南湖区", "Address", "中山路1号", "Name", "张三", "Phone", phone)
				.getAsJsonObject().get("Id").getAsString();
		String open = bill(address, 3);
		String done = bill(address, 5);

		click(main, R.id.lin_order);
		// Only the status-3 bill is expected here; the status-5 one belongs to the finished tab.
		waitForRows(1);
		View row = row(0);
		assertEquals(open, text(row, R.id.order_item_tv_no));
		assertEquals("洗衣中", text(row, R.id.order_item_tv_status));
		assertEquals("25元", text(row, R.id.order_item_tv_price));
		assertEquals("2026-12-18 10:00-12:00", text(row, R.id.order_item_tv_time));
		assertEquals(View.GONE, main.findViewById(R.id.order_img_no_bill).getVisibility());

		click(main, R.id.order_img_done);
		// Polls on the bill number rather than the count, since both tabs hold one row and the
		// count alone would not show that the switch happened.
		waitFor(() -> done.equals(text(row(0), R.id.order_item_tv_no)));
		assertEquals(View.INVISIBLE, row(0).findViewById(R.id.order_item_tv_status).getVisibility());
		assertEquals(View.GONE, row(0).findViewById(R.id.order_lin).getVisibility());

		click(main, R.id.order_img_do);
		waitFor(() -> open.equals(text(row(0), R.id.order_item_tv_no)));
		list().performItemClick(null, 0, 0);
		final OrderDetailActivity detail = next(main, OrderDetailActivity.class);
		ListView history = (ListView) detail.findViewById(R.id.listview);
		waitFor(() -> history.getAdapter() != null);
		assertEquals("洗衣中", text(detail, R.id.order_detail_tv_bill_status));
		assertEquals("张三", text(detail, R.id.order_detail_tv_name));
		assertEquals(phone, text(detail, R.id.order_detail_tv_phone));
		assertEquals("嘉兴市南湖区中山路1号", text(detail, R.id.order_detail_tv_address));
		// Two history entries, newest first: status 3 from bill() sits above status 1, which was
		// set when the bill was created.
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("洗衣中", text(history.getAdapter().getView(0, null, history), R.id.order_detail_item_tv_info));
		assertEquals("已确认", text(history.getAdapter().getView(1, null, history), R.id.order_detail_item_tv_info));
		click(detail, R.id.order_detail_img_back);
		assertTrue(detail.isFinishing());

		row(0).findViewById(R.id.order_item_item_cancel).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The count is already 1, so waitForRows alone would pass at once; the pause gives any
		// reload triggered by the negative button time to run before the count is checked.
		Thread.sleep(200);
		waitForRows(1);
		row(0).findViewById(R.id.order_item_item_cancel).performClick();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForRows(0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.order_img_no_bill).getVisibility());
		// Confirms that the cancel reached the backend, not just the list.
		assertEquals(0, call("GetUnCompletedBill", "UserID", LoginInfo.getId() + "").getAsJsonArray().size());
	}
}
