package com.m1905.mobilefree.common;

import com.m1905.mobilefree.util.Version;

import java.util.ArrayList;
import java.util.List;

public class Constant {
	public static final int NET_TYPE_UNKNOWN = 0;
	public static final int NET_TYPE_WIFI = 1;
	public static final int NET_TYPE_3G = 2;
	public static final int NET_TYPE_CMNET = 3;//中国移动上网登录点
	public static final int NET_TYPE_CMWAP = 4;//中国移动代理登录点
	public static final int NET_TYPE_3GNET = 5;
	public static final int NET_TYPE_3GWAP = 6;
	public static final int NET_TYPE_UNINET = 7;//中国联通上网登录点
	public static final int NET_TYPE_UNIWAP = 8;//中国联通代理登录点
	
	public static final String PROXY_SERVER = "10.0.0.127";
	public static final int PROXY_PORT = 80;
	
	public static List<String> feemiiUrls = new ArrayList<String>();
	public static String FEIMIURL = host("http://www.cinema-portal.example/");
	public static String FEIMIURL1 = host("http://203.0.113.36/");
	public static String FEIMIURL2 = host("http://203.0.113.35/");
	public static String FEIMIURL3 = host("http://www.mirror-portal.example/");
	
	public static String welcomeUrl = FEIMIURL + "poster/poster.html";
	
	public static String SERVER_URL_PREFIX = host("http://apps.film-service.example/") + "index.php/Index/";
	public static String SERVER_URL_INIT = FEIMIURL + "xml/index?";
	public static String SERVER_URL_First = SERVER_URL_PREFIX + "first";
	public static String SERVER_URL_NewsList= SERVER_URL_PREFIX + "newsList";
	public static String SERVER_URL_News= SERVER_URL_PREFIX + "news";
	public static String SERVER_URL_VideoList= SERVER_URL_PREFIX + "videoList";
	public static String SERVER_URL_Video= SERVER_URL_PREFIX + "video";
	public static String SERVER_URL_Play= SERVER_URL_PREFIX + "play";
	public static String SERVER_URL_MovieList= FEIMIURL + "/films/findfilmsx";
	public static String SERVER_URL_MovieShowInfo= FEIMIURL + "/films/findsch";
	public static String SERVER_URL_MovieTheatre = SERVER_URL_PREFIX + "movieTheatre";
	public static String SERVER_URL_Theatre = SERVER_URL_PREFIX + "theatre";
	public static String SERVER_URL_Movie = FEIMIURL + "/films/findmoviex";
	public static String SERVER_URL_Cctv6= SERVER_URL_PREFIX + "cctv6";
	public static String SERVER_URL_cctv6List= SERVER_URL_PREFIX + "cctv6List";
	public static String SERVER_URL_Search= SERVER_URL_PREFIX + "search";
	public static String SERVER_URL_MapQuery= SERVER_URL_PREFIX + "mapQuery";
	
	/**
	 * 常用配置
	 */
	//网络传递参数默认值
	public static String DEFAULT_CONTENT_CHARSET = "utf-8";
	public static String DEFAULT_IMEI = "000000000000000";
	public static String DEFAULT_IMSI = "000000000000000";
	public static String DEFAULT_MDN = "00000000000";
	public static Version VERSION = new Version(2,101,"android4L_free",8,"1.1.3",2011050301L,303837);
	public static char SPLITER = ',';
	public static String XML_TEXT_SPLITER = " ";
	public static String SHARED_PREFERENCES = "_m1905Free";
	public static String SHARED_PREFERENCES_CACHE = "_m1905Free_cache";
	public static String IDENTIFY_STORAGE_KEY = "identify";
	public static String VERSION_MINI_STORAGE_KEY = "version_mini";
	public static String SETTINGS_STORAGE_KEY = "settings";
	public static String CATEGORY_FILE = "category.xml";
	
	public static String LOCALITY_FILE = "locality";
	
	public static String M1905_HOME_PATH = "/data/data/com.dorriren.mobilefree/handmovies/";
	public static String CACHE_XML_PATH = M1905_HOME_PATH+"xml/";
	public static String CACHE_IMG_PATH = M1905_HOME_PATH+"img/";
	public static String CATEGORY_URL = host("http://apps.film-service.example/")+"service/Html/"+CATEGORY_FILE;
	public static String LOCALITY_URL = FEIMIURL+ "/xml/locality?";
	public static String HELP_FILE = "help.xml";
	public static String EPG_FILE = "epg.xml";
	
