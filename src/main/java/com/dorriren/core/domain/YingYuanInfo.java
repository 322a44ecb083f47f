/*
 * One cinema with six String fields. YingYuanAdapter loads photo through ImageHelper, shows title
 * as the name and shows intro as the second line.
 */
package com.dorriren.core.domain;

/**
 * 影院
 */
public class YingYuanInfo {

	private String id;
	private String photo;// 图片地址
	private String title;
	private String intro;// 地址
	/**
	 * pay is a string flag, so code must compare it as the text "1" rather than as a number.
	 */
	private String pay;// "1" 可购票
	private String tel;// 电话

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

}
