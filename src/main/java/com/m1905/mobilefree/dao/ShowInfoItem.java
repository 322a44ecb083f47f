/*
 * Mutable bean for one showing; every field starts at 0 or null and is filled through setters. The
 * start time is kept as a string, while duration and price are whole numbers that get no unit
 * conversion here.
 */
package com.m1905.mobilefree.dao;

/**
 * 影院某天的一个放映场次
 */
public class ShowInfoItem {
	private long id;
	private int type;
	private String start; // 开始时间
	private int duration; // 时长
	private int price; // 票价

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

}
