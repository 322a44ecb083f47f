package com.dorriren.mobilefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Gallery;

import com.dorriren.mobilefree.activity.MainFormTabAct;
import com.dorriren.mobilefree.activity.MovieListAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 启动: StartAct经欢迎页到四个标签, 第一个标签列出默认城市(成都)的影片 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsThroughTheWelcomePageToTheTabsWithTheCitysFilms() throws Exception {
		AppRun.portal();
		MainFormTabAct tabs = AppRun.start(false);
		assertEquals(4, tabs.getTabHost().getTabWidget().getTabCount());
		MovieListAct films = (MovieListAct) tabs.getLocalActivityManager().getCurrentActivity();
		Gallery g = (Gallery) films.findViewById(R.id.mygallery);
		assertTrue(AppRun.until(10000, () -> g.getAdapter() != null && g.getAdapter().getCount() == 4));
		assertTrue(AppRun.texts(tabs).contains("成都"));
	}

	@Test
	public void withoutThePortalFallsThroughItsFallbacksToTheTabs() throws Exception {
		AppRun.portal();
		AppRun.stopPortal();
		try {
			MainFormTabAct tabs = AppRun.start(false);
			assertEquals(4, tabs.getTabHost().getTabWidget().getTabCount());
			assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof MovieListAct);
		} finally {
			AppRun.portal();
		}
	}
}
