/*
 * Covers screens reached outside the main tab flow: the nearby-cinemas map fed by a simulated
 * network location, and BuyTicketAct, MyTicketsActivity and SureToBuyActivity, which are opened
 * directly by intent from a freshly loaded films tab. The location test grants permissions and
 * enables the network provider in Robolectric's LocationManager shadow before pressing the button.
 * The portal-down test stops the portal and restarts it in finally, also resetting
 * Manager.currentCity, so tests after it find the portal and city that filmsTab expects.
 */
package com.dorriren.mobilefree;

import static com.dorriren.mobilefree.TicketBuyTest.PACIFIC;
import static com.dorriren.mobilefree.TicketBuyTest.clickRow;
import static com.dorriren.mobilefree.TicketBuyTest.filmsTab;
import static com.dorriren.mobilefree.TicketBuyTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.dorriren.chinamovie.activity.buyticket.BuyTicketAct;
import com.dorriren.chinamovie.activity.buyticket.ChangCiAct;
import com.dorriren.chinamovie.activity.buyticket.LanleNorActivity;
import com.dorriren.chinamovie.activity.buyticket.MyTicketsActivity;
import com.dorriren.chinamovie.activity.buyticket.SureToBuyActivity;
import com.dorriren.mobilefree.activity.MapAct;
import com.dorriren.mobilefree.activity.MovieListAct;
import com.dorriren.tiantianfu.TTFAct;
import com.dorriren.zhifubao.AlixDemo;
import com.lanlenor.Seat;
import com.m1905.mobilefree.common.Manager;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** 购票第9项(附近影院)和第10项(没有界面打开的BuyTicketAct、MyTicketsActivity、SureToBuyActivity) */
@RunWith(RobolectricTestRunner.class)
public class TicketScreensTest {
	@Test
	public void nearbyCinemasTakeTheLocationAndOpenTheMapOfTheNearestCinemas() throws Exception {
		MovieListAct films = filmsTab();
		// Both location permissions are granted before the button is pressed, since its handler
		// asks for the location.
		shadowOf(films.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) films.getSystemService(Context.LOCATION_SERVICE);
		// The simulated fix comes from the network provider, so that provider must be enabled for
		// the app to receive it.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		films.findViewById(R.id.btnMovieListFuJinYy).performClick();
		AppRun.idle(200);
		AlertDialog finding = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("正在查找您附近的影院", shadowOf(finding).getTitle().toString());
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(30.63);
		here.setLongitude(104.07);
		here.setTime(System.currentTimeMillis());
		// Delivers the fix to the listeners the app registered. Its latitude and longitude then
		// appear as query parameters in the map URL.
		shadowOf(lm).simulateLocation(here);
		Activity map = next(films, "我附近的影院");
		assertTrue(map instanceof MapAct);
		assertFalse(finding.isShowing());
		String url = shadowOf((WebView) map.findViewById(R.id.webView)).getLastLoadedUrl();
		// The dots in the pattern are unescaped and so match any character, including the literal
		// dots of the coordinates.
		assertTrue(url, url.matches(".*/index.php/Index/mapQuery\\?lat=30.63&lon=104.07"));
		films.findViewById(R.id.btnMovieListFuJinYy).performClick(); // 返回键关掉定位框就停止定位
		AppRun.idle(200);
		// cancel closes the dialog the way the back key does. No location listeners must remain
		// after it.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		AppRun.idle(100);
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		// Fetches the map page from the portal itself: the nearest cinema comes first at 0.1 km,
		// followed by PACIFIC.
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), "UTF-8");
			assertTrue(page, page.matches("(?s).*<ol><li class=\"cinema\"><b>峨眉电影城</b> 0.1公里.*太平洋电影城.*"));
		}
	}

	@Test
	public void buyTicketActListsTheSelectedFilmsCinemasByDayAndACinemaOpensTheSeatScreen() throws Exception {
		// The screen opens with its own city label, 重庆, as the startsWith check shows.
		BuyTicketAct buy = (BuyTicketAct) AppRun.open(new Intent(filmsTab(), BuyTicketAct.class));
		assertTrue(AppRun.until(10000, () -> AppRun.texts(buy).contains("让子弹飞")));
		assertTrue(AppRun.texts(buy).startsWith("掌上电影 |   重庆 | 让子弹飞 | "));
		// 首部影片和画廊选中影片的影讯都在后台取回后再点日期
		assertTrue(AppRun.until(10000, () -> ShadowLog.getLogs().stream().filter(l -> "get getMovieShowInfo data is ok".equals(l.msg)).count() >= 2));
		AppRun.idle(300);
		buy.findViewById(R.id.btnMovieShowInFoDateM).performClick();
		AppRun.idle(300);
		String days = TicketBuyTest.day(0) + " | " + TicketBuyTest.day(1) + " | " + TicketBuyTest.day(2);
		// Lists the district, the three days and the cinema with its choose-seat prompt.
		assertTrue(AppRun.texts(buy).contains("让子弹飞 |   锦江区 | " + days + " | " + PACIFIC + " | 点击去选座"));
		// The same helper drives the district dialog, selecting 武侯区 by its item text.
		TicketBuyTest.chooseCity(buy.findViewById(R.id.btnMoviequyu), "武侯区");
		assertTrue(AppRun.texts(buy).contains("  武侯区 | " + days + " | " + TicketOrderTest.EMEI + " | 点击去选座"));
		clickRow((ListView) buy.findViewById(R.id.cinemalist), TicketOrderTest.EMEI);
		ChangCiAct showings = (ChangCiAct) TicketBuyTest.next(buy, "元");
		assertTrue(AppRun.texts(showings).contains(TicketOrderTest.EMEI + " | 让子弹飞  " + TicketBuyTest.day(1)));
		LanleNorActivity seats = TicketOrderTest.seatMap(showings, "20:10");
		assertTrue(AppRun.texts(seats).contains("票价：30"));
		// The 20:10 showing at this cinema has 24 seats, and the seat screen's back button must
		// finish it.
		assertEquals(24, TicketOrderTest.seats(seats).size());
		seats.findViewById(R.id.btn_fanhui).performClick();
		assertTrue(seats.isFinishing());
	}

	@Test
	public void buyTicketActWithThePortalDownSaysSoAndItsCityDialogStillWorks() throws Exception {
		MovieListAct films = filmsTab();
		AppRun.stopPortal();
		try {
			BuyTicketAct buy = (BuyTicketAct) AppRun.open(new Intent(films, BuyTicketAct.class));
			// The message must match exactly, including the leading and trailing newlines.
			assertTrue(AppRun.until(10000, () -> "\n连接失败,请检查网络\n".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
			buy.findViewById(R.id.btnMovieDiQu).performClick(); // 没选城市就确定
			AppRun.idle(200);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppRun.idle(200);
			// Confirming without a selection leaves the city label unchanged.
			assertTrue(AppRun.texts(buy), AppRun.texts(buy).startsWith("掌上电影 |   重庆 | "));
			TicketBuyTest.chooseCity(buy.findViewById(R.id.btnMovieDiQu), "北京");
			assertTrue(AppRun.texts(buy).startsWith("掌上电影 |   北京 | "));
		} finally {
			// Restarts the portal and resets the city even on failure, so later tests still reach
			// the portal.
			AppRun.portal();
			Manager.currentCity = 49;
		}
	}

	@Test
	public void myTicketsOpensWithItsTicketCountsAndBackCloses() throws Exception {
		MyTicketsActivity mine = (MyTicketsActivity) AppRun.open(new Intent(filmsTab(), MyTicketsActivity.class));
		// A fresh account has no tickets, so the count reads (0/0.
		assertTrue(AppRun.texts(mine).contains("我的影票 | (0/0"));
		mine.findViewById(R.id.btn_fanhui).performClick();
		// Back must both finish the screen and set the static zhuye flag.
		assertTrue(mine.isFinishing() && MyTicketsActivity.zhuye);
	}

	@Test
	public void sureToBuyShowsTheFilmAndTheSeatsChosenOnTheSeatScreenAndRecharges() throws Exception {
		LanleNorActivity seats = TicketOrderTest.seatMap(TicketOrderTest.toShowings(0, "让子弹飞", "武侯区", "峨眉电影城"), "09:50");
		List<Seat> chosen = TicketOrderTest.tapFree(seats, 2);
		// zhuye is static and set to true by MyTicketsActivity's back, so it is reset here and no
		// earlier test carries it in.
		MyTicketsActivity.zhuye = false;
		// Passes on the seat screen's own tickettobuy extra, which carries the seats just chosen.
		Intent i = new Intent(seats, SureToBuyActivity.class).putExtra("tickettobuy", seats.getIntent().getSerializableExtra("tickettobuy"));
		SureToBuyActivity sure = (SureToBuyActivity) AppRun.open(i);
		StringBuilder rows = new StringBuilder();
		// Builds the expected seat lines as row 排 column 列, in the order the seats were tapped.
		for (Seat s : chosen) rows.append(s.getZuowei().getGraphrow() + "排" + s.getZuowei().getGraphcol() + "列 | ");
		assertTrue(AppRun.texts(sure), AppRun.texts(sure).contains("确认购买 | 让子弹飞 | 峨眉电影城 | 2 | " + rows + "10000.0"));
		// Each array lists the dialog items to pick, in order: the payment method, then the
		// amount.
		String[][] ways = { { "支付宝", "10" }, { "天天支付", "20元" } };
		for (String[] way : ways) {
			sure.findViewById(R.id.btn_chongzhi).performClick();
			// Each pick expects a new latest dialog; the matching item is clicked and the dialog
			// confirmed.
			for (String item : way) {
				AppRun.idle(100);
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				CharSequence[] items = shadowOf(d).getItems();
				for (int k = 0; k < items.length; k++) if (items[k].toString().equals(item)) shadowOf(d).clickOnItem(k);
				d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
			AppRun.idle(100);
		}
		// getNextStartedActivity returns the most recently started intent first, so the first call
		// gets the second method's launch and the second call gets Alipay.
		Intent ttf = shadowOf(sure).getNextStartedActivity(), alipay = shadowOf(sure).getNextStartedActivity();
		assertEquals(AlixDemo.class.getName(), alipay.getComponent().getClassName());
		assertEquals("充值 10", alipay.getStringExtra("name1") + " " + alipay.getStringExtra("price1"));
		assertEquals(TTFAct.class.getName(), ttf.getComponent().getClassName());
		// The 20元 choice arrives as 2000, the amount times 100.
		assertEquals("2000", ttf.getStringExtra("payMoney"));
	}
}
