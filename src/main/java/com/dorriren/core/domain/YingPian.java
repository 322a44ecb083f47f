/*
 * One film shown at a cinema, with nine String fields (id, img, title, tags, duration, director,
 * actor, score and showInfo), each null until set.
 */
package com.dorriren.core.domain;

/**
 * 影院放映的影片
 */
public class YingPian {

	private String id;
	/**
	 * img is the address that YinpianAdapter hands to ImageHelper for the poster.
	 */
	private String img;
	private String title;
	private String tags;// 类型
	/**
	 * duration and score are text, not numbers, so any sorting or arithmetic on them needs parsing
	 * first.
	 */
	private String duration;
	private String director;
	private String actor;
	private String score;
	private String showInfo;// 简介

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getShowInfo() {
		return showInfo;
	}

	public void setShowInfo(String showInfo) {
		this.showInfo = showInfo;
	}

}
