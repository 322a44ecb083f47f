/*
 * Plain data holder for one record with seven String fields, among them an order number, a time
 * and an amount, all kept as text.
 */
package com.dorriren.core.domain;

public class CZRecord {
	private String id;
	private String beginnum;
	private String userId;
	private String orderNo;
	private String rechargeTime;
	/**
	 * The amount stays a String, so nothing is parsed or rounded here, and callers must parse it
	 * before doing any arithmetic.
	 */
	private String money;
	private String payMethod;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBeginnum() {
		return beginnum;
	}
	public void setBeginnum(String beginnum) {
		this.beginnum = beginnum;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getRechargeTime() {
		return rechargeTime;
	}
	public void setRechargeTime(String rechargeTime) {
		this.rechargeTime = rechargeTime;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getPayMethod() {
		return payMethod;
	}
	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}
}
