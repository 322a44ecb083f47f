/*
 * Immutable pairing of a theatre map's id with its address string.
 */
package com.m1905.mobilefree.dao;

/**
 * 影院地图
 */
public class Map {
	private long id;
	private String url; // 地图地址

	public Map(long id, String url) {
		this.id = id;
		this.url = url;
	}

	public long getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

}
