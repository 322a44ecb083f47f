/*
 * Drives the search page reached from the video tab, and the news detail page it opens, under
 * Robolectric. The static helpers search and results are shared with ContentVideoTest, and this
 * file in turn uses its videoTab, titles and clickRow. Each test starts from a fresh video tab.
 * Tests that change the static Constant.LIST_PAGESIZE put it back to 20 in a finally block, so
 * later tests in the same JVM see the usual page size.
 */
package com.dorriren.mobilefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorriren.mobilefree.activity.FirstAct;
import com.dorriren.mobilefree.activity.NewsItemAct;
import com.dorriren.mobilefree.activity.SearchAct;
import com.dorriren.mobilefree.activity.VideoDuanshiPinAct;
import com.dorriren.mobilefree.activity.VideoListAct;
import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.MyGallery;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 视频标签的搜索(SearchAct)与资讯详情(NewsItemAct) */
@RunWith(RobolectricTestRunner.class)
public class ContentSearchTest {
	/** 在视频标签的搜索框里输入文字并按回车, 返回打开的搜索页 */
	static SearchAct search(VideoListAct v, String words) throws Exception {
		EditText e = (EditText) v.findViewById(R.id.videoWindowTitleEd);
		e.setText(words);
		// Only a key-down Enter is dispatched, with no key-up, so the search must start on the
		// key-down alone.
		e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// follow returns whatever activity v started, so the cast throws ClassCastException if
		// that was not the search page.
		SearchAct s = (SearchAct) AppRun.follow(v, 3000);
		// Waits until llLoading is no longer VISIBLE (0), which marks that results or the
		// no-result toast have arrived.
		AppRun.until(10000, () -> s.findViewById(R.id.llLoading).getVisibility() != 0);
		return s;
	}

	/**
	 * Works on any activity whose layout holds searchListView; ContentVideoTest also uses it to
	 * read the results of a search.
	 */
	static ListView results(Activity s) {
		return (ListView) s.findViewById(R.id.searchListView);
	}

	/**
	 * The query 功夫 matches one video and one news item. Because titles skips the footer row, the
	 * list compares as exactly these two, in this order.
	 */
	@Test
	public void videoTabSearchListsNewsAndVideosAndOpensEach() throws Exception {
		VideoListAct v = ContentVideoTest.videoTab();
		SearchAct s = search(v, "功夫");
		ListView lv = results(s);
		assertEquals(Arrays.asList("《功夫熊猫2》中文预告", "《功夫熊猫2》内地定档"), ContentVideoTest.titles(lv));
		assertTrue(AppRun.texts(s).contains("阿宝五月底登陆内地银幕。"));
		ContentVideoTest.clickRow(lv, 0);
		// getNextStartedActivity removes the intent it returns, so the later call for row 1 sees
		// only the news intent.
		Intent video = shadowOf(s).getNextStartedActivity();
		assertEquals(VideoDuanshiPinAct.class.getName(), video.getComponent().getClassName());
		// 2002L is a Long, so the extra must have been stored as a long; an Integer with the same
		// value would not be equal. cid, by contrast, is expected as the Integer 11.
		assertEquals(2002L, video.getExtras().get("videoId"));
		assertEquals(11, video.getExtras().get("cid"));
		ContentVideoTest.clickRow(lv, 1);
		Intent news = shadowOf(s).getNextStartedActivity();
		assertEquals(NewsItemAct.class.getName(), news.getComponent().getClassName());
		assertEquals(1002L, news.getExtras().get("newsId"));
	}

	@Test
	public void searchMoreAppendsTheNextPageAndItsRowsOpen() throws Exception {
		VideoListAct v = ContentVideoTest.videoTab();
		// LIST_PAGESIZE is a static shared by every test in the JVM, so the finally block restores
		// it even when an assertion fails.
		Constant.LIST_PAGESIZE = 1;
		try {
			SearchAct s = search(v, "功夫");
			ListView lv = results(s);
			assertEquals(Arrays.asList("《功夫熊猫2》中文预告"), ContentVideoTest.titles(lv));
			// With one item per page, position 1 is the footer row. A fresh view of it is built
			// with getView and its more button is clicked directly, because the list is never laid
			// out.
			lv.getAdapter().getView(1, null, lv).findViewById(R.id.btn_more).performClick();
			assertTrue(AppRun.until(10000, () -> ContentVideoTest.titles(lv).size() == 2));
			ContentVideoTest.clickRow(lv, 1);
			// The appended row 1 must open news 1002, the same item the full search showed at row
			// 1, so paging keeps the order.
			assertEquals(1002L, shadowOf(s).getNextStartedActivity().getExtras().get("newsId"));
		} finally {
			Constant.LIST_PAGESIZE = 20;
		}
	}

