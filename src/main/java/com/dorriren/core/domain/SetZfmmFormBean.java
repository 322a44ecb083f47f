/*
 * Holds a pay-password request for one user: a boolean flag and two password strings, stored as
 * given. The tests' account helper sends flag=true with passwdtwo when it sets a first pay
 * password.
 */
package com.dorriren.core.domain;

public class SetZfmmFormBean {
	private String userid;
	/**
	 * Defaults to false until setFlag is called.
	 */
	private boolean flag;
	private String passwd1;
	private String passwdtwo;

	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public String getPasswd1() {
		return passwd1;
	}
	public void setPasswd1(String passwd1) {
		this.passwd1 = passwd1;
	}
	public String getPasswdtwo() {
		return passwdtwo;
	}
	public void setPasswdtwo(String passwdtwo) {
		this.passwdtwo = passwdtwo;
	}
}
