/*
 * Robolectric tests of the property fee screens opened from the home's option grid, checking
 * screen text and the bills and payOrders tables in host.server.db. A test opens the bill screen,
 * ticks bills or fills a prepay form, confirms to create a pay order, and then pays through the
 * PayTask test switch, which decides whether paying succeeds. Screens keep hidden tabs whose lists
 * share ids, so the helpers search only for the shown list and count rows without the footer. When
 * a screen finishes, back hands its result to the one below and sets host.current, which every
 * later lookup reads.
 */
package com.bratetra.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.bratetra.community.ui.activity.me.PayBillActivity;
import com.bratetra.community.vo.OptVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Property fees and paying them, from the home's option grid against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeeTest {

	private Host host;

	@Before
	public void setUp() {
		host = new Host();
	}

	@After
	public void tearDown() {
		// The switch is cleared after each test, so paying fails by default in the next one.
		PayTask.setTestPaid(false);
	}

	/** From the start to the home, then its 物业缴费 option. */
	private PayBillActivity openBills() {
		assertNotNull(host.startAtHome("13800000000", "123456", "101"));
		assertTrue(host.runUntil(5000, () -> {
			GridView g = host.view(R.id.opt_grid);
			return g != null && g.getAdapter() != null && g.getAdapter().getCount() > 0;
		}));
		GridView g = host.view(R.id.opt_grid);
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			// Every option whose URL matches the bill service is tapped, since the loop has no
			// break.
			if ("life95://service/bill".equals(((OptVo) g.getAdapter().getItem(i)).getUrl())) {
				host.tapRow(g, i);
			}
		}
		return host.runUntilShown(5000, PayBillActivity.class);
	}

	/** The shown list of this id (screens keep hidden tabs with the same ids). */
	private ListView list(View v, int id) {
		// Searches depth first and returns the first shown ListView with the id, skipping hidden
		// tabs.
		if (v.getId() == id && v instanceof ListView && v.isShown()) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView found = list(((ViewGroup) v).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private ListView list(int id) {
		return list(host.current.getWindow().getDecorView(), id);
	}

	/** Rows of a shown list, its footer left out. */
	private int rows(ListView lv) {
		// Returns -1 when no list is shown, a value no wait asks for, so waitRows keeps waiting.
		// Example: 21 adapter items with one footer give 20 rows.
		return lv == null ? -1 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	private boolean waitRows(int id, int count) {
		return host.runUntil(5000, () -> rows(list(id)) == count);
	}

	private String row(ListView lv, int position) {
		return Host.texts(lv.getAdapter().getView(position, null, lv));
	}

	/** Picks a row of the bottom list dialog the screen opened. */
	private void pickInDialog(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		ListView lv = d.findViewById(R.id.list_type);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (row(lv, i).contains(text)) {
				host.tapRow(lv, i);
				return;
			}
		}
		// A missing entry fails the test at once rather than waiting.
		throw new AssertionError("no " + text + " in the dialog");
	}

	private boolean shows(String text) {
		return host.runUntil(5000, () -> host.screen().contains(text));
	}

	private Map<String, Object> lastOrder() {
		List<Map<String, Object>> orders = host.server.db.table("payOrders");
		// The newest pay order is the last one in the table.
		return orders.get(orders.size() - 1);
	}

	private boolean paid(String billId) {
		// A missing or null Paid field counts as unpaid.
		return Boolean.TRUE.equals(host.server.db.find("bills", "ID", billId).get("Paid"));
	}

	/** Hands the result of the finished screen on top back to the one below, as Android would. */
	private void back(Activity below) {
		Activity top = host.current;
		Shadows.shadowOf(below).receiveResult(top.getIntent(), Shadows.shadowOf(top).getResultCode(),
				Shadows.shadowOf(top).getResultIntent());
		host.current = below;
		host.idle();
	}

	@Test
	public void payPickedBillsUnpaidThenPaid() {
		openBills();
		host.click(R.id.daij_layout);
		assertTrue(waitRows(R.id.listview, 4));
		host.click(R.id.tv_btn_all);
		assertTrue(waitRows(R.id.listview, 4));
		// All four start ticked; untick June's two.
		host.tapRow(list(R.id.listview), 2);
		host.tapRow(list(R.id.listview), 3);
		host.click(R.id.btn_confirm);
		assertTrue(shows("本次缴费总额为：284.87元"));
		assertEquals(Arrays.asList("503", "504"), lastOrder().get("BillIds"));
		assertTrue(waitRows(R.id.list_paytype, 3));
		Activity choosePay = host.current;

		// The switch is still off here, so this payment fails and the order stays unpaid.
		host.tapRow(list(R.id.list_paytype), 0);
		assertTrue(shows("支付失败"));
		assertFalse(paid("503") || paid("504"));
		assertEquals("unpaid", lastOrder().get("State"));
		// Leaving the result screen and handing its result back returns to the payment choice for
		// a second try.
		host.click(R.id.btn_right);
		back(choosePay);

		PayTask.setTestPaid(true);
		host.tapRow(list(R.id.list_paytype), 0);
		assertTrue(shows("支付成功"));
		assertTrue(shows("￥284.87"));
		// The success screen shows the pay order's ID as well as the amount.
		assertTrue(host.screen().contains(String.valueOf(lastOrder().get("ID"))));
		assertTrue(paid("503") && paid("504"));
		assertFalse(paid("505") || paid("506"));
		host.click(R.id.btn_right);
		assertNotNull(host.runUntilShown(5000, PayBillActivity.class));
		host.click(R.id.daij_layout);
		// Only 505 and 506 are left unpaid, so the list drops from 4 rows to 2.
		assertTrue(waitRows(R.id.listview, 2));
	}

	@Test
	public void billsByRoomAndMonthWithTheirDetail() {
		openBills();
		assertTrue(shows("2024-06"));
		host.click(R.id.tv_mouth);
		pickInDialog("2024-04");
		assertTrue(waitRows(R.id.listview, 2));
		assertTrue(row(list(R.id.listview), 1).contains("水费|支付宝"));
		host.tapRow(list(R.id.listview), 1);
		assertTrue(shows("支付状态：已支付"));
		assertTrue(host.screen().contains("本月用量：20"));
		assertTrue(host.screen().contains("收据编号：SJ202404150951"));

		// The bill screen again, as the home opens it.
		host.launch(PayBillActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayBillActivity.class)
				.putExtra("type", "type_no"));
		host.click(R.id.daij_layout);
		assertTrue(waitRows(R.id.listview, 4));
		host.click(R.id.tv_room);
		pickInDialog("西溪花园1号楼1单元101");
		assertTrue(waitRows(R.id.listview, 4));
		// The other room's first bill shows its fee, period and late fee in one row.
		assertTrue(row(list(R.id.listview), 0).contains("物业费|￥224.87|周期：2024-05|滞纳金：￥1.12"));
		host.tapRow(list(R.id.listview), 0);
		assertTrue(shows("支付状态：待支付"));
		assertTrue(host.screen().contains("应缴金额：224.87"));
		host.click(R.id.btn_confirm);
		assertTrue(shows("本次缴费总额为：224.87元"));
		assertEquals(Arrays.asList("503"), lastOrder().get("BillIds"));
	}

	@Test
	public void prepayAChargeForSomeMonths() {
		openBills();
		host.click(R.id.daij_layout);
		assertTrue(waitRows(R.id.listview, 4));
		host.click(R.id.tv_btn_yucun);
		assertTrue(shows("定项预存"));
		Activity prepay = host.current;
		host.click(R.id.lay_dingxyj);
		// The wait ends only on a new screen whose list has the one charge to prepay.
		assertTrue(host.runUntil(5000, () -> host.current != prepay && rows(list(R.id.listview)) == 1));
		host.tapRow(list(R.id.listview), 0);
		host.click(R.id.btn_right);
		back(prepay);
		// Three months give 671.25, so one month is 223.75; the order stores 67125 in hundredths.
		host.type(R.id.edit_month, "3");
		assertTrue(host.screen().contains("金额：671.25 元"));
		Activity form = host.current;
		host.click(R.id.btn_confirm);
		assertTrue(shows("本次缴费总额为：671.25元"));
		Map<String, Object> order = lastOrder();
		assertEquals("物业费预存3个月", order.get("Names"));
		assertEquals(67125L, order.get("Money"));
		// Back on the form, confirming again asks for the same amount.
		host.current.onBackPressed();
		host.current = form;
		host.idle();
		host.click(R.id.btn_confirm);
		// Confirming again makes a new order rather than reusing the old one, with the same
		// amount.
		assertTrue(host.runUntil(5000, () -> lastOrder() != order));
		assertEquals(67125L, lastOrder().get("Money"));
	}

	@Test
	public void emptyOrZeroPrepaidAmountGetsThePrompt() {
		openBills();
		host.click(R.id.daij_layout);
		assertTrue(waitRows(R.id.listview, 4));
		host.click(R.id.tv_btn_yucun);
		assertTrue(shows("综合预存"));
		host.click(R.id.lay_fang);
		int orders = host.server.db.table("payOrders").size();
		host.click(R.id.btn_confirm);
		// An empty amount and a zero amount both get the same prompt.
		assertEquals("预交金额填写要求是非零整数或小数，请注意修改", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		host.type(R.id.edit_fee, "0");
		host.click(R.id.btn_confirm);
		assertEquals("预交金额填写要求是非零整数或小数，请注意修改", ShadowToast.getTextOfLatestToast());
		// Pending work runs first, so an order sent by mistake would show in the count below.
		host.runUntil(500, () -> false);
		assertEquals(orders, host.server.db.table("payOrders").size());
	}

	@Test
	public void historyListsWhatWasPaidPageByPage() {
		// 24 more paid orders of room 301, besides the seed's one of April: two pages.
		for (int i = 1; i <= 24; i++) {
			// Money 15000 is shown as ￥150.0, which matches a stored value in hundredths; each
			// order gets its own day and trade number.
			host.server.db.insert("payOrders", backend.StandInServer.map("UserID", 1, "RoomId", 301, "Kind", "bill",
					"Names", "停车费", "Money", 15000, "State", "paid", "PayWay", "17", "TradeNo", "T" + i,
					"PayTime", String.format("2025-01-%02d 10:00:00", i), "InvoiceNo", "SJ" + i));
		}
		openBills();
		host.click(R.id.history_layout);
		// With the seed's paid order there are 25, and the first page shows 20.
		assertTrue(waitRows(R.id.listview, 20));
		ListView lv = list(R.id.listview);
		assertTrue(row(lv, 0).contains("缴费时间: 2025-01-24 10:00:00|￥150.0|缴费房间: 西溪花园1号楼1单元101|费用名称：停车费"));
		View footer = host.row(lv, lv.getAdapter().getCount() - 1);
		host.tap(footer);
		// The footer loads the remaining 5; the newest stays first and the seed's order comes
		// last, at row 24.
		assertTrue(waitRows(R.id.listview, 25));
		assertTrue(row(lv, 0).contains("2025-01-24"));
		assertTrue(row(lv, 24).contains("费用名称：物业费,水费|支付方式：支付宝|支付流水号：2024041522001400000001"));
		// Once nothing is left, the footer's text says so.
		assertTrue(host.runUntil(5000, () -> Host.texts(footer).contains("已全部加载")));
		// Shown again after another tab, the history starts over from its newest page.
		host.click(R.id.daij_layout);
		host.click(R.id.history_layout);
		assertTrue(waitRows(R.id.listview, 20));
		assertTrue(row(lv, 0).contains("2025-01-24"));
	}
}
