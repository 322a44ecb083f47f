/*
 * Carries the same three property names as ChongzhiOrder through plain accessors.
 */
package com.dorriren.core.domain;

public class ConfirmInfo {
	/**
	 * Unlike ChongzhiOrder, res is a String here, so an unset instance returns null rather than
	 * false.
	 */
	private String res;
	private String hkorderno;
	private String sendUrl;
	public String getRes() {
		return res;
	}
	public void setRes(String res) {
		this.res = res;
	}
	public String getHkorderno() {
		return hkorderno;
	}
	public void setHkorderno(String hkorderno) {
		this.hkorderno = hkorderno;
	}
	public String getSendUrl() {
		return sendUrl;
	}
	public void setSendUrl(String sendUrl) {
		this.sendUrl = sendUrl;
	}
	
	
	
}
