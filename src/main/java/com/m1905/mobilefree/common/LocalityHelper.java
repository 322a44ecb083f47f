/*
 * Rebuilds the city list: fetches the locality document from Constant.LOCALITY_URL and parses each
 * "city" element into cityLocality. init wipes an existing file and the sp_cache store before
 * fetching.
 */
package com.m1905.mobilefree.common;

import android.content.SharedPreferences;
import android.util.Log;

import com.m1905.mobilefree.dao.Locality;
import com.m1905.mobilefree.net.HttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class LocalityHelper {
	
	private static final String TAG = "LocalityHelper";
	public static final String localityPath = Constant.M1905_HOME_PATH
			+ Constant.LOCALITY_FILE;
	static File locality = new File(localityPath);
	/**
	 * Null until a parse succeeds; each parse replaces the whole array.
	 */
	public static Locality[] cityLocality;
	
	


	public static void init() {
		// Clearing sp_cache also removes the image timestamps ImageHelper reads, so every
		// disk-cached image counts as stale afterwards.
		if (locality.exists()) {
			locality.delete();
			SharedPreferences.Editor editor = Manager.sp_cache.edit();
			Log.v(TAG, "clear cache");
			editor.clear();
			editor.commit();
			loadLocality();
		} else {
			// mkdir creates only the last directory level.
			Log.d(TAG, "mkdirs " + new File(Constant.M1905_HOME_PATH).mkdir());
			loadLocality();
		}
		parseLocationFile();
	}
	
	/**
	 * The file is deleted first, so init takes its else branch and sp_cache is not cleared on this
	 * path.
	 */
	public static void update(String updateUrl) {
		if (locality.exists()) {
			locality.delete();
		}
		Constant.LOCALITY_URL = updateUrl;
		init();
	}
	
	public static void loadLocality() {
		int result = Manager.client.methodGet(Constant.LOCALITY_URL);
		Log.d(TAG, "result " + result);
		// The result is only logged; parsing runs whatever it is.
		if (result == HttpClient.NET_SUCCESS)
			Log.v(TAG, "load Category.xml toFile is ok");
		else
			Log.v(TAG, "load Category.xml toFile is error!!!");

	}

	public static void parseLocationFile() {
		Log.d(TAG, "start parseLocationFile ");
		DocumentBuilderFactory bdf = DocumentBuilderFactory.newInstance();
		try {
			// 禁止DOCTYPE，防止外部实体注入
			bdf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// 解析器不支持该特性时按默认方式解析
		}
		InputStream is;
		try {
			is = new FileInputStream(locality);
			DocumentBuilder db = bdf.newDocumentBuilder();
			Document doc = db.parse(new InputSource(new InputStreamReader(is,
					"utf-8")));
			NodeList nodeList = doc.getDocumentElement().getElementsByTagName(
					"city");
			int len = nodeList.getLength();
			cityLocality = new Locality[len];
			for (int i = 0; i < len; i++) {
				Node node = nodeList.item(i);
				// Attribute 0 must parse as an integer and attribute 1 is taken as text; both are
				// read by position, not by name.
				cityLocality[i] = new Locality(Integer.parseInt(node.getAttributes().item(0).getNodeValue()), node.getAttributes()
						.item(1).getNodeValue(), 2);
			}
			Log.d(TAG, "parseLocationFile init ok");
		} catch (FileNotFoundException e) {
			// After any failure here cityLocality keeps its previous value, or stays null.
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