	@Test
	public void noResultToastsSorryAndAnEmptyBoxSearchesTheHomePagesHint() throws Exception {
		VideoListAct v = ContentVideoTest.videoTab();
		// Only the toast is checked here; the toast wraps the query in double quotes.
		search(v, "星球大战");
		assertEquals("抱歉，没有找到与\"星球大战\"相关的内容", ShadowToast.getTextOfLatestToast());

		// 首页(FirstAct)没运行过: 没有提示词(null), 空搜索框就搜空文字, 什么也找不到(以前这里崩溃)
		FirstAct.videoHint = null;
		// With videoHint null, the empty box searches the empty text and yields the same toast
		// with nothing between the quotes.
		search(v, "");
		assertEquals("抱歉，没有找到与\"\"相关的内容", ShadowToast.getTextOfLatestToast());

		// 首页运行后: 空搜索框搜首页给视频的提示词(最热的短视频)
		Activity home = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), FirstAct.class));
		// videoHint is a static that FirstAct fills once its list arrives, so the test polls for
		// it rather than reading it at once.
		assertTrue(AppRun.until(10000, () -> "《功夫熊猫2》中文预告".equals(FirstAct.videoHint)));
		SearchAct s = search(v, "");
		assertEquals(Arrays.asList("《功夫熊猫2》中文预告"), ContentVideoTest.titles(results(s)));
		// Closes the home page so it does not stay open beyond this test.
		home.finish();
	}

	@Test
	public void newsDetailShowsTitleTextAndPicturesWithArrows() throws Exception {
		VideoListAct v = ContentVideoTest.videoTab();
		SearchAct s = search(v, "票房");
		ContentVideoTest.clickRow(results(s), 0);
		// Row 0 of the 票房 results is a news item, so the activity started from the search page
		// must be NewsItemAct.
		Activity n = AppRun.follow(s, 3000);
		assertTrue(n instanceof NewsItemAct);
		MyGallery g = (MyGallery) n.findViewById(R.id.g);
		assertTrue(AppRun.until(10000, () -> g.getAdapter() != null));
		assertTrue(AppRun.texts(n).contains("《让子弹飞》票房突破7亿"));
		assertTrue(AppRun.texts(n).contains("累计票房突破7亿元"));
		// Two pictures: on the first the left arrow is off and the right arrow is on; on the last
		// (index 1) this is reversed.
		assertEquals(2, g.getAdapter().getCount());
		// Lets pending main-looper work run, so the arrow backgrounds are set before they are
		// read.
		AppRun.idle(300);
		assertEquals(R.drawable.newsitemleftoff, arrow(n, R.id.newsItemLeftArrow));
		assertEquals(R.drawable.newsitemrighton, arrow(n, R.id.newsItemRightArrow));
		g.setSelection(1); // 滑到下一张(Robolectric里Gallery的滑动动画不会结束, 所以直接选中)
		AppRun.idle(300);
		assertEquals(1, g.getSelectedItemPosition());
		assertEquals(R.drawable.newsitemlefton, arrow(n, R.id.newsItemLeftArrow));
		assertEquals(R.drawable.newsitemrightoff, arrow(n, R.id.newsItemRightArrow));
		n.findViewById(R.id.btnGoToNews).performClick();
		// btnGoToNews closes the detail page.
		assertTrue(n.isFinishing());
	}

	static int arrow(Activity a, int id) {
		// Returns the resource id the arrow's background drawable was created from, so it can be
		// compared with R.drawable ids.
		return shadowOf(((ImageView) a.findViewById(id)).getBackground()).getCreatedFromResId();
	}
}
