/*
 * Plain holder for one contact message: a replied flag that is false until set, plus a title and a
 * date string stored exactly as given.
 */
package com.dorriren.chinamovie.buyticket;

/**
 * 联系我们的留言：是否已回复、标题、日期
 */
public class LianXiDTO {

	private boolean ishuifu;
	private String title;
	private String riqi;

	public boolean isIshuifu() {
		return ishuifu;
	}

	public void setIshuifu(boolean ishuifu) {
		this.ishuifu = ishuifu;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRiqi() {
		return riqi;
	}

	public void setRiqi(String riqi) {
		this.riqi = riqi;
	}

}
