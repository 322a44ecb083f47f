/*
 * Plain holder for a reply with a msg string and a mark string, both null until set.
 */
package com.dorriren.core.domain;

public class SetZfmmInfo {
	private String msg;
	private String mark;

	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getMark() {
		return mark;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
}
