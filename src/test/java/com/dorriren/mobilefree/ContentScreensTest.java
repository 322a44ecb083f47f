/*
 * Opens content screens that no other screen starts, by explicit Intent after the app has been
 * started once. Checks their lists, paging, search, settings, detail pages, failure prompts, and
 * the poster. open starts the portal, runs AppRun.start only on the first call in the JVM, and
 * builds the screen. list waits until a list has titles; next reads the next started Intent and
 * checks its target class; enter types text and presses Enter. Tests that change static fields of
 * Constant or FirstAct put them back in finally, since other tests in the same JVM read them.
 */
package com.dorriren.mobilefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.dorriren.chinamovie.activity.moivesinfo.InfoItemAct;
import com.dorriren.chinamovie.activity.moivesinfo.MoivesInfoAct;
import com.dorriren.chinamovie.activity.more.HuoDongActivity;
import com.dorriren.chinamovie.activity.more.PosterAct;
import com.dorriren.chinamovie.activity.movies.MoviesActivity;
import com.dorriren.chinamovie.activity.movies.MoviesContentActivity;
import com.dorriren.chinamovie.adapter.movies.MovieAdapter;
import com.dorriren.mobilefree.activity.FirstAct;
import com.dorriren.mobilefree.activity.IntentAct;
import com.dorriren.mobilefree.activity.MainFormTabAct;
import com.dorriren.mobilefree.activity.NewsItemAct;
import com.dorriren.mobilefree.activity.NewsListAct;
import com.dorriren.mobilefree.activity.SearchAct;
import com.dorriren.mobilefree.activity.SetAct;
import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.dao.DetailedContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 没有界面启动的内容界面, 按Android允许的那样用显式Intent打开(它们都在清单里) */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {
	/**
	 * Static, so the app is started once per JVM for the whole class; tests that call AppRun.start
	 * themselves set it too.
	 */
	private static boolean started;

	/** 像手机上那样启动过一次(StartAct设置用户信息等), 然后用显式Intent打开cls */
	static Activity open(Class<? extends Activity> cls) throws Exception {
		// Runs first so Constant, which reads its address when loaded, sees portal.url.
		AppRun.portal();
		if (!started) AppRun.start(false);
		started = true;
		return AppRun.open(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	static ListView list(Activity a, int id) throws Exception {
		ListView lv = (ListView) a.findViewById(id);
		// Waits up to 10 s for an adapter with at least one title; titles comes from
		// ContentVideoTest.
		assertTrue(AppRun.until(10000, () -> lv.getAdapter() != null && !ContentVideoTest.titles(lv).isEmpty()));
		return lv;
	}

	static Intent next(Activity a, Class<?> cls) {
		// If nothing was started, this fails with a NullPointerException rather than an assertion
		// message.
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return it;
	}

	static void enter(Activity a, int id, String text) {
		EditText e = (EditText) a.findViewById(id);
		e.setText(text);
		// Only key down is sent, so the field's key listener must act on it.
		e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void homePageShowsTopGalleryAndNewestItemsSetsHintsSearchesAndOpensSettings() throws Exception {
		Activity f = open(FirstAct.class);
		ListView lv = list(f, R.id.firstListView);
		// The first page has 10 rows.
		assertEquals(10, ContentVideoTest.titles(lv).size());
		assertEquals("成都影城暑期观影指南", ContentVideoTest.titles(lv).get(0));
		// 顶部图片一到就点(标题300毫秒后才显示; 以前这时点击除以0崩溃)
		Gallery g = (Gallery) f.findViewById(R.id.firstg);
		g.performItemClick(g.getSelectedView(), g.getSelectedItemPosition(), 0);
		// newsId is a long extra, so it is compared with 1003L, not an int.
		assertEquals(1003L, next(f, NewsItemAct.class).getExtras().get("newsId"));
		TextView top = (TextView) f.findViewById(R.id.firstTopTitleUp);
		assertTrue(AppRun.until(3000, () -> top.getText().toString().equals("成都影城暑期观影指南")));
		// The home page stores these hints in static fields, and the search boxes read them later.
		assertEquals(Arrays.asList("《建党伟业》", "《让子弹飞》票房突破7亿", "《功夫熊猫2》中文预告"),
				Arrays.asList(FirstAct.firstHint, FirstAct.newsHint, FirstAct.videoHint));

		// The header click collapses the top panel, and the down bar expands it again.
		f.findViewById(R.id.rlFirstTop).performClick();
		assertEquals(View.GONE, f.findViewById(R.id.firstTopUp).getVisibility());
		assertEquals(View.VISIBLE, f.findViewById(R.id.firstTopDown).getVisibility());
		f.findViewById(R.id.firstTopDown).performClick();
		assertEquals(View.VISIBLE, f.findViewById(R.id.firstTopUp).getVisibility());

		ContentVideoTest.clickRow(lv, 0);
		assertEquals(1003L, next(f, NewsItemAct.class).getExtras().get("newsId"));

		// Enter on an empty box searches the first hint instead.
		enter(f, R.id.firstWindowTitleEd, "");
		Intent it = next(f, SearchAct.class);
		assertEquals("《建党伟业》", it.getStringExtra("searchText"));
		Activity s = AppRun.open(it);
		// Searching for that hint finds exactly one item.
		assertEquals(Arrays.asList("《建党伟业》"), ContentVideoTest.titles(list(s, R.id.searchListView)));

		f.findViewById(R.id.btnSetting).performClick();
		next(f, SetAct.class);
		// The settings button starts SetAct and finishes the home page.
		assertTrue(f.isFinishing());
	}

	@Test
	public void newsListShowsNewsPagesWithMoreSearchesNewsAndOpensAnItem() throws Exception {
		AppRun.portal(); // 先让Constant指向替身, 再改它
		// Page size 3 means three rows plus a footer row at index 3; finally restores it to 20.
		Constant.LIST_PAGESIZE = 3;
		try {
			Activity n = open(NewsListAct.class);
			ListView lv = list(n, R.id.newsListView);
			assertEquals(Arrays.asList("成都影城暑期观影指南", "《功夫熊猫2》内地定档", "《让子弹飞》票房突破7亿"), ContentVideoTest.titles(lv));
			// Row 3 is the footer; its more button loads the next page, which here holds one item,
			// so 3 + 1 = 4 titles.
			lv.getAdapter().getView(3, null, lv).findViewById(R.id.btn_more).performClick();
			assertTrue(AppRun.until(10000, () -> ContentVideoTest.titles(lv).size() == 4));
			ContentVideoTest.clickRow(lv, 3);
			assertEquals(1004L, next(n, NewsItemAct.class).getExtras().get("newsId"));

			FirstAct.newsHint = null; // 首页没运行过: 空搜索框搜空文字(以前传null, 搜索页崩溃)
			enter(n, R.id.newsWindowTitleEd, "");
			assertEquals("", next(n, SearchAct.class).getStringExtra("searchText"));
			enter(n, R.id.newsWindowTitleEd, "功夫");
			Intent it = next(n, SearchAct.class);
			// A search from the news list carries cid 1.
			assertEquals(1, it.getExtras().getInt("cid"));
			Activity s = AppRun.open(it);
			assertEquals(Arrays.asList("《功夫熊猫2》内地定档"), ContentVideoTest.titles(list(s, R.id.searchListView)));
		} finally {
			Constant.LIST_PAGESIZE = 20;
		}
	}

	@Test
	public void settingsRowsSetTheSkinCheckForUpdatesOpenTheSiteAndShowAboutAndHelp() throws Exception {
		AppRun.portal();
		MainFormTabAct tabs = AppRun.start(false);
		started = true;
		Activity set = open(SetAct.class);
		ListView lv = (ListView) set.findViewById(R.id.setListView);
		assertTrue(AppRun.texts(set).contains("界面设置 | 检查更新 | 访问网站 | 关于 | 帮助"));
		try {
			ContentVideoTest.clickRow(lv, 0);
			AlertDialog skin = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("界面设置", shadowOf(skin).getTitle().toString());
			assertEquals("[黑色, 蓝色, 橙色]", Arrays.toString(shadowOf(skin).getItems()));
			shadowOf(skin).clickOnItem(1);
			// Item 1 picks the second skin, sets SET_SINGLE_CHOICE to 1, and switches the locale
			// to English.
			assertEquals(1, Constant.SET_SINGLE_CHOICE);
			assertEquals(Locale.ENGLISH, set.getResources().getConfiguration().locale);
			// The skin change starts IntentAct, which is finishing as soon as it is built.
			assertTrue(AppRun.open(next(set, IntentAct.class)).isFinishing());
		} finally {
			// Reset so other tests start on skin 0.
			Constant.SET_SINGLE_CHOICE = 0;
		}
		ContentVideoTest.clickRow(lv, 1);
		assertEquals("暂无最新版本", ShadowToast.getTextOfLatestToast());
		ContentVideoTest.clickRow(lv, 2);
		// Visiting the site starts an ACTION_VIEW Intent for the site address rather than an app
		// screen.
		Intent site = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://vendor.example", site.getDataString());
		ContentVideoTest.clickRow(lv, 3);
		assertEquals("关于", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The about message includes the version line.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("版本号：V0.95"));
		ContentVideoTest.clickRow(lv, 4);
		assertEquals("帮助", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// Back from settings finishes it, starts the tabs, and leaves them on tab 3.
		set.findViewById(R.id.btnfanhui).performClick();
		assertTrue(set.isFinishing());
		next(set, MainFormTabAct.class);
		assertEquals(3, tabs.getTabHost().getCurrentTab());
	}

	@Test
	public void rankedVideosOpenDetailsThatPlayFollowShareAndBuy() throws Exception {
		AppRun.portal();
		MainFormTabAct tabs = AppRun.start(false);
		started = true;
		Activity m = open(MoviesActivity.class);
		ListView lv = list(m, R.id.videoDuanShiPinListView);
		assertTrue(AppRun.texts(m).contains("第1名 | 《功夫熊猫2》中文预告 | 阿宝再战江湖，笑料升级。 | 第2名 | 《让子弹飞》终极预告"));
		ArrayList<DetailedContent> rows = new ArrayList<DetailedContent>(); // 内容比构造时多: 名次跟着有(以前越界崩溃)
		MovieAdapter ma = new MovieAdapter(m, R.layout.movieslistitem, rows);
		rows.addAll(Arrays.asList((DetailedContent) lv.getAdapter().getItem(0), (DetailedContent) lv.getAdapter().getItem(1)));
		// setContents is given the list after it grew; each row still gets a rank, so row 1 reads
		// rank 2.
		ma.setContents(rows);
		assertEquals("第2名", ((TextView) ma.getView(1, null, lv).findViewById(R.id.moviepaiming)).getText().toString());
		ContentVideoTest.clickRow(lv, 0);
		Intent it = next(m, MoviesContentActivity.class);
		assertEquals(2002L, it.getExtras().get("videoId"));
		// A video opened from this ranking carries goupiao true, so its detail offers buying.
		assertTrue(it.getBooleanExtra("goupiao", false));
		Activity c = AppRun.open(it);
		// The detail loads from the portal; its follow count starts at 5100.
		assertTrue(AppRun.until(10000, () -> AppRun.texts(c).contains("关注度: 5100人关注")));
		assertTrue(AppRun.texts(c).contains("《功夫熊猫2》中文预告"));
		c.findViewById(R.id.moviesguanzhu).performClick();
		// Following adds one (5100 to 5101) and disables the button.
		assertTrue(AppRun.texts(c).contains("关注度: 5101人关注"));
		assertFalse(c.findViewById(R.id.moviesguanzhu).isClickable());
		c.findViewById(R.id.moviesplay).performClick();
		// played, from ContentVideoTest, gives the play Intent; its URL ends with the video's id.
		assertTrue(ContentVideoTest.played(c).getStringExtra("playUrl").endsWith("/video/2002.mp4"));
		c.findViewById(R.id.movieshare).performClick();
		assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		c.findViewById(R.id.moviesgoupiao).performClick();
		// Buying switches the tabs to tab 1, the cinema list.
		assertEquals(1, tabs.getTabHost().getCurrentTab());

		// 本期排行: 按评分排, 详情不显示购票
		m.findViewById(R.id.btnVideoPaiMing).performClick();
		// Sorting by score puts this title first; the wait allows 10 s for the reload.
		assertTrue(AppRun.until(10000, () -> ContentVideoTest.titles(lv).indexOf("《让子弹飞》终极预告") == 0));
		ContentVideoTest.clickRow(lv, 0);
		Activity c2 = AppRun.open(next(m, MoviesContentActivity.class));
		// Opened from the score ranking, the detail hides the buy button.
		assertEquals(View.INVISIBLE, c2.findViewById(R.id.moviesgoupiao).getVisibility());

		m.findViewById(R.id.btnSetting).performClick();
		next(m, SetAct.class);

		// 连不上门户: 单独打开的界面也弹出提示
		AppRun.stopPortal();
		try {
			// Each screen opened alone must raise the connection-failure dialog; before holds the
			// last dialog, so a new one can be told apart from it.
			for (Class<? extends Activity> cls : Arrays.asList(MoviesActivity.class, MoivesInfoAct.class)) {
				AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
				AppRun.open(new Intent(RuntimeEnvironment.getApplication(), cls));
				assertTrue(AppRun.until(10000, () -> ShadowAlertDialog.getLatestAlertDialog() != before));
				assertEquals("\n连接失败,请检查网络\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			}
		} finally {
			// Restarts on the same port for later tests.
			AppRun.portal();
		}
	}

	@Test
	public void movieNewsByNewestHotAndBestOpenDetailsThatShare() throws Exception {
		Activity mi = open(MoivesInfoAct.class);
		TextView area = (TextView) mi.findViewById(R.id.btn_selectArea);
		TicketBuyTest.chooseCity(area, "-"); // 不点别的城市就确定: 城市不变(以前先是空白, 后来总是"成都")
		assertEquals("城市", area.getText().toString());
		TicketBuyTest.chooseCity(area, "北京");
		assertEquals("北京", area.getText().toString());
		TicketBuyTest.chooseCity(area, "-");
		assertEquals("北京", area.getText().toString());
		ListView lv = list(mi, R.id.newsListView);
		ContentVideoTest.clickRow(lv, 4); // "更多"脚那一行按钮以外: 什么也不打开(以前越界崩溃)
		assertNull(shadowOf(mi).getNextStartedActivity());
		assertEquals(Arrays.asList("成都影城暑期观影指南", "《功夫熊猫2》内地定档", "《让子弹飞》票房突破7亿", "《唐山大地震》获多项提名"), ContentVideoTest.titles(lv));
		mi.findViewById(R.id.infoReMen).performClick();
		assertTrue(AppRun.until(10000, () -> ContentVideoTest.titles(lv).indexOf("《让子弹飞》票房突破7亿") == 0));
		// The hot order holds the same four titles, reordered.
		assertEquals(Arrays.asList("《让子弹飞》票房突破7亿", "《功夫熊猫2》内地定档", "《唐山大地震》获多项提名", "成都影城暑期观影指南"), ContentVideoTest.titles(lv));
		mi.findViewById(R.id.infoJingPin).performClick();
		assertTrue(AppRun.until(10000, () -> ContentVideoTest.titles(lv).indexOf("《唐山大地震》获多项提名") == 1));
		assertEquals(4, ContentVideoTest.titles(lv).size());

		ContentVideoTest.clickRow(lv, 0);
		Activity d = AppRun.open(next(mi, InfoItemAct.class));
		assertTrue(AppRun.until(10000, () -> AppRun.texts(d).contains("累计票房突破7亿元")));
		assertTrue(AppRun.texts(d).contains("《让子弹飞》票房突破7亿"));
		// The detail's gallery holds two images.
		assertEquals(2, ((Gallery) d.findViewById(R.id.g)).getAdapter().getCount());
		d.findViewById(R.id.btn_shareToFriend).performClick();
		AlertDialog tell = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("告诉好友", shadowOf(tell).getTitle().toString());
		// Item 0 shares by SMS, and the message body arrives in sms_body.
		shadowOf(tell).clickOnItem(0);
		assertEquals("test!", shadowOf(d).getNextStartedActivity().getStringExtra("sms_body"));

		enter(mi, R.id.newsWindowTitleEd, "功夫");
		assertEquals(1, next(mi, SearchAct.class).getExtras().getInt("cid"));
		// With the hint cleared, an empty search sends empty text.
		FirstAct.newsHint = null;
		enter(mi, R.id.newsWindowTitleEd, "");
		assertEquals("", next(mi, SearchAct.class).getStringExtra("searchText"));
	}

	@Test
	public void rankedVideosAndMovieNewsShowTheFailurePromptWhenThePortalAnswersAFailureCode() throws Exception {
		// 列表地址答result非0(这里指向详情地址, 不带id): 弹出失败提示(以前崩溃, 或一直在加载)
		AppRun.portal(); // 先启动(Constant指向替身, 启动时的对话框已过去), 再改它
		// The app is started before the URLs are swapped, so startup still uses the real list
		// addresses.
		if (!started) AppRun.start(false);
		started = true;
		// The original addresses are kept here and put back in finally.
		String videos = Constant.SERVER_URL_VideoList, news = Constant.SERVER_URL_NewsList;
		Constant.SERVER_URL_VideoList = Constant.SERVER_URL_Video;
		Constant.SERVER_URL_NewsList = Constant.SERVER_URL_News;
		try {
			for (Class<? extends Activity> cls : Arrays.asList(MoviesActivity.class, MoivesInfoAct.class)) {
				AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
				open(cls);
				assertTrue(AppRun.until(10000, () -> ShadowAlertDialog.getLatestAlertDialog() != before));
				assertEquals("\n连接失败,请检查网络\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			}
		} finally {
			Constant.SERVER_URL_VideoList = videos;
			Constant.SERVER_URL_NewsList = news;
		}
		// 没有的视频或资讯: 也提示
		Intent it = new Intent(RuntimeEnvironment.getApplication(), MoviesContentActivity.class);
		it.putExtra("videoId", 9999L).putExtra("cid", 2).putExtra("videoTitle", "《无此片》").putExtra("goupiao", true);
		// A video detail and a news detail for id 9999 are checked in one loop; only the video
		// screen also gets a play click.
		for (Intent i : Arrays.asList(it, new Intent(RuntimeEnvironment.getApplication(), InfoItemAct.class).putExtra("newsId", 9999L))) {
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			Activity a = AppRun.open(i);
			if (a instanceof MoviesContentActivity) { // 没有内容时点播放: 提示无链接(以前崩溃)
				a.findViewById(R.id.moviesplay).performClick();
				assertEquals("暂无链接……", ShadowToast.getTextOfLatestToast());
			}
			// The missing item must bring up a new dialog with the prompt title.
			assertTrue(AppRun.until(10000, () -> ShadowAlertDialog.getLatestAlertDialog() != before));
			assertEquals("提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		}
	}

	@Test
	public void posterSkipsToTheTabsByButtonOrTimeAndOpensTheActivityPage() throws Exception {
		Activity p = open(PosterAct.class);
		// The poster shows a skip button.
		assertTrue(AppRun.texts(p).contains("跳过"));
		p.findViewById(R.id.iv_poster).performClick();
		Activity h = AppRun.open(next(p, HuoDongActivity.class));
		// The events page loads the welcome address.
		assertEquals(Constant.welcomeUrl, shadowOf((WebView) h.findViewById(R.id.hdweb)).getLastLoadedUrl());
		// After the poster is clicked, 4 s pass without the timed jump to the tabs.
		AppRun.idle(4000);
		assertNull(shadowOf(p).getNextStartedActivity());

		Activity skip = open(PosterAct.class);
		// Skip starts the tabs and finishes the poster.
		skip.findViewById(R.id.btn_skip).performClick();
		next(skip, MainFormTabAct.class);
		assertTrue(skip.isFinishing());

		Activity wait = open(PosterAct.class);
		// Left alone for 4 s, the poster moves on to the tabs by itself and finishes.
		AppRun.idle(4000);
		next(wait, MainFormTabAct.class);
		assertTrue(wait.isFinishing());
	}
}
