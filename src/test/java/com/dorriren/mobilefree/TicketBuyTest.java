/*
 * Drives the app's film and cinema screens under Robolectric against the portal that AppRun
 * starts. The path runs from the films tab through a film's detail and the list of where it shows,
 * then to the showings list and the seat map. The static helpers chain together: filmsTab clears
 * the shared opened list and returns the loaded films tab. next waits for the screen that one
 * activity launched and appends it to opened, and showings strings together the buy tap, the
 * next-day button and a cinema's buy row. Tests that switch Manager.currentCity put it back to 49
 * in finally, so later tests start from the city filmsTab expects.
 */
package com.dorriren.mobilefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.dorriren.chinamovie.activity.DengLu;
import com.dorriren.chinamovie.activity.buyticket.ChangCiAct;
import com.dorriren.chinamovie.activity.buyticket.LanleNorActivity;
import com.dorriren.chinamovie.activity.yingyuan.YingPianDetailAct;
import com.dorriren.chinamovie.activity.yingyuan.YingYuanAct;
import com.dorriren.chinamovie.activity.yingyuan.YinpianActivity;
import com.dorriren.chinamoview.adt.TicketToBuy;
import com.dorriren.mobilefree.activity.MainFormTabAct;
import com.dorriren.mobilefree.activity.MovieListAct;
import com.dorriren.mobilefree.activity.MovieShowInfoAct;
import com.dorriren.mobilefree.activity.StartAct;
import com.dorriren.mobilefree.activity.VideoPlayActivity;
import com.m1905.mobilefree.common.Manager;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** 购票第1-5项: 影片标签、影片详情、影片在哪里放映、影院标签、选场次(门户替身成都的数据) */
@RunWith(RobolectricTestRunner.class)
public class TicketBuyTest {
	/**
	 * Cinema names exactly as the screens show them. PACIFIC is also imported by TicketOrderTest
	 * and TicketScreensTest.
	 */
	static final String PACIFIC = "太平洋电影城(春熙店)", SHUDU = "蜀都影院";
	/** 这次测试从影片标签起打开过的界面, 按先后 */
	static final List<Activity> opened = new ArrayList<Activity>();

	/** 像手机上那样启动到标签, 未登录, 城市为成都; 返回影片标签(已列出影片) */
	static MovieListAct filmsTab() throws Exception {
		// TicketScreensTest also calls AppRun.portal to bring the portal back after stopPortal, so
		// it runs here before the app starts and loads its tabs.
		AppRun.portal();
		MainFormTabAct tabs = AppRun.start(false);
		// Forces the logged-out state for every test. commit writes synchronously, so later reads
		// of the preference already see false.
		StartAct.sp.edit().putBoolean("denglu", false).commit();
		// The tab host runs its tabs as child activities through LocalActivityManager, and right
		// after start the current one is the films tab; the cast fails otherwise.
		MovieListAct films = (MovieListAct) tabs.getLocalActivityManager().getCurrentActivity();
		Gallery g = (Gallery) films.findViewById(R.id.mygallery);
		// The null check is needed because the gallery has no adapter until the film list arrives.
		// The wait ends once at least one film is listed, or after 10 s.
		assertTrue(AppRun.until(10000, () -> g.getAdapter() != null && g.getAdapter().getCount() > 0));
		// Cleared only after the tab has loaded, so opened starts with exactly the films tab.
		opened.clear();
		opened.add(films);
		return films;
	}

	/** 应用从from打开的下一个界面, 等到它显示出text为止 */
	static Activity next(Activity from, String text) throws Exception {
		// AppRun.follow waits up to 10 s for the activity that from started and returns null if
		// none appears, hence the assert.
		Activity a = AppRun.follow(from, 10000);
		assertNotNull("没有打开新界面", a);
		opened.add(a);
		// On timeout the message names the screen's class and all its text. Waiting for text, not
		// just for the activity, is how data loaded after start is detected.
		assertTrue(a.getClass().getSimpleName() + ": " + AppRun.texts(a), AppRun.until(15000, () -> AppRun.texts(a).contains(text)));
		return a;
	}

