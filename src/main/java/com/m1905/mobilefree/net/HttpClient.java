/*
 * Abstract HTTP client base class that builds a request URL, hands it to a subclass's doMethod,
 * and turns the response into text, bytes, a DOM Document, a JSON object or a file. The order of
 * calls matters. First methodGet or methodPost sets url (and postData), and doMethod fills is,
 * contentLength and contentEncoding. Then a single to* reader consumes is, closes it and calls
 * close(). toSAXHandler is the exception: it never touches is and instead parses a cached XML file
 * named from the static urlMd5, which all instances share.
 */
package com.m1905.mobilefree.net;

import android.util.Log;

import com.m1905.mobilefree.common.Constant;
import com.dorriren.core.util.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.CharArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Http客户端抽象类
 */
public abstract class HttpClient {
	/** GET，POST 方式常量值 */
	public static final int HTTP_METHOD_GET = 0, 
							HTTP_METHOD_POST = 1;
	/** SAX解析返回常量值 */
	public static final int SAX_OK = 100, 
							SAX_ERROR = 101;
	/** 网络错误常量值 */
	public static final int NET_SUCCESS = 200, 
							NET_IO_ERROR = 1,    
							NET_URL_ERROR = 2, 
							NET_ENCODING_ERROR = 3,
							NET_CLIENT_PROTOCOL_ERROR = 4,
							NET_SAXCONFIG_ERROR = 5,
							NET_SAXPARSER_ERROR = 6,
							NET_UNKNOWN_ERROR = 99;
	/** 网络地址URL */
	protected URL url = null;
	/** POST参数 */
	protected BasicNameValuePair[] postData = null;
	/** Http Header头参数 */
	protected BasicHeader[] defaultHeaders = null;
	/** url Md5 */
	protected static String urlMd5; 
	/** 数据源 */
	protected InputStream is = null;
	/** 文件数据源 */
	protected InputStream fileIs = null;
	/** XML解析 */
	private DocumentBuilder documentBuilder = null;
	/**  代理服务器: IP:PORT */
	protected InetSocketAddress proxy = null;
	/** 是否使用代理服务器, 默认false */
	protected boolean useProxy = false;
	/** 是否使用默认Http Header头, 默认false */
	protected boolean useDefaultHeader = false;
	/** URL内容长度 */
	protected long contentLength = 0;
	/** 数据源编码格式 */
	protected String contentEncoding = Constant.DEFAULT_CONTENT_CHARSET;
	
