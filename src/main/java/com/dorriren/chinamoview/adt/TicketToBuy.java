/*
 * Carries the ticket being bought from screen to screen as the "tickettobuy" Serializable extra.
 * Each screen reads what earlier screens set and adds its own part; ChangCiAct, for example, adds
 * zuoWeiFormBean, price and filmNo. Passing it through an Intent works on a serialized copy, so
 * later changes do not reach an earlier screen's instance.
 */
package com.dorriren.chinamoview.adt;

import com.dorriren.core.domain.ZuoWeiFormBean;
import com.lanlenor.Seat;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 正在购买的电影票，在各界面之间以 "tickettobuy" 传递
 */
public class TicketToBuy implements Serializable {

	/**
	 * A fixed id keeps older serialized forms readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String city;// 城市
	private String filmName;// 影片名称
	private String movieId;// 影片ID
	private String filmNo;// 影片代码
	private String filmPhotoUrl;// 影片海报
	private String cinemaId;// 影院ID
	private String cinemaName;// 影院名称
	private String cinemaAdd;// 影院地址
	private String cinemaPhone;// 影院电话
	private String quyu;// 区域
	private String date;// 日期
	/**
	 * Together with movieId and cinemaId this is the key ChangCiAct sends when it fetches
	 * showtimes.
	 */
	private String dateId;// 日期序号 1..3
	private String price;// 票价（下单后为合计）
	/**
	 * Not transient, so ZuoWeiFormBean must itself be Serializable or serializing the ticket
	 * throws NotSerializableException.
	 */
	private ZuoWeiFormBean zuoWeiFormBean;// 所选场次
	/**
	 * Because the field is transient, the copy a receiving screen gets has null here until seats
	 * are set again.
	 */
	private transient ArrayList<Seat> list_seat;// 所选座位（不随Intent传递）

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getFilmName() {
		return filmName;
	}

	public void setFilmName(String filmName) {
		this.filmName = filmName;
	}

	public String getMovieId() {
		return movieId;
	}

	public void setMovieId(String movieId) {
		this.movieId = movieId;
	}

	public String getFilmNo() {
		return filmNo;
	}

	public void setFilmNo(String filmNo) {
		this.filmNo = filmNo;
	}

	public String getFilmPhotoUrl() {
		return filmPhotoUrl;
	}

	public void setFilmPhotoUrl(String filmPhotoUrl) {
		this.filmPhotoUrl = filmPhotoUrl;
	}

	public String getCinemaId() {
		return cinemaId;
	}

	public void setCinemaId(String cinemaId) {
		this.cinemaId = cinemaId;
	}

	public String getCinemaName() {
		return cinemaName;
	}

	public void setCinemaName(String cinemaName) {
		this.cinemaName = cinemaName;
	}

	public String getCinemaAdd() {
		return cinemaAdd;
	}

	public void setCinemaAdd(String cinemaAdd) {
		this.cinemaAdd = cinemaAdd;
	}

	public String getCinemaPhone() {
		return cinemaPhone;
	}

	public void setCinemaPhone(String cinemaPhone) {
		this.cinemaPhone = cinemaPhone;
	}

	public String getQuyu() {
		return quyu;
	}

	public void setQuyu(String quyu) {
		this.quyu = quyu;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDateId() {
		return dateId;
	}

	public void setDateId(String dateId) {
		this.dateId = dateId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public ZuoWeiFormBean getZuoWeiFormBean() {
		return zuoWeiFormBean;
	}

	public void setZuoWeiFormBean(ZuoWeiFormBean zuoWeiFormBean) {
		this.zuoWeiFormBean = zuoWeiFormBean;
	}

	/**
	 * May return null, both before seats are chosen and after the ticket has crossed an Intent.
	 */
	public ArrayList<Seat> getList_seat() {
		return list_seat;
	}

	public void setList_seat(ArrayList<Seat> list_seat) {
		this.list_seat = list_seat;
	}

}
