/*
 * Loads startup and portal data from XML feeds through the shared Manager.client, turning each
 * response into a ResponseMessage with an anonymous SaxHandler. initWithSax reads update
 * instructions and, while parsing, writes global state: the current city, the client mid, and the
 * StartAct activity and poster strings. serviceFirst groups portal items into top, selected and ad
 * lists inside a FirstInfo, and getSearchList collects one page of search results into a
 * SearchInfo. Each method returns null when parsing fails; initWithSax also returns null when the
 * HTTP call does not report NET_SUCCESS.
 */
package com.m1905.mobilefree.service;

import android.util.Log;

import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.dao.BaseContent;
import com.m1905.mobilefree.dao.DetailedContent;
import com.m1905.mobilefree.dao.FirstInfo;
import com.m1905.mobilefree.init.UpdateInfo;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.net.SaxHandler;
import com.m1905.mobilefree.search.SearchInfo;
import com.m1905.mobilefree.util.StringUtil;
import com.m1905.mobilefree.util.Version;
import com.dorriren.mobilefree.activity.StartAct;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 初始化接口数据
 * 
 */
public class InitService {
	private static String TAG = "InitService:";
	/**
	 * Created lazily on the first getInstance call and reused afterwards.
	 */
	private static InitService instance;

	public static InitService getInstance() {
		if (instance == null) {
			instance = new InitService();
		}
		return instance;
	}

	/**
	 * 初始化Sax解析
	 * @return
	 */
	public ResponseMessage initWithSax() {
		int result = Manager.client.methodGet(Constant.SERVER_URL_INIT);
		ResponseMessage rm = new ResponseMessage(null, result);
		Log.v(TAG, "result!!!!!!!!!" + result);
		// Unlike the other methods here, parsing runs only after a successful fetch; any other
		// status returns null without parsing.
		if (result == HttpClient.NET_SUCCESS) {
			int saxResult = Manager.client.toSAXHandler(new SaxHandler(rm) {
				// needUpdate is read from the update element and decides which later package,
				// file, data and info elements are kept.
				int needUpdate = 0;
				UpdateInfo ui = null;

				@Override
				public void startElement(String uri, String localName, String qName,
						Attributes attr) throws SAXException {
					// Clears the collected text so that each end tag sees only the content after
					// the latest start tag.
					text.delete(0, text.length());
					if (localName.equals("res")) {
						responseMessage.setAttrs(attr);
					} else if (localName.equals("update")) {
						ui = new UpdateInfo();

						// Missing or unparsable numeric attributes fall back to 0.
						Version v = new Version(StringUtil.toInt(attr.getValue("versionId"), 0),
								attr.getValue("versionName"), StringUtil.toInt(attr
										.getValue("versionCode"), 0), StringUtil.toLong(
										attr.getValue("versionMini"), 0));
						ui.setVersion(v);
						needUpdate = StringUtil.toInt(attr.getValue("needUpdate"), 0);
						ui.setNeedUpdate(needUpdate);
					} else if (localName.equals("package")) {
						if (needUpdate == UpdateInfo.UPDATE_PACKAGE) {
							// The package URL is taken from the element's first attribute by
							// index, not by name.
							ui.setPackageUrl(attr.getValue(0));
						}
					} else if (localName.equals("file")) {
						// File and data entries are kept only when the update mode is UPDATE_DATA;
						// in any other mode they are ignored.
						if (needUpdate == UpdateInfo.UPDATE_DATA) {
							ui.addUpdateFile(attr.getValue("src"), attr.getValue("dst"));
						}
					} else if (localName.equals("data")) {
						if (needUpdate == UpdateInfo.UPDATE_DATA) {
							ui.addUpdateData(attr.getValue("name"), attr.getValue("value"));
						}
					} else if (localName.equals("info")) {
						if (needUpdate > 0) {
							// The info attribute is only a first value; if the element also has
							// text, the endElement branch replaces it.
							ui.setInfo(attr.getValue("info"));
						}
					}
				}

				@Override
				public void endElement(String uri, String localName, String qName) throws SAXException {
					if (localName.equals("info")) {
						if (needUpdate > 0) {
							ui.setInfo(text.toString());
						}
					} else if (localName.equals("update")) {
						// The message object is set only when an update element closes, so a
						// response without one leaves the object null.
						responseMessage.setObj(ui);
					} else if (localName.equals("message")) {
						responseMessage.setMessage(text.toString());
					} else if (localName.equals("city")) {
						// Without a parsable city value, 49 is used.
						Manager.currentCity = StringUtil.toLong(text.toString(), 49);
					} else if (localName.equals("mid")) {
						Manager.identify.setMid(StringUtil.toInt(text.toString(), 0));
					} else if(localName.equals("activity")){
						// These assignments change static fields as they are parsed, so they stay
						// in place even if a later parse failure makes the method return null.
						StartAct.activity = text.toString();
						Log.v("AAAAA","error!"+StartAct.activity);
					} else if(localName.equals("advocacy")){
						StartAct.poster = text.toString();
						Log.v("AAAAA",StartAct.poster);
					}
				}
			});

			// Any SAX status other than SAX_OK discards the message.
			if (saxResult != HttpClient.SAX_OK) {
				rm = null;
			}
		} else {
			rm = null;
		}
		return rm;
	}
	
