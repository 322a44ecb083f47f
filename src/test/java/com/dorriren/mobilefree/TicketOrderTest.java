/*
 * Carries a purchase on from a showing to the seat map, the order screen, payment by balance, card
 * or Alipay, and the ticket's pickup code. It reuses TicketBuyTest's helpers and its shared opened
 * list as a back stack. Seats are read from the seat view's private seats field and each seat's
 * rect by reflection, and tapped with a down and up touch at the rect's centre. done handles the
 * login detour, and back mimics the system returning from finished screens by popping them from
 * opened and pausing and resuming the one below.
 */
package com.dorriren.mobilefree;

import static com.dorriren.mobilefree.TicketBuyTest.PACIFIC;
import static com.dorriren.mobilefree.TicketBuyTest.clickRow;
import static com.dorriren.mobilefree.TicketBuyTest.filmsTab;
import static com.dorriren.mobilefree.TicketBuyTest.logIn;
import static com.dorriren.mobilefree.TicketBuyTest.next;
import static com.dorriren.mobilefree.TicketBuyTest.showings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorriren.chinamovie.activity.DengLu;
import com.dorriren.chinamovie.activity.buyticket.ChangCiAct;
import com.dorriren.chinamovie.activity.buyticket.LanleNorActivity;
import com.dorriren.chinamovie.activity.buyticket.UseTicketActivity;
import com.dorriren.chinamovie.activity.more.MoreAct;
import com.dorriren.chinamovie.activity.more.MyBurseAct;
import com.dorriren.chinamovie.activity.yingyuan.ConfirmDialogAct;
import com.dorriren.chinamovie.activity.yingyuan.OrderAct;
import com.dorriren.mobilefree.activity.MainFormTabAct;
import com.dorriren.mobilefree.activity.MovieListAct;
import com.dorriren.zhifubao.AlixDemo;
import com.lanlenor.Seat;
import com.lanlenor.view.MovieTheaterView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 购票第6-8项: 选座位、下订单和支付、确认和取票二维码 */
@RunWith(RobolectricTestRunner.class)
public class TicketOrderTest {
	static final String EMEI = "峨眉电影城";
	/**
	 * For activities reached through AppRun.follow instead of next, so they still land on the
	 * stack that back walks.
	 */
	private static Activity push(Activity a) {
		TicketBuyTest.opened.add(a);
		return a;
	}

	/** 场次界面上点time那一场, 等座位图出来 */
	static LanleNorActivity seatMap(ChangCiAct showings, String time) throws Exception {
		clickRow((ListView) showings.findViewById(R.id.list), time);
		// The price label marks the seat screen, but its seats load later, hence the wait for a
		// non-empty seat list.
		LanleNorActivity ln = (LanleNorActivity) next(showings, "票价：");
		assertTrue(AppRun.until(5000, () -> !seats(ln).isEmpty()));
		return ln;
	}

	/**
	 * Each call starts from a fresh films tab, which also clears TicketBuyTest.opened.
	 */
	static ChangCiAct toShowings(int film, String title, String district, String cinema) throws Exception {
		return showings(filmsTab(), film, title, district, cinema);
	}

	/**
	 * Reads the field anew on each call, so after switching seating area it returns the new area's
	 * seats.
	 */
	static List<Seat> seats(LanleNorActivity ln) {
		return ReflectionHelpers.getField(ln.findViewById(R.id.theaterView), "seats");
	}

	/**
	 * The seat's rectangle in the seat view's coordinates. It changes with zoom, as the width
	 * check after the seek bar shows.
	 */
	static RectF rect(Seat s) {
		return ReflectionHelpers.getField(s, "rect");
	}

