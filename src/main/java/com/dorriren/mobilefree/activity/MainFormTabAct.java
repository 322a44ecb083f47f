/*
 * Hosts the app's four main tabs and keeps their indicators styled. currentTabId names the
 * highlighted tab, and the change listener restyles the old tab before moving currentTabId to the
 * new one. onCreate also initialises the category and locality helpers when needed and registers a
 * data-connection listener that onDestroy unregisters. It publishes tabHost and a handler through
 * static fields. The back key opens a confirmation dialog that can clear the cache files before
 * finishing, and pause and resume are reported to MobclickAgent.
 */
package com.dorriren.mobilefree.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.m1905.mobilefree.common.CacheFileHelper;
import com.m1905.mobilefree.common.CategoryHelper;
import com.m1905.mobilefree.common.LocalityHelper;
import com.mobclick.android.MobclickAgent;
import com.dorriren.chinamovie.activity.more.MoreAct;
import com.dorriren.chinamovie.activity.yingyuan.YingYuanAct;
import com.dorriren.mobilefree.R;

public class MainFormTabAct extends TabActivity {
	/**
	 * Set in onCreate and reset to null in onDestroy; its handleMessage ignores every message.
	 */
	static public Handler handler;

	/**
	 * Index into the icon arrays and the TabWidget children; it starts at 0 to match the first
	 * tab, whose indicator is built with its on icon.
	 */
	int currentTabId = 0;

	public static TabHost tabHost;
	public final static int THEATER = 1;
	public final static int MOVIE = 2;

	public static boolean toHome = false;
	public static boolean toChangCi = false;
	public static boolean currentYingyuanCityChang = false;
	public static boolean currentYingxunCityChang = false;

	public final static String MOVIEDETAIL = "MOVIEDETAIL";

	private PhoneStateListener phoneListener;

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// A CID_SHORT_VIDEO of 0 is taken to mean CategoryHelper has not been initialised, so both
		// helpers are initialised here.
		if (CategoryHelper.CID_SHORT_VIDEO == 0) {
			CategoryHelper.init();
			LocalityHelper.init();
			Log.v("MainFormTabAct:", "CategoryHelper  init  again!!!!");
		}

		/* tab icons, indexed by tab position */
		int clickTab[] = { R.drawable.tab_videoon, R.drawable.goupiaoon,
				R.drawable.tab_newson, R.drawable.tab_firston };
		// Both arrays need one entry per tab added below, in the same order, or the change
		// listener indexes past their end.
		final int commonTab[] = { R.drawable.tab_videooff,
				R.drawable.goupiaooff, R.drawable.tab_newsoff,
				R.drawable.tab_firstoff };

		tabHost = getTabHost();
		final TabWidget tabWidget = tabHost.getTabWidget();

		// Only the first tab starts with its on icon; the other three start off, matching
		// currentTabId 0.
		tabHost.addTab(tabHost.newTabSpec("t1").setIndicator(
				createView(R.drawable.tab_videoon,
						getString(R.string.tabTitleMovies))).setContent(
				new Intent(this, MovieListAct.class)));

		tabHost.addTab(tabHost.newTabSpec("t2").setIndicator(
				createView(R.drawable.goupiaooff, "影院")).setContent(
				new Intent(this, YingYuanAct.class)));

		tabHost.addTab(tabHost.newTabSpec("t3").setIndicator(
				createView(R.drawable.tab_newsoff,
						getString(R.string.tabTitleInfo))).setContent(
				new Intent(this, VideoListAct.class)));

		tabHost.addTab(tabHost.newTabSpec("t4").setIndicator(
				createView(R.drawable.tab_firstoff,
						getString(R.string.tabTitleMore))).setContent(
				new Intent(this, MoreAct.class)));

		TextView tv = (TextView) tabWidget.getChildAt(currentTabId)
				.findViewById(R.id.tabTv);
		tv.setTextColor(Color.parseColor("#ffffff"));

