/*
 * A schedule entry: the BaseContent fields plus a column name and an airtime, both stored as the
 * strings given.
 */
package com.m1905.mobilefree.dao;

/**
 * 节目单中的一个节目
 */
public class EpgItem extends BaseContent {
	private String colName; // 栏目名称
	private String time; // 播出时间

	public EpgItem() {
	}

	public String getColName() {
		return colName;
	}

	public void setColName(String colName) {
		this.colName = colName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