	/** 列表里显示text的那一行 */
	static View row(ViewGroup list, String text) throws Exception {
		// The short idle lets the list lay out its rows first. Only the child views currently laid
		// out are searched, so a row scrolled out of view is not found.
		AppRun.idle(100);
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			// Substring match on the flattened row text, so the first row containing, say, "14:00"
			// wins.
			if (text(v).contains(text)) return v;
		}
		// Thrown as AssertionError so a missing row fails the test the same way an assert does.
		throw new AssertionError("列表里没有" + text);
	}

	/**
	 * Flattens a view tree depth-first: each TextView (Button included) adds its text plus " | ",
	 * and other leaf views add nothing. A row holding TextViews "A" and "B" gives "A | B | ", the
	 * same joined form the tests' expected strings use.
	 */
	static String text(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + " | ";
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	/**
	 * getPositionForView converts the row view into its adapter position. performItemClick then
	 * fires the list's item listener with that position and id, and the idle gives the handler
	 * time to run.
	 */
	static void clickRow(AdapterView<?> list, String text) throws Exception {
		View v = row(list, text);
		int pos = list.getPositionForView(v);
		list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		AppRun.idle(200);
	}

	/**
	 * Today's date shifted by plus days in the default time zone, formatted month-day like the
	 * app's date labels. plusDays rolls over month and year ends.
	 */
	static String day(int plus) {
		return LocalDate.now().plusDays(plus).format(DateTimeFormatter.ofPattern("MM-dd"));
	}

	/** 影片标签上点影片 → 详情 → 购票 → 第二天 → 影院的"购票"行 → 场次 */
	static ChangCiAct showings(MovieListAct films, int film, String title, String district, String cinema) throws Exception {
		// The selected view is passed with position and id both set to film, so the listener sees
		// the film index either way.
		Gallery g = (Gallery) films.findViewById(R.id.mygallery);
		g.performItemClick(g.getSelectedView(), film, film);
		// The detail screen counts as loaded once the director label appears; the next line checks
		// that it is the right film.
		Activity detail = next(films, "导演：");
		assertTrue(AppRun.texts(detail).contains(title));
		return showings(detail, district, cinema);
	}

	/** 影片详情 → 购票 → 第二天 → 影院的"购票"行 → 场次 */
	static ChangCiAct showings(Activity detail, String district, String cinema) throws Exception {
		detail.findViewById(R.id.btn_buyTicket).performClick();
		// The where-it-shows screen is recognised by the next day's date label.
		MovieShowInfoAct where = (MovieShowInfoAct) next(detail, day(1));
		where.findViewById(R.id.btnMovieShowInFoDateM).performClick();
		// The middle date button chooses the second day, matching day(1) above, and the idle lets
		// its list rebuild.
		AppRun.idle(300);
		ExpandableListView exp = (ExpandableListView) where.findViewById(R.id.movieShowInfoExp);
		// The district group is tapped only when the cinema is not already visible, because
		// tapping an expanded group of an ExpandableListView collapses it.
		if (!AppRun.texts(where).contains(cinema)) clickRow(exp, "成都 > " + district);
		row(exp, cinema).findViewById(R.id.rl_buy).performClick();
		// The showings screen is recognised by a price ending in 元.
		return (ChangCiAct) next(where, "元");
	}

	/** 登录界面上以账号登录(card: 飞米卡) */
	static void logIn(Activity denglu, String user, boolean card) throws Exception {
		// The caller must pass the login screen itself; any other activity fails here.
		assertTrue(denglu instanceof DengLu);
		// Every test account uses the same password. card selects the card-number login instead of
		// the username login.
		AccountLoginTest.submit(denglu, user, "123456", card);
		// A successful login finishes the login screen, and only then is the latest toast checked
		// for the success text.
		assertTrue(AppRun.until(10000, denglu::isFinishing));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Opens the dialog from button, clicks every item whose text equals city and confirms with the
	 * positive button. If no item matches, nothing is selected, but the dialog is still confirmed.
	 * Returns the dialog for further checks.
	 */
	static AlertDialog chooseCity(View button, String city) throws Exception {
		button.performClick();
		AppRun.idle(200);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog sd = shadowOf(d);
		for (int i = 0; i < sd.getItems().length; i++) if (sd.getItems()[i].toString().equals(city)) sd.clickOnItem(i);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle(200);
		return d;
	}

	/**
	 * Chengdu lists 4 films from 30元 and Beijing 2 from 50元. Choosing Beijing must reload the
	 * gallery and set Manager.currentCity to 1.
	 */
	@Test
	public void filmsTabShowsTheCitysFilmsAndTheCityButtonReloadsAnotherCity() throws Exception {
		MovieListAct films = filmsTab();
		Gallery g = (Gallery) films.findViewById(R.id.mygallery);
		assertEquals(4, g.getAdapter().getCount());
		assertTrue(AppRun.until(3000, () -> AppRun.texts(films).contains("让子弹飞 | 导演：姜文 | 主演：姜文,葛优,周润发 | 类型：剧情/喜剧 | 时长：132分钟 | 起价：30元")));
		try {
			chooseCity(films.findViewById(R.id.btnMovieDiQu), "北京");
			assertTrue(AppRun.until(10000, () -> g.getAdapter().getCount() == 2));
			assertTrue(AppRun.until(3000, () -> AppRun.texts(films).contains("北京 | 让子弹飞 | 导演：姜文 | 主演：姜文,葛优,周润发 | 类型：剧情/喜剧 | 时长：132分钟 | 起价：50元")));
			assertEquals(1L, Manager.currentCity);
		} finally {
			// Puts the city back even when an assert fails, since Manager's fields are static and
			// shared by all later tests.
			Manager.currentCity = 49;
			Manager.currentCityName = "成都";
		}
	}

	/**
	 * The view button opens the selected film, recognised by its synopsis text. The stills gallery
	 * has 2 images, and play must start VideoPlayActivity with the trailer's URL.
	 */
	@Test
	public void filmDetailShowsPosterDetailsSynopsisStillsAndPlaysTheTrailer() throws Exception {
		MovieListAct films = filmsTab();
		films.findViewById(R.id.btnMovieListChaKan).performClick();
		Activity detail = next(films, "北洋年间");
		assertTrue(AppRun.texts(detail).contains("让子弹飞 | 导演：姜文 | 主演：姜文,葛优,周润发 | 类型：剧情/喜剧 | 时长：132"));
		assertEquals(2, ((Gallery) detail.findViewById(R.id.ypGallery)).getAdapter().getCount());
		detail.findViewById(R.id.btnPlay).performClick();
		AppRun.idle(200);
		AlertDialog wifi = ShadowAlertDialog.getLatestAlertDialog();

		// The prompt before playing is accepted only when it shows, so the test passes whether or
		// not the app raises it.
		if (wifi != null && wifi.isShowing()) wifi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle(200);
		Intent play = shadowOf(detail).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getStringExtra("playUrl").endsWith("/video/trailer3001.mp4"));

		// A second trip from the resumed tab must reach the showings of the same film at the same
		// cinema for the next day.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(films); // 回到标签, 影片标签换了新票
		films.findViewById(R.id.btnMovieListChaKan).performClick();
		ChangCiAct showings = showings(next(films, "北洋年间"), "锦江区", PACIFIC);
		assertTrue(AppRun.texts(showings).contains(PACIFIC + " | 让子弹飞  " + day(1)));
	}

	/**
	 * A film id the portal does not know (9999) must bring up an alert titled 提示. A city without
	 * films must give an empty gallery, where the view button starts nothing.
	 */
	@Test
	public void aFilmThePortalLacksPromptsAndACityWithoutFilmsOpensNoDetail() throws Exception {
		MovieListAct films = filmsTab();
		TicketToBuy t = new TicketToBuy();
		t.setMovieId("9999");
		AppRun.open(new Intent(films, YingPianDetailAct.class).putExtra("tickettobuy", t).putExtra("MOVIEDETAIL", 2));
		assertTrue(AppRun.until(5000, () -> ShadowAlertDialog.getLatestAlertDialog().isShowing() && "提示".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))));
		Manager.currentCity = 2; // 上海没有影片
		try {
			MovieListAct none = (MovieListAct) AppRun.open(new Intent(films, MovieListAct.class));
			Gallery g = (Gallery) none.findViewById(R.id.mygallery);
			assertTrue(AppRun.until(5000, () -> g.getAdapter() != null));
			assertEquals(0, g.getAdapter().getCount());
			none.findViewById(R.id.btnMovieListChaKan).performClick();
			// Null means no activity was started by the tap.
			assertEquals(null, shadowOf(none).getNextStartedActivity());
		} finally {
			Manager.currentCity = 49;
		}
	}

	/**
	 * The second film lists three days and two districts. Each cinema's address row opens a
	 * dialog, and only a cinema with tickets leads on to showings, the other giving a toast and no
	 * new screen.
	 */
	@Test
	public void whereAFilmShowsListsDaysDistrictsCinemasAddressesAndBuysOnlyWhereSold() throws Exception {
		MovieListAct films = filmsTab();
		Gallery g = (Gallery) films.findViewById(R.id.mygallery);
		g.performItemClick(g.getSelectedView(), 1, 1);
		Activity detail = next(films, "唐山大地震");
		detail.findViewById(R.id.btn_buyTicket).performClick();
		MovieShowInfoAct where = (MovieShowInfoAct) next(detail, day(2));
		assertTrue(AppRun.texts(where).contains(day(0) + " | " + day(1) + " | " + day(2)));
		where.findViewById(R.id.btnMovieShowInFoDateM).performClick();
		AppRun.idle(300);
		ExpandableListView exp = (ExpandableListView) where.findViewById(R.id.movieShowInfoExp);
		assertEquals(2, exp.getExpandableListAdapter().getGroupCount());
		// Opens the second district. The first is already expanded, as the expected text below
		// lists both cinemas with their remaining showings, 1 and 2.
		clickRow(exp, "成都 > 青羊区");
		assertTrue(AppRun.texts(where).contains("成都 > 锦江区 | " + PACIFIC + " | 剩余场次:1 | 成都 > 青羊区 | " + SHUDU + " | 剩余场次:2"));

		row(exp, PACIFIC).findViewById(R.id.ll_add).performClick();
		AppRun.idle(200);
		assertEquals("锦江区春熙路1号太平洋百货8楼\n电话：028-86661234", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Closes the first address dialog before opening the second, so getLatestAlertDialog then
		// returns the new one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		row(exp, SHUDU).findViewById(R.id.ll_add).performClick();
		AppRun.idle(200);
		assertEquals("青羊区人民中路一段8号\n电话：028-86261234", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		row(exp, SHUDU).findViewById(R.id.rl_buy).performClick();
		AppRun.idle(200);
		assertEquals("暂无此影院影票。", ShadowToast.getTextOfLatestToast());
		// Null confirms the buy tap on a cinema without tickets started nothing.
		assertEquals(null, shadowOf(where).getNextStartedActivity());
		row(exp, PACIFIC).findViewById(R.id.rl_buy).performClick();
		Activity showings = next(where, "22:10");
		assertTrue(AppRun.texts(showings).contains(PACIFIC + " | 唐山大地震  " + day(1)));
	}

	@Test
	public void cinemasTabWithItsCityChoiceListsACinemasFilmsOverThreeDaysThenDetailAndBuying() throws Exception {
		// The cinemas tab at index 1 lists 3 Chengdu cinemas and 1 in Beijing. A cinema's film
		// list spans three days, and buying from a detail opened here goes straight to that
		// cinema's showings.
		MainFormTabAct tabs = (MainFormTabAct) filmsTab().getParent();
		tabs.getTabHost().setCurrentTab(1);
		YingYuanAct cinemas = (YingYuanAct) tabs.getLocalActivityManager().getCurrentActivity();
		ListView list = (ListView) cinemas.findViewById(R.id.yingYuanList);
		assertTrue(AppRun.until(10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
		assertTrue(AppRun.texts(cinemas).contains(PACIFIC + " | 锦江区春熙路1号太平洋百货8楼 | 峨眉电影城"));
		try {
			chooseCity(cinemas.findViewById(R.id.btn_yingYuanQuYu), "北京");
			assertTrue(AppRun.until(10000, () -> list.getAdapter().getCount() == 1));
			clickRow(list, "首都电影院");
			YinpianActivity films = (YinpianActivity) next(cinemas, day(2));
			assertTrue(AppRun.texts(films).contains("首都电影院 | " + day(0) + " | " + day(1) + " | " + day(2)));
			films.findViewById(R.id.dateThreee).performClick();
			AppRun.idle(200);
			assertTrue(AppRun.texts(films).contains("让子弹飞 | 导演：姜文 | 类型：剧情/喜剧"));
			assertTrue(AppRun.texts(films).contains("功夫熊猫2 | 导演：詹妮弗·余"));
			clickRow((ListView) films.findViewById(R.id.ypList), "功夫熊猫2");
			YingPianDetailAct detail = (YingPianDetailAct) next(films, "导演：");
			assertTrue(AppRun.texts(detail).contains("功夫熊猫2"));
			detail.findViewById(R.id.btn_buyTicket).performClick();
			// The cinema is already fixed, so buy skips the where-it-shows screen and lands on
			// showings, recognised by a 20:30 showing.
			Activity showings = next(detail, "20:30");
			assertTrue(AppRun.texts(showings).contains("首都电影院 | 功夫熊猫2  " + day(2) + " | 12:00 | 1号厅 | 3D | 英语 | 60元"));
		} finally {
			Manager.currentCity = 49;
			Manager.currentCityName = "成都";
		}
	}

	@Test
	public void pickAShowingOfThatFilmCinemaAndDayOpensItsSeatMap() throws Exception {
		ChangCiAct showings = showings(filmsTab(), 0, "让子弹飞", "锦江区", PACIFIC);
		assertTrue(AppRun.texts(showings).contains(PACIFIC + " | 让子弹飞  " + day(1)
				+ " | 10:30 | 1号厅 | 数字 | 国语 | 35元 | 30 | 14:00 | 1号厅 | 数字 | 国语 | 35元 | 30"));
		assertEquals(3, ((ListView) showings.findViewById(R.id.list)).getAdapter().getCount());
		clickRow((ListView) showings.findViewById(R.id.list), "14:00");
		LanleNorActivity seats = (LanleNorActivity) next(showings, "票价：35");
		assertTrue(AppRun.texts(seats).contains("请选择座位 | 完成 | 普通区 | 银幕 | 票价：35 | 已选：0"));
	}

	/**
	 * The third-day button for the fourth film must answer with a toast that no schedule exists.
	 */
	@Test
	public void whereAFilmShowsOnADayWithoutShowingsSaysSo() throws Exception {
		MovieListAct films = filmsTab();
		Gallery g = (Gallery) films.findViewById(R.id.mygallery);
		g.performItemClick(g.getSelectedView(), 3, 3);
		Activity detail = next(films, "建党伟业");
		detail.findViewById(R.id.btn_buyTicket).performClick();
		MovieShowInfoAct where = (MovieShowInfoAct) next(detail, day(1));
		where.findViewById(R.id.btnMovieShowInFoDateR).performClick();
		AppRun.idle(300);
		assertEquals("暂无排期信息。", ShadowToast.getTextOfLatestToast());
	}
}
