/*
 * Maps city names to numeric city IDs; the static block fills the map once at class load, and
 * getCityID reads it. The IDs jump from 24 to 178 and have later gaps, so an ID cannot be derived
 * from a city's position in the list.
 */
package com.dorriren.chinamovie.resources;

import java.util.HashMap;

public class DiZhiID {
	/**
	 * This map is public and mutable, so entries added or replaced elsewhere change what getCityID
	 * returns.
	 */
	public static HashMap<String, Long> map=new HashMap<String, Long>();
	static{
		map.put("北京", (long)1);
		map.put("上海", (long)2);
		map.put("广州", (long)3);
		map.put("成都", (long)4);
		map.put("南京", (long)5);
		map.put("沈阳", (long)6);
		map.put("大连", (long)7);
		map.put("天津", (long)8);
		map.put("深圳", (long)9);
		map.put("重庆", (long)10);
		map.put("杭州", (long)11);
		map.put("武汉", (long)12);
		map.put("厦门", (long)13);
		map.put("东莞", (long)14);
		map.put("西安", (long)15);
		map.put("长沙", (long)16);
		map.put("青岛", (long)17);
		map.put("长春", (long)18);
		map.put("南宁", (long)19);
		map.put("海口", (long)20);
		map.put("南昌", (long)21);
		map.put("无锡", (long)22);
		map.put("常州", (long)23);
		map.put("昆明", (long)24);
		map.put("福州",(long)178);
		map.put("苏州",(long)179);
		map.put("肇庆",(long)180);
		map.put("济南",(long)181);
		map.put("中山",(long)182);
		map.put("兰州",(long)217);
		map.put("呼市",(long)218);
		map.put("洛阳",(long)219);
		map.put("宁波",(long)220);
		map.put("唐山",(long)235);
		map.put("扬州",(long)236);
		map.put("温州",(long)237);
		map.put("株洲",(long)238);
		map.put("珠海",(long)239);
		map.put("潍坊",(long)240);
		map.put("哈尔滨",(long)241);
		map.put("石家庄",(long)242);
		map.put("佛山",(long)265);
		map.put("郑州",(long)266);
	}
	
	/**
	 * Returns the boxed ID or null, never a default. A name with no put above, or null, yields
	 * null, and unboxing that to long throws NullPointerException. For example, getCityID("北京")
	 * gives 1.
	 */
	public static Long getCityID(String str){
		return map.get(str);
	}
}