	/** 在座位图上点座位, 像手指那样按下抬起 */
	static void tap(LanleNorActivity ln, Seat s) throws Exception {
		// Down and up share the down time t and land on the same point 80 ms apart, so the view
		// treats them as a tap; tapping a chosen seat again unselects it.
		View v = ln.findViewById(R.id.theaterView);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rect(s).centerX(), rect(s).centerY(), 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, rect(s).centerX(), rect(s).centerY(), 0));
		AppRun.idle(50);
	}

	/** 点n个可选的座位, 返回它们 */
	static List<Seat> tapFree(LanleNorActivity ln, int n) throws Exception {
		List<Seat> chosen = new ArrayList<Seat>();
		// Iterates over a copy of the seat list. Every tapped seat is returned even if the app
		// refused it: asking for 5 returns 5 seats while the screen counts only 4. With fewer free
		// seats than n, fewer are returned.
		for (Seat s : new ArrayList<Seat>(seats(ln))) if (s.isFree() && chosen.size() < n) { tap(ln, s); chosen.add(s); }
		return chosen;
	}

	/** 选好座位后点"完成"; 未登录时经登录界面登录后再点 */
	private OrderAct done(LanleNorActivity ln, String user, boolean card) throws Exception {
		ln.findViewById(R.id.btn_wancheng).performClick();
		Activity next = AppRun.follow(ln, 5000);
		// When logged out, Done opens the login screen. After logging in, the seat map is still
		// open, so Done is pressed again to reach the order.
		if (next instanceof DengLu) {
			logIn(next, user, card);
			ln.findViewById(R.id.btn_wancheng).performClick();
			next = AppRun.follow(ln, 5000);
		}
		OrderAct order = (OrderAct) push(next);
		// The order counts as loaded once its total appears; the failure message carries the
		// screen's text.
		assertTrue(AppRun.texts(order), AppRun.until(10000, () -> AppRun.texts(order).contains("合计：")));
		return order;
	}

	/** 顶上的界面已关闭: 像手机那样依次让下面的界面回到前台, 到不再自行关闭的那个为止 */
	private Activity back() throws Exception {
		// Loops while the top entry has finished: it drops that entry, then pauses and resumes the
		// one now on top through its instrumentation, read by reflection. A screen that closes
		// itself on resume is therefore popped as well. For example, a finished confirm screen is
		// removed and the order below it is resumed and returned.
		List<Activity> stack = TicketBuyTest.opened;
		while (stack.get(stack.size() - 1).isFinishing()) {
			stack.remove(stack.size() - 1);
			Activity a = stack.get(stack.size() - 1);
			Instrumentation in = ReflectionHelpers.getField(a, "mInstrumentation");
			in.callActivityOnPause(a);
			in.callActivityOnResume(a);
			AppRun.idle(100);
		}
		return stack.get(stack.size() - 1);
	}

	/**
	 * Depth-first search that checks v itself first, then its children in order. Returns the first
	 * view of type cls, or null.
	 */
	static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) return cls.cast(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), cls);
			if (t != null) return t;
		}
		return null;
	}

	/**
	 * Expects the latest dialog to be the pay-password prompt. Types pwd into its first EditText
	 * and confirms, then waits 1.5 s for the result. The dialog is returned so a caller can see it
	 * stay open after a wrong password.
	 */
	private static AlertDialog payPassword(OrderAct order, String pwd) throws Exception {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("请输入您的支付密码:", shadowOf(d).getTitle().toString());
		find(d.getWindow().getDecorView(), EditText.class).setText(pwd);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle(1500);
		return d;
	}

	/**
	 * The 16:20 showing's normal area has 28 seats, and Done with none chosen gives a toast. At
	 * most 4 seats are selected, and untapping one leaves 3. The couple area (index 1) has 4 seats
	 * and resets the count. Two couple seats cost 2 × 45 + 4.00 fee = 94.00.
	 */
	@Test
	public void pickSeatsByAreaAtMostFourWithZoomThenDoneNeedsASeatAndALogin() throws Exception {
		LanleNorActivity ln = seatMap(toShowings(2, "功夫熊猫2", "锦江区", PACIFIC), "16:20");
		assertTrue(AppRun.texts(ln).contains("请选择座位 | 完成 | 普通区 | 情侣区 | 银幕 | 票价：45 | 已选：0"));
		assertEquals(28, seats(ln).size());
		ln.findViewById(R.id.btn_wancheng).performClick();
		assertEquals("您没有选择票", ShadowToast.getTextOfLatestToast());

		Seat first = tapFree(ln, 5).get(0);
		assertEquals("已选：4", ((TextView) ln.findViewById(R.id.piaoshu)).getText().toString());
		tap(ln, first);
		assertEquals("已选：3", ((TextView) ln.findViewById(R.id.piaoshu)).getText().toString());
		float w = rect(first).width();
		((SeekBar) ln.findViewById(R.id.seekbar)).setProgress(2);
		// At seek bar progress 2 each seat is three times its starting width, within half a pixel.
		assertEquals(3 * w, rect(first).width(), 0.5f);

		((Gallery) ln.findViewById(R.id.zuoQu)).setSelection(1);
		AppRun.idle(200);
		assertEquals(4, seats(ln).size());
		assertEquals("已选：0", ((TextView) ln.findViewById(R.id.piaoshu)).getText().toString());
		tapFree(ln, 2);
		ln.findViewById(R.id.btn_wancheng).performClick();
		assertTrue(AppRun.texts(done(ln, "test", false)).contains("情侣区5排1列\n情侣区5排2列\n | 票数：2张 | 合计：94.00元(含手续费:4.00元)"));
	}

	/**
	 * Two seats at 30 plus a 2.00 fee each give 64.00. Paying without a method asks for one, a
	 * wrong pay password keeps the dialog with an error, and the right one switches the button to
	 * confirm. The seats paid for stay taken, and the balance drops from 200 to 136.
	 */
	@Test
	public void orderHoldsTheSeatsShowsPricesAndCountdownAndPaysByBalanceAfterThePayPassword() throws Exception {
		ChangCiAct showings = toShowings(0, "让子弹飞", "武侯区", EMEI);
		LanleNorActivity ln = seatMap(showings, "20:10");
		List<Seat> mine = tapFree(ln, 2);
		String a = mine.get(0).getZuowei().getSeatno(), b = mine.get(1).getZuowei().getSeatno();
		OrderAct order = done(ln, "test", false);
		String shown = AppRun.texts(order);
		assertTrue(shown, shown.contains(EMEI + " | 武侯区人民南路四段12号 | 028-85551234 | 20:10 | 数字 | 1号厅 | 30.00元 | 普通区"));
		assertTrue(AppRun.until(5000, () -> ((ImageView) order.findViewById(R.id.txImg)).getDrawable() != null));
		assertTrue(shown.contains("票数：2张 | 合计：64.00元(含手续费:4.00元) | 余额200.0元 | 支付宝支付 | 支付"));
		assertTrue(AppRun.until(3000, () -> ((TextView) order.findViewById(R.id.daoJiShi)).getText().toString().startsWith("剩余支付时间：14分")));

		order.findViewById(R.id.zhifubtn).performClick();
		assertEquals("请选择一种支付方式。", ShadowToast.getTextOfLatestToast());
		((RadioButton) order.findViewById(R.id.yue)).setChecked(true);
		order.findViewById(R.id.zhifubtn).performClick();
		AppRun.idle(200);
		AlertDialog d = payPassword(order, "123123");
		assertTrue(d.isShowing());
		assertEquals("支付密码有误,请重新输入。", find(d.getWindow().getDecorView(), EditText.class).getError().toString());
		payPassword(order, "888888");
		assertTrue(AppRun.texts(order).contains("请核对以上订单信息，确认无误后支付。 | 确认无误,立即支付"));
		order.findViewById(R.id.zhifubtn).performClick();
		ConfirmDialogAct confirm = (ConfirmDialogAct) push(next(order, "查看影票"));
		assertEquals("余额支付成功！", ShadowToast.getTextOfLatestToast());

		confirm.onBackPressed();
		// onBackPressed finished the confirm screen, so back pops it and resumes the order.
		assertTrue(back() == order);
		order.findViewById(R.id.ddbtn_fh).performClick();
		assertTrue(back() == showings);
		// The flag must be clear after returning to showings, so the seat map can be opened again
		// from there.
		assertFalse(MainFormTabAct.toChangCi);
		LanleNorActivity again = seatMap(showings, "20:10");
		// Both seats paid for in the first order must now show as taken.
		for (Seat s : seats(again)) if (s.getZuowei().getSeatno().equals(a) || s.getZuowei().getSeatno().equals(b)) assertFalse(s.isFree());
		tapFree(again, 1);
		// 136.0 is the starting 200 minus the 64.00 just paid.
		assertTrue(AppRun.texts(done(again, "test", false)).contains("合计：32.00元(含手续费:2.00元) | 余额136.0元"));
	}

	/**
	 * This account holds 20.0, less than the 32.00 total, so paying by balance gives a toast and
	 * the button keeps its plain pay label.
	 */
	@Test
	public void payingByBalanceWithTooLittleSaysSoAndWithoutAMethodAsksForOne() throws Exception {
		LanleNorActivity ln = seatMap(toShowings(0, "让子弹飞", "武侯区", EMEI), "09:50");
		tapFree(ln, 1);
		OrderAct order = done(ln, "newbie", false);
		assertTrue(AppRun.texts(order).contains("合计：32.00元(含手续费:2.00元) | 余额20.0元"));
		((RadioButton) order.findViewById(R.id.yue)).setChecked(true);
		order.findViewById(R.id.zhifubtn).performClick();
		assertEquals("余额不足,请先充值。", ShadowToast.getTextOfLatestToast());
		assertEquals("支付", ((TextView) order.findViewById(R.id.zhifubtn)).getText().toString());
	}

	/**
	 * With Alipay chosen, the second press opens the confirm screen, which starts the Alipay
	 * screen and finishes itself. One seat at 45 plus a 2.00 fee shows as 47.00, and its OK button
	 * reports the order unpaid and closes.
	 */
	@Test
	public void payingByAlipayGoesThroughConfirmToAlipayWhichAnswersUnpaid() throws Exception {
		LanleNorActivity ln = seatMap(toShowings(2, "功夫熊猫2", "锦江区", PACIFIC), "11:00");
		tapFree(ln, 1);
		OrderAct order = done(ln, "test", false);
		((RadioButton) order.findViewById(R.id.zhifubao)).setChecked(true);
		// Two presses: the first moves the order to its confirm-and-pay state, and the second
		// pays.
		order.findViewById(R.id.zhifubtn).performClick();
		order.findViewById(R.id.zhifubtn).performClick();
		ConfirmDialogAct confirm = (ConfirmDialogAct) AppRun.follow(order, 5000);
		AlixDemo alipay = (AlixDemo) next(confirm, "订单号：");
		assertTrue(confirm.isFinishing());
		// The order number is HK followed by digits, so it is matched with a regex, not compared
		// as a fixed string.
		assertTrue(AppRun.texts(alipay), AppRun.texts(alipay).matches("(?s).*功夫熊猫2 \\| 订单号：\nHK\\d+ \\| 47.00元.*"));
		alipay.findViewById(R.id.btn_ok).performClick();
		assertEquals("支付宝支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(alipay.isFinishing());
	}

	/**
	 * Logs in with a card number, and the order offers the card as the payment method. Confirming
	 * shows the ticket's six-digit pickup code and QR image, and back returns all the way to the
	 * films tab. The wallet then shows 36.0, the card's balance after the 64.00 payment.
	 */
	@Test
	public void confirmedCardPaymentShowsTheTicketsQrCodeAndBackReturnsToTheTab() throws Exception {
		LanleNorActivity ln = seatMap(toShowings(1, "唐山大地震", "锦江区", PACIFIC), "22:10");
		tapFree(ln, 2);
		OrderAct order = done(ln, "8800000001", true);
		assertTrue(AppRun.texts(order).contains("合计：64.00元(含手续费:4.00元) | 沸米卡支付"));
		order.findViewById(R.id.zhifubtn).performClick();
		order.findViewById(R.id.zhifubtn).performClick();
		ConfirmDialogAct confirm = (ConfirmDialogAct) push(next(order, "查看影票"));
		assertEquals("飞米卡支付成功！", ShadowToast.getTextOfLatestToast());
		confirm.findViewById(R.id.btn_seeTicket).performClick();
		UseTicketActivity ticket = (UseTicketActivity) push(AppRun.follow(confirm, 5000));
		assertTrue(AppRun.until(20000, () -> AppRun.texts(ticket).contains("取票码：")));
		// The parentheses in PACIFIC are escaped so the regex matches them literally.
		assertTrue(AppRun.texts(ticket).matches("(?s).*影票 \\| 若二维码扫描失败,请按如下操作出票：\n\n取票码：\\d{6}。请于开场前凭取票码或二维码到" + PACIFIC.replace("(", "\\(").replace(")", "\\)") + "自助取票机取票。.*"));
		assertTrue(AppRun.until(5000, () -> ((ImageView) ticket.findViewById(R.id.img_erweima)).getDrawable() != null));

		ticket.findViewById(R.id.btn_fanhui).performClick();
		// The ticket screen, the confirm screen, the order, the seat map, the showings and the
		// other screens of the chain have all finished, so back pops them down to the films tab.
		Activity films = back();
		assertTrue(films instanceof MovieListAct);
		assertFalse(MainFormTabAct.toHome);
		// 飞米卡的钱包显示门户上付款后的余额
		MainFormTabAct tabs = (MainFormTabAct) films.getParent();
		tabs.getTabHost().setCurrentTab(3);
		// Switches to tab 3 and opens the wallet from the More screen there.
		MyBurseAct wallet = AccountWalletTest.wallet((MoreAct) tabs.getLocalActivityManager().getCurrentActivity()).get();
		assertTrue(AppRun.texts(wallet), AppRun.until(5000, () -> AppRun.texts(wallet).contains("钱包余额：36.0元")));
	}
}
