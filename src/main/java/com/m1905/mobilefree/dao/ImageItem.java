/*
 * An image carries only BaseContent's data, and both constructors defer to BaseContent.
 */
package com.m1905.mobilefree.dao;

/**
 * 新闻内容中的一个图片对象
 */
public class ImageItem extends BaseContent{

    public ImageItem() {
    }

    public ImageItem(long id, String title) {
        super(id, title);
    }

}
