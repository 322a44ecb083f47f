/*
 * Plain holder for a reply carrying a boolean flag, a long userid, a username and a message. flag
 * is false and userid is 0 until they are set.
 */
package com.dorriren.core.domain;

public class ZhuceInfo {
	private boolean flag;
	private long userid;
	private String username;
	private String message;

	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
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
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
