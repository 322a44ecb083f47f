/*
 * Holds one movie's showings at one theatre, grouped by date, for up to NUMBER_OF_DAYS dates.
 * addDate moves dateIndex from -1 to the next slot, and addShowInfoItem appends to the latest
 * date. Calling addShowInfoItem before any addDate, or calling addDate a fourth time, throws
 * ArrayIndexOutOfBoundsException.
 */
package com.m1905.mobilefree.dao;

import java.util.ArrayList;

public class ShowInfo {
	public static final int NUMBER_OF_DAYS = 3;
	
	public class DateShowInfo{
		public String date;
		public ArrayList<ShowInfoItem> showInfoItemList;
	}
	
	private MovieContent movie;
	private Theatre theatre;
	
	
	public DateShowInfo dateShowInfo[]=new DateShowInfo[NUMBER_OF_DAYS];
	
	
	private int dateIndex=-1;
	
	public void addDate(String date){
		dateIndex++;
		dateShowInfo[dateIndex]=new DateShowInfo();
		dateShowInfo[dateIndex].date=date;
		dateShowInfo[dateIndex].showInfoItemList=new ArrayList<ShowInfoItem>();
	}
	
	public void addShowInfoItem(ShowInfoItem showInfoItem){
		dateShowInfo[dateIndex].showInfoItemList.add(showInfoItem);
	}

	public MovieContent getMovie() {
		return movie;
	}

	public void setMovie(MovieContent movie) {
		this.movie = movie;
	}

	public Theatre getTheatre() {
		return theatre;
	}

	public void setTheatre(Theatre theatre) {
		this.theatre = theatre;
	}


}
