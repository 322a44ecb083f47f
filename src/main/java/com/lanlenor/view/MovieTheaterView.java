/*
 * Custom View that draws a grid seat map and handles touch on it. Setting maxRow, maxNum or the
 * Zuowei list re-runs layoutSeats, which puts each Seat in a square cell by its 1-based graphrow
 * and graphcol; onSizeChanged, zoom and dragging re-run the same layout. Touch input is split into
 * drags, which pan the map, and taps, which toggle a free seat and report it to the
 * TheaterListener.
 */
package com.lanlenor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dorriren.core.domain.Zuowei;
import com.lanlenor.Seat;

import java.util.ArrayList;
import java.util.List;

/**
 * 座位图：在 maxRow 行 maxNum 列的格子中按 graphrow/graphcol（从1开始）画出一个座位区的座位，
 * 点击可选座位选中或取消，拖动可移动座位图
 */
public class MovieTheaterView extends View {
	/** seatstate 为此值的座位可选 */
	public static final String SEATSTATE_FREE = "0";

	private TheaterListener listener;
	private int maxCheckedSeatCount;
	private int checkedCount = 0;
	private int maxRow = 0;
	private int maxNum = 0;// 列数
	private List<Seat> seats = new ArrayList<Seat>();

	private float scale = 1;// zoom(10) 时整个座位区正好放进本View
	private float offsetX = 0, offsetY = 0;

	/**
	 * Movement from the down point must exceed this many pixels on either axis before a gesture
	 * counts as a drag.
	 */
	private int touchSlop;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MovieTheaterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setListener(TheaterListener listener) {
		this.listener = listener;
	}

	public void setMaxCheckedSeatCount(int maxCheckedSeatCount) {
		this.maxCheckedSeatCount = maxCheckedSeatCount;
	}

	public void setMaxRow(int maxRow) {
		this.maxRow = maxRow;
		layoutSeats();
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
		layoutSeats();
	}

	public void setZuoweilist(List<Zuowei> zuoweilist) {
		seats.clear();
		for (Zuowei zuowei : zuoweilist) {
			seats.add(new Seat(zuowei));
		}
		layoutSeats();
	}

	/**
	 * 清空座位图及已选座位（不通知listener）
	 */
	public void reset() {
		seats.clear();
		checkedCount = 0;
		maxRow = 0;
		maxNum = 0;
		scale = 1;
		offsetX = 0;
		offsetY = 0;
		invalidate();
	}

	/**
	 * 缩放：10 为原始大小，20 为两倍，依此类推
	 */
	public void zoom(int zoom) {
		// For example, zoom(15) gives a scale of 1.5, so each cell is 1.5 times the fitted size;
		// zoom(0) shrinks every cell to zero.
		scale = zoom / 10f;
		layoutSeats();
	}

	private void layoutSeats() {
		if (maxRow > 0 && maxNum > 0) {
			// The cell side is the smaller of width per column and height per row, so at scale 1
			// the whole grid fits. Example: a 600x400 view with 12 columns and 10 rows gives
			// min(50, 40) = 40, a gap of 4 and an originX of (600 - 480) / 2 = 60. A seat at
			// graphrow 2, graphcol 3 becomes row 1, col 2, with left 140, top 40 and rect (144,
			// 44, 176, 76).
			float cell = Math.min((float) getWidth() / maxNum,
					(float) getHeight() / maxRow) * scale;
			float gap = cell / 10;
			float originX = (getWidth() - cell * maxNum) / 2 + offsetX;// 水平居中
			for (Seat seat : seats) {
				int row = Integer.parseInt(seat.getZuowei().getGraphrow()) - 1;
				int col = Integer.parseInt(seat.getZuowei().getGraphcol()) - 1;
				float left = originX + col * cell;
				float top = offsetY + row * cell;
				seat.setRect(left + gap, top + gap, left + cell - gap, top + cell - gap);
			}
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutSeats();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Seat seat : seats) {
			seat.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging
					&& (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
				dragging = true;
			}
			// lastX and lastY only advance while dragging, so the first drag step also moves the
			// map by the distance covered before the slop was passed.
			if (dragging) {
				offsetX += x - lastX;
				offsetY += y - lastY;
				lastX = x;
				lastY = y;
				layoutSeats();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				tap(x, y);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 点击可选座位：未选则选中（不超过最多可选数），已选则取消
	 */
	private void tap(float x, float y) {
		for (Seat seat : seats) {
			if (seat.contains(x, y)) {
				if (!seat.isFree()) {
					return;
				}
				// Once checkedCount reaches maxCheckedSeatCount, taps on unchecked seats are
				// ignored; with the default of 0, no seat can be checked.
				if (seat.isChecked()) {
					seat.setChecked(false);
					checkedCount--;
					invalidate();
					listener.checkSeat(seat, false);
				} else if (checkedCount < maxCheckedSeatCount) {
					seat.setChecked(true);
					checkedCount++;
					invalidate();
					listener.checkSeat(seat, true);
				}
				return;
			}
		}
	}
}
