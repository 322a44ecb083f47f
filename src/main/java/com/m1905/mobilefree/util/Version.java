/*
 * Holds version data for the app and its content. The seven-argument constructor fills the
 * product, version and package fields. The four-argument one sets only the version id, name, code
 * and data version, leaving pid and size at 0 and ver null. After construction, only the data
 * version and last-update time can change.
 */
package com.m1905.mobilefree.util;

/**
 * 版本信息
 */
public class Version {
	private int pid; // 产品ID
	private int versionId; // 版本ID
	private String ver; // 版本标识
	private int versionCode; // 版本号
	private String versionName; // 版本名称
	private long versionMini; // 数据版本
	private int size; // 安装包大小
	/**
	 * No constructor sets this field; it stays 0 until setLastUpdate is called.
	 */
	private long lastUpdate; // 数据最后更新时间

	public Version(int pid, int versionId, String ver, int versionCode,
			String versionName, long versionMini, int size) {
		this.pid = pid;
		this.versionId = versionId;
		this.ver = ver;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.versionMini = versionMini;
		this.size = size;
	}

	public Version(int versionId, String versionName, int versionCode, long versionMini) {
		this.versionId = versionId;
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.versionMini = versionMini;
	}

	public int getPid() {
		return pid;
	}

	public int getVersionId() {
		return versionId;
	}

	public String getVer() {
		return ver;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public long getVersionMini() {
		return versionMini;
	}

	public void setVersionMini(long versionMini) {
		this.versionMini = versionMini;
	}

	public long getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

}
