/*
 * Posts a request to Constant.ZFMM for one user and parses the XML reply into a SetZfmmInfo. The
 * bean's flag picks the fields: true sends passwdtwo only, false also sends passwd1. Both cases
 * add the flag as text, along with UserInfo.logintype and randcode. The SUCCESS element's msg
 * attribute and its text fill the SetZfmmInfo placed on the returned message.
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

public class SetZfmmServer {
	private static final SetZfmmServer instance = new SetZfmmServer();
	
	public  static synchronized SetZfmmServer getInstance (){
	
		return instance;
	}
	
	public ResponseMessage getZfmm(SetZfmmFormBean zfbean) {
		int result;
		// Called before UserInfo.logintype and UserInfo.randcode are read for the request.
		UserInfo.userInfo();
		if(zfbean.isFlag()){
			result = Manager.client.methodPost(Constant.ZFMM, 
					new BasicNameValuePair("userid", zfbean.getUserid()),
					new BasicNameValuePair("flag", String.valueOf(zfbean.isFlag())),
					new BasicNameValuePair("passwdtwo", zfbean.getPasswdtwo()),
					new BasicNameValuePair("logintype", UserInfo.logintype),
					new BasicNameValuePair("randcode", UserInfo.randcode));
		}else{
			// Example: with flag false the body carries userid, flag=false, passwd1, passwdtwo,
			// logintype and randcode, six pairs in all.
			result = Manager.client.methodPost(Constant.ZFMM, 
					new BasicNameValuePair("userid", zfbean.getUserid()),
					new BasicNameValuePair("flag", String.valueOf(zfbean.isFlag())),
					new BasicNameValuePair("passwd1", zfbean.getPasswd1()),
					new BasicNameValuePair("passwdtwo", zfbean.getPasswdtwo()),
					new BasicNameValuePair("logintype", UserInfo.logintype),
					new BasicNameValuePair("randcode", UserInfo.randcode));
		}
		ResponseMessage rm = new ResponseMessage(null, result);
			int responseCode = Manager.client.toSAXHandler(new SaxHandler(rm) {
				SetZfmmInfo zfmmInfo = new SetZfmmInfo();
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attr) throws SAXException {
			text.delete(0, text.length());
			if (localName.equals("SUCCESS")) {
				responseMessage.setAttrs(attr);
				// Attributes.getValue returns null when the SUCCESS tag has no msg attribute, so
				// msg may be null.
				zfmmInfo.setMsg(attr.getValue("msg"));
			}
			}
			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				if (localName.equals("SUCCESS")) {
					zfmmInfo.setMark(text.toString());
					responseMessage.setObj(zfmmInfo);
				} 
			}
		});
		// Only a parse code of 100 keeps rm; any other code is logged and the method returns null.
		if (responseCode == 100) {
			Log.v("Qrcode", "ok");
		} else {
			Log.v("Qrcode", "error! " + responseCode);
			rm = null;
		}
		return rm;
	}
}
