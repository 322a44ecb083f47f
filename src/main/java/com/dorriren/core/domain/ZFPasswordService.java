/*
 * Posts a user id and pay password, together with the login type and random code held in UserInfo,
 * and parses the XML reply into a ZFPassword. The ZFPassword holds the result text and the
 * message. Attributes of the res start tag go on the ResponseMessage. The ZFPassword is attached
 * only when a paypasswd element ends, so a reply without one leaves the message object null.
 */
package com.dorriren.core.domain;

import android.util.Log;

import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.net.SaxHandler;
import com.dorriren.core.util.UserInfo;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ZFPasswordService {
	private static ZFPasswordService instance;
	
	public static ZFPasswordService getInstance(){
		if(instance == null){
			instance = new ZFPasswordService();
		}
		return instance;
	}
	
	public ResponseMessage confirmZFPassword(String userId,String paypasswd){
		ResponseMessage rm = null;
		// This call is made before the static UserInfo.logintype and UserInfo.randcode fields are
		// read into the request below.
		UserInfo.userInfo();
		int code = Manager.client.methodPost(Constant.PAYPASSWORD, 
				new BasicNameValuePair("userId", userId)
				,new BasicNameValuePair("paypassword", paypasswd)
				,new BasicNameValuePair("logintype", UserInfo.logintype)
				,new BasicNameValuePair("randcode", UserInfo.randcode)
		);
		rm = new ResponseMessage(null ,code);
		code = Manager.client.toSAXHandler(new SaxHandler(rm){
			ZFPassword pwInfo = new ZFPassword();

			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				// 开始解析节点
				if (localName.equals("res")) {
					responseMessage.setAttrs(attributes);
				}

			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				if (localName.equals("res")) {
					pwInfo.setRes(text.toString());
					
					
				} else if (localName.equals("message")) {
					pwInfo.setMessage(text.toString());
					
				}else if (localName.equals("paypasswd")) {
					responseMessage.setObj(pwInfo);
				}

			}
		});
		
		// Only a parse result of 100 keeps rm; any other value is logged and null is returned.
		if (code == 100) {
			Log.v("paypasswd", "ok");
		} else {
			Log.v("paypasswd", "error! " + code);
			rm = null;
		}
		return rm;
	}
}
