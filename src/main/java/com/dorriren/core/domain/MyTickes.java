/*
 * Holds one ticket entry as mutable state: five String fields and one boolean, each read and
 * written through its own getter and setter with no checks, so null or empty values pass through
 * unchanged.
 */
package com.dorriren.core.domain;

public class MyTickes {
	
	private String movename;
	private String yingyuanname;
	private String movetime;
	private String moveimg;
	private String erweimaimg;
	/**
	 * Defaults to false until setTorf is called; its getter uses the boolean is-prefix form
	 * instead of get.
	 */
	private boolean torf;
	
	public String getMoveimg() {
		return moveimg;
	}
	public String getErweimaimg() {
		return erweimaimg;
	}
	public void setErweimaimg(String erweimaimg) {
		this.erweimaimg = erweimaimg;
	}
	public void setMoveimg(String moveimg) {
		this.moveimg = moveimg;
	}
	public String getMovename() {
		return movename;
	}
	public void setMovename(String movename) {
		this.movename = movename;
	}
	public String getYingyuanname() {
		return yingyuanname;
	}
	public void setYingyuanname(String yingyuanname) {
		this.yingyuanname = yingyuanname;
	}
	public String getMovetime() {
		return movetime;
	}
	public void setMovetime(String movetime) {
		this.movetime = movetime;
	}
	public boolean isTorf() {
		return torf;
	}
	public void setTorf(boolean torf) {
		this.torf = torf;
	}
}
