/*
 * Request parameters for confirming a payment: a payment-method code, an order id and a user id,
 * each null until its setter is called.
 */
package com.dorriren.core.domain;

/**
 * 确认支付的请求参数
 */
public class ConfirmFormBean {

	private String fl;// 支付方式 ZFB/YE/FMKYE
	private String orderId;
	private String userId;

	public String getFl() {
		return fl;
	}

	public void setFl(String fl) {
		this.fl = fl;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
