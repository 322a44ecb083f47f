/*
 * Seat data for one showing: its Schedule and a list of SeatList areas that starts empty and is
 * filled through the returned reference.
 */
package com.dorriren.core.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 某场次的座位信息：场次及各座位区
 */
public class ZuoWeiInfo {

	private Schedule schedule;
	private List<SeatList> areaseatList = new ArrayList<SeatList>();

	public Schedule getSchedule() {
		return schedule;
	}

	public void setSchedule(Schedule schedule) {
		this.schedule = schedule;
	}

	public List<SeatList> getAreaseatList() {
		return areaseatList;
	}

}
