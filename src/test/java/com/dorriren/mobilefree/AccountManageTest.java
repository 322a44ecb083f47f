/*
 * Robolectric tests of the account-management screen, reusing AccountLoginTest's helpers to create
 * an account, log in and open the screen. fill opens a password dialog from a button, types the
 * fields and taps done. error reads a field's error text, so local checks are verified at once,
 * while server answers are awaited with AppRun.until. The tests also check that only the "1"
 * marker of a pay password is saved and that no log carries a password.
 */
package com.dorriren.mobilefree;

import static com.dorriren.mobilefree.AccountLoginTest.account;
import static com.dorriren.mobilefree.AccountLoginTest.login;
import static com.dorriren.mobilefree.AccountLoginTest.more;
import static com.dorriren.mobilefree.AccountLoginTest.open;
import static com.dorriren.mobilefree.AccountLoginTest.passwordLogged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import com.dorriren.chinamovie.activity.more.MoreAct;
import com.dorriren.core.domain.ZFPassword;
import com.dorriren.core.domain.ZFPasswordService;
import com.dorriren.core.util.UserInfo;
import com.dorriren.mobilefree.activity.StartAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 账号管理(ZhangHaoGuanLi): 账户资料, 修改登录密码, 设置再修改支付密码 */
@RunWith(RobolectricTestRunner.class)
public class AccountManageTest {
	/** 点按钮打开密码对话框, 填写(当前密码可为null: 对话框里没有它)并点完成 */
	static Dialog fill(Activity a, int button, String old, String pw, String pw1) {
		a.findViewById(button).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// old is null when setting a first pay password, because that dialog has no
		// current-password field to fill.
		if (old != null) ((EditText) d.findViewById(R.id.dangqianmima)).setText(old);
		((EditText) d.findViewById(R.id.xinmima)).setText(pw);
		((EditText) d.findViewById(R.id.xinmima1)).setText(pw1);
		d.findViewById(R.id.btn_wancheng).performClick();
		return d;
	}

	static String error(Dialog d, int field) {
		// String.valueOf turns a missing error into "null", so the equals comparisons never throw.
		return String.valueOf(((EditText) d.findViewById(field)).getError());
	}

	@Test
	public void accountDetailsLoginPasswordChangeAndPayPasswordSetThenChanged() throws Exception {
		// Each test registers its own account name, so the portal does not refuse a duplicate.
		account("guanli6", null);
		MoreAct more = more();
		login(more, "guanli6", "123456", false);
		Activity a = open(more, R.id.zhanghaoguanli);
		String s = AppRun.texts(a);
		assertTrue(s, s.contains("guanli6") && s.contains("普通会员") && s.contains("设置支付密码"));

		Dialog d = fill(a, R.id.btn_xiugaimima, "654321", "abcdef", "abcdef");
		// A wrong old password comes back from the server as an error on the current-password
		// field; the same dialog is then corrected and submitted again.
		assertTrue(AppRun.until(5000, () -> error(d, R.id.dangqianmima).equals("原密码错误。")));
		((EditText) d.findViewById(R.id.dangqianmima)).setText("123456");
		d.findViewById(R.id.btn_wancheng).performClick();
		assertTrue(AppRun.until(5000, () -> !d.isShowing()));
		assertEquals("密码修改成功。", ShadowToast.getTextOfLatestToast());
		// Logging in with the new password proves the change took effect.
		assertTrue(login(more, "guanli6", "abcdef", false).isFinishing());

		// Without a pay password the dialog has no current-password field; after success the
		// button switches to the change text and the saved marker becomes "1".
		Dialog set = fill(a, R.id.btn_set, null, "666666", "666666");
		assertTrue(AppRun.until(5000, () -> !set.isShowing()));
		assertEquals("修改支付密码", ((Button) a.findViewById(R.id.btn_set)).getText().toString());
		assertEquals("1", StartAct.sp.getString("zfpassw", null));
		// Changing an existing pay password requires the current one, here the 666666 just set.
		Dialog change = fill(a, R.id.btn_set, "666666", "777777", "777777");
		assertTrue(AppRun.until(5000, () -> !change.isShowing()));
		assertEquals("1", StartAct.sp.getString("zfpassw", null));
		assertFalse(passwordLogged());
	}

	@Test
	public void passwordDialogsCatchShortAndUnequalPasswordsAndAWrongOldPayPassword() throws Exception {
		account("guanli6b", "888888");
		MoreAct more = more();
		login(more, "guanli6b", "123456", false);
		Activity a = open(more, R.id.zhanghaoguanli);
		Dialog d = fill(a, R.id.btn_xiugaimima, "123456", "abc", "abc");
		// The 6-20 length rule is checked locally: "abc" has 3 characters, so the error appears on
		// the new-password field at once.
		assertEquals("密码为6-20位！", error(d, R.id.xinmima));
		d.dismiss();
		d = fill(a, R.id.btn_xiugaimima, "123456", "abcdef", "abcdeg");
		// Equal length but different text puts the error on the confirmation field instead.
		assertEquals("新密码与确认密码不一致！", error(d, R.id.xinmima1));
		d.dismiss();
		// The account was created with pay password 888888, so 111111 is refused. The dialog stays
		// open and the saved marker is unchanged.
		Dialog pay = fill(a, R.id.btn_set, "111111", "777777", "777777");
		assertTrue(AppRun.until(5000, () -> "原支付密码错误。".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(pay.isShowing());
		assertEquals("1", StartAct.sp.getString("zfpassw", null));
		// 付款时核对支付密码
		ZFPassword pw = (ZFPassword) ZFPasswordService.getInstance().confirmZFPassword(String.valueOf(UserInfo.userid), "888888").getObj();
		assertEquals("true", pw.getRes());
		assertFalse(passwordLogged());
	}
}
