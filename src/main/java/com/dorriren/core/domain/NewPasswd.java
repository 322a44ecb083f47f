/*
 * Carries a message string and a status string as a mutable pair, with no validation.
 */
package com.dorriren.core.domain;

public class NewPasswd {
	private String msg;
	private String stats;
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getStats() {
		return stats;
	}
	public void setStats(String stats) {
		this.stats = stats;
	}
	
}
