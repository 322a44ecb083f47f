/*
 * Requests a recharge order with a GET carrying user id, pay type and amount from a
 * ChongzhiFormBean, and parses the reply into a ChongzhiOrder attached to a ResponseMessage.
 */
package com.dorriren.core.domain;

import android.util.Log;

import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.net.SaxHandler;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ChongzhiServer {
	public static ChongzhiServer instance;
	public static ChongzhiServer getInstance() {
		if (instance == null)
			instance = new ChongzhiServer();
		return instance;
	}

	public ResponseMessage getChongzhi(ChongzhiFormBean czFormBean) {
			
			String url = Constant.CHONGZHI;

			int code = Manager.client.methodGet(url,
					new BasicNameValuePair("userId", czFormBean.getUserid()),
					new BasicNameValuePair("payType", czFormBean.getType()),
					new BasicNameValuePair("payMoney", czFormBean.getPrice()));
			ResponseMessage rm = new ResponseMessage(null,code);
			SaxHandler handler = new SaxHandler(rm) {
				ChongzhiOrder czOrder = new ChongzhiOrder();
				
				@Override
				public void startElement(String uri, String localName, String qName,
						Attributes attr) throws SAXException {
					text.delete(0, text.length());
					if (localName.equals("order")) {
						// Attributes of the order element are copied onto the message before its
						// children are read.
						this.responseMessage.setAttrs(attr);
					} 
				}

				@Override
				public void endElement(String uri, String localName, String qName)
						throws SAXException {
					if (localName.equals("order")) {
						// The order object is attached only when </order> closes.
						this.responseMessage.setObj(czOrder);
					}else if (localName.equals("res")) {
						// Boolean.parseBoolean gives true only for "true" in any letter case; any
						// other text, empty included, gives false.
						czOrder.setRes(Boolean.parseBoolean(text.toString()));
					}else if (localName.equals("hkorderno")) {
						czOrder.setHkorderno(text.toString());
					}else if (localName.equals("sendUrl")) {
						czOrder.setSendUrl(text.toString());	
					}
				}
			};
			code = Manager.client.toSAXHandler(handler);
			// Success here is the literal 100 from toSAXHandler; any other value logs the code and
			// returns null.
			if(code==100){
				
				Log.v("test", "ok");
			}else{
				Log.v("test", "error! "+code);
				rm=null;
				
			}
			return rm;
		
		
	
	}

}
