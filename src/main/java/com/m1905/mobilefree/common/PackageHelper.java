/*
 * Keeps at most one downloaded APK in the home directory: init deletes every .apk there, derives
 * the file name from the last URL segment, and downloads only if no file with that path remains.
 */
package com.m1905.mobilefree.common;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class PackageHelper {
	private static final String TAG = "PackageHelper:";
	private static String apkPath;
	static File homeFile = new File(Constant.M1905_HOME_PATH);

	/**
	 * getApkName keeps the text after the last slash, e.g. "a/b/app.apk" gives "app.apk"; with no
	 * slash it keeps the whole string.
	 */
	public static void init(String apkUrl) {
		// 1、删除旧版本文件
		deleteOldApk();
		// 2、获取需要下载的apk文件的名称，并设置apk文件存放的地址
		apkPath = Constant.M1905_HOME_PATH + getApkName(apkUrl);
		Log.v(TAG, "apkPath：" + apkPath);
		setApkPath(apkPath);
		// 3、判断主目录是否存在
		if (!homeFile.exists()) {
			Log.v(TAG, "mkdirs home " + homeFile.mkdir());
		}
		// 4、判断是否存在已下载的apk文件
		File apkFile = new File(apkPath);
		// deleteOldApk has just removed every .apk, so a file can remain here only when the name
		// does not end in .apk.
		if (!apkFile.exists())
			/*
			 * 若apk文件不存在，执行loadApk()进行下载
			 */
			loadApk(apkUrl);
	}

	/**
	 * 下载将最新的apk文件存放到手机上
	 * 
	 * @param apkUrl
	 *            下载apk路径
	 */
	public static void loadApk(String apkUrl) {
		try {
   
			URL url = new URL(apkUrl);

			// The value from toFile is only logged; an IOException from opening the URL is printed
			// and the method returns normally.
			Log.v(TAG, "loadApk to file "
					+ Manager.client.toFile(apkPath, url.openStream()));

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * apk存储的名称
	 * 
	 * @param apkUrl
	 * @return
	 */
	public static String getApkName(String apkUrl) {
		// 获取文件名
		return apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
	}

	/**
	 * 删除旧版本apk文件
	 */
	public static void deleteOldApk() {

		File[] fs = null;
		if (homeFile.exists()) { // 判断文件是否存在
			if (homeFile.isDirectory()) { // 判断是否是目录
				fs = homeFile.listFiles(); // 如果是目录 把文件名放到字符数组里
				for (File file : fs) {
					if (file.getName().toLowerCase().endsWith(".apk")) {
						file.delete();
						Log.v(TAG, "delete：" + file.getName());
					} else {
						Log.v(TAG, "delete: No apk!");
					}
				}
			}
		}
	}

	public static String getApkPath() {
		return apkPath;
	}

	public static void setApkPath(String apkPath) {
		PackageHelper.apkPath = apkPath;
	}

	/**
	 * Checks only the first entry listFiles returns, so an APK later in the listing is not found.
	 */
	public static boolean hasApk() {
		// 5、判断主目录中的第一个文件是否为apk
		Boolean isHas = false;
		File file = null;
		if (homeFile.exists()) { // 判断文件是否存在
			if (homeFile.isDirectory()) { // 判断是否是目录
				File[] files = homeFile.listFiles();
				if (files.length != 0) {
					file = files[0];
					if (file.getName().toLowerCase().endsWith(".apk")) {
						isHas = true;
					} else {
						Log.v(TAG, "No apk!");
					}
				}
			}
		}
		return isHas;
	}

}
