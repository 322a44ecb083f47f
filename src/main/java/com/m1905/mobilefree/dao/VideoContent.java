/*
 * Extends DetailedContent with a play count, a duration, directors, actors, tags and a list of
 * play items. MovieContent builds on it. addPlayItem appends to a list that starts empty.
 * getPlayList hands out that same list, and setPlayList replaces it; after setting null,
 * addPlayItem throws NullPointerException.
 */
package com.m1905.mobilefree.dao;

import java.util.ArrayList;

public class VideoContent extends DetailedContent { // 继承自DetailedContent, 视频基类
	private int numPlay; // 播放数量
	private long duration; // 影片时长
	private String directors; // 导演
	private String actors; // 演员
	private String tags; // 标签,直接拼凑字符串
    private ArrayList<PlayItem> playList=new ArrayList<PlayItem>();

	public VideoContent() {
		// Passes id 0 and a null title, so both constructors go through the same super call.
		this(0, null);
	}

	public VideoContent(long id, String title) {
		super(id, title);
	}

	public void addPlayItem(PlayItem playItem) {
		playList.add(playItem);
	}
	
	public int getNumPlay() {
		return numPlay;
	}

	public void setNumPlay(int numPlay) {
		this.numPlay = numPlay;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getDirectors() {
		return directors;
	}

	public void setDirectors(String directors) {
		this.directors = directors;
	}

	public String getActors() {
		return actors;
	}

	public void setActors(String actors) {
		this.actors = actors;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public ArrayList<PlayItem> getPlayList() {
		return playList;
	}

	public void setPlayList(ArrayList<PlayItem> playList) {
		this.playList = playList;
	}

	@Override
	public String toString() {
		// Shows only this class's fields. playList prints through ArrayList's toString, which
		// calls each PlayItem's toString in turn.
		return "VideoContent [actors=" + actors + ", directors=" + directors
				+ ", duration=" + duration + ", numPlay=" + numPlay
				+ ", playList=" + playList + ", tags=" + tags + "]";
	}

}
