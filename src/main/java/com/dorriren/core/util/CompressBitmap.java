/*
 * Scales a bitmap so its longer side becomes picSize, keeping the aspect ratio.
 */
package com.dorriren.core.util;

import android.graphics.Bitmap;

/**
 * 给bitmap改变大小
 *
 */
public class CompressBitmap {
	/**
	 * 给bitmap改变大小，长边缩放到picSize
	 * @param pic
	 * @param picSize
	 * @return
	 */
	public static Bitmap compression(Bitmap pic,int picSize){
		double w=pic.getWidth();
		double h=pic.getHeight();
		Bitmap bm;
		if(w>h){
			// For an 800x400 bitmap and picSize 200, a is 4, giving 200x100; a square image takes
			// the else branch.
			double a=w/(picSize);
			bm=Bitmap.createScaledBitmap(pic, picSize, (int) (h / a), true);
		}else{
			double a=h/(picSize);
			bm=Bitmap.createScaledBitmap(pic, (int)( w / a), picSize, true);
		}
		return bm;
	}
}
