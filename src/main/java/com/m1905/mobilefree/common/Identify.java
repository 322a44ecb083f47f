/*
 * Builds and stores a device identity record. The constructor fills the device fields from Build,
 * from Constant defaults and from the current network type; mid, lastOpen and lastClose stay 0
 * until they are set or restored. toString joins the twelve fields with "|", and fromString reads
 * them back by position, so both must keep the same field order.
 */
package com.m1905.mobilefree.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.m1905.mobilefree.util.StringUtil;

/**
 * 终端标识：保存在"_m1905Free"的"identify"中，格式为用"|"分隔的12项
 * mid|did|sdk|sid|mdn|brand|model|release|netWork|lastOpen|lastClose|versionCode
 */
public class Identify {
	private static final String SPLITER = "|";
	private static final int FIELD_COUNT = 12;

	private Context context;

	private int mid; // 服务器分配的终端ID
	private String did; // 设备号(手机的IMEI，现用Constant.DEFAULT_IMEI)
	private int sdk; // 系统API级别
	private String sid; // 用户识别号(手机的IMSI，现用Constant.DEFAULT_IMSI)
	private String mdn; // 手机号码(Constant.DEFAULT_MDN)
	private String brand; // 厂商
	private String model; // 机型
	private String release; // 系统版本
	private int netWork; // 最近一次取得的网络类型(Constant.NET_TYPE_WIFI或NET_TYPE_UNKNOWN)
	private long lastOpen; // 上次打开时间
	private long lastClose; // 上次关闭时间
	private int versionCode; // 写入时的程序版本号

	public Identify(Context context) {
		this.context = context;
		did = Constant.DEFAULT_IMEI;
		sdk = Build.VERSION.SDK_INT;
		sid = Constant.DEFAULT_IMSI;
		mdn = Constant.DEFAULT_MDN;
		brand = Build.MANUFACTURER;
		model = Build.MODEL;
		release = Build.VERSION.RELEASE;
		versionCode = Constant.VERSION.getVersionCode();
		getNetWork();
	}

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public String getDid() {
		return did;
	}

	public String getSid() {
		return sid;
	}

	public void setLastOpen(long lastOpen) {
		this.lastOpen = lastOpen;
	}

	public void setLastClose(long lastClose) {
		this.lastClose = lastClose;
	}

	/**
	 * 当前网络类型
	 * @return Constant.NET_TYPE_WIFI(1)--WIFI, 0--非WIFI(手机网络或无网络)
	 */
	public int getNetWork() {
		// The call also updates the netWork field, so the constructor and every later call store
		// the latest result.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only an active, connected Wi-Fi network gives NET_TYPE_WIFI; no network, a disconnected
		// one or mobile data all give NET_TYPE_UNKNOWN.
		if (info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI) {
			netWork = Constant.NET_TYPE_WIFI;
		} else {
			netWork = Constant.NET_TYPE_UNKNOWN;
		}
		return netWork;
	}

	/**
	 * 从保存的字符串恢复
	 */
	public void fromString(String content) {
		// The -1 limit keeps trailing empty fields, so "5|a||" yields four entries instead of two;
		// positions past the end of the array read as "" through field.
		String[] f = content.split("\\|", -1);
		mid = StringUtil.toInt(field(f, 0), 0);
		did = field(f, 1);
		sdk = StringUtil.toInt(field(f, 2), 0);
		sid = field(f, 3);
		mdn = field(f, 4);
		brand = field(f, 5);
		model = field(f, 6);
		release = field(f, 7);
		netWork = StringUtil.toInt(field(f, 8), 0);
		lastOpen = StringUtil.toLong(field(f, 9), 0);
		lastClose = StringUtil.toLong(field(f, 10), 0);
		versionCode = StringUtil.toInt(field(f, 11), 0);
	}

	private static String field(String[] f, int index) {
		return index < f.length ? f[index] : "";
	}

	/**
	 * 保存用的字符串
	 */
	@Override
	public String toString() {
		// The order here must match the indexes read in fromString, and a value containing "|"
		// would shift every later field when read back.
		Object[] f = { mid, did, sdk, sid, mdn, brand, model, release, netWork,
				lastOpen, lastClose, versionCode };
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < FIELD_COUNT; i++) {
			if (i > 0) {
				sb.append(SPLITER);
			}
			// Null strings are written as empty text, so they come back from fromString as ""
			// rather than null.
			sb.append(f[i] == null ? "" : f[i]);
		}
		return sb.toString();
	}

}
