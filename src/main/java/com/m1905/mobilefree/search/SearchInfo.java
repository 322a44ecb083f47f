/*
 * One page of search results: the keyword, page index, page size and total hit count, plus the
 * DetailedContent items on this page, added one at a time.
 */
package com.m1905.mobilefree.search;

import com.m1905.mobilefree.dao.DetailedContent;

import java.util.ArrayList;

/**
 * 一页搜索结果
 */
public class SearchInfo {
	private String kw; // 关键字
	private int pi; // 页码
	private int ps; // 每页个数
	private int total; // 结果总数
	private ArrayList<DetailedContent> searchInfoAL = new ArrayList<DetailedContent>();

	public String getKw() {
		return kw;
	}

	public void setKw(String kw) {
		this.kw = kw;
	}

	public int getPi() {
		return pi;
	}

	public void setPi(int pi) {
		this.pi = pi;
	}

	public int getPs() {
		return ps;
	}

	public void setPs(int ps) {
		this.ps = ps;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void addSearchInfoAL(DetailedContent content) {
		searchInfoAL.add(content);
	}

	/**
	 * Returns the live list, so callers see, and can change, this page's items.
	 */
	public ArrayList<DetailedContent> getSearchInfoAL() {
		return searchInfoAL;
	}

}
