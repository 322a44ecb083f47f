/*
 * Loads a remote image into an ImageView through three tiers: an in-process map keyed by URL, a
 * disk file named by the URL's MD5 whose freshness is stamped in sp_cache, and a network fetch on
 * a five-thread pool. A network result reaches the view through a Handler created on the calling
 * thread, and the bitmap goes into the map. Any tier can swap the bitmap for a copy with a fading
 * mirrored reflection underneath. FlushedInputStream feeds the decoder a stream whose skip goes as
 * far as asked unless end of stream comes first.
 */
package com.m1905.mobilefree.common;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.m1905.mobilefree.util.Md5;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 加载图片帮助类 需要自己来设定缓存
 * 
 */
public class ImageHelper {
	public static final int IMG_ORIGINAL = 0; // 原图片
	public static final int IMG_THUMBNAIL = 1; // 缩略图
	private static final String TAG = "ImageHelper:";
	/**
	 * Shared by all calls; holds the MD5 of the most recent URL and is read later in the same call
	 * to find the timestamp key and the cache file name.
	 */
	static String urlMd5;

	/**
	 * 图片加载代码 set map
	 */
	@SuppressWarnings("unchecked")
	final static Map imgCache = Collections.synchronizedMap(new HashMap());

	static float scaleWidth = 1;
	static float scaleHeight = 1;
	/**
	 * At most five downloads run at once; further requests wait in the pool's queue.
	 */
	final static ExecutorService pool = Executors.newFixedThreadPool(5);

