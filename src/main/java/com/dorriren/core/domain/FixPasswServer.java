/*
 * Sends a password change for one user as a POST to Constant.FIXPASSW, then parses the XML reply
 * with a SAX handler. The form bean supplies the user id and both passwords, while logintype and
 * randcode come from UserInfo statics. The SUCCESS element's msg attribute and its text become a
 * NewPasswd placed on the returned ResponseMessage. Any parse result other than HttpClient.SAX_OK
 * yields null.
 */
package com.dorriren.core.domain;

import android.util.Log;

import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.net.SaxHandler;
import com.dorriren.core.util.UserInfo;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FixPasswServer {
	
	private static final FixPasswServer instance = new FixPasswServer();
	
	public  static synchronized FixPasswServer getInstance (){
		
		return instance;
	}
	
	public ResponseMessage getFixpassw(FixPassWFormBean fxbean) {
		// Runs before the request is built, which then reads UserInfo.logintype and
		// UserInfo.randcode.
		UserInfo.userInfo();
		int result = Manager.client.methodPost(Constant.FIXPASSW, 
				new BasicNameValuePair("userid", fxbean.getUserid()),
				new BasicNameValuePair("passwd1", fxbean.getOldPw()),
				new BasicNameValuePair("passwdtwo", fxbean.getNewPw()),
				new BasicNameValuePair("logintype", UserInfo.logintype),
				new BasicNameValuePair("randcode", UserInfo.randcode));
		
		ResponseMessage rm = new ResponseMessage(null, result);
		int responseCode = Manager.client.toSAXHandler(new SaxHandler(rm) {
			NewPasswd passwd = new NewPasswd();
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attr) throws SAXException {
			text.delete(0, text.length());
			if (localName.equals("SUCCESS")) {
				responseMessage.setAttrs(attr);
				passwd.setMsg(attr.getValue("msg"));
			}
			}
			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				if (localName.equals("SUCCESS")) {
					passwd.setStats(text.toString());
					responseMessage.setObj(passwd);
				} 
			}
		});
		if (responseCode == HttpClient.SAX_OK) {
			Log.v("Qrcode", "ok");
		} else {
			Log.v("Qrcode", "error! " + responseCode);
			// Callers get null rather than a partly filled message when parsing does not report
			// SAX_OK.
			rm = null;
		}
		return rm;
	}
}
