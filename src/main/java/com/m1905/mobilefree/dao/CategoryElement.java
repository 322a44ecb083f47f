/*
 * Immutable pair of a channel id and its name, both fixed at construction.
 */
package com.m1905.mobilefree.dao;

/**
 * 分类文件中的一个频道(cat)
 */
public class CategoryElement {
	private int id; // 频道ID
	private String name; // 频道名称

	public CategoryElement(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
