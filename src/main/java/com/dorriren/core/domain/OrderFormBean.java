/*
 * Gathers the fields of one order as mutable Strings, set and read one by one through accessors
 * with no checks or cross-field rules, so any field left unset reads back as null.
 */
package com.dorriren.core.domain;

import java.io.Serializable;

/**
 * Serializable needs every non-transient field to be serializable; all are Strings now, so adding
 * a non-serializable field type would make serialization fail.
 */
public class OrderFormBean implements Serializable{
	/**
	 * Fixed at 1 so serialized instances keep matching this class; changing it makes earlier
	 * serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	private String filmno;//影片代码
	private String hallno;//放映厅代码
	private String pricetype;
	private String placeno;//影院代码
	/**
	 * Kept as text, so no rounding or numeric range applies here and any arithmetic needs a parse
	 * by the caller.
	 */
	private String price;//票价
	private String seatdetail;//影院座位号
	private String goodsname;
	private String featurappnum;//放映代码
	private String schendtime;
	private String userId;
	private String hallname;//放映厅名称
	
	public String getHallname() {
		return hallname;
	}
	public void setHallname(String hallname) {
		this.hallname = hallname;
	}
	public String getSeatdetail() {
		return seatdetail;
	}
	public String getSchendtime() {
		return schendtime;
	}
	public void setSchendtime(String schendtime) {
		this.schendtime = schendtime;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setSeatdetail(String seatdetail) {
		this.seatdetail = seatdetail;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPlaceno() {
		return placeno;
	}
	public void setPlaceno(String placeno) {
		this.placeno = placeno;
	}
	public String getPricetype() {
		return pricetype;
	}
	public void setPricetype(String pricetype) {
		this.pricetype = pricetype;
	}
	public String getHallno() {
		return hallno;
	}
	public void setHallno(String hallno) {
		this.hallno = hallno;
	}
	public String getFilmno() {
		return filmno;
	}
	public void setFilmno(String filmno) {
		this.filmno = filmno;
	}
	public String getGoodsname() {
		return goodsname;
	}
	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}
	public String getFeaturappnum() {
		return featurappnum;
	}
	public void setFeaturappnum(String featurappnum) {
		this.featurappnum = featurappnum;
	}
	
}
