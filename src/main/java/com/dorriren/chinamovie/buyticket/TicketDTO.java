/*
 * Holds the display fields of one ticket for the "my tickets" list. Two static lists split unused
 * tickets from used ones; they belong to the whole process and start empty.
 */
package com.dorriren.chinamovie.buyticket;

import java.util.ArrayList;

/**
 * 我的票
 */
public class TicketDTO {

	/**
	 * Static and mutable: entries stay until some code clears the list, even across screens.
	 */
	public static ArrayList<TicketDTO> list = new ArrayList<TicketDTO>();// 未使用的票
	public static ArrayList<TicketDTO> usedList = new ArrayList<TicketDTO>();// 已使用的票

	private String imgurl;
	private String moviename;
	private String cinemaname;
	private String date;
	private String time;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getMoviename() {
		return moviename;
	}

	public void setMoviename(String moviename) {
		this.moviename = moviename;
	}

	public String getCinemaname() {
		return cinemaname;
	}

	public void setCinemaname(String cinemaname) {
		this.cinemaname = cinemaname;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
