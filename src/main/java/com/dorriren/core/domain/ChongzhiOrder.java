/*
 * Carries a boolean result flag plus two strings through getters and setters only.
 */
package com.dorriren.core.domain;

public class ChongzhiOrder {
	/**
	 * A primitive boolean, so an unset instance reports false, while the String fields start null.
	 */
	private boolean res;
	private String hkorderno;
	private String sendUrl;
	
	public boolean isRes() {
		return res;
	}
	public void setRes(boolean res) {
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
