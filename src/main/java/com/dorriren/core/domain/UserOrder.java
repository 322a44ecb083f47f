/*
 * Serializable record of one ticket order: cinema and film names, an image url, begin and end
 * times, ticket state, buy date, a QR code url, pay type, price, amount paid, a text message and
 * the seats.
 */
package com.dorriren.core.domain;

import java.io.Serializable;
import java.util.List;

public class UserOrder implements Serializable {
	/**
	 * The value is fixed at 1L. Changing it, or making incompatible changes to the fields, stops
	 * standard Java deserialization from reading instances serialized before.
	 */
	private static final long serialVersionUID = 1L;

	private String cinemaname;
	private String filmname;
	private String imgurl;
	private String begintime;
	private String endtime;
	private String ticketstate;
	private String buydate;
	private String qrcodeurl;
	private String paytype;
	private String price;
	private String paymoney;
	private String txtmsg;
	/**
	 * Unlike the lists in the other domain classes, this one is not initialised, so getSeats
	 * returns null until setSeats runs. setSeats keeps the caller's list itself rather than a
	 * copy, and that list must be a Serializable type such as ArrayList for the order to
	 * serialize.
	 */
	private List<String> seats;

	public String getCinemaname() {
		return cinemaname;
	}
	public void setCinemaname(String cinemaname) {
		this.cinemaname = cinemaname;
	}
	public String getFilmname() {
		return filmname;
	}
	public void setFilmname(String filmname) {
		this.filmname = filmname;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getBegintime() {
		return begintime;
	}
	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getTicketstate() {
		return ticketstate;
	}
	public void setTicketstate(String ticketstate) {
		this.ticketstate = ticketstate;
	}
	public String getBuydate() {
		return buydate;
	}
	public void setBuydate(String buydate) {
		this.buydate = buydate;
	}
	public String getQrcodeurl() {
		return qrcodeurl;
	}
	public void setQrcodeurl(String qrcodeurl) {
		this.qrcodeurl = qrcodeurl;
	}
	public String getPaytype() {
		return paytype;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPaymoney() {
		return paymoney;
	}
	public void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}
	public String getTxtmsg() {
		return txtmsg;
	}
	public void setTxtmsg(String txtmsg) {
		this.txtmsg = txtmsg;
	}
	public List<String> getSeats() {
		return seats;
	}
	public void setSeats(List<String> seats) {
		this.seats = seats;
	}
}
