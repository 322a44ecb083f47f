/*
 * Fetches the film list for a cinema in a city with an HTTP GET. It parses the XML reply into a
 * MulYingPians tree of per-date YingPians groups, each holding YingPian items. The anonymous
 * SaxHandler keeps the group and the item being built in fields. Start tags create them from
 * attributes; end tags fill in text fields and attach each finished item to its group and each
 * group to the root. The tree reaches the caller only through the ResponseMessage, and the method
 * returns null when parsing does not report SAX_OK.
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

public class YingPianService {
	private static YingPianService instance;
	
	public static YingPianService getInstance(){
		if(instance == null){
			instance = new YingPianService();
		}
		return instance;
	}
	
	/**
	 * 获取影片列表
	 * @param id 影院ID
	 * @param city 城市编码
	 */
	public ResponseMessage getYingPianList(String id ,String city){
		ResponseMessage rm = null;
		// The GET status is stored in the ResponseMessage, but only the parse result below decides
		// whether the message is returned.
		int code = Manager.client.methodGet(Constant.YINGPIANLIST, new BasicNameValuePair("id", id),new BasicNameValuePair("city", city));
		rm = new ResponseMessage(null , code);
		code = Manager.client.toSAXHandler(new SaxHandler(rm){
			YingPian item;
			YingPians yingPians;
			MulYingPians mulYingPians = new MulYingPians();
			
			@Override
			public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException {
				// Clearing the buffer at each start tag keeps text from earlier elements out of
				// the value read at the matching end tag.
				text.delete(0, text.length());
				
				if(localName.equals("res")){
					responseMessage.setAttrs(attributes);
				}else if(localName.equals("movieList")){
					mulYingPians.setCity(attributes.getValue("city"));
				}else if(localName.equals("showInfo")){
					yingPians = new YingPians();
					yingPians.setDate(attributes.getValue("date"));
				}else if(localName.equals("item")){
					item = new YingPian();
					item.setId(attributes.getValue("id"));
					item.setImg(attributes.getValue("img"));
					item.setTitle(attributes.getValue("title"));
				}
 			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				if(!localName.equals("res")){
					if(localName.equals("movieList")){
						responseMessage.setObj(mulYingPians);
					}else if(localName.equals("showInfo")){
						// An item end tag adds to the group opened last, so item elements must sit
						// inside a showInfo; an item before any showInfo finds yingPians still
						// null.
						mulYingPians.getMulYingPians().add(yingPians);
					}else if(localName.equals("item")){
						yingPians.getYingPians().add(item);
					}else if(localName.equals("tags")){
						item.setTags(text.toString());
					}else if(localName.equals("duration")){
						item.setDuration(text.toString());
					}else if(localName.equals("director")){
						item.setDirector(text.toString());
					}else if(localName.equals("actor")){
						item.setActor(text.toString());
					}else if(localName.equals("score")){
						item.setScore(text.toString());
					}else if(localName.equals("intro")){
						// The text of the intro element is stored through setShowInfo.
						item.setShowInfo(text.toString());
					}
				}
			}
		});
		if(code == HttpClient.SAX_OK){
			Log.v("yingPianList", "ok");
		}else{
			Log.v("yingPianList", "error! " + code);
			rm = null;
		}
		return rm;
	}
}
