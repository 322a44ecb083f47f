/*
 * Fetches a user's recharge records with a GET carrying userId and turns the XML reply into a
 * CZJilu stored on a ResponseMessage. toSAXHandler takes only the handler, so it works from the
 * reply that the preceding methodGet left in the shared client, and the two calls must stay in
 * this order. A parse result other than HttpClient.SAX_OK returns null.
 */
package com.dorriren.core.domain;

import android.util.Log;

import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.net.SaxHandler;
import com.dorriren.mobilefree.activity.StartAct;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CZService {

	private static CZService instance;

	public static CZService getInstance() {
		if (instance == null)
			instance = new CZService();
		return instance;
	}

	public ResponseMessage getCZRecord(String userId) {

		String url = Constant.CZRECORD;

		int code = Manager.client.methodGet(url, new BasicNameValuePair(
				"userId", userId));
		ResponseMessage rm = new ResponseMessage(null, code);
		SaxHandler handler = new SaxHandler(rm) {
			CZJilu czJilu = new CZJilu();
			CZRecord item;

			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attr) throws SAXException {
				// Clearing the buffer at each start tag leaves only the closing element's own text
				// at its end tag.
				text.delete(0, text.length());
				if (localName.equals("res")) {
					responseMessage.setAttrs(attr);
				} else if (localName.equals("double")) {

				} else if (localName.equals("record")) {
					// Fields set by the end tags that follow land on this record until </record>
					// appends it.
					item = new CZRecord();
				}
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				if (localName.equals("res")) {

				} else if (localName.equals("double")) {
					czJilu.setYuE(text.toString());
				} else if (localName.equals("record")) {
					czJilu.addRecord(item);
				} else if (localName.equals("id")) {
					item.setId(text.toString());
				} else if (localName.equals("beginnum")) {
					item.setBeginnum(text.toString());
				} else if (localName.equals("userId")) {
					item.setUserId(text.toString());
				} else if (localName.equals("orderNo")) {
					item.setOrderNo(text.toString());
				} else if (localName.equals("rechargeTime")) {
					item.setRechargeTime(text.toString());
				} else if (localName.equals("money")) {
					item.setMoney(text.toString());
				} else if (localName.equals("payMethod")) {
					item.setPayMethod(text.toString());
				} else if (localName.equals("list")) {
					// The result is attached only when </list> closes; a reply without it leaves
					// the object null.
					responseMessage.setObj(czJilu);
				} else if (localName.equals("validate")) {
					// A validate element raises the global timeout flag that RunnableAdapter
					// checks after its task runs.
					StartAct.TIMEOUT = true;
					StartAct.OUT_INFO = text.toString();
				}

			}
		};
		code = Manager.client.toSAXHandler(handler);
		if (code == HttpClient.SAX_OK) {

			Log.v("CZService", "ok");
		} else {
			Log.v("CZService", "error! " + code);
			rm = null;

		}
		return rm;

	}
}
