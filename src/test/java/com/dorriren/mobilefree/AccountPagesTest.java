/*
 * Drives the contact, events, poster and reminders screens under Robolectric, reaching them from
 * the More screen or by explicit Intent. The helpers more, open, login and portal come from
 * AccountLoginTest. AppRun.follow waits for the next Activity a screen starts, builds it and
 * returns it. AppRun.texts flattens the visible text into one string that the assertions search.
 * The events check runs after a login, and the events page's WebView address is compared with the
 * running portal's base URL.
 */
package com.dorriren.mobilefree;

import static com.dorriren.mobilefree.AccountLoginTest.login;
import static com.dorriren.mobilefree.AccountLoginTest.more;
import static com.dorriren.mobilefree.AccountLoginTest.open;
import static com.dorriren.mobilefree.AccountLoginTest.portal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorriren.chinamovie.activity.more.HuoDongActivity;
import com.dorriren.chinamovie.activity.more.LianXiWoMen;
import com.dorriren.chinamovie.activity.more.MoreAct;
import com.dorriren.chinamovie.activity.more.PosterAct;
import com.dorriren.chinamovie.activity.more.TiXingGuanLiAct;
import com.dorriren.chinamovie.activity.more.TiXingJianjie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 联系我们(LianXiWoMen), 活动(HuoDongActivity, 从"更多"和海报PosterAct), 提醒(TiXingGuanLiAct, TiXingJianjie) */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
	@Test
	public void contactUsAndActivitiesFromMoreAndFromThePoster() throws Exception {
		MoreAct more = more();
		// open clicks the row with this id on More and returns the screen that click starts; here
		// it runs before any login in this test.
		Activity contact = open(more, R.id.lianxiwomen);
		assertTrue(contact instanceof LianXiWoMen);
		assertTrue(AppRun.texts(contact).contains("客服电话：010-00000000"));
		contact.findViewById(R.id.btn_back).performClick();
		// isFinishing turns true as soon as finish() is called, so the back button only has to
		// finish the screen.
		assertTrue(contact.isFinishing());

		login(more, "test", "123456", false);
		Activity hd = open(more, R.id.huodong);
		assertTrue(hd instanceof HuoDongActivity);
		// The WebView shadow records the address last given to loadUrl, which is what is compared
		// here.
		String url = shadowOf((WebView) hd.findViewById(R.id.hdweb)).getLastLoadedUrl();
		assertEquals(AppRun.portal.getBaseUrl() + "poster/poster.html", url);
		// The same path fetched through AccountLoginTest.portal must contain the member-day
		// heading, so the address points at a real page.
		assertTrue(portal("poster/poster.html").contains("飞米卡会员日"));

		// 海报页没有界面打开它: 按它的Intent打开, 点海报
		Activity poster = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), PosterAct.class));
		poster.findViewById(R.id.iv_poster).performClick();
		// Clicking the poster must start the events page; follow polls up to 3000 ms for that
		// Intent.
		assertTrue(AppRun.follow(poster, 3000) instanceof HuoDongActivity);
	}

	@Test
	public void remindersButtonsEventsAndAnEventsDetail() throws Exception {
		// 没有界面打开提醒管理: 按它的Intent打开
		Activity tx = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), TiXingGuanLiAct.class));
		LinearLayout buttons = (LinearLayout) tx.findViewById(R.id.buttons);
		ListView list = (ListView) tx.findViewById(R.id.listTixing);
		// Four buttons: index 0 shows the event list, and indexes 1 to 3 each show an empty
		// category.
		assertEquals(4, buttons.getChildCount());
		// The list starts on the first button's view with two events.
		assertEquals(2, list.getAdapter().getCount());
		String[] toasts = { "暂无影票提醒", "暂无消息推送", "暂无新片提醒" };
		// Button i maps to toasts[i - 1]; for example button 2 must toast the second message and
		// leave the list with 0 rows.
		for (int i = 1; i <= 3; i++) {
			buttons.getChildAt(i).performClick();
			assertEquals(toasts[i - 1], ShadowToast.getTextOfLatestToast());
			assertEquals(0, list.getAdapter().getCount());
		}
		// Button 0 brings the two events back.
		buttons.getChildAt(0).performClick();
		assertEquals(2, list.getAdapter().getCount());

		// Clicking a row built by the adapter's getView must start the detail screen for the first
		// event.
		list.getAdapter().getView(0, null, list).performClick();
		Activity detail = AppRun.follow(tx, 3000);
		assertTrue(detail instanceof TiXingJianjie);
		String s = AppRun.texts(detail);
		// s is the failure message, so a mismatch prints the whole screen text.
		assertTrue(s, s.contains("发起者：掌上电影网") && s.contains("活动类型：观影团") && s.contains("《孤岛惊魂》超前点映"));
		detail.findViewById(R.id.btnXingqing).performClick();
		assertTrue(detail.isFinishing());
	}
}
