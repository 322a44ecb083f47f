/*
 * Logs a user in by POSTing nickname, password and login type from a DengluFormBean, then parses
 * the reply's user element into a User attached to a ResponseMessage. Success of the login itself
 * is the res value on the User; the method returns null only when parsing does not end in
 * HttpClient.SAX_OK.
 */
package com.dorriren.core.domain;

import android.util.Log;

import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.net.SaxHandler;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DengluService {
	
	public static DengluService instance;
	public static DengluService getInstance() {
		if (instance == null) {
			instance = new DengluService();
		}
		return instance;
	}

	public ResponseMessage getOrder(DengluFormBean dlFormBean) {
			
			String url = Constant.DENGLU;

			int code = Manager.client.methodPost(url,
					new BasicNameValuePair("nickname", dlFormBean.getUsername()),
					new BasicNameValuePair("passwd", dlFormBean.getPassword()),
					new BasicNameValuePair("logintype", dlFormBean.getLogintype()));
			ResponseMessage rm = new ResponseMessage(null,code);
			SaxHandler handler = new SaxHandler(rm) {
				User user = new User();
				
				@Override
				public void startElement(String uri, String localName, String qName,
						Attributes attr) throws SAXException {
					text.delete(0, text.length());
					if (localName.equals("user")) {
						
						// Attributes of the user element are copied onto the message as it opens.
						this.responseMessage.setAttrs(attr);
					}
				}

				@Override
				public void endElement(String uri, String localName, String qName)
						throws SAXException {
					if (localName.equals("user")) {
						// The user is attached only when </user> closes, after its child fields
						// are set.
						this.responseMessage.setObj(user);
					} else if (localName.equals("res")) {
						// Only "true" in any letter case marks the login as successful; other text
						// gives false.
						user.setDenglu(Boolean.parseBoolean(text.toString()));
					} else if (localName.equals("id")) {
						// Long.parseLong throws NumberFormatException on empty or non-numeric id
						// text, as Float.parseFloat does for balance below; it is not a
						// SAXException.
						user.setUserid(Long.parseLong(text.toString()));
					} else if (localName.equals("nickname")) {
						user.setUsername(text.toString());
					} else if (localName.equals("balance")) {
						user.setBalance(Float.parseFloat(text.toString()));
					} else if (localName.equals("animals")) {
						user.setAnimals(text.toString());
					} else if (localName.equals("constellation")) {
						user.setConstellation(text.toString());
					} else if (localName.equals("blood")) {
						user.setBlood(text.toString());
					} else if (localName.equals("message")) {
						user.setMessage(text.toString());
					} else if (localName.equals("paypasswd")) {
						// The paypasswd element is kept in the User's zfpassw field.
						user.setZfpassw(text.toString());
					} else if (localName.equals("logintype")) {
						user.setLogintype(text.toString());
					} else if (localName.equals("phoneno")) {
						user.setPhoneno(text.toString());

					} else if (localName.equals("email")) {

						user.setEmail(text.toString());
					} else if (localName.equals("randcode")) {

						user.setRandcode(text.toString());
					}else if (localName.equals("gradename")) {
						user.setGradename(text.toString());
					}else if (localName.equals("points")) {
						user.setPoints(text.toString());
					}
					
				}
			};
			code = Manager.client.toSAXHandler(handler);
			// On any other parse result the caller gets null rather than the message with its
			// status code.
			if(code==HttpClient.SAX_OK){
				
				Log.v("test", "ok");
			}else{
				Log.v("test", "error! "+code);
				rm=null;
				
			}
			return rm;
		
		
	
	}

}
