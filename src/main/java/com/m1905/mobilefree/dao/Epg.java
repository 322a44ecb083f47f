/*
 * One day's schedule: a date, the index of the item now airing and an ordered list of EpgItems.
 */
package com.m1905.mobilefree.dao;

import java.util.ArrayList;

/**
 * 一天的节目单
 */
public class Epg {
	private String date; // 日期
	private int current; // 正在播出的节目序号
	private ArrayList<EpgItem> epgItemList = new ArrayList<EpgItem>();

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public void addEpgItem(EpgItem epgItem) {
		epgItemList.add(epgItem);
	}

	/**
	 * Returns the internal list itself, so a caller's changes alter this Epg.
	 */
	public ArrayList<EpgItem> getEpgItemList() {
		return epgItemList;
	}

}
