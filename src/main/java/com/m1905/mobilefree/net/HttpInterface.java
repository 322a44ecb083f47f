package com.m1905.mobilefree.net;

import org.w3c.dom.Document;

/**
 * Http服务接口
 */
public interface HttpInterface {
	
	/**
	 * 返回URL中数据作为XML文档
	 * @param url URL
	 * @return 
	 */
	public Document toDocument(String url);
	
	/**
	 * 返回URL中数据作为字符串
	 * @param url URL
	 * @return
	 */
	public String toString(String url);
	
	/**
	 * 返回URL中数据作为二进制字节数组
	 * @param url URL
	 * @return
	 */
	public byte[] toBytesArray(String url);

	/**
	 * 保存URL中数据到文件
	 * @param url URL
	 * @param fileName 文件路径
	 * @return
	 */
	public boolean toFile(String url, String fileName);
}
