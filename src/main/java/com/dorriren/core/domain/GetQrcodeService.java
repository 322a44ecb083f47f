/*
 * Requests the QR code for one order via GET to Constant.GETQRCODE and parses the XML reply into a
 * QrcodeInfo. The order number always goes as hkorderno, while the user id goes as cardid when
 * UserInfo.logintype is "1" and as userId otherwise. A validate element sets StartAct.TIMEOUT and
 * StartAct.OUT_INFO as shared state for other code. The result is null unless parsing returns
 * HttpClient.SAX_OK.
 */
package com.dorriren.core.domain;

import android.util.Log;

import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.net.SaxHandler;
import com.dorriren.core.util.UserInfo;
import com.dorriren.mobilefree.activity.StartAct;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQrcodeService {
	
	private static GetQrcodeService instance;
	
	/**
	 * 获取GetQrcodeService实例
	 */
	public static GetQrcodeService getInstance() {
		// Created on the first call and reused afterwards.
		if (instance == null) {
			instance = new GetQrcodeService();
		}
		return instance;
	}
	
	public ResponseMessage getQrcode(String userId,String dingdanhao) {
		
		int result;
		UserInfo.userInfo();
		// Example: logintype "1" with userId "42" sends hkorderno plus cardid=42, while any other
		// value, such as "0", sends userId=42 instead.
		if(UserInfo.logintype.equals("1")){
			result = Manager.client.methodGet(Constant.GETQRCODE,
					new BasicNameValuePair("hkorderno", dingdanhao),
					new BasicNameValuePair("cardid", userId));
		}else{
			result = Manager.client.methodGet(Constant.GETQRCODE,
					new BasicNameValuePair("hkorderno", dingdanhao),
					new BasicNameValuePair("userId", userId));
		}
		
		ResponseMessage rm = new ResponseMessage(null, result);
				int responseCode = Manager.client.toSAXHandler(new SaxHandler(rm) {
					QrcodeInfo qrcodeInfo = new QrcodeInfo();
				@Override
				public void startElement(String uri, String localName,
						String qName, Attributes attr) throws SAXException {
					text.delete(0, text.length());
					if (localName.equals("res")) {
						responseMessage.setAttrs(attr);
					}else if (localName.equals("videoList")) {
					} else if (localName.equals("item")) {
					} 
				}
				@Override
				public void endElement(String uri, String localName, String qName)
						throws SAXException {
					if (localName.equals("res")) {
						// Boolean.parseBoolean gives true only for "true" in any letter case, so
						// empty or other text marks the result as not ok.
						qrcodeInfo.setOk(Boolean.parseBoolean(text.toString()));
					} else if (localName.equals("url")) {
						qrcodeInfo.setUrl(text.toString());
					} else if (localName.equals("qrcode")) {
						// The QrcodeInfo is published only when a qrcode end tag arrives; without
						// one the message keeps the null object it was built with.
						responseMessage.setObj(qrcodeInfo);
					}else if(localName.equals("validate")){
						StartAct.TIMEOUT=true;
						StartAct.OUT_INFO=text.toString();
					}else if(localName.equals("txtmsg")){
						qrcodeInfo.setTxtmsg(text.toString());
					}
				}
			});
			if (responseCode == HttpClient.SAX_OK) {
				Log.v("Qrcode", "ok");
			} else {
				Log.v("Qrcode", "error! " + responseCode);
				rm = null;
			}
			return rm;
		}
}
