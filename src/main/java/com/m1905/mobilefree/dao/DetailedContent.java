/*
 * Holds the descriptive data the content types in this package share on top of BaseContent: a
 * rating, a rating count, a comment count, a view count, a URL and a summary text. Each value has
 * a plain getter and setter with no range or null check.
 */
package com.m1905.mobilefree.dao;

/**
 * 继承自BaseContent, 视频内容基类
 */
public class DetailedContent extends BaseContent {
    private float score;  // 评分
    private int numScore;  // 评分人数
    private int numComment;  // 评论数
    private int numView;  // 观看人数
    private String url;
    private String text;  // 内容简介

    public DetailedContent() {
    }

    /**
     * Passes id and title up to BaseContent. In both constructors the counters here start at 0,
     * the score at 0.0 and the strings at null until a setter runs.
     */
    public DetailedContent(long id, String title) {
        super(id, title);
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getNumScore() {
        return numScore;
    }

    public void setNumScore(int numScore) {
        this.numScore = numScore;
    }

    public int getNumComment() {
        return numComment;
    }

    public void setNumComment(int numComment) {
        this.numComment = numComment;
    }

    public int getNumView() {
        return numView;
    }

    public void setNumView(int numView) {
        this.numView = numView;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
