/*
 * Holds the reply to placing an order: a result code, the order id, and the total, fee, balance
 * and unit price, each kept as unparsed text.
 */
package com.dorriren.core.domain;

/**
 * 下订单的返回信息
 */
public class OrderInfo {

	/**
	 * All six fields are null until set, and nothing here checks that the total, fee and unit
	 * price agree.
	 */
	private String res;
	private String id;// 订单号
	private String price;// 合计
	private String pricecommon;// 手续费
	private String balance;// 余额
	private String priceone;// 单价

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPricecommon() {
		return pricecommon;
	}

	public void setPricecommon(String pricecommon) {
		this.pricecommon = pricecommon;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getPriceone() {
		return priceone;
	}

	public void setPriceone(String priceone) {
		this.priceone = priceone;
	}

}
