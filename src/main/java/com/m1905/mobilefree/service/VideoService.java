/*
 * Fetches video lists, play lists and video details from a server over HTTP GET and parses each
 * XML reply with SAX into a ResponseMessage. Each method sends its query parameters through the
 * shared Manager.client, wraps the returned state in a new ResponseMessage, then calls
 * toSAXHandler on the same client with an anonymous SaxHandler. That handler builds model objects
 * in startElement and endElement and stores the result on the message. The handlers read element
 * text from the inherited text buffer, and each method returns null when the parse code is not
 * HttpClient.SAX_OK.
 */
package com.m1905.mobilefree.service;

import android.util.Log;

import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.dao.DetailedContent;
import com.m1905.mobilefree.dao.PlayItem;
import com.m1905.mobilefree.dao.VideoContent;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.net.SaxHandler;
import com.m1905.mobilefree.util.StringUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class VideoService {
	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static VideoService instance=null;
	
	public static VideoService getInstance() {
		if(instance==null) {
			instance = new VideoService();
		}
		return instance;
	}
	
	/**
	 * 分类下的视频列表
	 * @param cid	视频所在的频道
	 * @param pi	页码
	 * @param ps	每页个数
	 * @param or	排序方式
	 */
	public ResponseMessage getVideoList(int cid,int pi,int ps,int or) {
		// Every int argument is sent as its decimal string, so cid 3 and pi 1 become cid=3 and
		// pi=1.
		int state = Manager.client.methodGet(Constant.SERVER_URL_VideoList
						,new BasicNameValuePair("cid", String.valueOf(cid))
						,new BasicNameValuePair("pi", String.valueOf(pi))
						,new BasicNameValuePair("ps", String.valueOf(ps))
						,new BasicNameValuePair("or", String.valueOf(or))
					);
		// The message starts with no object; the handler fills in the object and the attributes
		// during the parse.
		ResponseMessage rm = new ResponseMessage(null, state);
		// The handler's fields exist once per call, so no list is shared between two requests.
		int errorCode = Manager.client.toSAXHandler(new SaxHandler(rm) {
			DetailedContent item;
			ArrayList<DetailedContent> videoList = new ArrayList<DetailedContent>();
			@Override
			public void startElement(String uri, String localName,String qName, Attributes attr) throws SAXException {
				// Clearing at every start tag means endElement reads only the text after the
				// latest opening tag, so for <desc>abc</desc> the text is "abc".
				text.delete(0, text.length());
				if (localName.equals("res")) {
					// The attributes of the root res element are kept on the message as they are.
					responseMessage.setAttrs(attr);
				}else if (localName.equals("videoList")) {
				}else if (localName.equals("item")) {
					// A missing or non-numeric id, type or cid becomes 0 through StringUtil, while
					// a missing img, title or url stays null.
					item = new DetailedContent();
					item.setId(StringUtil.toLong(attr.getValue("id"), 0));
					item.setType(StringUtil.toInt(attr.getValue("type"), 0));
					item.setCid(StringUtil.toInt(attr.getValue("cid"), 0));
					item.setImg(attr.getValue("img"));
					item.setTitle(attr.getValue("title"));
					item.setUrl(attr.getValue("url"));
				}
			}
			
			@Override
			public void endElement(String uri, String localName,String qName) throws SAXException {
				if(localName.equals("res")) {
				}else if (localName.equals("videoList")) {
					// The list is attached only when videoList closes, so a reply without that
					// element leaves the object null.
					responseMessage.setObj(videoList);
				}else if(localName.equals("desc")) {
					// Writes to the current item, so a desc, score or numScore element must appear
					// inside an item that has already opened.
					item.setDesc(text.toString());
				}else if(localName.equals("duration")) {
					//列表项不保存时长
				}else if(localName.equals("score")) {
					item.setScore(StringUtil.toFloat(text.toString(), 0));
				}else if (localName.equals("numScore")) {
					item.setNumScore(StringUtil.toInt(text.toString(), 0));
				}else if (localName.equals("item")) {
					// Items are added at their closing tag, so the list keeps the order of the
					// document.
					videoList.add(item);
				}
			}
		});
		if (errorCode == HttpClient.SAX_OK) {
			Log.v("newsListInfo", "ok");
		}else {
			Log.v("newsListInfo", "error! " + errorCode);
			// The HTTP state is dropped along with the message, so callers only have to check for
			// null.
			rm = null;
		}
		return rm;
	}
	
	/**
	 * 视频的播放列表
	 * @param id	视频ID
	 * @param cid	频道ID
	 */
	public ResponseMessage getPlayList(long id,long cid) {
		// Sends id and cid as query parameters in the same way as the list request.
		int state = Manager.client.methodGet(Constant.SERVER_URL_Play
						,new BasicNameValuePair("id", String.valueOf(id))
						,new BasicNameValuePair("cid", String.valueOf(cid))
					);
		ResponseMessage rm = new ResponseMessage(null, state);
		int errorCode = Manager.client.toSAXHandler(new SaxHandler(rm) {
			DetailedContent item;
			ArrayList<DetailedContent> playList = new ArrayList<DetailedContent>();
			@Override
			public void startElement(String uri, String localName,String qName, Attributes attr) throws SAXException {
				text.delete(0, text.length());
				if (localName.equals("res")) {
					responseMessage.setAttrs(attr);
				}else if (localName.equals("playList")) {
				}else if (localName.equals("item")) {
					item = new DetailedContent();
					item.setId(StringUtil.toLong(attr.getValue("id"), 0));
					item.setUrl(attr.getValue("url"));
					item.setTitle(attr.getValue("title"));
				}
			}
			
			@Override
			public void endElement(String uri, String localName,String qName) throws SAXException {
				if(localName.equals("res")) {
				}else if (localName.equals("playList")) {
					// The list is attached only at the closing playList tag; without that tag the
					// object stays null.
					responseMessage.setObj(playList);
				}else if (localName.equals("item")) {
					// Each item is added when it closes, after all three of its attributes have
					// been read.
					playList.add(item);
				}
			}
		});
		if (errorCode == HttpClient.SAX_OK) {
			Log.v("getPlayList", "ok");
		}else {
			Log.v("getPlayList", "error! " + errorCode);
			rm = null;
		}
		return rm;
	}
	
	
	/**
	 * 获取视频内容详细信息
	 * @param videoId	视频ID
	 * @param cid	频道ID
	 */
	public ResponseMessage getVideoContent(long videoId,int cid) {
		int state = Manager.client.methodGet(Constant.SERVER_URL_Video
						,new BasicNameValuePair("id", String.valueOf(videoId))
						,new BasicNameValuePair("cid", String.valueOf(cid))
					);
		ResponseMessage rm = new ResponseMessage(null, state);
		int errorCode = Manager.client.toSAXHandler(new SaxHandler(rm) {
			// Only one VideoContent exists per call, so a second video element would overwrite
			// fields on the same object.
			VideoContent videoContent = new VideoContent();
			PlayItem playItem;
			// Tells endElement whether a duration belongs to the video or to the current play
			// item.
			boolean inPlayList = false;
			@Override
			public void startElement(String uri, String localName,String qName, Attributes attr) throws SAXException {
				text.delete(0, text.length());
				if (localName.equals("res")) {
					responseMessage.setAttrs(attr);
				}else if(localName.equals("video")) {
					// Reset at each video start; the flag is not cleared when playList closes, so
					// any later duration goes to the play item.
					inPlayList = false;
					videoContent.setId(StringUtil.toLong(attr.getValue("id"),0));
					videoContent.setType(StringUtil.toInt(attr.getValue("type"), 0));
					videoContent.setCid(StringUtil.toInt(attr.getValue("cid"), 0));
					videoContent.setTitle(attr.getValue("title"));
					videoContent.setImg(attr.getValue("img"));
				}else if (localName.equals("playList")) {
					// From here on, duration values go to the current play item.
					inPlayList = true;
				}else if (localName.equals("item")) {
					playItem = new PlayItem();
					playItem.setId(StringUtil.toLong(attr.getValue("id"), 0));
					playItem.setPlayUrl(attr.getValue("url"));
					playItem.setTitle(attr.getValue("title"));
				}
			}
			
			@Override
			public void endElement(String uri, String localName,String qName) throws SAXException {
				if(localName.equals("video")) {
					// The object is set when video closes, so fields parsed after that tag still
					// change it because the same object is shared.
					responseMessage.setObj(videoContent);
				}else if(localName.equals("desc")) {
					videoContent.setDesc(text.toString());
				}else if(localName.equals("text")) {
					videoContent.setText(text.toString());
				}else if(localName.equals("duration")) {
					// With <playList><item><duration>90</duration></item>, the flag is true and
					// the item gets 90; before playList, the video gets it.
					if (inPlayList) {
						//播放列表内的时长属于播放项
						playItem.setDuration(StringUtil.toLong(text.toString(), 0));
					}else {
						videoContent.setDuration(StringUtil.toLong(text.toString(), 0));
					}
				}else if(localName.equals("score")) {
					videoContent.setScore(StringUtil.toFloat(text.toString(), 0));
				}else if (localName.equals("numScore")) {
					videoContent.setNumScore(StringUtil.toInt(text.toString(), 0));
				}else if (localName.equals("numComment")) {
					videoContent.setNumComment(StringUtil.toInt(text.toString(), 0));
				}else if (localName.equals("numView")) {
					videoContent.setNumView(StringUtil.toInt(text.toString(), 0));
				}else if (localName.equals("numPlay")) {
					videoContent.setNumPlay(StringUtil.toInt(text.toString(), 0));
				}else if (localName.equals("director")) {
					videoContent.setDirectors(text.toString());
				}else if (localName.equals("actor")) {
					videoContent.setActors(text.toString());
				}else if (localName.equals("tags")) {
					videoContent.setTags(text.toString());
				}else if (localName.equals("item")) {
					// The play item joins the video when its tag closes, after its duration has
					// been set.
					videoContent.addPlayItem(playItem);
				};
			}
		});
		if (errorCode == HttpClient.SAX_OK) {
			Log.v("getVideoContent", "ok");
		}else {
			Log.v("getVideoContent", "error! " + errorCode);
			rm = null;
		}
		return rm;
	}
	
}
