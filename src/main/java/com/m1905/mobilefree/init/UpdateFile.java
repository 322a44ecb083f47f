/*
 * Immutable pair naming a resource to fetch: its download address and the local file name to save
 * it under.
 */
package com.m1905.mobilefree.init;

/**
 * 需要更新的资源文件：从src下载，保存为dst
 */
public class UpdateFile {
	private String src; // 下载地址
	private String dst; // 本地文件名(category.xml/locality)

	public UpdateFile(String src, String dst) {
		this.src = src;
		this.dst = dst;
	}

	public String getSrc() {
		return src;
	}

	public String getDst() {
		return dst;
	}

}
