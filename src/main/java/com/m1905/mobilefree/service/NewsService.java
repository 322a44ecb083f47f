/*
 * Fetches news lists and single news articles from the server and parses each XML reply with an
 * anonymous SaxHandler. Both methods send a GET through Manager.client and pass its int result to
 * a new ResponseMessage. The handler then copies the res element's attributes onto the message and
 * sets the built object as its payload. A parse status other than HttpClient.SAX_OK makes the
 * method return null instead of the message.
 */
package com.m1905.mobilefree.service;

import android.util.Log;

import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.dao.DetailedContent;
import com.m1905.mobilefree.dao.ImageItem;
import com.m1905.mobilefree.dao.NewsContent;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.net.SaxHandler;
import com.m1905.mobilefree.util.StringUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 *	资讯类服务实现
 */
public class NewsService {
	/**
	 * Created lazily on the first getInstance call and returned unchanged afterwards.
	 */
	private static NewsService instance = null;
	public static NewsService getInstance(){
		if(instance == null){
			instance = new NewsService();
		}
		return instance;
	}
	/**	取得栏目中电影类的资讯列表
	 * @param cid	栏目Id
	 * @param pi	第几页
	 * @param or	排序方式
	 */
	public ResponseMessage getNewsList(int cid, int pi, int or){
		// The page size is fixed by Constant.LIST_PAGESIZE, so only the column, page index and
		// order come from the caller.
		int result = Manager.client.methodGet(Constant.SERVER_URL_NewsList,
				new BasicNameValuePair("cid", String.valueOf(cid)),
				new BasicNameValuePair("pi", String.valueOf(pi)),
				new BasicNameValuePair("ps", String.valueOf(Constant.LIST_PAGESIZE)),
				new BasicNameValuePair("or", String.valueOf(or)));
		ResponseMessage rm = new ResponseMessage(null,result);
		//调用解析模块
		int status = Manager.client.toSAXHandler(new SaxHandler(rm){
			DetailedContent item;
			// One list per call. Items are appended as each item tag closes, and the whole list is
			// attached when newsList closes.
			ArrayList<DetailedContent> newsList = new ArrayList<DetailedContent>();
			@Override
			public void startElement(String namespaceURI, String localName, String qName,
					Attributes atts) throws SAXException {
				// Cleared at every opening tag so that desc reads only its own text.
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setAttrs(atts);
				}else if(localName.equals("newsList")){
					
				}else if(localName.equals("item")){
					item = new DetailedContent();
					item.setId(StringUtil.toLong(atts.getValue("id"), 0));
					// For type, 1 is passed as StringUtil's second argument, while the other
					// numeric attributes pass 0.
					item.setType(StringUtil.toInt(atts.getValue("type"), 1));
					item.setCid(StringUtil.toInt(atts.getValue("cid"), 0));
					item.setImg(atts.getValue("img"));
					item.setTitle(atts.getValue("title"));
	
				}
			}
			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				if(localName.equals("res")){
				}else if(localName.equals("newsList")){
					responseMessage.setObj(newsList);
				}else if(localName.equals("desc")){
					// desc writes to the item opened most recently, so it must sit inside an item
					// element.
					item.setDesc(text.toString());
				}else if(localName.equals("item")){
					newsList.add(item);
				}
			}
		});
		if(status == HttpClient.SAX_OK){
			
			Log.v("serviceIndex", "ok");
		}else{
			// The error log uses the class name as its tag, unlike the success log above.
			Log.v(NewsService.class.toString(), "error!"+status);
			rm = null;
		}
		return rm;
	}
	
	/**取得资讯详情
	 */
	public ResponseMessage getNewsContent(long newsId){
		// Requests one news article by id and builds a NewsContent, with its image items, from the
		// reply.
		int result = Manager.client.methodGet(Constant.SERVER_URL_News, new BasicNameValuePair("id", String.valueOf(newsId)));
		ResponseMessage rm = new ResponseMessage(null,result);
		int status = Manager.client.toSAXHandler(new SaxHandler(rm){
			ImageItem item;
			// Created with the handler, so the end-tag setters have an object even before the news
			// element opens.
			NewsContent newsContent = new NewsContent();
			@Override
			public void startElement(String namespaceURI, String localName, String qName,
					Attributes atts) throws SAXException {
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setAttrs(atts);
				}else if(localName.equals("news")){
					newsContent.setId(StringUtil.toLong(atts.getValue("id"), 0));
					newsContent.setType(StringUtil.toInt(atts.getValue("type"), 0));
					newsContent.setCid(StringUtil.toInt(atts.getValue("cid"), 0));
					newsContent.setTitle(atts.getValue("title"));
				}else if(localName.equals("item")){
					// Image items are added at their opening tag because all their data is in
					// attributes, and the url attribute becomes the image.
					item = new ImageItem();
					item.setId(StringUtil.toLong(atts.getValue("id"), 0));
					item.setImg(atts.getValue("url"));
					item.setTitle(atts.getValue("title"));
					newsContent.addImageItem(item);
				}
				
			}
			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				if(localName.equals("desc")){
					newsContent.setDesc(text.toString());
				}else if(localName.equals("text")){
					newsContent.setText(text.toString());
				}else if(localName.equals("score")){
					newsContent.setScore(StringUtil.toInt(text.toString(), 0));
				}else if(localName.equals("numScore")){
					newsContent.setNumScore(StringUtil.toInt(text.toString(), 0));
				}else if(localName.equals("numComment")){
					newsContent.setNumComment(StringUtil.toInt(text.toString(), 0));
				}else if(localName.equals("numView")){
					newsContent.setNumView(StringUtil.toInt(text.toString(), 0));
				}else if(localName.equals("news")){
					// The article is attached only when news closes. Without that tag, setObj is
					// never called, even on SAX_OK.
					responseMessage.setObj(newsContent);
				}
			}
		});
		if(status == HttpClient.SAX_OK){
			Log.v("newsListInfo", "ok");
		}else{
			Log.v("newsListInfo", "error! "+ status);
			rm = null;
		}
		return rm;
	}
}
