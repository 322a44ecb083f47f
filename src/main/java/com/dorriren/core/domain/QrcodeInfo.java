/*
 * Result of fetching an e-ticket QR code: an ok flag that is false by default, a url string and a
 * text message.
 */
package com.dorriren.core.domain;

/**
 * 电子票二维码
 */
public class QrcodeInfo {

	private boolean ok;
	private String url;
	private String txtmsg;

	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTxtmsg() {
		return txtmsg;
	}

	public void setTxtmsg(String txtmsg) {
		this.txtmsg = txtmsg;
	}

}
