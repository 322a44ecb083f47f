/*
 * Holds one login request. DengLu sets logintype to "1" for a card login and "0" for a user login
 * before passing the bean to DengluService.
 */
package com.dorriren.core.domain;

public class DengluFormBean {
	private String username;
	private String password;
	private String logintype;

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getLogintype() {
		return logintype;
	}
	public void setLogintype(String logintype) {
		this.logintype = logintype;
	}
}
