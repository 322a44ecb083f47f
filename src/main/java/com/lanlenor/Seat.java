/*
 * One cell of the seat map. It wraps a Zuowei, holds the on-screen rectangle placed by
 * MovieTheaterView's layout and a checked flag toggled by its taps, and paints itself as a filled
 * rectangle colored by that state. Whether the seat is free is read from the Zuowei's seatstate on
 * each call, not stored.
 */
package com.lanlenor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dorriren.core.domain.Zuowei;
import com.lanlenor.view.IDrawable;
import com.lanlenor.view.MovieTheaterView;

/**
 * 座位图上的一个座位：对应的Zuowei、在图上的位置、是否已选
 */
public class Seat implements IDrawable {
	private static final int COLOR_FREE = Color.rgb(0x66, 0xbb, 0x66);// 可选
	private static final int COLOR_CHECKED = Color.rgb(0xff, 0x88, 0x00);// 已选
	private static final int COLOR_TAKEN = Color.rgb(0x99, 0x99, 0x99);// 不可选

	/**
	 * Every Seat shares this Paint; draw sets the color just before each drawRect, so no seat
	 * depends on a color left by another.
	 */
	private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Zuowei zuowei;
	/**
	 * The rectangle stays empty until setRect is called, and an empty RectF contains no point, so
	 * contains returns false before layout.
	 */
	private RectF rect = new RectF();
	private boolean checked;

	public Seat(Zuowei zuowei) {
		this.zuowei = zuowei;
	}

	public Zuowei getZuowei() {
		return zuowei;
	}

	public boolean isFree() {
		// Only the exact string SEATSTATE_FREE counts as free; any other value, including null, is
		// treated as taken.
		return MovieTheaterView.SEATSTATE_FREE.equals(zuowei.getSeatstate());
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setRect(float left, float top, float right, float bottom) {
		rect.set(left, top, right, bottom);
	}

	public boolean contains(float x, float y) {
		return rect.contains(x, y);
	}

	@Override
	public void draw(Canvas canvas) {
		// Checked is tested first, so a checked seat draws in the checked color whatever its
		// seatstate.
		if (checked) {
			paint.setColor(COLOR_CHECKED);
		} else if (isFree()) {
			paint.setColor(COLOR_FREE);
		} else {
			paint.setColor(COLOR_TAKEN);
		}
		canvas.drawRect(rect, paint);
	}
}
