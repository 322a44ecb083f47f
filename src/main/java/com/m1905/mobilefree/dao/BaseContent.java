/*
 * Shared base for content records: an id, channel id, type, title, image address and description,
 * exposed through plain getters and setters that check no values.
 */
package com.m1905.mobilefree.dao;

/**
 * 内容基类：新闻、视频、电影、图片等都有的编号、频道、类型、标题、图片、简介
 */
public class BaseContent {
	private long id; // 编号
	private int cid; // 频道ID
	private int type; // 类型(Constant.TYPE_*)
	private String title; // 标题
	private String img; // 图片地址
	private String desc; // 简介

	public BaseContent() {
	}

	/**
	 * Sets only the id and title; cid and type stay 0, and img and desc stay null until their
	 * setters run.
	 */
	public BaseContent(long id, String title) {
		this.id = id;
		this.title = title;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
