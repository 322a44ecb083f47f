/*
 * Holds one record as 27 String properties, each with a plain getter and setter pair and no other
 * logic. Nothing is parsed, validated or derived here, so each field stays null until its setter
 * runs, and then returns whatever was last stored, including empty or malformed text. With only
 * the implicit no-argument constructor and public accessor pairs, an instance can be filled one
 * property at a time, and callers that need numbers or dates must convert the strings themselves.
 */
package com.dorriren.core.domain;

public class ChangCi {
	/**
	 * Fields whose values may look numeric, such as beginnum, appprice or totalSeatAmount, are
	 * still typed String, so any arithmetic or comparison needs parsing by the caller, for example
	 * with Integer.parseInt, which throws on null or non-numeric text.
	 */
	private String beginnum;
	private String featuredate;
	private String featurappno;
	private String filmname;
	private String appprice;
	private String standpric;
	private String filmno;
	private String hallno;
	private String placeno;
	private String realprice;
	private String shengyu;
	/**
	 * The accessor names follow this exact camel-case spelling, so renaming the field or its
	 * accessors changes the property name that any code binding by accessor name would see.
	 */
	private String totalSeatAmount;
	private String placename;
	private String hallname;
	/**
	 * The date and time strings are independent fields: setting one never updates or checks
	 * another, so they can disagree.
	 */
	private String datestr;
	private String timestr;
	private String endtimestr;
	private String type;
	private String pricetype;
	private String endlimitnum;
	private String timedesc;
	private String viewtimestr;
	private String weekstr;
	/**
	 * No range check is applied, so zero, negative or empty page values pass through unchanged.
	 */
	private String currPage;
	private String featuretime;
	private String copylanguage;
	private String vcode;

	/**
	 * Getters return the stored reference directly, and since String is immutable a caller cannot
	 * change the record through it.
	 */
	public String getVcode() {
		return vcode;
	}

	/**
	 * Setters accept null and overwrite unconditionally, keeping no earlier value.
	 */
	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	public String getCopylanguage() {
		return copylanguage;
	}

	public void setCopylanguage(String copylanguage) {
		this.copylanguage = copylanguage;
	}

	public String getFeaturetime() {
		return featuretime;
	}

	public void setFeaturetime(String featuretime) {
		this.featuretime = featuretime;
	}

	public String getBeginnum() {
		return beginnum;
	}

	public void setBeginnum(String beginnum) {
		this.beginnum = beginnum;
	}

	public String getFeaturappno() {
		return featurappno;
	}

	public void setFeaturappno(String featurappno) {
		this.featurappno = featurappno;
	}

	public String getFeaturedate() {
		return featuredate;
	}

	public void setFeaturedate(String featuredate) {
		this.featuredate = featuredate;
	}

	public String getFilmname() {
		return filmname;
	}

	public void setFilmname(String filmname) {
		this.filmname = filmname;
	}

	public String getAppprice() {
		return appprice;
	}

	public void setAppprice(String appprice) {
		this.appprice = appprice;
	}

	public String getStandpric() {
		return standpric;
	}

	public void setStandpric(String standpric) {
		this.standpric = standpric;
	}

	public String getFilmno() {
		return filmno;
	}

	public void setFilmno(String filmno) {
		this.filmno = filmno;
	}

	public String getHallno() {
		return hallno;
	}

	public void setHallno(String hallno) {
		this.hallno = hallno;
	}

	public String getPlaceno() {
		return placeno;
	}

	public void setPlaceno(String placeno) {
		this.placeno = placeno;
	}

	public String getRealprice() {
		return realprice;
	}

	public void setRealprice(String realprice) {
		this.realprice = realprice;
	}

	public String getShengyu() {
		return shengyu;
	}

	public void setShengyu(String shengyu) {
		this.shengyu = shengyu;
	}

	public String getTotalSeatAmount() {
		return totalSeatAmount;
	}

	public void setTotalSeatAmount(String totalSeatAmount) {
		this.totalSeatAmount = totalSeatAmount;
	}

	public String getPlacename() {
		return placename;
	}

	public void setPlacename(String placename) {
		this.placename = placename;
	}

	public String getHallname() {
		return hallname;
	}

	public void setHallname(String hallname) {
		this.hallname = hallname;
	}

	public String getDatestr() {
		return datestr;
	}

	public void setDatestr(String datestr) {
		this.datestr = datestr;
	}

	public String getTimestr() {
		return timestr;
	}

	public void setTimestr(String timestr) {
		this.timestr = timestr;
	}

	public String getEndtimestr() {
		return endtimestr;
	}

	public void setEndtimestr(String endtimestr) {
		this.endtimestr = endtimestr;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPricetype() {
		return pricetype;
	}

	public void setPricetype(String pricetype) {
		this.pricetype = pricetype;
	}

	public String getEndlimitnum() {
		return endlimitnum;
	}

	public void setEndlimitnum(String endlimitnum) {
		this.endlimitnum = endlimitnum;
	}

	public String getTimedesc() {
		return timedesc;
	}

	public void setTimedesc(String timedesc) {
		this.timedesc = timedesc;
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

	public String getCurrPage() {
		return currPage;
	}

	/**
	 * As with every setter here, the last call wins.
	 */
	public void setCurrPage(String currPage) {
		this.currPage = currPage;
	}

}