		// Every tab gets the plain background first, then only the current tab gets the highlight.
		final int len = tabWidget.getChildCount();
		for (int i = 0; i < len; i++) {
			tabWidget.getChildAt(i).setBackgroundResource(R.drawable.tab_back);
		}
		tabWidget.getChildAt(currentTabId).setBackgroundResource(
				R.drawable.tab_highlight);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			public void onTabChanged(String tabId) {

				// The old tab is restored before currentTabId moves. For a switch from tab 0 to
				// tab 2, child 0 gets tab_videooff and tab_back, then child 2 gets tab_newson and
				// tab_highlight.
				tabWidget.getChildAt(currentTabId).findViewById(R.id.tabImage)
						.setBackgroundResource(commonTab[currentTabId]);
				((TextView) tabWidget.getChildAt(currentTabId).findViewById(
						R.id.tabTv)).setTextColor(getResources().getColor(
						R.color.tab_textoff));
				tabWidget.getChildAt(currentTabId).setBackgroundResource(
						R.drawable.tab_back);

				currentTabId = tabHost.getCurrentTab();

				tabWidget.getChildAt(currentTabId).findViewById(R.id.tabImage)
						.setBackgroundResource(clickTab[currentTabId]);
				tabWidget.getChildAt(currentTabId).setBackgroundResource(
						R.drawable.tab_highlight);
				((TextView) tabWidget.getChildAt(currentTabId).findViewById(
						R.id.tabTv)).setTextColor(getResources().getColor(
						R.color.tab_texton));

			}
		});

		final TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// The listener is stored in phoneListener so onDestroy can unregister that same instance
		// with LISTEN_NONE.
		phoneManager.listen(phoneListener = new PhoneStateListener() {
			public void onDataConnectionStateChanged(int state) {
				switch (state) {

				}
				super.onDataConnectionStateChanged(state);
			}
		}, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			}
		};
	}

	@Override
	protected void onDestroy() {
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		// Clearing the static handler means other code sees null once this activity is gone.
		handler = null;
		super.onDestroy();
	}

	/*
	 * 
	 * 创建单个dialog
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back key-down is consumed here and never reaches super, so the quit dialog replaces
		// the default back behaviour; back key-up and all other keys go on to the normal dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			final View view = LayoutInflater.from(MainFormTabAct.this).inflate(
					R.layout.quit, null);
			TextView promptTv = (TextView) view.findViewById(R.id.promptTv);
			promptTv.setVisibility(View.GONE);
			final CheckBox clearCb = (CheckBox) view.findViewById(R.id.clearCb);
			clearCb.setText("清除所有浏览记录");
			// Confirm deletes the cache files only when the box is ticked and then finishes;
			// Cancel just closes the dialog.
			new AlertDialog.Builder(MainFormTabAct.this).setTitle(
					R.string.confirmMessage).setView(view).setPositiveButton(
					R.string.buttonConfirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (clearCb.isChecked()) {
								CacheFileHelper.deleteCacheFile();
							}
							MainFormTabAct.this.finish();
						}
					}).setNegativeButton(R.string.buttonCancel, null).show();
		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Shows the same quit dialog as dispatchKeyEvent for a back key-down and returns true;
		// other keys get the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			final View view = LayoutInflater.from(this).inflate(R.layout.quit,
					null);
			TextView promptTv = (TextView) view.findViewById(R.id.promptTv);
			promptTv.setVisibility(View.GONE);
			final CheckBox clearCb = (CheckBox) view.findViewById(R.id.clearCb);
			clearCb.setText("清除所有浏览记录");
			new AlertDialog.Builder(this).setTitle(R.string.confirmMessage)
					.setView(view).setPositiveButton(R.string.buttonConfirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (clearCb.isChecked()) {
										CacheFileHelper.deleteCacheFile();
									}
									finish();
								}
							}).setNegativeButton(R.string.buttonCancel, null)
					.show();
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	/**
	 * Inflates a tabitem view and sets the icon as the image view's background and the label as
	 * its text; the change listener later finds these by tabImage and tabTv.
	 */
	public View createView(final int img, final String text) {
		final View view = LayoutInflater.from(MainFormTabAct.this).inflate(
				R.layout.tabitem, null);
		final ImageView im = (ImageView) view.findViewById(R.id.tabImage);
		final TextView tx = (TextView) view.findViewById(R.id.tabTv);
		im.setBackgroundResource(img);
		tx.setText(text);
		return view;
	}

}
