/*
 * Implements the request step with HttpURLConnection. doMethod opens a connection to the inherited
 * url, optionally through an HTTP proxy, applies timeouts and default headers, then stores the
 * body stream, length and encoding in the inherited fields. The connection is kept so that close()
 * can disconnect it after a reader finishes.
 */
package com.m1905.mobilefree.net;

import com.m1905.mobilefree.common.Constant;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;

import org.apache.http.message.BasicHeader;

/**
 * 基于UrlConnection的Http客户端
 */
public final class UrlClient extends HttpClient {
	/** 当前Http连接 */
	HttpURLConnection connection = null;
	
	public UrlClient() {}
	
	@Override
	public void init() {}
	
	/**
	 * 执行请求
	 */
	@Override
	protected int doMethod(int method) {
		// Stays 0 if openConnection returns null.
		int state = 0;
		try {
			//设置代理服务器
			if(useProxy) {
				Proxy p = new Proxy(Proxy.Type.HTTP, proxy);
				connection = (HttpURLConnection) url.openConnection(p);
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}
			
			if(connection != null) {
				connection.setConnectTimeout(Constant.CONNECTION_TIMEOUT);
				connection.setReadTimeout(Constant.CONNECTION_TIMEOUT);
				//配置默认 http header 属性
				if(useDefaultHeader) {
					// When the flag is set, defaultHeaders must already hold the headers to add.
					for(BasicHeader header : defaultHeaders) {
						connection.addRequestProperty(header.getName(), header.getValue());
					}
				}
				// response code
				int code = connection.getResponseCode();
				
				// A value of -1 means the length is unknown, and the readers then use a default
				// buffer size.
				contentLength = connection.getContentLength();
				contentEncoding = connection.getContentEncoding();
				is = connection.getInputStream();
				// The raw HTTP status is returned, so 200 equals NET_SUCCESS. A status of 400 or
				// above makes getInputStream throw, so NET_IO_ERROR (1) is returned instead.
				state = code;
			}
		} catch (IOException e) {
			state = NET_IO_ERROR;
		}
		return state;
	}
	/**
	 * 关闭/释放资源
	 */
	@Override
	protected void close() {
		// Drops the connection that doMethod stored.
		connection.disconnect();
	}
}