	/**
	 * 获取门户频道数据
	 * 
	 * @return
	 */
	public ResponseMessage serviceFirst() {

		int result = Manager.client.methodGet(Constant.SERVER_URL_First);

		ResponseMessage rm = new ResponseMessage(null, result);

		int saxResult = Manager.client.toSAXHandler(new SaxHandler(rm) {
			DetailedContent item;
			// Holds the name of the most recently opened list element, which decides where the
			// following items go and which attribute supplies their image.
			String listName; 
			ArrayList<BaseContent> topListData = new ArrayList<BaseContent>();
			ArrayList<DetailedContent> selectListData = new ArrayList<DetailedContent>();
			ArrayList<DetailedContent> adListData = new ArrayList<DetailedContent>();
			FirstInfo firstInfo = new FirstInfo();

			@Override
			public void startElement(String uri, String localName, String qName, Attributes attr)
					throws SAXException {
				text.delete(0, text.length());
				if (localName.equals("res")) {
					responseMessage.setAttrs(attr);
				} else if (localName.equals("topList")) {
					listName = localName;
				} else if (localName.equals("selectList")) {
					listName = localName;
				} else if (localName.equals("adList")) {
					listName = localName;
				} else if (localName.equals("item")) {
					item = new DetailedContent();
					// Ad items take their image from url, while other items use img; for example,
					// an adList item with url="a.jpg" gets image a.jpg.
					if(listName.equals("adList")){
						item.setImg(attr.getValue("url"));
					} else {
						item.setImg(attr.getValue("img"));
					}
					
					item.setCid(StringUtil.toInt(attr.getValue("cid"), 0));
					item.setId(StringUtil.toLong(attr.getValue("id"), 0));
					item.setType(StringUtil.toInt(attr.getValue("type"), 0));
					item.setTitle(attr.getValue("title"));
				}
			}

			@Override
			public void endElement(String uri, String localName, String qName) throws SAXException {
				// FirstInfo receives all three lists only when res closes, so a parse that stops
				// before that point leaves the message object unset.
				if (localName.equals("res")) {
					firstInfo.setTopListData(topListData);
					firstInfo.setSelectListData(selectListData);
					firstInfo.setAdListData(adListData);
					responseMessage.setObj(firstInfo);
				} else if (localName.equals("item")) {
					// Items are routed by the enclosing list's name; items under any other list
					// name are parsed but never stored.
					if(listName.equals("topList")) {
						topListData.add(item);
					} else if(listName.equals("selectList")) {
						selectListData.add(item);
					} else if(listName.equals("adList")) {
						adListData.add(item);
					}
				} else if (localName.equals("desc")) {
					// Child elements such as desc and score fill in the item opened by the latest
					// item tag; numeric values fall back to 0.
					item.setDesc(text.toString());
				} else if (localName.equals("score")) {
					item.setScore(StringUtil.toFloat(text.toString(), 0));
				} else if (localName.equals("numScore")) {
					item.setNumScore(StringUtil.toInt(text.toString(), 0));
				} else if (localName.equals("numComment")) {
					item.setNumComment(StringUtil.toInt(text.toString(), 0));
				} else if (localName.equals("numView")) {
					item.setNumView(StringUtil.toInt(text.toString(), 0));
				} else if (localName.equals("duration")) {
				}
			}
		});

		if (saxResult == HttpClient.SAX_OK) {
			Log.v("serviceIndex", "ok");
		} else {
			rm = null;
			Log.v("serviceIndex", "error!"+saxResult);
		}
		return rm;
	}
	
