/*
 * Callback that WheelView fires after its current item changes, passing the old and the new index.
 */
package com.dorriren.core.widget;

/**
 * 滚轮当前项改变时的监听
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
