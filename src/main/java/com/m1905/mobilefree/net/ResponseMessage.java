/*
 * Holds the outcome of one web request: the HTTP status code plus the result code, user, device
 * and session ids and message taken from the response body. The body is applied either from a
 * parsed DOM whose root element is "res" (setDocument) or from SAX start-tag attributes
 * (setAttrs). Callers then read the fields through getters and may attach any parsed payload with
 * setObj.
 */
package com.m1905.mobilefree.net;

import com.m1905.mobilefree.util.ElementParse;
import com.m1905.mobilefree.util.StringUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;

/**
 * Web 响应类
 */
public class ResponseMessage {
	
	public static final int RESULT_OK = 0;                  //请求正常返回码
	public static final int RESULT_MAINTAINS = 99;          //服务器开小差
	public static final int RESULT_INVALID_PARAMS = 101;    //非法参数
	public static final int RESULT_BAD_REQUEST = 102;       //错误请求
	public static final int RESULT_UNAUTHORIZED = 103;      //资源禁止访问
	
	private Element root;       //XML根节点
	private int result = 0;     //返回结果码
	private long uid = 0;       //UserID
	private String did = null;  //DeviceID
	private String sid = null;  //SessionID
	private String message = null;  //返回消息
	private int statusCode = 0;     //http状态码
	
	/**
	 * Arbitrary payload supplied by callers; this class only stores and returns it.
	 */
	private Object obj = null;
	
	/**
	 * Only the status is set; result stays 0 (RESULT_OK) until a body is applied.
	 */
	public ResponseMessage(int code) {
		this.statusCode = code;
	}
	
	public ResponseMessage(Document document, int code) {
		setDocument(document, code);
	}
	
	public void setDocument(Document document, int code) {
		this.statusCode = code;
		if(document != null) {
			root = document.getDocumentElement();
			// A root with another tag is still stored, but result, ids and message keep their
			// previous values.
			if(root.getTagName().equals("res")) {
				// A missing result attribute gives -1 here, whereas setAttrs falls back to 0,
				// which equals RESULT_OK.
				result = ElementParse.intAttribute(root, "result", -1);
				uid = ElementParse.longAttribute(root, "uid", 0);
				did = ElementParse.stringAttribute(root, "did", null);
				sid = ElementParse.stringAttribute(root, "sid", null);
				
				NodeList nodeList = root.getElementsByTagName("message"); //返回的message提示信息
				if(nodeList != null && nodeList.getLength() > 0) {
					// Only the first message element is read, at any depth under root.
					Element element = (Element) nodeList.item(0);
					message = ElementParse.stringValue(element, null);
				}
			}
		}
	}
	
	/**
	 * Missing did or sid attributes become null; message and root are left untouched.
	 */
	public void setAttrs(Attributes attr) {
		if(attr != null) {
			result = StringUtil.toInt(attr.getValue("result"), 0);
			uid = StringUtil.toLong(attr.getValue("uid"), 0);
			did = attr.getValue("did");
			sid = attr.getValue("sid");
		}
	}
	
	public void setMessage(String m) {
		message = m;
	}
	
	public Element getRoot() {
		return root;
	}

	public int getResult() {
		return result;
	}

	public long getUid() {
		return uid;
	}

	public String getDid() {
		return did;
	}

	public String getSid() {
		return sid;
	}

	public String getMessage() {
		return message;
	}
	
	public void setStatusCode(int code) {
		statusCode = code;
	}
	public int getStatusCode() {
		return statusCode;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
