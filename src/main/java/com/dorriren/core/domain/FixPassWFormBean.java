/*
 * Holds a login-password change request: user id, old password and new password, stored as given
 * with no checks.
 */
package com.dorriren.core.domain;

public class FixPassWFormBean {
	private String userid;
	private String oldPw;
	private String newPw;

	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getOldPw() {
		return oldPw;
	}
	public void setOldPw(String oldPw) {
		this.oldPw = oldPw;
	}
	public String getNewPw() {
		return newPw;
	}
	public void setNewPw(String newPw) {
		this.newPw = newPw;
	}
}
