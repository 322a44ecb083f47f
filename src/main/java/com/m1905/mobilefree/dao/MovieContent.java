/*
 * Extends VideoContent with a language, stills, a trailer address and a start price, all kept as
 * unparsed strings.
 */
package com.m1905.mobilefree.dao;

/**
 * 继承自VideoContent, 电影类
 */
public class MovieContent extends VideoContent {
    /**
     * Package-private, unlike the other fields, so classes in this package can read it without the
     * getter.
     */
    String lang;
    private String stills;//截图
    private String prevueurl;//预告片地址
    private String startprice;

    public String getStartprice() {
        return startprice;
    }

    public void setStartprice(String startprice) {
        this.startprice = startprice;
    }

    public MovieContent() {
    }

    public MovieContent(long id, String title) {
        super(id, title);
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Only the language appears here; the inherited VideoContent and DetailedContent fields are
     * left out of this text.
     */
    @Override
    public String toString() {
        return "MovieContent [lang=" + lang + "]";
    }

    public String getPrevueurl() {
        return prevueurl;
    }

    public void setPrevueurl(String prevueurl) {
        this.prevueurl = prevueurl;
    }

    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

}
