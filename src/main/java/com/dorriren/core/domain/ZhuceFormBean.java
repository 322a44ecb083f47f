/*
 * Holds one registration request filled by DengLu's dialog. Username and password are checked to
 * be non-empty there, while email, phone number and recommender are trimmed text that may be empty
 * strings.
 */
package com.dorriren.core.domain;

public class ZhuceFormBean {
	private String username;
	private String password;
	private String email;
	private String phonenum;
	private String recommend;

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
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPhonenum() {
		return phonenum;
	}
	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}
	public String getRecommend() {
		return recommend;
	}
	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
}
