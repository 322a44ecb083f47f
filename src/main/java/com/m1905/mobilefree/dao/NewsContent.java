/*
 * A news item extends DetailedContent with an ordered list of images.
 */
package com.m1905.mobilefree.dao;

import java.util.ArrayList;

/**
 * 继承自DetailedContent, 新闻内容类
 * 
 */
public class NewsContent extends DetailedContent { 

	private ArrayList<ImageItem> imgList=null;
	
	public NewsContent()
	{
		// Delegates with id 0 and a null title, so imgList is always created and addImageItem can
		// append at once.
		this(0, null);
	}

	public NewsContent(long id, String title) {
		super(id, title);
		imgList=new ArrayList<ImageItem>();
	}
	public void addImageItem(ImageItem imageItem)
	{
		imgList.add(imageItem);
	}
	public ArrayList<ImageItem> getImgList() {
		return imgList;
	}

}
