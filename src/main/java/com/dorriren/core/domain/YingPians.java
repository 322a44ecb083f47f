/*
 * One day's films: a date string and a list of YingPian that starts empty and is changed through
 * the reference getYingPians returns.
 */
package com.dorriren.core.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一天放映的影片
 */
public class YingPians {

	private String date;
	private List<YingPian> yingPians = new ArrayList<YingPian>();

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<YingPian> getYingPians() {
		return yingPians;
	}

}
