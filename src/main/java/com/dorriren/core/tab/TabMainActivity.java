/*
 * Toggles the tab bar of this TabActivity. Hiding sets it to GONE and clears the tab content
 * padding; showing restores it with a bottom padding, and visibility is read back from the widget.
 */
package com.dorriren.core.tab;

import android.app.TabActivity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 应用的主类
 */
public class TabMainActivity extends TabActivity implements TabHostListener{
	
	@Override
	public void hideTabWidget() {
		FrameLayout mLayout = (FrameLayout) findViewById(android.R.id.tabcontent);
		mLayout.setPadding(0, 0, 0, 0);
		getTabWidget().setVisibility(View.GONE);
	}
	@Override
	public void showTabWidget() {
		FrameLayout mLayout = (FrameLayout) findViewById(android.R.id.tabcontent);
		// setPadding takes raw pixels, so the 70 does not scale with screen density.
		mLayout.setPadding(0, 0, 0, 70);
		getTabWidget().setVisibility(View.VISIBLE);
	}
	@Override
	public boolean isTabWidgetVisible() {
		return getTabWidget().getVisibility() == View.VISIBLE;
	}
	
}
