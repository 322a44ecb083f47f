/*
 * Fetches the screening schedule for a film, place and time with a GET, then parses each schedule
 * element into a ChangCi and stores the list on a ResponseMessage. Login state from UserInfo
 * decides the id and logintype sent. One grade name from the reply is written to a static field of
 * ChangCiAct rather than to the result. As in the other services, toSAXHandler parses what the
 * preceding methodGet fetched, and any result other than HttpClient.SAX_OK returns null.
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ChangCiService {

	private static ChangCiService instance;

	public static ChangCiService getInstance() {
		if (instance == null)
			instance = new ChangCiService();
		return instance;
	}

	public ResponseMessage getChangCiList(String filmid, String placeid,
			String selecttime) {
		String url = Constant.CHANGCILIST;

		// Guests send id and logintype as "0"; a logged-in user with userid 42 sends id "42" and
		// the stored logintype.
		String id = "0";
		String logintype = "0";
		if (UserInfo.denglu) {
			id = new StringBuilder(String.valueOf(UserInfo.userid)).toString();
			logintype = UserInfo.logintype;
		}
		int code = Manager.client.methodGet(url, new BasicNameValuePair(
				"filmid", filmid), new BasicNameValuePair("placeid", placeid),
				new BasicNameValuePair("selecttime", selecttime),
				new BasicNameValuePair("id", id), new BasicNameValuePair(
						"logintype", logintype));
		ResponseMessage rm = new ResponseMessage(null, code);
		SaxHandler handler = new SaxHandler(rm) {
			List<ChangCi> changCiList;
			ChangCi item;

			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attr) throws SAXException {
				// Each start tag empties the text buffer, so an end tag reads only its own
				// element's text.
				text.delete(0, text.length());

				if (localName.equals("list")) {
					// A fresh list per <list>; since setObj runs at each </list>, a reply with
					// several lists keeps the last.
					changCiList = new ArrayList<ChangCi>();
				} else if (localName.equals("schedule")) {
					// Fields arriving between <schedule> and </schedule> go to this item, which is
					// appended only when it closes.
					item = new ChangCi();
				}
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				if (localName.equals("list")) {
					responseMessage.setObj(changCiList);
				} else if (localName.equals("schedule")) {
					changCiList.add(item);
				} else if (localName.equals("beginnum")) {
					// Every schedule field is stored as its raw string; no parsing or validation
					// happens here.
					item.setBeginnum(text.toString());
				} else if (localName.equals("featurappno")) {
					item.setFeaturappno(text.toString());
				} else if (localName.equals("featuredate")) {
					item.setFeaturedate(text.toString());
				} else if (localName.equals("filmname")) {
					item.setFilmname(text.toString());
				} else if (localName.equals("appprice")) {
					item.setAppprice(text.toString());
				} else if (localName.equals("standpric")) {
					item.setStandpric(text.toString());
				} else if (localName.equals("filmno")) {
					item.setFilmno(text.toString());
				} else if (localName.equals("hallno")) {
					item.setHallno(text.toString());
				} else if (localName.equals("placeno")) {
					item.setPlaceno(text.toString());
				} else if (localName.equals("realprice")) {
					item.setRealprice(text.toString());
				} else if (localName.equals("shengyu")) {
					item.setShengyu(text.toString());
				} else if (localName.equals("totalSeatAmount")) {
					item.setTotalSeatAmount(text.toString());
				} else if (localName.equals("placename")) {
					item.setPlacename(text.toString());
				} else if (localName.equals("hallname")) {
					item.setHallname(text.toString());
				} else if (localName.equals("datestr")) {
					item.setDatestr(text.toString());
				} else if (localName.equals("timestr")) {
					item.setTimestr(text.toString());
				} else if (localName.equals("endtimestr")) {
					item.setEndtimestr(text.toString());
				} else if (localName.equals("type")) {
					item.setType(text.toString());
				} else if (localName.equals("pricetype")) {
					item.setPricetype(text.toString());
				} else if (localName.equals("endlimitnum")) {
					item.setEndlimitnum(text.toString());
				} else if (localName.equals("timedesc")) {
					item.setTimedesc(text.toString());
				} else if (localName.equals("viewtimestr")) {
					item.setViewtimestr(text.toString());
				} else if (localName.equals("weekstr")) {
					item.setWeekstr(text.toString());
				} else if (localName.equals("currPage")) {
					item.setCurrPage(text.toString());
				} else if (localName.equals("featuretime")) {
					item.setFeaturetime(text.toString());
				} else if (localName.equals("copylanguage")) {
					item.setCopylanguage(text.toString());
				} else if (localName.equals("vcode")) {
					item.setVcode(text.toString());
				} else if (localName.equals("gradename")) {
					// Stored in a static field shared by every call, so each reply that carries
					// gradename overwrites the previous value.
					ChangCiAct.gradename = text.toString();
				}

			}
		};
		code = Manager.client.toSAXHandler(handler);
		// On any parse result other than SAX_OK the caller gets null rather than the message with
		// its status code.
		if (code == HttpClient.SAX_OK) {

			Log.v("ChangCiList", "ok");
		} else {
			Log.v("ChangCiList", "error! " + code);
			rm = null;

		}
		return rm;

	}
}
