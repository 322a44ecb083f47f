/*
 * Holds a city string and a list of YingPians, one entry per day. The list starts empty, and
 * callers add to the reference that getMulYingPians returns.
 */
package com.dorriren.core.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 影院各天放映的影片
 */
public class MulYingPians {

	private String city;
	private List<YingPians> mulYingPians = new ArrayList<YingPians>();

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public List<YingPians> getMulYingPians() {
		return mulYingPians;
	}

}
