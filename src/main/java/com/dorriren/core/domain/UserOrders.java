/*
 * Bundles a list of UserOrder entries with a float balance and a validate string, all mutable.
 */
package com.dorriren.core.domain;

import java.util.List;

public class UserOrders {
	/**
	 * Package-private, and never copied: getter and setter share one List reference, so outside
	 * edits show here.
	 */
	List<UserOrder> userOrders;
	private float balance;
	private String validate;

	public List<UserOrder> getUserOrders() {
		return userOrders;
	}

	public void setUserOrders(List<UserOrder> userOrders) {
		this.userOrders = userOrders;
	}

	public float getBalance() {
		return balance;
	}

	public void setBalance(float balance) {
		this.balance = balance;
	}

	public String getValidate() {
		return validate;
	}

	public void setValidate(String validate) {
		this.validate = validate;
	}
}
