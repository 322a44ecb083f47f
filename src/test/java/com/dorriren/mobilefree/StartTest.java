/*
 * Covers the launch path under Robolectric: starting through to the four tabs, falling back when
 * the portal is stopped or refuses, and the welcome page's script bridge. Tests that change system
 * properties or Constant URLs restore them in finally blocks. toWelcomePage launches StartAct and
 * waits for its next started activity.
 */
package com.dorriren.mobilefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Gallery;

import com.dorriren.chinamovie.activity.more.HdAct;
import com.dorriren.mobilefree.activity.MainFormTabAct;
import com.dorriren.mobilefree.activity.MovieListAct;
import com.dorriren.mobilefree.activity.StartAct;
import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 启动: StartAct经欢迎页到四个标签, 第一个标签列出默认城市(成都)的影片 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsThroughTheWelcomePageToTheTabsWithTheCitysFilms() throws Exception {
		AppRun.portal();
		MainFormTabAct tabs = AppRun.start(false);
		assertEquals(4, tabs.getTabHost().getTabWidget().getTabCount());
		// The first tab is current after start, so its activity is the film list.
		MovieListAct films = (MovieListAct) tabs.getLocalActivityManager().getCurrentActivity();
		Gallery g = (Gallery) films.findViewById(R.id.mygallery);
		// The gallery must settle at four films.
		assertTrue(AppRun.until(10000, () -> g.getAdapter() != null && g.getAdapter().getCount() == 4));
		assertTrue(AppRun.texts(tabs).contains("成都"));
	}

	@Test
	public void withoutThePortalFallsThroughItsFallbacksToTheTabs() throws Exception {
		AppRun.portal();
		// With the portal stopped, start must still reach all four tabs; finally calls portal()
		// again so later tests have it.
		AppRun.stopPortal();
		try {
			MainFormTabAct tabs = AppRun.start(false);
			assertEquals(4, tabs.getTabHost().getTabWidget().getTabCount());
			assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof MovieListAct);
		} finally {
			AppRun.portal();
		}
	}

	@Test
	public void triesTheLastBackupAndGoesOnWhenThePortalRefuses() throws Exception {
		AppRun.portal();
		// Port 1 on the loopback address refuses connections, so any URL built on dead fails fast.
		String live = System.getProperty("portal.url"), dead = "http://127.0.0.1:1/";
		try {
			// 主地址和前两个备用地址连不上: 还要试最后一个备用地址
			System.setProperty("portal.url", dead);
			Constant.FEIMIURL1 = Constant.FEIMIURL2 = dead;
			Constant.FEIMIURL3 = live;
			// Clearing feimiUrls lets the list be rebuilt from the FEIMIURL values just set.
			Constant.feimiUrls.clear();
			assertTrue(toWelcomePage());
			// Status 200 shows that the last backup, the live address, was the one that answered.
			assertEquals(200, Manager.rm.getStatusCode());
			// 门户答200但result非0(借门户对不存在的视频的回答): 照样进入欢迎页
			System.setProperty("portal.url", live + "index.php/Index/video?x=");
			assertTrue(toWelcomePage());
		} finally {
			System.setProperty("portal.url", live);
			Constant.FEIMIURL1 = Constant.FEIMIURL2 = Constant.FEIMIURL = live;
			Constant.feimiUrls.clear();
			// Rebuilds the URLs from the restored values for later tests.
			Constant.updateUrl();
		}
	}

	@Test
	public void theWelcomePagesScriptBridgeIsOnlyForThePortalsPages() throws Exception {
		AppRun.portal();
		// setup runs the full lifecycle, so the WebView has its client and the android bridge.
		HdAct hd = Robolectric.buildActivity(HdAct.class).setup().get();
		WebView web = (WebView) hd.findViewById(R.id.hdweb);
		assertNotNull(shadowOf(web).getJavascriptInterface("android"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/");
		// Loading an outside page removes the android bridge.
		assertNull(shadowOf(web).getJavascriptInterface("android"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Constant.welcomeUrl);
		// Returning to the welcome URL restores it.
		assertNotNull(shadowOf(web).getJavascriptInterface("android"));
	}

	/** StartAct走完启动, 要打开欢迎页(HdAct) */
	private static boolean toWelcomePage() throws Exception {
		Activity start = Robolectric.buildActivity(StartAct.class).setup().get();
		// A one-slot array lets the lambda store the intent it polled, since lambdas can only
		// capture effectively final locals.
		Intent[] next = new Intent[1];
		return AppRun.until(15000, () -> (next[0] = shadowOf(start).getNextStartedActivity()) != null)
				&& next[0].getComponent().getClassName().equals(HdAct.class.getName());
	}
}
