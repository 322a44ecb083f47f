/*
 * Immutable region node; a district links to its city through parent, forming a two-level chain.
 */
package com.m1905.mobilefree.dao;

/**
 * 地区：城市(level 2)或城区(level 3, parent为所在城市)
 */
public class Locality {
	private long id;
	private String title;
	private int level; // 2--城市 3--城区
	private Locality parent; // 上级地区

	public Locality(long id, String title, int level) {
		// Used for top-level entries and leaves parent null; level is stored as given and never
		// checked against parent.
		this(id, title, level, null);
	}

	public Locality(long id, String title, int level, Locality parent) {
		this.id = id;
		this.title = title;
		this.level = level;
		this.parent = parent;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getLevel() {
		return level;
	}

	public Locality getParent() {
		return parent;
	}

}
