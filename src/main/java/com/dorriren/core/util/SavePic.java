/*
 * Downloads an image inside a task handed to Manager.runThread and writes it under
 * Constant.CACHE_IMG_PATH.
 */
package com.dorriren.core.util;

import android.content.Context;

import com.dorriren.core.base.RunnableAdapter;
import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.util.Md5;

import java.net.URL;

/**
 * 保存图片(分享用)
 */
public class SavePic {
	/**
	 * 在后台线程把图片保存到图片缓存目录(文件名为地址的md5)
	 * @param context
	 * @param imgUrl 图片地址
	 */
	public static void SaveImage(Context context, final String imgUrl) {
		Manager.runThread(new RunnableAdapter(new Runnable() {
			@Override
			public void run() {
				// Naming the file by the MD5 of the URL gives the same file name for the same
				// address, so saving one address twice targets one path.
				String path = Constant.CACHE_IMG_PATH + Md5.getMD5(imgUrl);
				try {
					Manager.client.toFile(path, new URL(imgUrl).openStream());
				} catch (Exception e) {
					// A malformed URL or a failed download is only printed here, and the caller is
					// never told.
					e.printStackTrace();
				}
			}
		}, context), false);
	}

}