	/**
	 * 构造方法
	 */
	public HttpClient() {
		try {
			documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// external entities are never resolved
			documentBuilder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (FactoryConfigurationError e) {
			e.printStackTrace();
		}
	}
	
	protected abstract void init();
	/**
	 * Runs the request for url with HTTP_METHOD_GET or HTTP_METHOD_POST and returns the status
	 * that methodGet and methodPost pass back; the readers below expect the response stream in is
	 * afterwards.
	 */
	protected abstract int doMethod(int method);
	/**
	 * Called after each reader except toSAXHandler has finished with is, to release the subclass's
	 * connection.
	 */
	protected abstract void close();
	
	/**
	 * 设置代理服务器
	 * @param host IP:PORT
	 */
	public void setProxy(InetSocketAddress host) {
		this.proxy = host;
	}
	
	/**
	 * 设置代理服务器
	 * @param hostname 主机名称
	 * @param port 主机端口
	 */
	public void setProxy(String hostname, int port) {
		this.proxy = new InetSocketAddress(hostname, port);
	}
	
	/**
	 * 获得当前代理服务器地址
	 * @return
	 */
	public InetSocketAddress getProxy() {
		return this.proxy;
	}
	
	/**
	 * 设置 http header 默认参数
	 * @param headers
	 */
	public void setDefaultHeaders(BasicHeader... headers) {
		this.defaultHeaders = headers;
	}
	
	/**
	 * 是否使用 http header 默认参数
	 * @param useHeader
	 */
	public void setUseDefaultHeader(boolean useHeader) {
		this.useDefaultHeader = useHeader;
	}
	
	/**
	 * 是否使用代理服务器
	 * @param useProxy
	 */
	public void setUseProxy(boolean useProxy) {
		this.useProxy = useProxy;
	}
	
	/**
	 * 以POST方式提交URL资源
	 * @param urlMain URL
	 * @param data POST表单数据 {@link BasicNameValuePair}
	 * @return 返回状态, 正常: {@link #NET_SUCCESS}, 错误: {@link #NET_IO_ERROR}, {@link #NET_URL_ERROR}
	 */
	public int methodPost(String urlMain, BasicNameValuePair... data) {
		// Starting from NET_URL_ERROR means a malformed URL returns 2 without doMethod ever
		// running.
		int state = NET_URL_ERROR;
		try {
			url = new URL(urlMain);
		} catch (MalformedURLException e) {
			return state;
		}
		// The form data is kept on the instance rather than passed, so doMethod has to read it
		// from postData.
		postData = data;
		state = doMethod(HTTP_METHOD_POST);
		return state;
	}
	
	/**
	 * 以GET方式提交URL资源
	 * @param urlMain URL
	 * @param data 需要连接到URL上参数, 参数数组名值必须相同, 不需要urlencode(值在这里编码)
	 * @return 返回状态, 正常: {@link #NET_SUCCESS}, 错误: {@link #NET_IO_ERROR}, {@link #NET_URL_ERROR}
	 */
	public int methodGet(String urlMain, BasicNameValuePair... data) {
		//拼凑URL字符串
		StringBuffer sb = new StringBuffer(urlMain);
		if(urlMain.indexOf('?') != -1) {
			sb.append('&');
		} else {
			sb.append('?');
		}
		for(BasicNameValuePair nv : data) {
			if(nv != null) {
				// Null pairs are skipped, and a null value becomes the text "null". The
				// single-argument URLEncoder.encode uses the platform default charset and turns
				// spaces into '+'.
				sb.append(nv.getName()).append('=').append(URLEncoder.encode(String.valueOf(nv.getValue()))).append('&'); 
			}
		}
		return methodGet(sb.toString());
	}
	
	/**
	 * 以GET方式提交URL资源, 空格替换为%20并附加登录参数
	 * @param urlMain URL
	 * @return 返回状态, 正常: {@link #NET_SUCCESS}, 错误: {@link #NET_IO_ERROR}, {@link #NET_URL_ERROR}
	 */
	public int methodGet(String urlMain) {
		int state = NET_URL_ERROR;
		try {
			// Called before UserInfo.logintype and UserInfo.randcode are read below.
			UserInfo.userInfo();
			String user_str = "logintype";
			// Only spaces are escaped here; every other character reaches new URL as given.
			urlMain = urlMain.replaceAll(" ", "%20");
			if(urlMain.contains(user_str)) {
				urlMain = urlMain + "&randcode=" + UserInfo.randcode + "&";
			} else {
				if(urlMain.indexOf('?') == -1) urlMain = urlMain + "?";
				urlMain = urlMain + "logintype=" + UserInfo.logintype + "&randcode=" + UserInfo.randcode + "&";
			}
			// The randcode value is masked before logging, so only the rest of the URL is visible
			// in the log.
			Log.v("HttpClient", "url:"+urlMain.replace("randcode=" + UserInfo.randcode, "randcode=***"));
			url = new URL(urlMain);
		} catch (MalformedURLException e) {
			return state;
		}
		state = doMethod(HTTP_METHOD_GET);
		return state;
	}
	
	/**
	 * 返回数据源中全部内容作为字符串
	 * @return 字符串内容
	 * @throws IOException
	 */
	public String toText() throws IOException {
		String content = null;
		if(is == null) content = "";
		else {
			// UrlClient stores the Content-Encoding header here, which is null when the header is
			// absent, so a default charset is substituted.
			if(contentEncoding == null) {
				contentEncoding = Constant.DEFAULT_CONTENT_CHARSET;
			}
			Reader reader = new InputStreamReader(is, contentEncoding);
			// The capacity is only a hint. A contentLength of -1 (unknown) falls back to
			// HTTP_READ_BUFFER, and the buffer grows as chars are appended.
			final CharArrayBuffer buffer = new CharArrayBuffer(contentLength < 0 ? Constant.HTTP_READ_BUFFER : (int) contentLength);
			try {
				final char[] tmp = new char[Constant.HTTP_READ_BUFFER];
			    int l;
			    while((l = reader.read(tmp)) != -1) {
			        buffer.append(tmp, 0, l);
			    }
			} finally {
				reader.close();
				is.close();
				close();
			}
			content = buffer.toString();
		}
		return content;
	}
	
	/**
	 * 返回数据源中全部内容作为二进制字节数组
	 * @return 字节数组
	 * @throws IOException
	 */
	public byte[] toByteArray() throws IOException {
		byte[] content = null;
		if(is == null) content = new byte[0];
		else {
			final ByteArrayBuffer buffer = new ByteArrayBuffer(contentLength < 0 ? Constant.HTTP_READ_BUFFER : (int) contentLength);
			try {
				final byte[] tmp = new byte[Constant.HTTP_READ_BUFFER];
			    int l; 
			    while((l = is.read(tmp)) != -1) {
			        buffer.append(tmp, 0, l);
			    }
			} finally {
				is.close();
				close();
			}
			content = buffer.toByteArray();
		}
		return content;
	}
	
	/**
	 * 返回数据源中全部内容作为XML文档
	 * @return 每个客户端一个解释器
	 * @throws IOException
	 */
	public Document toDocument() throws SAXException, IOException {
		Document document = null;
		// With no response stream the result is null.
		if(is == null) document = null;
		else {
			document = documentBuilder.parse(is);
			is.close();
			close();
		}
		return document;
	}
	
	/**
	 * 返回数据源中全部内容作为JSON对象
	 * @return JSON对象
	 * @throws JSONException
	 * @throws IOException
	 */
	public JSONObject toJsonObject() throws JSONException, IOException {
		String text = toText();
		JSONObject jo = null;
		// An empty or missing body yields null instead of a JSONException from new JSONObject("").
		if(text == null || text.equals("")) {
			jo = null;
		} else {
			jo = new JSONObject(text);
		}
		return jo;
	}
	
	/**
	 * 以SAX方式解析缓存的XML文件
	 * @param dh 事件处理
	 * @return {@link #SAX_OK}, {@link #NET_IO_ERROR}, {@link #NET_UNKNOWN_ERROR}, {@link #NET_SAXCONFIG_ERROR}, {@link #NET_SAXPARSER_ERROR}
	 */
	public int toSAXHandler(DefaultHandler dh) {
		int code = SAX_OK;
		SAXParser saxParser = null;
		// A new factory and parser are built on each call, with namespace awareness enabled before
		// the parser is created.
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		try {
			Log.v("HttpClient:", "urlMd5:"+urlMd5);
			// The path depends on urlMd5 having been set before this call; a null value simply
			// becomes "null" in the file name.
			File file = new File(Constant.CACHE_XML_PATH + urlMd5 + ".xml");
			
			saxParser = spf.newSAXParser();
		    saxParser.parse(file, dh);
		} catch (ParserConfigurationException e) {
			code = NET_SAXCONFIG_ERROR;
			e.printStackTrace();
		} catch (SAXException e) {
			code = NET_SAXPARSER_ERROR;
			e.printStackTrace();
		} catch (IOException e) {
			code = NET_IO_ERROR;
			e.printStackTrace();
		} catch(Exception e) {
			code = NET_UNKNOWN_ERROR;
			e.printStackTrace();
		}
		return code;
	}
	
	/**
	 * 保存数据到文件
	 * @param fileName 保存路径
	 * @return
	 * @throws IOException
	 */
	public synchronized boolean toFile(String fileName) throws IOException {
		boolean result = false;
		File f = new File(fileName);
		// Without a response stream nothing is written and false is returned.
		if(is != null) {
			try {
				// An existing file at fileName is truncated and overwritten.
				FileOutputStream fos = new FileOutputStream(f);
				byte[] temp = new byte[Constant.FILE_READ_BUFFER];
				int len = 0;
				// Copying ends when read returns -1 or 0.
				while((len = is.read(temp)) > 0) {
					fos.write(temp, 0, len);
				}
				fos.close();
				result = true;
				Log.v("HttpClient:", fileName+" to file ok");
			} catch (IOException e) {
				result = false;
				Log.v("HttpClient:", fileName+" to file false");
				e.printStackTrace();
			} finally {
				is.close();
				close();
			}
		}
		return result;
	}
	
	/**
	 * 保存数据到文件
	 * @param fileName 保存路径
	 * @param is 文件数据源
	 * @return
	 * @throws IOException
	 */
	public synchronized boolean toFile(String fileName, InputStream is) throws IOException {
		boolean result = false;
		File f = new File(fileName);
		try {
			// Data is written only when the file did not exist yet. For an existing file the
			// result is false, yet the given stream is still closed.
			if(f.createNewFile()) {
				FileOutputStream fos = new FileOutputStream(f);
				byte[] temp = new byte[Constant.FILE_READ_BUFFER];
				int len = 0;
				while((len = is.read(temp)) > 0) {
					fos.write(temp, 0, len);
				}
				fos.close();
				result = true;
			}
		} catch (IOException e) {
			result = false;
		} finally {
			// This closes the parameter is, which shadows the field, and also calls close() for
			// the subclass's connection.
			is.close();
			close();
		}
		return result;
	}
}
