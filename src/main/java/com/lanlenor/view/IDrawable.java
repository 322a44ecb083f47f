/*
 * Gives view code one hook to paint itself onto a supplied canvas.
 */
package com.lanlenor.view;

import android.graphics.Canvas;

/**
 * 作用：供View绘图使用
 *
 */

public interface IDrawable {
	public void draw(Canvas canvas);
}
