/*
 * Places a ticket order as a POST to Constant.ORDER and parses the XML reply into an OrderInfo.
 * Both branches send the same OrderFormBean fields plus ChangCiAct.vcode, UserInfo.logintype and
 * UserInfo.randcode; they differ only in the key used for the user id. Besides filling OrderInfo,
 * the handler writes shared statics: UserInfo.balance, StartAct.TIMEOUT and OUT_INFO on validate,
 * and StartAct.cannotOrder and orderInfo on time. The method returns null unless parsing reports
 * HttpClient.SAX_OK.
 */
package com.dorriren.core.domain;

import android.util.Log;

import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.net.SaxHandler;
import com.dorriren.chinamovie.activity.buyticket.ChangCiAct;
import com.dorriren.core.util.UserInfo;
import com.dorriren.mobilefree.activity.StartAct;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class OrderService {

	private static OrderService instance;

	/**
	 * 获取OrderService实例
	 */
	public static OrderService getInstance() {
		// Built on the first call and reused after that.
		if (instance == null) {
			instance = new OrderService();
		}
		return instance;
	}

	public ResponseMessage getOrder(OrderFormBean orderFormBean) {

		int result;
		// When logintype is "1" the user id is sent under cardId; every other value sends it under
		// userId.
		if (UserInfo.logintype.equals("1")) {
			result = Manager.client.methodPost(Constant.ORDER,
					new BasicNameValuePair("seatdetail", orderFormBean
							.getSeatdetail()),
					new BasicNameValuePair("price", orderFormBean.getPrice()),
					new BasicNameValuePair("placeno", orderFormBean
							.getPlaceno()),
					new BasicNameValuePair("pricetype", orderFormBean
							.getPricetype()),
					new BasicNameValuePair("hallno", orderFormBean.getHallno()),
					new BasicNameValuePair("filmno",
							orderFormBean.getFilmno()), new BasicNameValuePair(
							"goodsname", orderFormBean.getGoodsname()),
					new BasicNameValuePair("featurappnum", orderFormBean
							.getFeaturappnum()), new BasicNameValuePair(
							"schendtime", orderFormBean.getSchendtime()),
					new BasicNameValuePair("cardId", orderFormBean.getUserId()),
					new BasicNameValuePair("hname", orderFormBean.getHallname()),
					new BasicNameValuePair("vcode",ChangCiAct.vcode),
					new BasicNameValuePair("logintype", UserInfo.logintype),new BasicNameValuePair("randcode", UserInfo.randcode));
		} else {
			// Whatever value ChangCiAct.vcode holds at this moment is sent as vcode, in this
			// branch as in the one above.
			result = Manager.client.methodPost(Constant.ORDER,
					new BasicNameValuePair("seatdetail", orderFormBean
							.getSeatdetail()),
					new BasicNameValuePair("price", orderFormBean.getPrice()),
					new BasicNameValuePair("placeno", orderFormBean
							.getPlaceno()),
					new BasicNameValuePair("pricetype", orderFormBean
							.getPricetype()),
					new BasicNameValuePair("hallno", orderFormBean.getHallno()),
					new BasicNameValuePair("filmno",
							orderFormBean.getFilmno()), new BasicNameValuePair(
							"goodsname", orderFormBean.getGoodsname()),
					new BasicNameValuePair("featurappnum", orderFormBean
							.getFeaturappnum()), new BasicNameValuePair(
							"schendtime", orderFormBean.getSchendtime()),
					new BasicNameValuePair("userId", orderFormBean.getUserId()),
					new BasicNameValuePair("hname", orderFormBean.getHallname()),
					new BasicNameValuePair("vcode",ChangCiAct.vcode),
					new BasicNameValuePair("logintype", UserInfo.logintype),new BasicNameValuePair("randcode", UserInfo.randcode));
		}
		ResponseMessage rm = new ResponseMessage(null, result);
		int responseCode = Manager.client.toSAXHandler(new SaxHandler(rm) {
			OrderInfo orderInfo = new OrderInfo();

			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attr) throws SAXException {
				// Emptying text on each start tag means every end tag below sees only characters
				// added after the most recent start tag.
				text.delete(0, text.length());
				if (localName.equals("res")) {
					responseMessage.setAttrs(attr);
				}
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				if (localName.equals("res")) {
					orderInfo.setRes(text.toString());
				} else if (localName.equals("id")) {
					orderInfo.setId(text.toString());
				} else if (localName.equals("order")) {
					// The orderInfo is attached to the message when the order element closes; with
					// no order element, the message's object stays null as constructed.
					responseMessage.setObj(orderInfo);
				} else if (localName.equals("validate")) {
					StartAct.TIMEOUT = true;
					StartAct.OUT_INFO = text.toString();
				} else if (localName.equals("price")) {
					Log.v("OrderService price", text.toString());
					orderInfo.setPrice(text.toString());
				}else if (localName.equals("pricecommon")) {
					Log.v("OrderService pricecommon", text.toString());
					orderInfo.setPricecommon(text.toString());
				}else if (localName.equals("balance")) {
					Log.v("OrderService balance", text.toString());
					orderInfo.setBalance(text.toString());
					// Also updates the shared UserInfo.balance: text "35.5" stores 35.5f, while
					// empty or non-numeric text makes Float.parseFloat throw
					// NumberFormatException.
					UserInfo.balance = Float.parseFloat(text.toString());
				}else if (localName.equals("priceone")) {
					Log.v("OrderService priceone", text.toString());
					orderInfo.setPriceone(text.toString());
				}else if (localName.equals("time")) {
					// A time element sets StartAct.cannotOrder and keeps its text in
					// StartAct.orderInfo rather than in the OrderInfo.
					StartAct.cannotOrder = true;
					StartAct.orderInfo = text.toString();
				}
			}
		});
		if (responseCode == HttpClient.SAX_OK) {
			Log.v("OrderService", "ok");
		} else {
			Log.v("OrderService", "error! " + responseCode);
			// Null tells the caller that parsing failed, even though values may already have been
			// written to the StartAct and UserInfo statics.
			rm = null;
		}
		return rm;
	}

}
