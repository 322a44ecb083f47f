/*
 * Fetches movie and theatre data from the server and turns each XML reply into model objects.
 * Every public method follows the same sequence: it sends a GET through Manager.client with its
 * query pairs, then passes the int result to a new ResponseMessage. It then hands an anonymous
 * SaxHandler to toSAXHandler, and that handler copies the res element's attributes onto the
 * message and sets the built object as its payload. Each handler keeps its in-progress objects in
 * its own fields, created per call. A parse status other than HttpClient.SAX_OK makes the method
 * return null, so callers must check for it.
 */
package com.m1905.mobilefree.service;

import android.util.Log;

import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.dao.Locality;
import com.m1905.mobilefree.dao.Map;
import com.m1905.mobilefree.dao.MovieContent;
import com.m1905.mobilefree.dao.MovieTheatreShowInfo;
import com.m1905.mobilefree.dao.ShowInfo;
import com.m1905.mobilefree.dao.ShowInfoItem;
import com.m1905.mobilefree.dao.Theatre;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.net.SaxHandler;
import com.m1905.mobilefree.util.StringUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MovieService {
	
	/**
	 * Created lazily by getInstance and returned unchanged on every later call.
	 */
	private static MovieService instance = null;
	public static MovieService getInstance(){
		if(instance == null){
			instance = new MovieService();
		}
		return instance;
	}
	
	/**
	 * Requests the movie list for a city and builds one MovieContent per item element. Each item
	 * joins the list when its own item tag closes, and the list is attached to the message only
	 * when movieList closes.
	 */
	public ResponseMessage getMovieListByCity(long cityId){
		// The int returned by methodGet is handed to the ResponseMessage constructor, not checked
		// here, so parsing runs whatever its value is.
		int result = Manager.client.methodGet(Constant.SERVER_URL_MovieList, new BasicNameValuePair("city", String.valueOf( cityId )));
		ResponseMessage rm = new ResponseMessage(null,result);
		int status = Manager.client.toSAXHandler(new SaxHandler(rm){
			MovieContent movieContent;
			// One list per parse. A reply with movieList but no item elements yields an empty
			// list.
			ArrayList<MovieContent> movieList = new ArrayList<MovieContent>();
			@Override
			public void startElement(String namespaceURI, String localName, String qName,
					Attributes atts) throws SAXException {
				// Clearing the buffer at every opening tag means a leaf element such as score does
				// not carry text over from the element before it.
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setAttrs(atts);
				}else if(localName.equals("movieList")){
				}else if(localName.equals("item")){
					// A fresh object per item. The child elements handled in endElement write into
					// this reference until the next item replaces it.
					movieContent = new MovieContent();
					movieContent.setId(StringUtil.toLong(atts.getValue("id"), 0));
					movieContent.setImg(atts.getValue("img"));
					movieContent.setTitle(atts.getValue("title"));
				}
				
			}
			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				if(localName.equals("movieList")){
					responseMessage.setObj(movieList);
				}else if(localName.equals("tags")){
					// Child elements assume an enclosing item has already opened, because before
					// the first item movieContent is still null.
					movieContent.setTags(text.toString());
				}else if(localName.equals("duration")){
					movieContent.setDuration(StringUtil.toInt(text.toString(), 0));
				}else if(localName.equals("director")){
					movieContent.setDirectors(text.toString());
				}else if(localName.equals("actor")){
					movieContent.setActors(text.toString());
				}else if(localName.equals("score")){
					movieContent.setScore(StringUtil.toInt(text.toString(), 0));
				}else if(localName.equals("showInfo")){
					// The text of the showInfo element is stored as the movie's description.
					movieContent.setDesc(text.toString());
				}else if(localName.equals("item")){
					movieList.add(movieContent);
				}else if(localName.equals("startprice")){
					movieContent.setStartprice(text.toString());
				}
			}
		});
		// On any status other than SAX_OK, the partly filled message is dropped and null is
		// returned.
		if(status == HttpClient.SAX_OK){
			Log.v("newsListInfo", "ok");
		}else{
			Log.v("newsListInfo", "error! "+ status);
			rm = null;
		}
		return rm;
		
	}
	
	
	
	/**
	 * Requests where a movie is shown in a city. One MovieTheatreShowInfo collects the movie,
	 * city, dates, districts and theatres. All of these come from attributes, so this handler
	 * neither clears nor reads the text buffer.
	 */
	public ResponseMessage serviceMovieShowInfo(long cityId,long movieId){
		int result = Manager.client.methodGet(Constant.SERVER_URL_MovieShowInfo, new BasicNameValuePair("city", String.valueOf(cityId)),
				new BasicNameValuePair("movie", String.valueOf(movieId)));
		Log.v("method1", "Manager.client.methodGet finish!");
		ResponseMessage rm = new ResponseMessage(null,result);
		Log.v("method1", "ResponseMessage rm = new ResponseMessage(null, result)");
		int status = Manager.client.toSAXHandler(new SaxHandler(rm){
			MovieTheatreShowInfo movieTheatreShowInfo = new MovieTheatreShowInfo();
			// city is set by the movie element and reused as the parent of each dist. dist holds
			// the most recently opened district so that following theatres can link to it.
			Locality city,dist;
			@Override
			public void startElement(String namespaceURI, String localName, String qName,
					Attributes atts) throws SAXException {
				if(localName.equals("res")){
					responseMessage.setAttrs(atts);
				}else if(localName.equals("movie")){
					movieTheatreShowInfo.setMovie(new MovieContent(
							StringUtil.toLong(atts.getValue("id"), 0), atts.getValue("title")));
					city = 
							new Locality(StringUtil.toLong(atts.getValue("city"), 0), null, 2);
					movieTheatreShowInfo.setCity(city);
				}else if(localName.equals("showInfo")){
					movieTheatreShowInfo.addDate(atts.getValue("date"));
				}else if(localName.equals("dist")){
					// The district id is taken from the first attribute by position, not by name,
					// so the order of attributes in the reply matters here.
					dist =
							new Locality(StringUtil.toLong(atts.getValue(0), 0), atts.getValue("title"), 3, city);
					movieTheatreShowInfo.addDist(dist);
				}else if(localName.equals("theatre")){
					// Each theatre is tied to the dist opened most recently before it. For dist A,
					// theatre 1, theatre 2, dist B, theatre 3, theatres 1 and 2 get A and theatre
					// 3 gets B. A theatre before any dist gets null.
					Theatre theatre = new Theatre();
					// Id and title are read by position from attributes 0 and 1.
					theatre.setId(StringUtil.toLong(atts.getValue(0), 0));
					theatre.setTitle(atts.getValue(1));
					theatre.setText(atts.getValue("num"));
					theatre.setIsSell(atts.getValue("pay"));
					theatre.setAddr(atts.getValue("addr"));
					theatre.setDist(dist);
					theatre.setPhoneno(atts.getValue("phoneno"));
					movieTheatreShowInfo.addTheatreShowInfo(theatre);
				}
			}
			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				if(localName.equals("movie")){
					// The result object is attached when movie closes. The dist and showInfo
					// branches do nothing.
					responseMessage.setObj(movieTheatreShowInfo);
				}else if(localName.equals("dist")){
				}else if(localName.equals("showInfo")){
				}
			}
		});
		Log.v("method1", "Manager.client.toSAXHandler finish!");
		if(status == HttpClient.SAX_OK){
			Log.v("newsListInfo", "ok");
		}else{
			Log.v("newsListInfo", "error! "+ status);
			rm = null;
		}
		return rm;
	}
	
	/**
	 * Requests the showings of one movie at one theatre. The movie element's attributes describe
	 * both the movie and the theatre, and each item element adds one ShowInfoItem.
	 */
	public ResponseMessage serviceMovieTheatre(long theatreId,long movieId){
		int result = Manager.client.methodGet(Constant.SERVER_URL_MovieTheatre, new BasicNameValuePair("theatre", String.valueOf(theatreId)),
				new BasicNameValuePair("movie", String.valueOf(movieId)));
		ResponseMessage rm = new ResponseMessage(null,result);
		int status = Manager.client.toSAXHandler(new SaxHandler(rm){
			ShowInfo showInfo = new ShowInfo();
			@Override
			public void startElement(String namespaceURI, String localName, String qName,
					Attributes atts) throws SAXException {
				if(localName.equals("res")){
					responseMessage.setAttrs(atts);
				}else if(localName.equals("movie")){
					Theatre theatre = new Theatre();
					theatre.setId(StringUtil.toLong(atts.getValue("theatre"), 0));
					theatre.setTitle(atts.getValue("theatreName"));
					// The district Locality gets a new city Locality as its parent, and both are
					// built from attributes of this same movie element.
					theatre.setDist(
							new Locality(StringUtil.toLong(atts.getValue("dist"), 0), atts.getValue("distName"), 3,
									new Locality(StringUtil.toLong(atts.getValue("city"), 0), null, 2)));
					showInfo.setMovie(new MovieContent(StringUtil.toLong(atts.getValue("id"), 0), atts.getValue("title")));
					showInfo.setTheatre(theatre);
				}else if(localName.equals("showInfo")){
					showInfo.addDate(atts.getValue("date"));
				}else if(localName.equals("item")){
					// Numeric fields go through StringUtil with 0 as the second argument, while
					// start is kept as the raw string.
					ShowInfoItem showInfoItem = new ShowInfoItem();
					showInfoItem.setId(StringUtil.toLong(atts.getValue("id"), 0));
					showInfoItem.setType(StringUtil.toInt(atts.getValue("type"), 0));
					showInfoItem.setStart(atts.getValue("start"));
					showInfoItem.setDuration(StringUtil.toInt(atts.getValue("duration"), 0));
					showInfoItem.setPrice(StringUtil.toInt(atts.getValue("price"), 0));
					showInfo.addShowInfoItem(showInfoItem);
				}
			}
			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				if(localName.equals("movie")){
					responseMessage.setObj(showInfo);
				}else if(localName.equals("showInfo")){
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
	
	/**取得详细信息
	 * */
	public ResponseMessage getMovieContent(long movieId){
		// Reads movie details. Id, title and img come from the movie element's attributes, and the
		// other fields come from the text of its child elements as each one closes.
		int result = Manager.client.methodGet(Constant.SERVER_URL_Movie, new BasicNameValuePair("id", String.valueOf(movieId)));
		ResponseMessage rm = new ResponseMessage(null,result);
		int status = Manager.client.toSAXHandler(new SaxHandler(rm){
			MovieContent movieContent;
			@Override
			public void startElement(String namespaceURI, String localName, String qName,
					Attributes atts) throws SAXException {
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setAttrs(atts);
				}else if(localName.equals("movie")){
					movieContent = new MovieContent();
					movieContent.setId(StringUtil.toLong(atts.getValue("id"), 0));
					movieContent.setTitle(atts.getValue("title"));
					movieContent.setImg(atts.getValue("img"));
				}
			}
			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				if(localName.equals("movie")){
					// Attached when movie closes. If the reply has no movie element, movieContent
					// stays null for the setters below.
					responseMessage.setObj(movieContent);
				}else if(localName.equals("score")){
					movieContent.setScore(StringUtil.toInt(text.toString(), 0));
				}else if(localName.equals("numScore")){
					movieContent.setNumScore(StringUtil.toInt(text.toString(), 0));
				}else if(localName.equals("director")){
					movieContent.setDirectors(text.toString());
				}else if(localName.equals("actor")){
					movieContent.setActors(text.toString());
				}else if(localName.equals("lang")){
					movieContent.setLang(text.toString());
				}else if(localName.equals("tags")){
					movieContent.setTags(text.toString());
				}else if(localName.equals("duration")){
					movieContent.setDuration(StringUtil.toInt(text.toString(), 0));
				}else if(localName.equals("text")){
					movieContent.setText(text.toString());
				}else if(localName.equals("prevueurl")){
					movieContent.setPrevueurl(text.toString());
				}else if(localName.equals("stills")){
					movieContent.setStills(text.toString());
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
	
	/**取得电影院详细信息
	 * */
	public ResponseMessage getTheatre(long theatreId){
		// Reads one theatre. Identity, district and image come from the theatre element's
		// attributes, the map comes from a map element, and tel and text come from element text.
		int result = Manager.client.methodGet(Constant.SERVER_URL_Theatre, new BasicNameValuePair("id", String.valueOf(theatreId)));
		ResponseMessage rm = new ResponseMessage(null,result);
		int status = Manager.client.toSAXHandler(new SaxHandler(rm){
			// Created up front rather than at the theatre tag, so the map and text setters never
			// write to null.
			Theatre theatre = new Theatre();
			@Override
			public void startElement(String namespaceURI, String localName, String qName,
					Attributes atts) throws SAXException {
				text.delete(0, text.length());
				if(localName.equals("res")){
					responseMessage.setAttrs(atts);
				}else if(localName.equals("theatre")){
					theatre.setId(StringUtil.toLong(atts.getValue("id"), 0));
					theatre.setTitle(atts.getValue("title"));
					theatre.setDist(
							new Locality(StringUtil.toLong(atts.getValue("dist"), 0), atts.getValue("distName"), 3,
									new Locality(StringUtil.toLong(atts.getValue("city"), 0), null, 2) ));
					// The image comes from the sixth attribute by position, so it depends on
					// attribute order in the reply.
					theatre.setImg(atts.getValue(5));
				}else if(localName.equals("map")){
					theatre.setMap(new Map(StringUtil.toLong(atts.getValue("id"), 0), atts.getValue("url")));
				}
			}
			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				if(localName.equals("theatre")){
					responseMessage.setObj(theatre);
				}else if(localName.equals("tel")){
					theatre.setTel(text.toString());
				}else if(localName.equals("text")){
					theatre.setText(text.toString());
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
