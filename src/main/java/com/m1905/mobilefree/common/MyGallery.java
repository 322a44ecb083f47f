/*
 * A Gallery that turns every fling into a single left or right key press, so one swipe moves
 * exactly one item instead of scrolling with momentum.
 */
package com.m1905.mobilefree.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 每次滑动只切换一张图片的Gallery
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 向右滑显示上一张，向左滑显示下一张
		int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		// A positive velocityX (finger moving right) maps to DPAD_LEFT; zero or negative maps to
		// DPAD_RIGHT. Returning true without calling super skips Gallery's own fling scroll.
		onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		return true;
	}

}
