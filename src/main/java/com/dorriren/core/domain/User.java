/*
 * Plain holder for one user's data: a denglu flag, a long userid, a float balance and twelve
 * String fields. No setter validates or converts its input, so each field keeps whatever the
 * caller passes.
 */
package com.dorriren.core.domain;

public class User {
	/**
	 * The flag is false by default, so a new User reads denglu as false until setDenglu(true) is
	 * called.
	 */
	private boolean denglu;
	/**
	 * userid defaults to 0, so a User whose id was never set reads as 0.
	 */
	private long userid;
	private String username;
	/**
	 * Because balance is a float, amounts such as 0.1 are stored approximately, and showing them
	 * needs rounding to the wanted decimals.
	 */
	private float balance;
	private String animals;
	private String constellation;
	private String blood;
	private String message;
	private String zfpassw;
	private String logintype;
	private String phoneno;
	private String email;
	private String randcode;
	private String gradename;
	/**
	 * points is text, unlike balance, so it is never parsed here.
	 */
	private String points;

	public boolean isDenglu() {
		return denglu;
	}
	public void setDenglu(boolean denglu) {
		this.denglu = denglu;
	}
	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public float getBalance() {
		return balance;
	}
	public void setBalance(float balance) {
		this.balance = balance;
	}
	public String getAnimals() {
		return animals;
	}
	public void setAnimals(String animals) {
		this.animals = animals;
	}
	public String getConstellation() {
		return constellation;
	}
	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}
	public String getBlood() {
		return blood;
	}
	public void setBlood(String blood) {
		this.blood = blood;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getZfpassw() {
		return zfpassw;
	}
	public void setZfpassw(String zfpassw) {
		this.zfpassw = zfpassw;
	}
	public String getLogintype() {
		return logintype;
	}
	public void setLogintype(String logintype) {
		this.logintype = logintype;
	}
	public String getPhoneno() {
		return phoneno;
	}
	public void setPhoneno(String phoneno) {
		this.phoneno = phoneno;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getRandcode() {
		return randcode;
	}
	public void setRandcode(String randcode) {
		this.randcode = randcode;
	}
	public String getGradename() {
		return gradename;
	}
	public void setGradename(String gradename) {
		this.gradename = gradename;
	}
	public String getPoints() {
		return points;
	}
	public void setPoints(String points) {
		this.points = points;
	}
}