	public static int FILE_READ_BUFFER = 8 * 1024;
	public static int HTTP_READ_BUFFER = 8 * 1024;
	public static int CONNECTION_TIMEOUT = 30000;
	public static int LIST_PAGESIZE = 20;
	public static int LIST_ORDER_TIME_DESC = 0;
	public static int LIST_ORDER_TIME_ASC = 1;
	public static int LIST_ORDER_NUMVIEW_DESC = 2;
	public static int LIST_ORDER_SCORE_DESC = 3;
	public static int CID_NEWS = 1;
	
	public static int SET_SINGLE_CHOICE = 0;

	public static int Intent_Result = 1;
	public static int msgNetError = -1;
	
	public static long TIME_STAMP = 3;
	public static String KEYCODE = "lM(0%";
	
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_NEWS = 1;
	public static final int TYPE_VIDEO = 2;
	public static final int TYPE_THEATRE = 3;
	public static final int TYPE_CCTV6 = 4;
	public static final int TYPE_AD = 5;
	public static final int TYPE_SHORT_VIDEO = 6;
	
	//系统属性portal.url设置时, 所有服务器地址都指向它(本机的门户替身)
	private static String host(String url){
		return System.getProperty("portal.url", url);
	}
	
	public static void init(){
		FEIMIURL = host("http://www.cinema-portal.example/");
		feemiiUrls.add(FEIMIURL1);
		feemiiUrls.add(FEIMIURL2);
		feemiiUrls.add(FEIMIURL3);
		updateUrl();
	}
	public static void updateUrl(){
		SERVER_URL_INIT = FEIMIURL + "xml/index?";
		SERVER_URL_MovieList= FEIMIURL + "/films/findfilmsx";
		SERVER_URL_MovieShowInfo= FEIMIURL + "/films/findsch";
		SERVER_URL_Movie = FEIMIURL + "/films/findmoviex";
		LOCALITY_URL = FEIMIURL+ "/xml/locality?";
		
		CZRECORD = FEIMIURL+"/films/userx/userRecords";
		YINGYUANLIST = FEIMIURL+"/films/findcinemax";
		YINGPIANLIST =FEIMIURL+"/films/findcinemafilmsx";
		CHANGCILIST = FEIMIURL+"/films/findreleaseschx";
		ZUOWEIINFO =FEIMIURL+"/films/findschseatx";
		ORDER = FEIMIURL+"/films/insertOrderXML";
		ZHUCE = FEIMIURL+"/films/insertUserXML";
		CONFIRM = FEIMIURL+"/films/updateOrderXML";
		DENGLU = FEIMIURL+"/films/loginXML";
		GETQRCODE = FEIMIURL+"/films/selectQrcode";
		MYTICKES = FEIMIURL+"/films/userx/userOrders";
		FIXPASSW = FEIMIURL+"/films/userx/updatePwd";
		CHONGZHI = FEIMIURL+"/films/userx/recharge";
		ZFMM = FEIMIURL+"/films/userx/modifyPayPwd";
		PAYPASSWORD = FEIMIURL+"/films/getPaypasswordXML";
		
		welcomeUrl = FEIMIURL + "poster/poster.html";
	}
	
	/**
	 * 影院相关URL
	 */
	//查询充值记录
	public static String CZRECORD = FEIMIURL+"/films/userx/userRecords";
	//影院列表
	public static String YINGYUANLIST = FEIMIURL+"/films/findcinemax";
	//影院影片列表
	public static String YINGPIANLIST =FEIMIURL+"/films/findcinemafilmsx";
	//影片场次列表
	public static String CHANGCILIST = FEIMIURL+"/films/findreleaseschx";
	//场次座位信息
	public static String ZUOWEIINFO =FEIMIURL+"/films/findschseatx";
	//订单初始化
	public static String ORDER = FEIMIURL+"/films/insertOrderXML";
	//注册
	public static String ZHUCE = FEIMIURL+"/films/insertUserXML";
	//确认支付
	public static String CONFIRM = FEIMIURL+"/films/updateOrderXML";
	//登陆
	public static String DENGLU = FEIMIURL+"/films/loginXML";
	//二维码请求
	public static String GETQRCODE = FEIMIURL+"/films/selectQrcode";
	//我的订单列表
	public static String MYTICKES = FEIMIURL+"/films/userx/userOrders";
	//修改密码
	public static String FIXPASSW = FEIMIURL+"/films/userx/updatePwd";
	//充值
	public static String CHONGZHI = FEIMIURL+"/films/userx/recharge";
	//支付密码
	public static String ZFMM = FEIMIURL+"/films/userx/modifyPayPwd";
	//检查支付密码
	public static String PAYPASSWORD = FEIMIURL+"/films/getPaypasswordXML";

}
