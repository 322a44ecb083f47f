/*
 * Takes a ticket purchase and a wallet recharge through the Alipay screen with AlipayService set
 * to answer paid. The ticket path walks the cinema tab one list at a time with item(), taps the
 * seat map until one seat is chosen, then goes from the order screen to AlixDemo and on to the
 * ticket's QR screen. The recharge path reuses AccountWalletTest's wallet and recharge helpers,
 * then pauses and resumes the wallet until the new balance shows. Each setPaid(true) is undone in
 * finally, so a failing click cannot leave it set for later tests.
 */
package com.dorriren.mobilefree;

import static com.dorriren.mobilefree.AccountLoginTest.account;
import static com.dorriren.mobilefree.AccountLoginTest.login;
import static com.dorriren.mobilefree.AccountLoginTest.more;
import static com.dorriren.mobilefree.AccountWalletTest.recharge;
import static com.dorriren.mobilefree.AccountWalletTest.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alipay.AlipayService;
import com.dorriren.chinamovie.activity.buyticket.UseTicketActivity;
import com.dorriren.chinamovie.activity.more.MoreAct;
import com.dorriren.chinamovie.activity.more.MyBurseAct;
import com.dorriren.mobilefree.activity.MainFormTabAct;
import com.dorriren.zhifubao.AlixDemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 付款: 测试让支付宝替身回答已支付时, 影票到二维码, 充值回到钱包(未支付见AccountWalletTest) */
@RunWith(RobolectricTestRunner.class)
public class AccountPaymentTest {
	/**
	 * Waits up to 5000 ms for at least i + 1 rows (i = 0 needs a count of 1), clicks row i through
	 * performItemClick so the list's item listener runs, and returns the Activity that click
	 * starts, or null if none starts within 5000 ms.
	 */
	static Activity item(Activity a, int list, int i) throws Exception {
		ListView l = (ListView) a.findViewById(list);
		AppRun.until(5000, () -> l.getAdapter() != null && l.getAdapter().getCount() > i);
		l.performItemClick(l.getAdapter().getView(i, null, l), i, l.getAdapter().getItemId(i));
		return AppRun.follow(a, 5000);
	}

	@Test
	public void aTicketPaidByAlipayGoesOnToItsQr() throws Exception {
		// Sets up the goupiao9 account before it logs in.
		account("goupiao9", null);
		MoreAct more = more();
		login(more, "goupiao9", "123456", false);
		// 影院标签: 第一家影院, 第三天, 第一部影片, 购票, 第一个场次, 座位图右下角的座位
		MainFormTabAct tabs = (MainFormTabAct) more.getParent();
		tabs.getTabHost().setCurrentTab(1);
		Activity cinemas = tabs.getLocalActivityManager().getCurrentActivity();
		Activity films = item(cinemas, R.id.yingYuanList, 0);
		// The film list's adapter must exist before the third-day button is clicked.
		AppRun.until(5000, () -> ((ListView) films.findViewById(R.id.ypList)).getAdapter() != null);
		films.findViewById(R.id.dateThreee).performClick();
		Activity film = item(films, R.id.ypList, 0);
		film.findViewById(R.id.btn_buyTicket).performClick();
		// follow(film) is the showings screen; item picks its first showing and returns the seat
		// map screen.
		Activity seats = item(AppRun.follow(film, 5000), R.id.list, 0);
		View map = seats.findViewById(R.id.theaterView);
		// The seat map's width and height are read only after the price text shows.
		AppRun.until(5000, () -> AppRun.texts(seats).contains("票价"));
		// Scans from the bottom-right corner leftward in 10-pixel steps; on a 300x200 map it
		// starts at (295,195), then (285,195). When x drops below 0, x resets and y moves up 10.
		// The scan stops once one seat shows as chosen or y reaches 0.
		for (int y = map.getHeight() - 5, x = map.getWidth() - 5; y > 0 && !AppRun.texts(seats).contains("已选：1"); x -= 10) {
			if (x < 0) { x = map.getWidth() - 5; y -= 10; }
			long t = SystemClock.uptimeMillis();
			// A down and an up at the same point with the same time t make a tap on the map view.
			map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		}
		seats.findViewById(R.id.btn_wancheng).performClick();
		Activity order = AppRun.follow(seats, 5000);
		AppRun.until(5000, () -> order.findViewById(R.id.zhifubtn).getVisibility() == View.VISIBLE);
		// Address and phone of the chosen cinema appear as one pipe-joined run in texts.
		assertTrue(AppRun.texts(order).contains(TicketBuyTest.PACIFIC + " | 锦江区春熙路1号太平洋百货8楼 | 028-86661234 | "));
		// The Alipay option is chosen, then the pay button is clicked twice.
		order.findViewById(R.id.zhifubao).performClick();
		order.findViewById(R.id.zhifubtn).performClick();
		order.findViewById(R.id.zhifubtn).performClick();
		// The order screen starts one screen, which in turn starts AlixDemo; each hop waits up to
		// 5000 ms.
		Activity ali = AppRun.follow(AppRun.follow(order, 5000), 5000);
		assertTrue(ali instanceof AlixDemo);

		// Paid holds only for the ok click; finally resets it even if the click throws.
		AlipayService.setPaid(true);
		try {
			ali.findViewById(R.id.btn_ok).performClick();
		} finally {
			AlipayService.setPaid(false);
		}
		assertEquals("支付宝支付成功", ShadowToast.getTextOfLatestToast());
		// A paid ticket leads on to the use-ticket screen.
		Activity ticket = AppRun.follow(ali, 3000);
		assertTrue(ticket instanceof UseTicketActivity);
		// Allows up to 30000 ms for the pickup code to show.
		assertTrue(AppRun.until(30000, () -> AppRun.texts(ticket).contains("取票码：")));
	}

	@Test
	public void aRechargePaidByAlipayReturnsToTheWalletWithTheMoney() throws Exception {
		// This account gets a pay password, which a recharge needs (see the refusal test in
		// AccountWalletTest).
		account("chongzhi9", "888888");
		MoreAct more = more();
		login(more, "chongzhi9", "123456", false);
		ActivityController<MyBurseAct> c = wallet(more);
		MyBurseAct w = c.get();
		assertTrue(AppRun.until(5000, () -> AppRun.texts(w).contains("钱包余额：0.00元")));
		// Index 3 of the amounts list, the amount checked below as 50.00.
		Activity ali = recharge(w, 3);
		AlipayService.setPaid(true);
		try {
			ali.findViewById(R.id.btn_ok).performClick();
		} finally {
			AlipayService.setPaid(false);
		}
		assertTrue(ali.isFinishing());
		// A paid recharge only finishes AlixDemo and starts nothing.
		assertNull(shadowOf(ali).getNextStartedActivity());
		// 支付宝的通知在后台到达门户; 回到钱包(它重新读取), 直到显示新余额
		for (int i = 0; i < 10 && !AppRun.texts(w).contains("钱包余额：50.00元"); i++) {
			c.pause().resume();
			AppRun.idle(500);
		}
		assertTrue(AppRun.texts(w).contains("钱包余额：50.00元"));
		// The record list gains the 50.00 recharge as well.
		assertTrue(AppRun.texts(w).contains("支付宝充值50.00元"));
	}
}
