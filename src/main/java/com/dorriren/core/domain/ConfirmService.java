/*
 * Confirms an order with a GET and parses the reply into a ConfirmInfo attached to a
 * ResponseMessage. The user id goes under cardId or userId depending on the static OrderAct.fl,
 * and a validate element in the reply raises StartAct.TIMEOUT for RunnableAdapter to act on.
 */
package com.dorriren.core.domain;

import android.util.Log;

import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.net.SaxHandler;
import com.dorriren.chinamovie.activity.yingyuan.OrderAct;
import com.dorriren.mobilefree.activity.StartAct;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ConfirmService {
	private static ConfirmService instance;

	public static ConfirmService getInstance() {
		if (instance == null)
			instance = new ConfirmService();
		return instance;
	}

	public ResponseMessage getConfirm(ConfirmFormBean confirmFormBean) {
		String url = Constant.CONFIRM;
		int code = 0;
		// The branch tests the static OrderAct.fl, not the bean's own fl, though the bean's value
		// is what goes out as f1; with "FMKYE" the user id is sent as cardId.
		if (OrderAct.fl.equals("FMKYE")) {
			code = Manager.client
					.methodGet(url, new BasicNameValuePair("orderId",
							confirmFormBean.getOrderId()),
							new BasicNameValuePair("cardId", confirmFormBean
									.getUserId()), new BasicNameValuePair("f1",
							confirmFormBean.getFl()));
		} else {
			code = Manager.client
					.methodGet(url, new BasicNameValuePair("orderId",
							confirmFormBean.getOrderId()),
							new BasicNameValuePair("userId", confirmFormBean
									.getUserId()), new BasicNameValuePair("f1",
							confirmFormBean.getFl()));
		}
		ResponseMessage rm = new ResponseMessage(null, code);
		SaxHandler handler = new SaxHandler(rm) {
			ConfirmInfo info = new ConfirmInfo();

			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attr) throws SAXException {
				text.delete(0, text.length());
				// Attributes of res are copied onto the message as it opens.
				if (localName.equals("res")) {
					responseMessage.setAttrs(attr);
				}
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				if (localName.equals("res")) {
					// res is kept as text here, unlike the boolean parse in ChongzhiServer and
					// DengluService.
					info.setRes(text.toString());
				} else if (localName.equals("hkorderno")) {
					info.setHkorderno(text.toString());
				} else if (localName.equals("sendUrl")) {
					info.setSendUrl(text.toString());
				} else if (localName.equals("order")) {
					// The info is attached only when </order> closes; without it the object stays
					// null.
					responseMessage.setObj(info);

				} else if (localName.equals("validate")) {
					StartAct.TIMEOUT = true;
					StartAct.OUT_INFO = text.toString();
				}
			}
		};
		code = Manager.client.toSAXHandler(handler);
		// Any parse result other than SAX_OK returns null.
		if (code == HttpClient.SAX_OK) {
			Log.v("ConfirmService", "ok");
		} else {
			Log.v("ConfirmService", "error! " + code);
			rm = null;
		}
		return rm;
	}
}
