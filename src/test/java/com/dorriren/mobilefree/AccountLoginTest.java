/*
 * Robolectric tests of the "more" tab, login, registration and session expiry, run against the
 * portal that AppRun.portal() provides. The static helpers are shared with the other test classes
 * in this package. They start the app on the "more" tab, click rows and follow the screens that
 * open, fill and submit the login form, and create accounts by calling portal endpoints directly.
 * After each login the tests call UserInfo.userInfo() and then check the saved values it exposes.
 */
package com.dorriren.mobilefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.dorriren.chinamovie.activity.DengLu;
import com.dorriren.chinamovie.activity.more.HuoDongActivity;
import com.dorriren.chinamovie.activity.more.LianXiWoMen;
import com.dorriren.chinamovie.activity.more.MoreAct;
import com.dorriren.chinamovie.activity.more.MyBurseAct;
import com.dorriren.chinamovie.activity.more.MyYinpiaoActivity;
import com.dorriren.chinamovie.activity.more.ZhangHaoGuanLi;
import com.dorriren.core.util.UserInfo;
import com.dorriren.mobilefree.activity.MainFormTabAct;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * 更多标签的入口(MoreAct), 登录与注册(DengLu), 会话过期(GotoDenglu)。
 * 这里的静态方法也供本区其他测试类使用。
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
	/** 像手机上那样启动应用, 切到"更多"标签 */
	static MoreAct more() throws Exception {
		AppRun.portal();
		MainFormTabAct tabs = AppRun.start(false);
		// Index 3 is the fourth tab; the cast assumes the activity hosted there is MoreAct.
		tabs.getTabHost().setCurrentTab(3);
		return (MoreAct) tabs.getLocalActivityManager().getCurrentActivity();
	}

	/** 点"更多"的一行, 返回应用要打开的界面的类名 */
	static String row(MoreAct more, int id) {
		more.findViewById(id).performClick();
		// getNextStartedActivity consumes the recorded intent, so each call reports the screen
		// started by this click; nothing is actually launched.
		return shadowOf(more).getNextStartedActivity().getComponent().getClassName();
	}

	/** 点"更多"的一行, 打开它的界面 */
	static Activity open(MoreAct more, int id) throws Exception {
		more.findViewById(id).performClick();
		// Unlike row, this returns the opened screen itself, waiting up to 3000 ms for it.
		return AppRun.follow(more, 3000);
	}

	/** 经"用户切换"到登录界面, 填写并点登录, 等到出现提示; 成功时登录界面已关闭 */
	static DengLu login(MoreAct more, String name, String pw, boolean card) throws Exception {
		DengLu dl = (DengLu) open(more, R.id.yonghuqiehuan);
		submit(dl, name, pw, card);
		// Both success and failure show a toast, so returning only means an answer arrived;
		// callers check isFinishing() or the toast text.
		AppRun.until(5000, () -> ShadowToast.getTextOfLatestToast() != null);
		return dl;
	}

	/** 在登录界面填写账号和密码, 选用户或飞米卡(card), 点登录 */
	static void submit(Activity dl, String name, String pw, boolean card) {
		((EditText) dl.findViewById(R.id.et_zhanghao)).setText(name);
		((EditText) dl.findViewById(R.id.et_mima)).setText(pw);
		dl.findViewById(card ? R.id.dl_feimi : R.id.dl_user).performClick();
		// Reset just before the click so the wait in login sees only this attempt's toast.
		ShadowToast.reset();
		dl.findViewById(R.id.btn_denglu).performClick();
	}

	/** 门户替身上的一次请求(别的手机或测试准备), 返回应答 */
	static String portal(String path) throws Exception {
		// Appends the path to the portal base URL and reads the whole body as UTF-8;
		// try-with-resources closes the stream even when reading fails.
		try (InputStream in = new URL(AppRun.portal.getBaseUrl() + path).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** 在门户替身上注册账户(密码123456); payPwd不为null时登录并设好支付密码 */
	static void account(String name, String payPwd) throws Exception {
		AppRun.portal();
		// Every account gets password 123456. The name goes into the query string unencoded, so
		// names should be plain letters and digits.
		portal("films/insertUserXML?nickname=" + name + "&passwd=123456");
		if (payPwd == null) return;
		String u = portal("films/loginXML?nickname=" + name + "&passwd=123456&logintype=0");
		// Uses the id and randcode from the login reply to set the pay password for that session.
		portal("films/userx/modifyPayPwd?flag=true&passwdtwo=" + payPwd + "&userid=" + tag(u, "id") + "&randcode=" + tag(u, "randcode"));
	}

	/** 有没有日志(如请求的网址)带出密码 */
	static boolean passwordLogged() {
		// True if any captured log message contains "passw", for example a request URL carrying a
		// password parameter.
		return ShadowLog.getLogs().stream().anyMatch(l -> String.valueOf(l.msg).contains("passw"));
	}

	static String tag(String xml, String name) {
		// The greedy leading .* makes this take the last <name> element; if the tag is absent
		// replaceAll matches nothing and the whole XML comes back unchanged. For
		// "<u><id>7</id></u>" with "id" it returns "7".
		return xml.replaceAll("(?s).*<" + name + ">(.*?)</" + name + ">.*", "$1");
	}

	@Test
	public void moreTabOpensTheLoginScreenOrItsScreensAndHidesAccountManagementForACard() throws Exception {
		MoreAct more = more();
		int[] rows = { R.id.wodeyingpiao, R.id.zhanghaoguanli, R.id.wodeqianbao, R.id.huodong };
		Class<?>[] screens = { MyYinpiaoActivity.class, ZhangHaoGuanLi.class, MyBurseAct.class, HuoDongActivity.class };
		// Before any login, each of the four account rows leads to the login screen.
		for (int id : rows) assertEquals(DengLu.class.getName(), row(more, id));
		assertEquals(LianXiWoMen.class.getName(), row(more, R.id.lianxiwomen));
		assertEquals(DengLu.class.getName(), row(more, R.id.yonghuqiehuan));

		assertTrue(login(more, "test", "123456", false).isFinishing());
		// After a user login the same rows open their own screens, in the order of screens.
		for (int i = 0; i < rows.length; i++) assertEquals(screens[i].getName(), row(more, rows[i]));
		assertEquals(LianXiWoMen.class.getName(), row(more, R.id.lianxiwomen));
		assertEquals(DengLu.class.getName(), row(more, R.id.yonghuqiehuan));

		assertTrue(login(more, "8800000001", "123456", true).isFinishing());
		// onResume is called by hand so MoreAct re-reads the login state; after a card login the
		// account-management row is hidden.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(more); // 登录界面关闭, 回到"更多"
		AppRun.idle(100);
		assertEquals(View.GONE, more.findViewById(R.id.zhanghaoguanli).getVisibility());
	}

	@Test
	public void aUserOrACardLogsInAndRegisteringMakesAnAccountThatLogsIn() throws Exception {
		MoreAct more = more();
		assertTrue(login(more, "8800000001", "123456", true).isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		UserInfo.userInfo();
		// A card login saves logintype "1" and the card account's id and balance from the portal.
		assertEquals("1", UserInfo.logintype);
		assertEquals(20001, UserInfo.userid);
		assertEquals(100f, UserInfo.balance, 0.001f);

		assertTrue(login(more, "test", "123456", false).isFinishing());
		UserInfo.userInfo();
		assertTrue(UserInfo.denglu);
		assertEquals("0", UserInfo.logintype);
		assertEquals(10001, UserInfo.userid);
		assertEquals("test", UserInfo.username);
		assertEquals(200f, UserInfo.balance, 0.001f);
		assertEquals("1", UserInfo.zfpassw); // 只记已设支付密码, 不存密码
		assertFalse(passwordLogged()); // 密码在POST正文里, 不在网址上
		assertEquals("13800000000", UserInfo.phone);
		assertEquals("test@example.com", UserInfo.email);
		assertEquals("普通会员", UserInfo.gradename);
		assertEquals("120", UserInfo.points);
		assertNotNull(UserInfo.randcode);

		// Registration is started from the login screen, so success can be checked by the name
		// appearing in its account field.
		DengLu dl = (DengLu) open(more, R.id.yonghuqiehuan);
		dl.findViewById(R.id.btn_zhuce).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.yhmedit)).setText("xinren2");
		((EditText) d.findViewById(R.id.passwedit)).setText("abc123");
		((EditText) d.findViewById(R.id.sureedit)).setText("abc123");
		((EditText) d.findViewById(R.id.yxedit)).setText("xinren@example.com");
		d.findViewById(R.id.zhuce).performClick();
		assertTrue(AppRun.until(5000, () -> !d.isShowing()));
		// The toast carries the server's message because ZCOK prefers zcinfo.getMessage() over the
		// default text.
		assertEquals("注册成功，请登录。", ShadowToast.getTextOfLatestToast());
		assertEquals("xinren2", ((EditText) dl.findViewById(R.id.et_zhanghao)).getText().toString());
		((EditText) dl.findViewById(R.id.et_mima)).setText("abc123");
		dl.findViewById(R.id.btn_denglu).performClick();
		// Logging in with the new account's password closes the login screen.
		assertTrue(AppRun.until(5000, dl::isFinishing));
		UserInfo.userInfo();
		assertEquals("xinren2", UserInfo.username);
		assertEquals("xinren@example.com", UserInfo.email);
	}

	@Test
	public void wrongPasswordEmptyFieldAndBadRegistrationAreRefused() throws Exception {
		MoreAct more = more();
		// A wrong password shows the server's message and leaves the login screen open.
		DengLu dl = login(more, "test", "654321", false);
		assertEquals("用户名或密码错误。", ShadowToast.getTextOfLatestToast());
		assertFalse(dl.isFinishing());
		((EditText) dl.findViewById(R.id.et_zhanghao)).setText("");
		// An empty account is refused locally before any request, so the toast can be checked at
		// once without waiting.
		dl.findViewById(R.id.btn_denglu).performClick();
		assertEquals("账号不能为空！", ShadowToast.getTextOfLatestToast());

		dl.findViewById(R.id.btn_zhuce).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.yhmedit)).setText("test");
		((EditText) d.findViewById(R.id.passwedit)).setText("abc123");
		((EditText) d.findViewById(R.id.sureedit)).setText("abc124");
		d.findViewById(R.id.zhuce).performClick();
		// The mismatch is caught locally, so no request is sent.
		assertEquals("密码与确认密码不一致！", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.sureedit)).setText("abc123");
		d.findViewById(R.id.zhuce).performClick();
		// "test" already exists, so the server refuses it; the dialog stays open because only ZCOK
		// dismisses it.
		assertTrue(AppRun.until(5000, () -> "用户名已存在。".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(d.isShowing());
	}

	@Test
	public void aSessionThatRanOutSaysSoAndOpensTheLoginScreen() throws Exception {
		MoreAct more = more();
		login(more, "test", "123456", false);
		portal("films/loginXML?nickname=test&passwd=123456&logintype=0"); // 同一账户在另一部手机登录, 本机的会话作废
		Activity tickets = open(more, R.id.wodeyingpiao);
		// Following the tickets screen leads back to the login screen once the session has been
		// replaced.
		assertTrue(AppRun.follow(tickets, 5000) instanceof DengLu);
		assertEquals("登录已过期，请重新登录。", ShadowToast.getTextOfLatestToast());
		UserInfo.userInfo();
		// Expiry also clears the saved logged-in flag.
		assertFalse(UserInfo.denglu);
	}
}
