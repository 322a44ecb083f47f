/*
 * A city code plus its cinemas. The list starts empty, addYingYuan appends to it, and getYingyuans
 * returns the same list that YingYuanAdapter keeps.
 */
package com.dorriren.core.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 某城市的影院列表
 */
public class YingYuanList {

	private String cityCode;
	private List<YingYuanInfo> yingyuans = new ArrayList<YingYuanInfo>();

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public List<YingYuanInfo> getYingyuans() {
		return yingyuans;
	}

	public void addYingYuan(YingYuanInfo yingYuan) {
		yingyuans.add(yingYuan);
	}

}
