/*
 * Holds one top-up request, with user id, type and price kept as strings exactly as set and no
 * checks.
 */
package com.dorriren.core.domain;

public class ChongzhiFormBean {
	private String userid;
	private String type;
	private String price;

	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
