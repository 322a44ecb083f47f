/*
 * Keeps a locally stored category XML file and turns it into shared static arrays of video, news
 * and cctv6 category elements, plus three video category ids picked out by name. init decides
 * whether to fetch the file: an empty file is deleted, the cache preferences are cleared and a
 * download is requested; a missing file leads to creating the home directory and a download; an
 * existing non-empty file is reused as is. Parsing runs at the end of init in every case. update
 * deletes the file, swaps the URL and reruns init. All state is static, so readers see whatever
 * the most recent parse left behind.
 */
package com.m1905.mobilefree.common;

import android.content.SharedPreferences;
import android.util.Log;

import com.m1905.mobilefree.dao.CategoryElement;
import com.m1905.mobilefree.net.HttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CategoryHelper {
	private static final String TAG = "CategoryHelper";
	public static final String categoryPath = Constant.M1905_HOME_PATH + Constant.CATEGORY_FILE;
	/**
	 * Built once at class load from categoryPath, so later changes to the home path in Constant do
	 * not move it.
	 */
	public static File categoryFile = new File(categoryPath);
	public static String categoryUrl = Constant.CATEGORY_URL;
	public static CategoryElement[] videoCategory;
	public static CategoryElement[] newsCategory;
	public static CategoryElement[] cctv6Category;
	
	/**
	 * Each id stays 0 until a parse finds a video cat with the matching name, and keeps its old
	 * value if a later parse lacks that name.
	 */
	public static int CID_SHORT_VIDEO = 0;
	public static int CID_LONG_VIDEO = 0;
	public static int CID_GUNBO_VIDEO = 0;
	
	/**
	 * init CategoryFile's information
	 */
	public static void init(){
		if (categoryFile.exists()){
			if (categoryFile.length() == 0){
				categoryFile.delete();
				// Clears every entry in the cache preferences, not only category data, before
				// requesting the file again.
				SharedPreferences.Editor editor = Manager.sp_cache.edit();
				Log.v(TAG, "clear cache");
				editor.clear();
				editor.commit();
				loadCategory();
			}
		}else{
			// mkdir creates only the last path component, so it fails if the parent is missing;
			// the result is only logged and the download is attempted anyway.
			boolean mkdirs = new File(Constant.M1905_HOME_PATH).mkdir();
			Log.v(TAG, "mkdirs home "+mkdirs);
			loadCategory();
		}
		// Runs even when the download failed; a missing file then ends in the caught
		// FileNotFoundException, and the arrays keep their earlier values (null on the first run).
		parseCategoryFile();
	}
	/**
	 *	load the CategotyFile from server
	 */
	public static void loadCategory(){
		int result = Manager.client.methodGet(categoryUrl);
		Log.v(TAG, "result "+result);
		// The status is only logged; callers of loadCategory and init get no success or failure
		// signal.
		if (result == HttpClient.NET_SUCCESS){
			Log.v(TAG, "load Category.xml toFile is ok");
		}else{
			Log.v(TAG, "load Category.xml toFile is error!!!");
		}
	}
	/**
	 * update categoryUrl
	 * @param url
	 */
	public static void update(String url){
		if (categoryFile.exists()){
			// Deleting first makes init take the missing-file branch, so the file is fetched from
			// the new URL instead of reusing the old one.
			categoryFile.delete();
		}
		categoryUrl = url;
		init();
	}
	/**
	 * parse categoryFile to get information
	 */
	public static void parseCategoryFile(){
		Log.v(TAG, "start parseCategoryFile ");
		DocumentBuilderFactory bdf = DocumentBuilderFactory.newInstance();
		try {
			InputStream is = new FileInputStream(categoryFile);
			DocumentBuilder db = bdf.newDocumentBuilder();
			// external entities are never resolved
			db.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// Any external entity resolves to empty input, so a DOCTYPE reference never
					// triggers a read outside this file.
					return new InputSource(new StringReader(""));
				}
			});
			// A Reader-based source makes the parser decode as UTF-8 whatever encoding the XML
			// declaration names.
			Document doc = db.parse(new InputSource(new InputStreamReader(is,"utf-8")));
			Element root = doc.getDocumentElement();
			// getElementsByTagName searches every descendant; exactly one video element is
			// required, and zero or several skip the section and keep the old array.
			NodeList childNodes = root.getElementsByTagName("video");
			if (childNodes.getLength() == 1){
				childNodes = ((Element)childNodes.item(0)).getElementsByTagName("cat");
				int len = childNodes.getLength();
				videoCategory = new CategoryElement[len];
				for (int i=0;i<len;i++){
					Node n = childNodes.item(i);
					// Attributes are taken by position, not name: item(0) as the numeric id and
					// item(1) as the title. A non-numeric id throws NumberFormatException, which
					// no catch here handles, so it escapes init and leaves the array partly
					// filled.
					videoCategory[i] = new CategoryElement(
							Integer.parseInt(n.getAttributes().item(0).getNodeValue()),
							n.getAttributes().item(1).getNodeValue());
					// For example, a cat whose second attribute is the short-video title and whose
					// first is 12 sets CID_SHORT_VIDEO to 12; if several cats match, the last one
					// wins.
					if (n.getAttributes().item(1).getNodeValue().equals("短视频")){
						CID_SHORT_VIDEO = Integer.parseInt(n.getAttributes().item(0).getNodeValue());
					}
					if (n.getAttributes().item(1).getNodeValue().equals("全片")){
						CID_LONG_VIDEO = Integer.parseInt(n.getAttributes().item(0).getNodeValue());
					}
					if (n.getAttributes().item(1).getNodeValue().equals("电影滚播")){
						CID_GUNBO_VIDEO = Integer.parseInt(n.getAttributes().item(0).getNodeValue());
					}
				}
			}
			childNodes = root.getElementsByTagName("news");
			if (childNodes.getLength() == 1){
				childNodes = ((Element)childNodes.item(0)).getElementsByTagName("cat");
				int len = childNodes.getLength();
				newsCategory = new CategoryElement[len];
				for (int i=0;i<len;i++){
					Node n = childNodes.item(i);
					newsCategory[i] = new CategoryElement(
							Integer.parseInt(n.getAttributes().item(0).getNodeValue()),
							n.getAttributes().item(1).getNodeValue());
				}
			}
			
			childNodes = root.getElementsByTagName("cctv6");
			if (childNodes.getLength() == 1){
				childNodes = ((Element)childNodes.item(0)).getElementsByTagName("cat");
				int len = childNodes.getLength();
				Log.v(TAG, "len:"+len);
				cctv6Category = new CategoryElement[len];
				for (int i=0;i<len;i++){
					Node n = childNodes.item(i);
					cctv6Category[i] = new CategoryElement(
							Integer.parseInt(n.getAttributes().item(0).getNodeValue()),
							n.getAttributes().item(1).getNodeValue());
				}
			}
			
			Log.v(TAG, "parseCategoryFile ok!");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
