/*
 * Holds one schedule row as sixteen String fields with paired getters and setters; nothing is
 * parsed, derived or checked, so each value reads back exactly as set, and any never set reads
 * null.
 */
package com.dorriren.core.domain;

public class Schedule {
	
	private String endlimitnum;
	/**
	 * viewtimestr, timestr, datestr and timedesc are separate fields with no link kept between
	 * them; setting one leaves the others unchanged.
	 */
	private String viewtimestr;
	/**
	 * Stored as text; nothing here converts it, so a caller needing a number must parse it and
	 * handle text that is not one.
	 */
	private String totalSeatAmount;
	private String placeno;
	private String placename;
	private String timestr;
	private String hallname;
	/**
	 * type and pricetype take any string; no set of allowed values is checked here.
	 */
	private String type;
	private String pricetype;
	private String timedesc;
	private String featurappno;
	private String datestr;
	private String hallno;
	/**
	 * realprice is not tied to pricetype: updating either leaves the other as it was.
	 */
	private String realprice;
	/**
	 * currPage and beginnum are independent too; neither is computed from the other, so a caller
	 * changing one must keep the other in step.
	 */
	private String currPage;
	private String beginnum;
	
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
	public String getCurrPage() {
		return currPage;
	}
	public void setCurrPage(String currPage) {
		this.currPage = currPage;
	}
}
