/*
 * Submits registration data from a ZhuceFormBean with an HTTP POST and parses the XML reply into a
 * ZhuceInfo. The ZhuceInfo carries a success flag, the new user id, the nickname and a message.
 * The handler fills one ZhuceInfo from end tags and attaches it to the ResponseMessage when the
 * user element ends. Attributes are taken from the user start tag rather than from res. A parse
 * result other than SAX_OK makes the method return null.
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

public class ZhuceService {

	public static ZhuceService instance;

	public static ZhuceService getInstance() {

		if (instance == null) {
			instance = new ZhuceService();
		}
		return instance;

	}

	/**
	 * 提交注册信息
	 * 
	 * @param zhuceFormBean
	 */
	public ResponseMessage getOrder(ZhuceFormBean zhuceFormBean) {

		ResponseMessage rm = null;

		// The bean's username is sent as nickname and its password as passwd, next to email,
		// phoneno and recommend.
		int code = Manager.client
				.methodPost(Constant.ZHUCE,

				new BasicNameValuePair("nickname", zhuceFormBean.getUsername()),
						new BasicNameValuePair("passwd", zhuceFormBean
								.getPassword()), new BasicNameValuePair("email",
								zhuceFormBean.getEmail()),
						new BasicNameValuePair("phoneno", zhuceFormBean
								.getPhonenum()), new BasicNameValuePair(
								"recommend", zhuceFormBean.getRecommend()));

		rm = new ResponseMessage(null, code);

		code = Manager.client.toSAXHandler(new SaxHandler(rm) {

			ZhuceInfo zcinfo = new ZhuceInfo();

			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {

				text.delete(0, text.length());

				// 开始解析节点
				if (localName.equals("user")) {
					responseMessage.setAttrs(attributes);

				}

			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {

				if (localName.equals("user")) {
					responseMessage.setObj(zcinfo);
					
				} else if (localName.equals("res")) {
					// Boolean.parseBoolean gives true only for the text true in any letter case;
					// empty or any other text gives false.
					zcinfo.setFlag(Boolean.parseBoolean(text.toString()));

				} else if (localName.equals("id")) {
					// The id text must be a decimal long, otherwise Long.parseLong throws
					// NumberFormatException from inside the handler.
					zcinfo.setUserid(Long.parseLong(text.toString()));

				}else if (localName.equals("nickname")) {
					zcinfo.setUsername(text.toString());
				}else if (localName.equals("message")) {
					zcinfo.setMessage(text.toString());
				}
			}
		});

		if (code == HttpClient.SAX_OK) {
			Log.v("test", "ok");
		} else {
			Log.v("test", "error! " + code);
			rm = null;
		}
		return rm;
	}

}
