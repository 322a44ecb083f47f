/*
 * Holds fourteen text properties with no logic of its own. Each private field has a getter that
 * returns it unchanged and a setter that stores the argument as given, so null, empty or malformed
 * values pass straight through and any parsing or validation falls to callers. Being Serializable,
 * an instance can be written whole with Java serialization.
 */
package com.dorriren.core.domain;

import java.io.Serializable;

public class ZuoWeiFormBean implements Serializable{

	/**
	 * A fixed serialVersionUID keeps Java serialization from rejecting streams after the field
	 * list changes. Fields missing from an older stream are then left null rather than raising an
	 * error.
	 */
	private static final long serialVersionUID = 1L;

	private String  featurappno;
	private String  hallno;
	private String  placeno;
	private String  pricetype;
	private String  timestr;
	private String  type;
	private String  hallname;
	private String  datestr;
	private String  viewtimestr;
	private String  weekstr;
	private String  placename;
	/**
	 * totalSeatAmount and realprice are held as String like every other field, so arithmetic needs
	 * parsing first. Comparisons also work on the text, not the number: "12.50" sorts before
	 * "9.00" because '1' comes before '9'.
	 */
	private String  totalSeatAmount;
	private String  realprice;
	private String  featuretime;
	
	public String getFeaturetime() {
		return featuretime;
	}
	public void setFeaturetime(String featuretime) {
		this.featuretime = featuretime;
	}
	public String getFeaturappno() {
		return featurappno;
	}
	public void setFeaturappno(String featurappno) {
		this.featurappno = featurappno;
	}
	public String getRealprice() {
		return realprice;
	}
	public void setRealprice(String realprice) {
		this.realprice = realprice;
	}
	public String getPlaceno() {
		return placeno;
	}
	public void setPlaceno(String placeno) {
		this.placeno = placeno;
	}
	public String getHallno() {
		return hallno;
	}
	public void setHallno(String hallno) {
		this.hallno = hallno;
	}
	public String getPricetype() {
		return pricetype;
	}
	public void setPricetype(String pricetype) {
		this.pricetype = pricetype;
	}
	public String getTimestr() {
		return timestr;
	}
	public void setTimestr(String timestr) {
		this.timestr = timestr;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getHallname() {
		return hallname;
	}
	public void setHallname(String hallname) {
		this.hallname = hallname;
	}
	public String getTotalSeatAmount() {
		return totalSeatAmount;
	}
	public void setTotalSeatAmount(String totalSeatAmount) {
		this.totalSeatAmount = totalSeatAmount;
	}
	public String getDatestr() {
		return datestr;
	}
	public void setDatestr(String datestr) {
		this.datestr = datestr;
	}
	public String getViewtimestr() {
		return viewtimestr;
	}
	public void setViewtimestr(String viewtimestr) {
		this.viewtimestr = viewtimestr;
	}
	public String getWeekstr() {
		return weekstr;
	}
	public void setWeekstr(String weekstr) {
		this.weekstr = weekstr;
	}
	public String getPlacename() {
		return placename;
	}
	public void setPlacename(String placename) {
		this.placename = placename;
	}
	
}
