/*
 * Maps city names to arrays of district names and returns a city's districts, with the 成都 list as
 * the fallback. The string arrays and city-name fields are set up in declaration order before the
 * static block runs. As a result, every map.put sees non-null keys and values. The block fills map
 * once at class load, and get only reads from it afterwards.
 */
package com.dorriren.chinamovie.resources;

import java.util.HashMap;
import java.util.Map;

public class ChoseDiQu {
	/**
	 * Keys must match the city strings exactly. A city that has no put in the static block gets
	 * the fallback from get, even if DiZhiID knows it (for example 肇庆).
	 */
	public static Map<String,String[]> map = new HashMap<String, String[]>();
	
	/**
	 * This array is also get's default result. Because get returns it by reference, changing its
	 * elements changes what every unmatched or null lookup returns.
	 */
	public static String[] cd = new String[]{"锦江","青羊区","成华区","新都区","武侯区","温江区"};
	public static String[] bj = new String[]{"海定区","朝阳区","昌平区","西城区","东城区","宣武区","顺义区","丰台区"};
	public static String[] ls = new String[]{"犍为","峨边","马边","五通桥","B县","C县"};
	/**
	 * This one array instance is mapped for 雅安, 绵阳, 广元, 泸州 and 内江, so editing an element shows up
	 * for all five cities.
	 */
	public static String[] ya = new String[]{"东区","西区","南区","北区","东南区","西南区","西北区","东北区"};
	public static String[] sh = new String[]{"浦东区","浦西区","普陀区","闵行区","黄浦区","虹口区","卢湾区","静安区"};
	public static String[] gz = new String[]{"天河区","越秀区","海珠区","荔湾区","白云区"};
	public static String[] nj = new String[]{"白下区","秦淮区","鼓楼区","江宁区"};
	public static String[] sy = new String[]{"和平区","东陵区"};
	public static String[] dl = new String[]{"甘井子区","西岗区"};
	public static String[] tj = new String[]{"和平区","河西区"};
	public static String[] sz = new String[]{"罗湖区","福田区","南山区","宝安区","龙岗区"};
	public static String[] cq = new String[]{"九龙坡区","渝中区","北碚区","沙坪坝区","渝北区","永川区"};
	public static String[] hz = new String[]{"上城区","拱墅区","余杭区","江干取"};
	public static String[] wh = new String[]{"洪山区"};
	public static String[] xm = new String[]{"海沧区","集美区"};
	public static String[] dg = new String[]{"莞城区","南城区","太郎镇"};
	public static String[] xa = new String[]{"碑林区","长安区"};
	public static String[] cs = new String[]{"天心区","雨花区","芙蓉区","岳麓区"};
	public static String[] qd = new String[]{"市北区","市南区"};
	public static String[] cc = new String[]{"朝阳区","南关区"};
	public static String[] nn = new String[]{"兴宁区","青秀区","江南区"};
	public static String[] hk = new String[]{"美兰区"};
	public static String[] nc = new String[]{"东湖区","南昌县","西湖区"};
	public static String[] wx = new String[]{"崇安区","江阴澄江镇"};
	public static String[] cz = new String[]{"钟楼区","天宁区","武进区","新北区"};
	public static String[] km = new String[]{"西山区"};
	/**
	 * Fuzhou's list is empty but still mapped, so containsKey succeeds and get returns a
	 * zero-length array instead of cd.
	 */
	public static String[] fz = new String[]{};
	public static String[] suz = new String[]{"常熟市"};
	
	/**
	 * These names are read only while the static block runs. Reassigning one later leaves the
	 * existing map key unchanged, so lookups by the new value fall back to cd.
	 */
	public static String CHENGDU = "成都";
	public static String LESHAN = "乐山";
	public static String YAAN = "雅安";
	public static String MIANYANG = "绵阳";
	public static String GUANGYUAN = "广元";
	public static String LUZHOU = "泸州";
	public static String NEIJIANG = "内江";
	//按照不同城市分类显示的区域划分
	public static String BEIJING = "北京";
	public static String SHANGHAI = "上海";
	public static String GUANGZHOU = "广州";
	public static String NANJING = "南京";
	public static String SHENYANG = "沈阳";
	public static String DALIAN = "大连";
	public static String TIANJIN = "天津";
	public static String SHENZHEN = "深圳";
	public static String CHONGQING = "重庆";
	public static String HANGZHOU = "杭州";
	public static String WUHAN = "武汉";
	public static String XIAMEN = "厦门";
	public static String DONGGUAN = "东莞";
	public static String XIAN = "西安";
	public static String CHANGSHA = "长沙";
	public static String QINGDAO = "青岛";
	public static String CHANGCHUN = "长春";
	public static String NANNING = "南宁";
	public static String HAIKOU = "海口";
	public static String NANCHANG = "南昌";
	public static String WUXI = "无锡";
	public static String CHANGZHOU = "常州";
	public static String KUNMING = "昆明";
	public static String FUZHOU = "福州";
	public static String SUZHOU = "苏州";
	
	static {
		map.put(CHENGDU, cd);//成都
		
		map.put(NANNING, nn);//广西
		map.put(BEIJING, bj);//北京
		map.put(HAIKOU, hk);//海南
		map.put(LESHAN, ls);//四川
		map.put(NANCHANG, nc);//江西
		map.put(YAAN, ya);
		map.put(WUXI, wx);//江苏
		
		map.put(MIANYANG, ya);
		map.put(CHANGZHOU, cz);//江苏
		map.put(GUANGYUAN, ya);
		map.put(KUNMING, km);//昆明
		map.put(LUZHOU, ya);
		map.put(FUZHOU, fz);//福建
		map.put(NEIJIANG, ya);//四川
		map.put(SUZHOU, suz);
		map.put(SHANGHAI, sh);//上海
		map.put(GUANGZHOU, gz);//广东
		map.put(NANJING, nj);
		map.put(SHENYANG, sy);//辽宁
		map.put(DALIAN, dl);//辽宁
		map.put(TIANJIN, tj);//天津
		map.put(SHENZHEN, sz);//深圳
		map.put(CHONGQING, cq);//重庆
		map.put(HANGZHOU, hz);//浙江
		map.put(WUHAN, wh);//湖北
		map.put(XIAMEN, xm);//福建
		map.put(DONGGUAN, dg);//广东
		map.put(XIAN, xa);//陕西
		map.put(CHANGSHA, cs);//湖南
		map.put(QINGDAO, qd);//山东
		map.put(CHANGCHUN, cc);//吉林
	}
	/**
	 * Returns the stored array itself, not a copy. No null key is ever put, so a null or unknown
	 * city fails containsKey and yields cd. For example, get("肇庆") returns the 成都 districts, while
	 * get("乐山") returns ls.
	 */
	public static String[] get(String city){
		try {
			return map.containsKey(city) ? map.get(city) : cd;
		}catch (Exception e) {
			return cd;
		}
	}
}
