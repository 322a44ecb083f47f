/*
 * Checks the quit dialog on the tab screen and what its checkbox does to the cache directory at
 * Constant.CACHE_XML_PATH, plus back handling on a content screen opened alone. pressBack sends a
 * back key down to the tab screen and returns the newest dialog, after checking that it is showing
 * and has the quit title. Each test starts the app through AppRun.start, so the tabs and the cache
 * exist.
 */
package com.dorriren.mobilefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.dorriren.chinamovie.activity.moivesinfo.MoivesInfoAct;
import com.dorriren.mobilefree.activity.MainFormTabAct;
import com.dorriren.mobilefree.activity.SetAct;
import com.m1905.mobilefree.common.Constant;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 离开应用: 标签页上按返回键问是否退出, 勾选"清除所有浏览记录"则清掉缓存 */
@RunWith(RobolectricTestRunner.class)
public class ContentQuitTest {
	static AlertDialog pressBack(MainFormTabAct tabs) {
		// Only ACTION_DOWN is sent; the dialog must already show on key down.
		tabs.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("确定要退出吗？", shadowOf(d).getTitle().toString());
		return d;
	}

	@Test
	public void backOnTheTabsAsksToQuitAndTheTickedBoxClearsTheCache() throws Exception {
		AppRun.portal();
		MainFormTabAct tabs = AppRun.start(false);
		// Clicking tab 2 and idling 2 s fills the cache directory before it is checked.
		tabs.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
		AppRun.idle(2000);
		File xml = new File(Constant.CACHE_XML_PATH);
		// list() returns null for a missing directory, so this also needs the directory to exist.
		assertTrue(xml.list().length > 0);

		AlertDialog d = pressBack(tabs);
		CheckBox clear = (CheckBox) d.findViewById(R.id.clearCb);
		assertEquals("清除所有浏览记录", clear.getText().toString());
		assertEquals(View.GONE, d.findViewById(R.id.promptTv).getVisibility());
		// The negative button cancels, and the tabs stay open.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppRun.idle(100);
		assertFalse(tabs.isFinishing());

		d = pressBack(tabs);
		((CheckBox) d.findViewById(R.id.clearCb)).setChecked(true);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.idle(100);
		assertTrue(tabs.isFinishing());
		assertEquals(0, xml.list().length);
	}

	@Test
	public void quittingWithTheBoxUntickedKeepsTheCache() throws Exception {
		AppRun.portal();
		MainFormTabAct tabs = AppRun.start(false);
		File xml = new File(Constant.CACHE_XML_PATH);
		int cached = xml.list().length;
		assertTrue(cached > 0);
		pressBack(tabs).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.idle(100);
		assertTrue(tabs.isFinishing());
		// The file count is unchanged with the box left unticked.
		assertEquals(cached, xml.list().length);
	}

	@Test
	public void aTabScreenOpenedByItselfStartsScreensForResultsAndClosesOnBack() throws Exception {
		AppRun.portal();
		AppRun.start(false);
		Activity mi = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), MoivesInfoAct.class));
		while (shadowOf(mi).getNextStartedActivity() != null);
		mi.startActivityForResult(new Intent(mi, SetAct.class), 1);
		assertEquals(SetAct.class.getName(), shadowOf(mi).getNextStartedActivity().getComponent().getClassName());
		// Down then up: the full back key must finish this screen.
		mi.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		mi.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(mi.isFinishing());
	}
}