	/**
	 * Fetches page pi, of size ps, of search results for searchText within category cid, and
	 * returns them as a SearchInfo, or null if parsing fails.
	 */
	public ResponseMessage getSearchList(int cid, int pi, int ps, String searchText){
		

		int result = Manager.client.methodGet(Constant.SERVER_URL_Search,
				new BasicNameValuePair("cid", Integer.toString(cid)), 
				new BasicNameValuePair("pi", Integer.toString(pi)),
				new BasicNameValuePair("ps", Integer.toString(ps)),
				new BasicNameValuePair("kw", searchText));
		// The keyword is passed to the request as given; only this log line URL-encodes it.
		Log.v(TAG, "searchText!!!!"+URLEncoder.encode(searchText));
		ResponseMessage rm = new ResponseMessage(null, result);

		int saxResult = Manager.client.toSAXHandler(new SaxHandler(rm) {
			DetailedContent detailedContent;
			SearchInfo searchInfo;
		
			@Override
			public void startElement(String uri, String localName, String qName, Attributes attr)
					throws SAXException {
				text.delete(0, text.length());
				if (localName.equals("res")) {
					responseMessage.setAttrs(attr);
				} else if (localName.equals("searchList")) {
					// A SearchInfo is created when searchList opens, recording the echoed keyword,
					// page, page size and total count, and later items are added to it.
					searchInfo = new SearchInfo();
					searchInfo.setKw(attr.getValue("kw"));
					searchInfo.setPi(StringUtil.toInt(attr.getValue("pi"), 0));
					searchInfo.setPs(StringUtil.toInt(attr.getValue("ps"), 0));
					searchInfo.setTotal(StringUtil.toInt(attr.getValue("total"), 0));
				} else if (localName.equals("item")) {
					detailedContent = new DetailedContent();
					detailedContent.setId(StringUtil.toInt(attr.getValue("id"), 0));
					detailedContent.setCid(StringUtil.toInt(attr.getValue("cid"), 0));
					detailedContent.setType(StringUtil.toInt(attr.getValue("type"), 0));
					detailedContent.setImg(attr.getValue("img"));
					detailedContent.setTitle(attr.getValue("title"));
					// desc is taken first from the attribute, and a desc child element, if
					// present, overwrites it when that element closes.
					detailedContent.setDesc(attr.getValue("desc"));
				}
			}

			@Override
			public void endElement(String uri, String localName, String qName) throws SAXException {
				if (localName.equals("searchList")) {
					// The message object is set only when searchList closes, after every item has
					// been added.
					responseMessage.setObj(searchInfo);
				} else if (localName.equals("desc")) {
					detailedContent.setDesc(text.toString());
				} else if (localName.equals("item")) {
					searchInfo.addSearchInfoAL(detailedContent);
					
				} 
			}
		});
		
		if (saxResult == HttpClient.SAX_OK) {
			Log.v("serviceIndex", "saxResult"+saxResult);
			Log.v("serviceIndex", "ok");
		} else {
			rm = null;
			Log.v("serviceIndex", "error!"+saxResult);
		}
		return rm;
	}

}
