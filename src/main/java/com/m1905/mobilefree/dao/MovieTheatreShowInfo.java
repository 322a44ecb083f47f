/*
 * Builds one movie's schedule for one city, grouped by date, then by district, then by theatre. It
 * must be filled in order. addDate opens the next date, addDist opens a district under the latest
 * date, and addTheatreShowInfo appends to the latest district.
 */
package com.m1905.mobilefree.dao;

import java.util.ArrayList;

public class MovieTheatreShowInfo {
	public static final int NUMBER_OF_DAYS = 3;
	
	public class DateMovieTheatreShowInfo{
		public String date;
		public ArrayList<DistMovieTheatreShowInfo> distList;
	}
	public class DistMovieTheatreShowInfo{
		public Locality dist;
		public ArrayList<Theatre> theatreList;
		DistMovieTheatreShowInfo(Locality dist,ArrayList<Theatre> theatreList)
		{
			this.dist=dist;
			this.theatreList=theatreList;
		}
	}
	
	private Locality city;//所在城市
	private MovieContent movie;
	
	public MovieTheatreShowInfo()
	{
		dateMovieTheatreShowInfo=new DateMovieTheatreShowInfo[NUMBER_OF_DAYS];
	}
	
	public DateMovieTheatreShowInfo dateMovieTheatreShowInfo[]=null;
	/**
	 * Starts at -1, so the first addDate uses slot 0. An addDist before any addDate reads slot -1
	 * and throws ArrayIndexOutOfBoundsException. With NUMBER_OF_DAYS at 3, a fourth addDate
	 * reaches index 3 and throws too.
	 */
	private int dateIndex=-1;
	
	public void addDate(String date){
		dateIndex++;
		dateMovieTheatreShowInfo[dateIndex]=new DateMovieTheatreShowInfo();
		dateMovieTheatreShowInfo[dateIndex].date=date;
		dateMovieTheatreShowInfo[dateIndex].distList=new ArrayList<DistMovieTheatreShowInfo>();
	}
	
	public void addDist(Locality dist){
		// The same new list is stored in the district and kept as currentTheatreList, so later
		// addTheatreShowInfo calls land in this district. Before any addDist the field is null,
		// and addTheatreShowInfo throws NullPointerException.
		currentTheatreList=new ArrayList<Theatre>();
		dateMovieTheatreShowInfo[dateIndex].distList.add(new DistMovieTheatreShowInfo(dist,
				currentTheatreList));
	}
	
	private ArrayList<Theatre> currentTheatreList;
	
	public void addTheatreShowInfo(Theatre theatre){
		currentTheatreList.add(theatre);
	}

	public MovieContent getMovie() {
		return movie;
	}

	public void setMovie(MovieContent movie) {
		this.movie = movie;
	}

	public Locality getCity() {
		return city;
	}

	public void setCity(Locality city) {
		this.city = city;
	}

}
