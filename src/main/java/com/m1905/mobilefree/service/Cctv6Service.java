/*
 * Fetches two XML feeds from the server through the shared Manager.client and parses each into a
 * ResponseMessage. serviceCctv6 builds a program schedule split by day, and getCctv6List builds
 * one page of a movie list. Each method calls methodGet, wraps its int status in a
 * ResponseMessage, then passes an anonymous SaxHandler to toSAXHandler. The handler stores the res
 * element's attributes and sets the parsed list as the message object. Either method returns null
 * when parsing does not report SAX_OK.
 */
package com.m1905.mobilefree.service;

import android.util.Log;

import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.dao.DetailedContent;
import com.m1905.mobilefree.dao.Epg;
import com.m1905.mobilefree.dao.EpgItem;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.net.SaxHandler;
import com.m1905.mobilefree.util.StringUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * CCTV6 service
 */
public class Cctv6Service {
	/**
	 * Created lazily on the first getInstance call and reused afterwards.
	 */
	private static Cctv6Service instance;
	public static Cctv6Service getInstance(){
		if(instance==null){
			instance = new Cctv6Service();
		}
		return instance;
	}	
	
	/**
	 * 获取节目单数据
	 * 
	 * @return
	 */
	public ResponseMessage serviceCctv6() {

		int result = Manager.client.methodGet(Constant.SERVER_URL_Cctv6);

		ResponseMessage rm = new ResponseMessage(null, result);

		int saxResult = Manager.client.toSAXHandler(new SaxHandler(rm) {
			EpgItem item;
			// One slot per epg element, in document order; the whole array becomes the message
			// object when epglist closes, so any slot not filled stays null.
			Epg[] epgList = new Epg[3];
			int dateIndex = 0;

			@Override
			public void startElement(String uri, String localName, String qName, Attributes attr)
					throws SAXException {
				// Clears the collected text so that an end tag reads only the character data
				// gathered since the latest start tag.
				text.delete(0, text.length());
				if (localName.equals("res")) {
					responseMessage.setAttrs(attr);
				} else if (localName.equals("epglist")) { // 昨天，今天，明天节目单

				} else if (localName.equals("epg")) { // 昨天或者今天或明天
					epgList[dateIndex] = new Epg();
					epgList[dateIndex].setDate(attr.getValue("date"));
					epgList[dateIndex].setCurrent(StringUtil.toInt(attr.getValue("current"), 0));
				} else if (localName.equals("item")) { // 一条节目
					item = new EpgItem();

					item.setId(StringUtil.toLong(attr.getValue("id"), 0));
					item.setTitle(attr.getValue("title"));
				}
			}

			@Override
			public void endElement(String uri, String localName, String qName) throws SAXException {
				if (localName.equals("epglist")) {
					responseMessage.setObj(epgList);
				} else if (localName.equals("epg")) {
					// Moves to the next day only after that day's items are stored: the first epg
					// fills slot 0, its closing tag sets dateIndex to 1, and the next day's items
					// go into slot 1.
					++dateIndex;
				} else if (localName.equals("colName")) {
					item.setColName(text.toString());
				} else if (localName.equals("time")) {
					item.setTime(text.toString());
				} else if (localName.equals("item")) {
					epgList[dateIndex].addEpgItem(item);
				}
			}
			
		});

		// On a failed parse the whole message is dropped, so callers get null rather than a
		// partial schedule.
		if (saxResult == HttpClient.SAX_OK) {
			Log.v("serviceCctv6", "ok");
		} else {
			rm = null;
			Log.v("serviceCctv6", "error! "+saxResult);
		}
		return rm;
	}
	
	/**
	 * 获取电影列表
	 * @return
	 */
	public ResponseMessage getCctv6List(int cid, int pi, int or) {
		// Requests page pi of category cid, sorted by or; the page size always comes from
		// Constant.LIST_PAGESIZE rather than from the caller.
		int result = Manager.client.methodGet(Constant.SERVER_URL_cctv6List,
				new BasicNameValuePair("cid", String.valueOf(cid)),
				new BasicNameValuePair("pi", String.valueOf(pi)), 
				new BasicNameValuePair("ps", String.valueOf(Constant.LIST_PAGESIZE)),
				new BasicNameValuePair("or", String.valueOf(or)));

		ResponseMessage rm = new ResponseMessage(null, result);
		int saxResult = Manager.client.toSAXHandler(new SaxHandler(rm) {
			DetailedContent item;
			ArrayList<DetailedContent> colItemList = new ArrayList<DetailedContent>();

			@Override
			public void startElement(String uri, String localName, String qName, Attributes attr)
					throws SAXException {
				text.delete(0, text.length());
				if (localName.equals("res")) {
					responseMessage.setAttrs(attr);
				} else if (localName.equals("cctv6List")) {

				} else if (localName.equals("item")) {
					item = new DetailedContent();
					item.setId(StringUtil.toLong(attr.getValue("id"), 0));
					item.setImg(attr.getValue("img"));
					item.setTitle(attr.getValue("title"));
				} else if(localName.equals("video")) {
					// A video child sets the playback url on the item opened by the enclosing item
					// element.
					item.setUrl(attr.getValue("url"));
				}

				
			}

			@Override
			public void endElement(String uri, String localName, String qName) throws SAXException {
				if (localName.equals("res")) {

				} else if (localName.equals("cctv6List")) {
					// The list is published only when cctv6List closes, after every item has been
					// appended in document order.
					responseMessage.setObj(colItemList);
				} else if (localName.equals("item")) {
					colItemList.add(item);
				}
			}
		});

		if (saxResult == HttpClient.SAX_OK) {
			Log.v("getCctv6List", "ok");
		} else {
			rm = null;
			Log.v("getCctv6List", "error! "+saxResult);
		}
		return rm;
	}

}
