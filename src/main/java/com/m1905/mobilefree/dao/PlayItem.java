/*
 * One video in a playlist: the BaseContent fields plus the stream address and a duration, all
 * plain mutable properties.
 */
package com.m1905.mobilefree.dao;

/**
 * 视频播放列表中的一项
 */
public class PlayItem extends BaseContent {
	private String playUrl; // 播放地址
	private long duration; // 时长(分钟)

	public PlayItem() {
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

}
