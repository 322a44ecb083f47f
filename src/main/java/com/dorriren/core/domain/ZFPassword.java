/*
 * Reply to checking a payment password: a result code res and a message, both Strings that are
 * null until set.
 */
package com.dorriren.core.domain;

/**
 * 支付密码验证的返回信息
 */
public class ZFPassword {

	private String res;
	private String message;

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
