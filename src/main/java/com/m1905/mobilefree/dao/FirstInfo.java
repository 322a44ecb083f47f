/*
 * Groups three lists for one screen: a top list of BaseContent items, and a select list and an ad
 * list of DetailedContent items. Each list starts empty rather than null. The getters return the
 * live lists, so callers can add to them in place. A setter replaces a list outright and accepts
 * null.
 */
package com.m1905.mobilefree.dao;

import java.util.ArrayList;

public class FirstInfo {
    private ArrayList<BaseContent> topListData = new ArrayList<BaseContent>();
    private ArrayList<DetailedContent> selectListData = new ArrayList<DetailedContent>();
    private ArrayList<DetailedContent> adListData = new ArrayList<DetailedContent>();

    public ArrayList<BaseContent> getTopListData() {
        return topListData;
    }

    public void setTopListData(ArrayList<BaseContent> topListData) {
        this.topListData = topListData;
    }

    public ArrayList<DetailedContent> getSelectListData() {
        return selectListData;
    }

    public void setSelectListData(ArrayList<DetailedContent> selectListData) {
        this.selectListData = selectListData;
    }

    public ArrayList<DetailedContent> getAdListData() {
        return adListData;
    }

    public void setAdListData(ArrayList<DetailedContent> adListData) {
        this.adListData = adListData;
    }

}
