/*
 * One seating area: its number and name, its maximum row and column counts as strings, and the
 * seats in it.
 */
package com.dorriren.core.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 座位区：区号、区名、最大行列数及该区的座位
 */
public class SeatList {

	private String areano;// 区号
	private String areaname;// 区名
	private String maxrow;// 最大行数
	private String maxcol;// 最大列数
	/**
	 * The list starts empty, so addSeat never meets null. getSeatList hands out this same list, so
	 * changes made through it change the area.
	 */
	private List<Zuowei> seatList = new ArrayList<Zuowei>();

	public String getAreano() {
		return areano;
	}

	public void setAreano(String areano) {
		this.areano = areano;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getMaxrow() {
		return maxrow;
	}

	public void setMaxrow(String maxrow) {
		this.maxrow = maxrow;
	}

	public String getMaxcol() {
		return maxcol;
	}

	public void setMaxcol(String maxcol) {
		this.maxcol = maxcol;
	}

	public List<Zuowei> getSeatList() {
		return seatList;
	}

	public void addSeat(Zuowei seat) {
		seatList.add(seat);
	}

}
