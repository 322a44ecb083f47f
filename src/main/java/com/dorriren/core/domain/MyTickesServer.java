/*
 * Fetches a user's ticket orders via GET to Constant.MYTICKETS and turns the XML reply into a
 * UserOrders holding a list of UserOrder. The user id is sent as id when UserInfo.logintype is "0"
 * and as cardid otherwise, and startnum and count are added only when the bean's flag is set. The
 * SAX handler keeps a current order and a current seat list: start tags create them and end tags
 * fill them. A validate element sets StartAct.TIMEOUT and StartAct.OUT_INFO. If the parse does not
 * report SAX_OK, the result is null.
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MyTickesServer {
	
	private static final MyTickesServer instance = new MyTickesServer();
	
	public  static synchronized MyTickesServer getInstance (){
		return instance;
	}
	
	public ResponseMessage getMyTickes(YpFormBean ypbean) {
		int result;
		
		if(!ypbean.isFlag()){
			if(UserInfo.logintype.equals("0")){
				result = Manager.client.methodGet(Constant.MYTICKETS,		
						new BasicNameValuePair("id", ypbean.getUserid()));
			}else{
				result = Manager.client.methodGet(Constant.MYTICKETS,		
						new BasicNameValuePair("cardid", ypbean.getUserid()));
			}
		}else{
			// Paged case: startnum 20 and count 10 are sent as the strings "20" and "10",
			// alongside the id or cardid.
			if(UserInfo.logintype.equals("0")){
				result = Manager.client.methodGet(Constant.MYTICKETS,		
						new BasicNameValuePair("id", ypbean.getUserid()),
						new BasicNameValuePair("startnum",String.valueOf(ypbean.getStartnum())),
						new BasicNameValuePair("count",String.valueOf(ypbean.getCount())));
			}else{
				result = Manager.client.methodGet(Constant.MYTICKETS,		
						new BasicNameValuePair("cardid", ypbean.getUserid()),
						new BasicNameValuePair("startnum",String.valueOf(ypbean.getStartnum())),
						new BasicNameValuePair("count",String.valueOf(ypbean.getCount())));
			}
		}
		ResponseMessage rm = new ResponseMessage(null, result);
			int responseCode = Manager.client.toSAXHandler(new SaxHandler(rm) {
				List<UserOrder> uorderList = new ArrayList<UserOrder>();
				// The order currently being parsed; it stays null until the first orderItem start
				// tag, so field tags must sit inside an orderItem.
				UserOrder uorder;
				UserOrders userOrders = new UserOrders();
				List<String> seat;
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attr) throws SAXException {
			// Clearing text at every start tag means each end tag reads only what was added after
			// the most recent start tag.
			text.delete(0, text.length());
			if (localName.equals("userorders")) {
				responseMessage.setAttrs(attr);
			} else if (localName.equals("orderItem")) {
				uorder = new UserOrder();
			} else if(localName.equals("seats")){
				// A fresh list for each seats element keeps one order's seats from mixing with the
				// next order's.
				seat = new ArrayList<String>();
			}
			}
			@Override
			public void endElement(String uri, String localName, String qName)
						throws SAXException {
				if (localName.equals("cinemaname")) {// 影院名字
					uorder.setCinemaname(text.toString());
				} else if (localName.equals("filmname")) {
					uorder.setFilmname(text.toString());
				} else if(localName.equals("imgurl")){// 图片链接
					uorder.setImgurl(text.toString());
				} else if (localName.equals("begintime")) {// 开始时间
					uorder.setBegintime(text.toString());
				} else if (localName.equals("endtime")) {// 结束时间
					uorder.setEndtime(text.toString());
				}else if (localName.equals("ticketstate")) {// 票状态
					uorder.setTicketstate(text.toString());
				} else if (localName.equals("buydate")) {// 购票时间
					uorder.setBuydate(text.toString());
				}else if (localName.equals("orderItem")) {
					// The order is added only at its closing tag, after all of its fields have
					// been set.
					uorderList.add(uorder);
				}else if (localName.equals("qrcodeurl")) {
					uorder.setQrcodeurl(text.toString());
				}else if (localName.equals("paytype")) {
					uorder.setPaytype(text.toString());
				}else if (localName.equals("price")) {
					uorder.setPrice(text.toString());
				}else if (localName.equals("balance")) {
					// Balance belongs to the whole UserOrders, not to a single order;
					// Float.parseFloat throws NumberFormatException on empty or non-numeric text.
					userOrders.setBalance(Float.parseFloat(text.toString()));
				}else if (localName.equals("seats")) {
					uorder.setSeats(seat);
				}else if (localName.equals("string")) {
					// Each string child of seats adds one seat, so three string elements give a
					// list of three.
					seat.add(text.toString());
				}else if (localName.equals("paymoney")) {
					uorder.setPaymoney(text.toString());
				}else if (localName.equals("userorders")) {
					userOrders.setUserOrders(uorderList);
					responseMessage.setObj(userOrders);
				}else if(localName.equals("validate")){
					StartAct.TIMEOUT=true;
					StartAct.OUT_INFO=text.toString();
				}else if(localName.equals("validate")){
					StartAct.TIMEOUT=true;
					StartAct.OUT_INFO=text.toString();
				}else if(localName.equals("txtmsg")){
					uorder.setTxtmsg(text.toString());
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
