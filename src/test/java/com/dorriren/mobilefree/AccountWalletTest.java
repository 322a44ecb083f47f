/*
 * Checks the wallet's balance and records, an unpaid recharge, the pay-password check, and a card
 * account's clean-records button. wallet and recharge are shared with AccountPaymentTest. wallet
 * builds the wallet from the Intent More started and keeps its controller, so a test can pause and
 * resume the screen to make it reread. recharge goes through the two dialogs to the Alipay screen.
 * With AlipayService left unpaid, a recharge fails and the balance stays.
 */
package com.dorriren.mobilefree;

import static com.dorriren.mobilefree.AccountLoginTest.login;
import static com.dorriren.mobilefree.AccountLoginTest.more;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.dorriren.chinamovie.activity.more.MoreAct;
import com.dorriren.chinamovie.activity.more.MyBurseAct;
import com.dorriren.zhifubao.AlixDemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的钱包(MyBurseAct): 余额, 充值记录, 支付记录; 充值要有支付密码, 在门户替身上下充值单, 到支付宝界面(AlixDemo) */
@RunWith(RobolectricTestRunner.class)
public class AccountWalletTest {
	/** 从"更多"打开我的钱包, 保留它的控制器以便回到它 */
	static ActivityController<MyBurseAct> wallet(MoreAct more) {
		more.findViewById(R.id.wodeqianbao).performClick();
		// setup() takes the captured Intent through create, start and resume, as the system would.
		return Robolectric.buildActivity(MyBurseAct.class, shadowOf(more).getNextStartedActivity()).setup();
	}

	/** 点"充值", 选支付宝, 再选第i个金额, 打开支付宝界面 */
	static Activity recharge(MyBurseAct w, int i) throws Exception {
		w.findViewById(R.id.btn_chongzhi).performClick();
		// The positive button of the first dialog opens the amounts dialog; idle lets it appear
		// before it is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle(100);
		AlertDialog amounts = ShadowAlertDialog.getLatestAlertDialog();
		ListView l = amounts.getListView();
		// Position and id are both i; i = 1 is the second amount, which the unpaid test sees as 20
		// yuan.
		l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
		amounts.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Returns the screen the wallet starts, or null after 5000 ms.
		return AppRun.follow(w, 5000);
	}

	@Test
	public void walletShowsBalanceAndRecordsAndAnUnpaidRechargeLeavesTheBalance() throws Exception {
		MoreAct more = more();
		login(more, "test", "123456", false);
		ActivityController<MyBurseAct> c = wallet(more);
		MyBurseAct w = c.get();
		// Records load from the portal after the screen shows, so the wait comes before the
		// balance check.
		assertTrue(AppRun.until(5000, () -> AppRun.texts(w).contains("支付宝充值100.00元")));
		assertTrue(AppRun.texts(w).contains("钱包余额：200.00元"));
		// Switches the list to payment records.
		w.findViewById(R.id.btn_zhifujilu).performClick();
		assertTrue(AppRun.until(5000, () -> AppRun.texts(w).contains("余额支付")));

		Activity ali = recharge(w, 1);
		assertTrue(ali instanceof AlixDemo);
		String s = AppRun.texts(ali);
		assertTrue(s, s.contains("充值") && s.contains("快速充值.") && s.contains("20元"));
		ali.findViewById(R.id.btn_ok).performClick();
		// AlipayService is left unpaid here, so the toast reports failure.
		assertEquals("支付宝支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(ali.isFinishing());
		assertNull(shadowOf(ali).getNextStartedActivity());
		c.pause().resume(); // 回到钱包, 它重新读取
		AppRun.idle(1000);
		s = AppRun.texts(w);
		// The balance is unchanged and no 20.00 recharge record appears.
		assertTrue(s, s.contains("钱包余额：200.00元") && !s.contains("充值20.00元"));
	}

	@Test
	public void rechargeWithoutAPayPasswordIsRefused() throws Exception {
		MoreAct more = more();
		// newbie has no pay password, so the recharge stops at a toast.
		login(more, "newbie", "123456", false);
		MyBurseAct w = wallet(more).get();
		w.findViewById(R.id.btn_chongzhi).performClick();
		assertEquals("请进入账户管理设置支付密码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCardTapsCleanRecordsInItsWallet() throws Exception {
		MoreAct more = more();
		login(more, "8800000001", "123456", true);
		MyBurseAct w = wallet(more).get();
		w.findViewById(R.id.btn_cleanjilu).performClick();
		// After cleaning, the balance reads 100.0, with one decimal.
		assertTrue(AppRun.until(5000, () -> AppRun.texts(w).contains("钱包余额：100.0元")));
	}
}
