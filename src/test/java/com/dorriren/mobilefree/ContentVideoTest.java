/*
 * Exercises the third tab of the main screen, the short-video detail, the full-film detail, and
 * video playback under Robolectric. videoTab, titles, clickRow and played are shared helpers, and
 * ContentSearchTest calls the first three. Row clicks are made on views built with getView,
 * because the lists are never laid out. Each test that changes a static (LIST_PAGESIZE,
 * Manager.promptNetwork, CategoryHelper.CID_GUNBO_VIDEO) or the active network restores it in a
 * finally block, because these values outlive the test.
 */
package com.dorriren.mobilefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.VideoView;

import com.dorriren.mobilefree.activity.FirstAct;
import com.dorriren.mobilefree.activity.MainFormTabAct;
import com.dorriren.mobilefree.activity.VideoDuanshiPinAct;
import com.dorriren.mobilefree.activity.VideoItemAct;
import com.dorriren.mobilefree.activity.VideoListAct;
import com.dorriren.mobilefree.activity.VideoPlayActivity;
import com.m1905.mobilefree.common.CategoryHelper;
import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.dao.DetailedContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** 视频标签(第三个标签)、视频详情(短视频、全片)与播放 */
@RunWith(RobolectricTestRunner.class)
public class ContentVideoTest {
	/** 像手机上那样启动到标签页, 点第三个标签"影讯", 等短视频列表到来 */
	static VideoListAct videoTab() throws Exception {
		AppRun.portal();
		MainFormTabAct tabs = AppRun.start(false);
		// Index 2 is the third tab. Clicking its view switches the TabHost, which asks the
		// LocalActivityManager (shadowed by RealTabs) for the tab's activity.
		tabs.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
		// RealTabs' manager reports the last tab activity it started or resumed, so this is the
		// activity of the clicked tab.
		VideoListAct v = (VideoListAct) tabs.getLocalActivityManager().getCurrentActivity();
		ListView lv = (ListView) v.findViewById(R.id.videoDuanShiPinListView);
		// Waits for more than one row, so the first page has arrived and not just an empty
		// adapter.
		assertTrue(AppRun.until(10000, () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1));
		return v;
	}

	/** 列表里条目的标题(不含"更多"脚) */
	static List<String> titles(ListView lv) {
		List<String> t = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (lv.getAdapter().getItem(i) instanceof DetailedContent) t.add(((DetailedContent) lv.getAdapter().getItem(i)).getTitle());
		return t;
	}

	static void clickRow(ListView lv, int position) {
		// Passes a freshly built row view together with the position and its item id, so the
		// list's OnItemClickListener runs just as if the row had been tapped.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getItemIdAtPosition(position));
	}

