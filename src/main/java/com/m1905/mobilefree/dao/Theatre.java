/*
 * Theatre record built on DetailedContent, adding its district, address, two separate phone
 * fields, a sale flag and a map link. The sale flag is a string rather than a boolean, and every
 * field is a plain mutable property that starts as null.
 */
package com.m1905.mobilefree.dao;

/**
 * 继承自DetailedContent, 影院类(text为剩余场次或影院介绍)
 */
public class Theatre extends DetailedContent {
	private Locality dist; // 所在城区
	private String addr; // 地址
	private String phoneno; // 电话
	private String tel; // 影院详情中的电话
	private String isSell; // "1"--可售票
	private Map map; // 地图

	public Theatre() {
	}

	public Locality getDist() {
		return dist;
	}

	public void setDist(Locality dist) {
		this.dist = dist;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getPhoneno() {
		return phoneno;
	}

	public void setPhoneno(String phoneno) {
		this.phoneno = phoneno;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getIsSell() {
		return isSell;
	}

	public void setIsSell(String isSell) {
		this.isSell = isSell;
	}

	public Map getMap() {
		return map;
	}

	public void setMap(Map map) {
		this.map = map;
	}

}
