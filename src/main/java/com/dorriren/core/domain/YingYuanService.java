/*
 * Fetches the cinema list for a city with an HTTP GET and parses the XML reply into a YingYuanList
 * of YingYuanInfo entries. Start tags create each entry from its id, img and title attributes and
 * record the city code. End tags copy child text into the current entry and append the entry when
 * its item closes. The list is attached when either a movieList or a videoList element ends, and
 * the caller gets null whenever parsing does not return SAX_OK.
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

public class YingYuanService{
	private static YingYuanService instance;
	
	public static YingYuanService getInstance(){
		if(instance == null){
			instance = new YingYuanService();
		}
		return instance;
	}
	
	/**
	 * 获取影院列表
	 * @param city 城市编码
	 */
	public ResponseMessage getYingYuanList(String city){
		ResponseMessage rm = null;
		// The city code is sent under the parameter name id.
		int code = Manager.client.methodGet(Constant.YINGYUANLIST, new BasicNameValuePair("id", city));
		rm = new ResponseMessage(null , code);
		code = Manager.client.toSAXHandler(new SaxHandler(rm){
			YingYuanInfo item;
			YingYuanList yingYuanList = new YingYuanList();
			@Override
			public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				
				if(localName.equals("res")){
					responseMessage.setAttrs(attributes);
					
				}else if(localName.equals("videoList")){
					yingYuanList.setCityCode(attributes.getValue("city"));
					
				}else if(localName.equals("item")){
					item = new YingYuanInfo();
					item.setId(attributes.getValue("id"));
					item.setPhoto(attributes.getValue("img"));
					item.setTitle(attributes.getValue("title"));
				}
 			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				if(!localName.equals("res")){
					if(localName.equals("movieList") || localName.equals("videoList")){
						responseMessage.setObj(yingYuanList);
					}else if(localName.equals("showInfo")){
						// Text of a showInfo element is stored as the entry's intro; pay, tel and
						// showInfo only work after an item start tag has created item, otherwise
						// item is null.
						item.setIntro(text.toString());
					}else if(localName.equals("item")){
						yingYuanList.addYingYuan(item);
					}else if(localName.equals("pay")){
						item.setPay(text.toString());
					}else if(localName.equals("tel")){
						item.setTel(text.toString());
					}
				}
			}
		});
		if(code == HttpClient.SAX_OK){
			Log.v("yingYuanList", "ok");
		}else{
			Log.v("yingYuanList", "error! " + code);
			rm = null;
		}
		return rm;
	}
}