	/** 播放: 非WiFi时先有一次提示, 点确定; 返回应用启动的播放页Intent */
	static Intent played(Activity a) throws Exception {
		// Gives the play click time to check the network and show the prompt before the dialog is
		// looked up.
		AppRun.idle(1500);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// String.valueOf turns a missing title into the text "null" instead of throwing. The
		// prompt is only answered when it is showing with exactly this title.
		if (d != null && d.isShowing() && "网络连接提示".equals(String.valueOf(shadowOf(d).getTitle()))) {
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			AppRun.idle(100);
		}
		// Takes the play intent off the queue, so callers later see only intents started after
		// this one.
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), it.getComponent().getClassName());
		return it;
	}

	@Test
	public void videoTabListsShortVideosNewestFirstAndReordersByRank() throws Exception {
		VideoListAct v = videoTab();
		String shown = AppRun.texts(v);
		// Each string is passed as the assertion message, so a failure names the missing text.
		for (String s : new String[] { "短视频", "全片", "电影滚播", "最新", "最热", "排名", "阿宝再战江湖，笑料升级。" }) assertTrue(s, shown.contains(s));
		ListView lv = (ListView) v.findViewById(R.id.videoDuanShiPinListView);
		assertEquals(Arrays.asList("《功夫熊猫2》中文预告", "《让子弹飞》终极预告", "《唐山大地震》幕后花絮"), titles(lv));
		v.findViewById(R.id.btnVideoPaiMing).performClick();
		// Waits for the reorder, then checks the whole order: by rank, 让子弹飞 moves ahead of 功夫熊猫2.
		assertTrue(AppRun.until(10000, () -> titles(lv).indexOf("《让子弹飞》终极预告") == 0));
		assertEquals(Arrays.asList("《让子弹飞》终极预告", "《功夫熊猫2》中文预告", "《唐山大地震》幕后花絮"), titles(lv));
	}

	@Test
	public void videoTabMoreFooterAppendsTheNextPageAndItsRowsOpen() throws Exception {
		AppRun.portal(); // 先让Constant指向替身, 再改它
		Constant.LIST_PAGESIZE = 2; // 替身只有3个短视频: 每页2个才有第二页
		try {
			VideoListAct v = videoTab();
			ListView lv = (ListView) v.findViewById(R.id.videoDuanShiPinListView);
			assertEquals(Arrays.asList("《功夫熊猫2》中文预告", "《让子弹飞》终极预告"), titles(lv));
			// With two items per page, position 2 is the footer.
			lv.getAdapter().getView(2, null, lv).findViewById(R.id.btn_more).performClick();
			assertTrue(AppRun.until(10000, () -> titles(lv).size() == 3));
			assertEquals("《唐山大地震》幕后花絮", titles(lv).get(2));
			clickRow(lv, 2);
			Intent it = shadowOf(v).getNextStartedActivity();
			assertEquals(VideoDuanshiPinAct.class.getName(), it.getComponent().getClassName());
			// The appended third row opens the video with id 2003.
			assertEquals(2003L, it.getExtras().get("videoId"));
			// 排名: 只剩第一页, 不重复, 每行打开它显示的视频
			v.findViewById(R.id.btnVideoPaiMing).performClick();
			assertTrue(AppRun.until(10000, () -> titles(lv).indexOf("《让子弹飞》终极预告") == 0));
			assertEquals(Arrays.asList("《让子弹飞》终极预告", "《功夫熊猫2》中文预告"), titles(lv));
			// After ranking, row 1 is 功夫熊猫2. Its id, 2002, matches the id that row 0 of the search
			// results opened.
			clickRow(lv, 1);
			assertEquals(2002L, shadowOf(v).getNextStartedActivity().getExtras().get("videoId"));
		} finally {
			Constant.LIST_PAGESIZE = 20;
		}
	}

	@Test
	public void rollingGalleryShowsDotsAndPlaysTheSelectedReelAndFullFilmsAskToDownload() throws Exception {
		VideoListAct v = videoTab();
		// Switching to the rolling view hides the short-video list and loads the gallery.
		v.findViewById(R.id.btnVideoDianYingGunBo).performClick();
		assertEquals(View.GONE, v.findViewById(R.id.llShiPinList).getVisibility());
		Gallery g = (Gallery) v.findViewById(R.id.mygallery);
		assertTrue(AppRun.until(10000, () -> g.getAdapter() != null));
		assertEquals(View.VISIBLE, v.findViewById(R.id.layoutGunbo).getVisibility());
		assertEquals(2, g.getAdapter().getCount());
		AppRun.idle(500);
		// After the gallery settles, the second reel (index 1) is selected, so dot 1 is on and dot
		// 0 is off.
		assertEquals(1, g.getSelectedItemPosition());
		ImageView dot1 = (ImageView) v.findViewById(R.id.gbDianImg1), dot0 = (ImageView) v.findViewById(R.id.gbDianImg0);
		assertEquals(R.drawable.gbyuandianon, shadowOf(dot1.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.gbyuandianoff, shadowOf(dot0.getBackground()).getCreatedFromResId());
		// With only two reels, dot 3 is hidden.
		assertEquals(View.GONE, v.findViewById(R.id.gbDianImg3).getVisibility());
		v.findViewById(R.id.gbBtnPlay).performClick();
		// The play button plays the selected reel, not the first one.
		assertTrue(played(v).getStringExtra("playUrl").endsWith("/video/2202.mp4"));

		v.findViewById(R.id.btnVideoQuanPian).performClick();
		AppRun.idle(300);
		// The full-film view only shows a download notice and keeps the short-video list hidden.
		assertTrue(AppRun.texts(v).contains("请下载"));
		assertEquals(View.GONE, v.findViewById(R.id.llShiPinList).getVisibility());
		// 回到短视频: 搜索框又在, 能搜索
		v.findViewById(R.id.btnVideoDuanShiPin).performClick();
		assertTrue(AppRun.until(10000, () -> v.findViewById(R.id.llShiPinList).getVisibility() == View.VISIBLE));
		assertEquals(View.VISIBLE, v.findViewById(R.id.videoWindowTitleEd).getVisibility());
		// The search from the restored box still finds both 功夫 results.
		assertEquals(2, titles(ContentSearchTest.results(ContentSearchTest.search(v, "功夫"))).size());
	}

	@Test
	public void shortVideoDetailShowsItsTextPlaysAndSharesThroughSendDialog() throws Exception {
		VideoListAct v = videoTab();
		// Row 1 is 《让子弹飞》终极预告, whose detail text is awaited below.
		clickRow((ListView) v.findViewById(R.id.videoDuanShiPinListView), 1);
		Activity d = AppRun.follow(v, 3000);
		assertTrue(d instanceof VideoDuanshiPinAct);
		assertTrue(AppRun.until(10000, () -> AppRun.texts(d).contains("三大影帝同台飙戏")));
		assertTrue(AppRun.texts(d).contains("《让子弹飞》终极预告"));

		d.findViewById(R.id.moviestell).performClick();
		AlertDialog tell = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("告诉好友", shadowOf(tell).getTitle().toString());
		assertEquals("[短信, 彩信, Email, 取消]", Arrays.toString(shadowOf(tell).getItems()));
		// Item 0 (短信) sends an SMS through ACTION_SENDTO, carrying the share text in sms_body.
		shadowOf(tell).clickOnItem(0);
		Intent sms = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("这是测试数据", sms.getStringExtra("sms_body"));

		d.findViewById(R.id.movieshare).performClick();
		// getLatestDialog returns a plain Dialog; the cast holds because the share dialog is an
		// AlertDialog built from a custom layout holding shareToSina.
		AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("分享到", shadowOf(share).getTitle().toString());
		share.findViewById(R.id.shareToSina).performClick();
		Intent chooser = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Sharing opens a chooser wrapping the send intent, whose EXTRA_TEXT holds the share text.
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("这是测试数据"));

		d.findViewById(R.id.btnPlay).performClick();
		// The detail's own play button plays this item's file, 2001.
		assertTrue(played(d).getStringExtra("playUrl").endsWith("/video/2001.mp4"));
	}

	@Test
	public void fullFilmDetailFromTheHomePageShowsDirectorActorsTypeDurationScoreAndPlays() throws Exception {
		AppRun.portal();
		AppRun.start(false);
		Activity home = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), FirstAct.class));
		ListView lv = (ListView) home.findViewById(R.id.firstListView);
		assertTrue(AppRun.until(10000, () -> lv.getAdapter() != null));
		// indexOf returns -1 if the film is missing, and clickRow then fails on that position, so
		// a missing film breaks the test here.
		int film = titles(lv).indexOf("《建党伟业》");
		clickRow(lv, film);
		Activity d = AppRun.follow(home, 3000);
		assertTrue(d instanceof VideoItemAct);
		// 导演： is the last text the detail fills, so it marks that the details arrived.
		assertTrue(AppRun.until(10000, () -> AppRun.texts(d).contains("导演：")));
		String shown = AppRun.texts(d);
		for (String s : new String[] { "《建党伟业》", "导演：韩三平,黄建新", "主演：刘烨,陈坤,张嘉译", "类型：历史,剧情", "时长：60分钟", "6.5分", "讲述建党前后十年间" })
			assertTrue(s + " in " + shown, shown.contains(s));
		// The bar's expected 3.25 is half of the 6.5 score shown, with 0.3 of slack.
		assertEquals(3.25f, ((RatingBar) d.findViewById(R.id.RBvideoItemScore)).getRating(), 0.3f);
		d.findViewById(R.id.btnPlay).performClick();
		assertTrue(played(d).getStringExtra("playUrl").endsWith("/video/2101-1.mp4"));
	}

	@Test
	public void playWarnsOnceOffWifiThenShowsTheItemsUrlAndCloses() throws Exception {
		VideoListAct v = videoTab();
		ListView lv = (ListView) v.findViewById(R.id.videoDuanShiPinListView);
		// One detached row view is kept for the whole test; its play button still acts on row 0.
		View playButton = lv.getAdapter().getView(0, null, lv).findViewById(R.id.btnPlay);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps Robolectric's default active network so it can be restored; it stands for the
		// mobile network here.
		NetworkInfo mobile = cm.getActiveNetworkInfo();
		// promptNetwork must start true for the off-WiFi prompt to appear.
		Manager.promptNetwork = true;
		try {
			// WiFi: 直接播放, 不提示
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
			playButton.performClick();
			AppRun.idle(1500);
			assertNotNull(shadowOf(v).getNextStartedActivity());
			// On WiFi the flag stays true, so a later mobile play will still prompt.
			assertTrue(Manager.promptNetwork);
			// 手机网络: 提示; 取消则不播放, 确定后播放, 之后不再提示
			shadowOf(cm).setActiveNetworkInfo(mobile);
			playButton.performClick();
			AppRun.idle(1500);
			AlertDialog warn = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("网络连接提示", shadowOf(warn).getTitle().toString());
			assertTrue(shadowOf(warn).getMessage().toString().contains("建议使用WIFI网络播放视频内容"));
			warn.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			AppRun.idle(100);
			// Cancel starts nothing, so the queue stays empty.
			assertNull(shadowOf(v).getNextStartedActivity());
			playButton.performClick();
			Intent it = played(v);
			// Confirming once clears the static flag, which is why the next play skips the prompt.
			assertFalse(Manager.promptNetwork);
			// Forgets earlier dialogs, so a null here proves no new one was shown.
			ShadowAlertDialog.reset();
			playButton.performClick();
			AppRun.idle(1500);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			assertNotNull(shadowOf(v).getNextStartedActivity());

			Activity p = AppRun.open(it);
			VideoView vv = (VideoView) p.findViewById(R.id.videoView);
			assertEquals(it.getStringExtra("playUrl"), shadowOf(vv).getVideoURIString());
			assertTrue(it.getStringExtra("playUrl").endsWith("/video/2002.mp4"));
			// Calling the prepared listener stands for the video being ready, which hides the
			// loading view.
			shadowOf(vv).getOnPreparedListener().onPrepared(null);
			assertEquals(View.INVISIBLE, p.findViewById(R.id.videoLoading).getVisibility());
			// The completion listener closes the player.
			shadowOf(vv).getOnCompletionListener().onCompletion(null);
			assertTrue(p.isFinishing());
		} finally {
			shadowOf(cm).setActiveNetworkInfo(mobile);
			Manager.promptNetwork = true;
		}
	}

	@Test
	public void detailsOfAVideoTheServerHasNotSayItFailedAndPlayNothing() throws Exception {
		AppRun.portal();
		AppRun.start(false);
		// Both detail pages are tried with the same unknown id (9999) and cid 11.
		for (Class<?> cls : Arrays.asList(VideoDuanshiPinAct.class, VideoItemAct.class)) {
			// Resets dialogs and toasts for each class, so the checks below see only this page's.
			ShadowAlertDialog.reset();
			ShadowToast.reset();
			Activity d = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("videoId", 9999L).putExtra("cid", 11));
			assertTrue(AppRun.until(10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& "提示".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))));
			d.findViewById(R.id.btnPlay).performClick();
			// With no link loaded, play only toasts and starts nothing.
			assertEquals("暂无链接……", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(d).getNextStartedActivity());
		}
	}

	@Test
	public void aFailedPlayListPlaysNothingAndAnEmptyRollingCategoryShowsNoReels() throws Exception {
		VideoListAct v = videoTab();
		ListView lv = (ListView) v.findViewById(R.id.videoDuanShiPinListView);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btnPlay).performClick();
		// Plays once and confirms the network prompt. This clears Manager.promptNetwork and takes
		// the intent off the queue, so the failed play below is neither blocked by a prompt nor
		// hidden by an old intent.
		played(v);
		((DetailedContent) lv.getAdapter().getItem(1)).setId(9999L); // 服务器上已没有的视频
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.btnPlay).performClick();
		AppRun.idle(1500);
		// The list's toast reads 暂无连接……, which is a different text from the detail pages' 暂无链接…….
		assertEquals("暂无连接……", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(v).getNextStartedActivity());

		int gunbo = CategoryHelper.CID_GUNBO_VIDEO;
		// CID_GUNBO_VIDEO is a static, so the old value is kept and restored in finally.
		CategoryHelper.CID_GUNBO_VIDEO = 99; // 没有视频的类别
		try {
			v.findViewById(R.id.btnVideoDianYingGunBo).performClick();
			Gallery g = (Gallery) v.findViewById(R.id.mygallery);
			assertTrue(AppRun.until(10000, () -> g.getAdapter() != null));
			// The gallery still gets an adapter, holding zero reels.
			assertEquals(0, g.getAdapter().getCount());
		} finally {
			CategoryHelper.CID_GUNBO_VIDEO = gunbo;
		}
	}
}
