/*
 * Custom wheel picker that measures itself from the adapter's widest item and the visible row
 * count. It draws the rows around currentItem with the middle row highlighted. Vertical drags
 * become one-step setCurrentItem calls that notify the listeners. All sizes derive from the text
 * size.
 */
package com.dorriren.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示适配器中的若干项，当前项在中间，上下拖动改变当前项
 */
public class WheelView extends View {
	private static final int TEXT_SIZE = 20;// sp
	private static final int COLOR_TEXT = Color.BLACK;
	private static final int COLOR_VALUE_BACK = Color.rgb(0xdd, 0xdd, 0xff);// 当前项的底色

	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Paint textPaint;
	private Paint valuePaint;
	private float itemHeight;
	private float lastY;
	private float scrolled;// 未满一项的拖动距离

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(COLOR_TEXT);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TEXT_SIZE
				* context.getResources().getDisplayMetrics().scaledDensity);
		valuePaint = new Paint();
		valuePaint.setColor(COLOR_VALUE_BACK);
		// Row height is twice the text size: 20sp at scaledDensity 1.5 gives 30px text and 60px
		// rows.
		itemHeight = textPaint.getTextSize() * 2;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项；改变时通知所有监听
	 */
	public void setCurrentItem(int index) {
		// Out-of-range indexes and a missing adapter are ignored silently, which also stops a drag
		// at either end of the list.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
			return;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Listeners run after currentItem is updated, so getCurrentItem inside onChanged
			// already returns the new index.
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float width = 0;
		if (adapter != null) {
			for (int i = 0; i < adapter.getItemsCount(); i++) {
				width = Math.max(width, textPaint.measureText(adapter.getItem(i)));
			}
		}
		// Width is the widest text plus one row height of padding. Height is the row count times
		// the row height, so 5 rows of 60px give 300px. resolveSize limits both to the parent's
		// spec.
		setMeasuredDimension(
				resolveSize((int) (width + itemHeight), widthMeasureSpec),
				resolveSize((int) (itemHeight * visibleItems), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The highlight sits in row number half. With 5 visible rows half is 2, so at 60px rows
		// the band spans 120px to 180px. With 4 rows the current item is the third row.
		int half = visibleItems / 2;
		canvas.drawRect(0, half * itemHeight, getWidth(), (half + 1) * itemHeight,
				valuePaint);
		if (adapter == null) {
			return;
		}
		// Centers the baseline within a row, because ascent is negative and descent is positive.
		float textOffset = itemHeight / 2
				- (textPaint.ascent() + textPaint.descent()) / 2;
		for (int i = -half; i < visibleItems - half; i++) {
			int index = currentItem + i;
			// Rows past either end of the data stay blank, so with 5 rows visible, item 0 shows
			// two empty rows above it.
			if (index >= 0 && index < adapter.getItemsCount()) {
				canvas.drawText(adapter.getItem(index), getWidth() / 2f,
						(half + i) * itemHeight + textOffset, textPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			scrolled = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Example at 60px rows: dragging down 130px moves back two items and keeps 10px. Past
			// the first item, setCurrentItem ignores the step, but the distance is still used up.
			scrolled += y - lastY;
			lastY = y;
			// 向下拖显示前面的项，向上拖显示后面的项
			while (scrolled >= itemHeight) {
				scrolled -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (scrolled <= -itemHeight) {
				scrolled += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			return true;
		case MotionEvent.ACTION_UP:
			scrolled = 0;
			return true;
		}
		return super.onTouchEvent(event);
	}
}