	public static void getImageWithCache(final String imgUrl,
			final ImageView imageView, final int defaultImageResource,
			final boolean reflect, final int size) {
		SharedPreferences sp = Manager.sp_cache;
		sp.edit();
		// 对图片地址取md5
		urlMd5 = Md5.getMD5(imgUrl);
		/*
		 * 当前时间换算成小时数
		 */
		
		long currentDate = System.currentTimeMillis() / (1000 * 60 * 60);
		// One Message serves the call; in the download branch a pool thread fills it and sends it
		// once, carrying either the bitmap or null.
		final Message msg = new Message();
		// The map can hold null for a URL whose decode produced nothing, so a hit may still fall
		// back to the default resource.
		if (imgCache.containsKey(imgUrl)) { // 是否图片已经加载内存
			msg.obj = imgCache.get(imgUrl);
			if (msg.obj == null)
				imageView.setBackgroundResource(defaultImageResource);
			else if (reflect)
				imageView.setImageBitmap(createBitMapWithReflection((Bitmap) msg.obj));
			else
				imageView.setImageBitmap((Bitmap) msg.obj);
		} else if (sp.contains(urlMd5) && (currentDate-sp.getLong(urlMd5, 0)) < Constant.TIME_STAMP) { // 是否图片已经加载缓存
			// A disk hit is not copied into imgCache, so each such call decodes the file again.
			Bitmap bm = createBitMapFromFile(Constant.CACHE_IMG_PATH + urlMd5);

			if (reflect) {
				Bitmap b = createBitMapWithReflection(bm);
				imageView.setImageBitmap(b);
			} else {
				imageView.setImageBitmap(bm);
			}
		} else {
			// The no-argument Handler binds to the current thread's Looper, so this method must be
			// called from a Looper thread such as the UI thread, and the view is updated there.
			final Handler myHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.obj == null) {
						Log.v("error", "net img error!");
						imageView.setBackgroundResource(defaultImageResource);
					} else {
						if (reflect)
							imageView
									.setImageBitmap(createBitMapWithReflection((Bitmap) msg.obj));
						else
							imageView.setImageBitmap((Bitmap) msg.obj);
					}
					super.handleMessage(msg);
				}
			};
			pool.execute(new Runnable() {
				@Override
				public void run() {
					try {
						Bitmap bm = null;
						URL url = new URL(imgUrl);
						InputStream in = url.openStream();
						// A size other than the two constants leaves bm null, which caches null
						// and shows the default resource.
						switch (size) {
						case IMG_ORIGINAL:
							bm = BitmapFactory
									.decodeStream(new FlushedInputStream(in));
							break;
						case IMG_THUMBNAIL:
							BitmapFactory.Options opts = new BitmapFactory.Options();
							// Each dimension is halved, e.g. 800x600 decodes to 400x300.
							opts.inSampleSize = 2;
							bm = BitmapFactory
									.decodeStream(new FlushedInputStream(in), null, opts);
							break;
						}
						// The URL is opened a second time below, so the disk copy is a separate
						// download.
						in.close();
						// 把下载的图片保存到缓存目录
						String urlPath = Constant.CACHE_IMG_PATH + Md5.getMD5(imgUrl);
						try {
							// A failed save is only logged; the decoded bitmap is still cached and
							// shown.
							Manager.client.toFile(urlPath, url.openStream());
						} catch (IOException e) {
							e.printStackTrace();
						}

						imgCache.put(imgUrl, bm);
						msg.obj = bm;
						myHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						msg.obj = null;
						myHandler.sendMessage(msg);
					}
				}
			});
		}
	}

	/**
	 * Same as the five-argument form with IMG_ORIGINAL.
	 */
	public static void getImageWithCache(final String imgUrl,
			final ImageView imageView, final int defaultImageResource,
			final boolean reflect) {
		getImageWithCache(imgUrl, imageView, defaultImageResource, reflect,
				IMG_ORIGINAL);
	}

	/**
	 * 文件读取成bitMap
	 * 
	 * @param urlPath
	 * @return
	 */
	public static Bitmap createBitMapFromFile(String urlPath) {

		return BitmapFactory.decodeFile(urlPath);
	}

	/**
	 * 生成倒影
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap createBitMapWithReflection(Bitmap bitmap) {

		// For a 301-pixel-tall source, height is 300, rows 100 to 199 are flipped into the
		// reflection, and the result is 450 tall: source at 0, a 4-pixel gap at 300, reflection
		// from 304 to 404.
		final int reflectionGap = 4;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight() - 1;
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1); // 垂直翻转
		// 获取翻转后的部分图像
		Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, height / 3,
				width, height / 3, matrix, false);
		// 建立一个比原图高一半的图，将原来的图和倒影部分一起画到这个图
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height / 2)
				+ height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(bitmap, 0, 0, null);
		Paint defaultPaint = new Paint();
		// A default Paint fills the gap with opaque black.
		canvas.drawRect(0, height, width, height + reflectionGap, defaultPaint);

		canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

		Paint paint = new Paint();
		// 倒影部分的渐变透明遮罩
		LinearGradient shader = new LinearGradient(0, bitmap.getHeight(), 0,
				bitmapWithReflection.getHeight() + reflectionGap, 0x70ffffff,
				0x00ffffff, Shader.TileMode.CLAMP);
		paint.setShader(shader);
		// DST_IN keeps the pixels already drawn, scaled by the gradient's alpha, so the reflection
		// fades from alpha 0x70 to transparent; the rect starts one row above the reflection.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// 画倒影部分
		canvas.drawRect(0, height + reflectionGap - 1, width,
				bitmapWithReflection.getHeight() + reflectionGap, paint);
		return bitmapWithReflection;
	}

	/*
	 * An InputStream tha skips the exact number of bytes provided, unless it
	 * reaches EOF.
	 */
	static class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(InputStream inputStream) {
			super(inputStream);
		}

		/**
		 * One skip call may move less than asked; this loops until n bytes are passed or the
		 * stream ends.
		 */
		@Override
		public long skip(long n) throws IOException {
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				// A zero skip does not prove end of stream, so one byte is read to tell progress
				// from EOF.
				if (bytesSkipped == 0L) {
					int by = read(); // a byte was read
					if (by < 0) {
						break; // we reached EOF
					} else {
						bytesSkipped = 1; // we read one byte
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}

	/**
	 * 清除本地的APK文件
	 */
	protected void deleteCachedApk() {
		// Deletes every file in the image cache directory whose name ends in .apk in any letter
		// case, and logs a line for each other file.
		File homeFile = new File(Constant.CACHE_IMG_PATH);
		File[] fs = null;
		if (homeFile.exists()) { // 判断文件是否存在
			if (homeFile.isDirectory()) { // 判断是否是目录
				fs = homeFile.listFiles(); // 如果是目录 把文件名放到字符数组里
				for (File file : fs) {
					if (file.getName().toLowerCase().endsWith(".apk")) {
						file.delete();
						Log.v(TAG, "delete ：" + file.getName());
					} else {
						Log.v(TAG, "delete ：" + "No apk!");
					}
				}
			}
		}
	}
}
