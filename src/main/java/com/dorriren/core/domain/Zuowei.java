/*
 * Holds nine text properties, each a private field with a plain getter and setter and no checks,
 * so values are stored and returned exactly as set, null included.
 */
package com.dorriren.core.domain;

import java.io.Serializable;

public class Zuowei implements Serializable {

	/**
	 * With a fixed serialVersionUID, streams written before a field change still deserialize, and
	 * any missing field is left null.
	 */
	private static final long serialVersionUID = 1L;

	private String beginnum;
	private String seatno;
	private String seatrow;
	private String seatcol;
	/**
	 * graphrow and graphcol are independent of seatrow and seatcol and are never derived from them
	 * here, so each pair must be set on its own. As text, "10" orders before "9".
	 */
	private String graphrow;
	private String graphcol;
	private String seatstate;
	private String seatpieceno;
	private String seatpiecename;
	public String getSeatpiecename() {
		return seatpiecename;
	}

	public void setSeatpiecename(String seatpiecename) {
		this.seatpiecename = seatpiecename;
	}

	public String getBeginnum() {
		return beginnum;
	}

	public void setBeginnum(String beginnum) {
		this.beginnum = beginnum;
	}

	public String getSeatno() {
		return seatno;
	}

	public void setSeatno(String seatno) {
		this.seatno = seatno;
	}

	public String getSeatrow() {
		return seatrow;
	}

	public void setSeatrow(String seatrow) {
		this.seatrow = seatrow;
	}

	public String getSeatcol() {
		return seatcol;
	}

	public void setSeatcol(String seatcol) {
		this.seatcol = seatcol;
	}

	public String getGraphrow() {
		return graphrow;
	}

	public void setGraphrow(String graphrow) {
		this.graphrow = graphrow;
	}

	public String getGraphcol() {
		return graphcol;
	}

	public void setGraphcol(String graphcol) {
		this.graphcol = graphcol;
	}

	public String getSeatstate() {
		return seatstate;
	}

	public void setSeatstate(String seatstate) {
		this.seatstate = seatstate;
	}

	public String getSeatpieceno() {
		return seatpieceno;
	}

	public void setSeatpieceno(String seatpieceno) {
		this.seatpieceno = seatpieceno;
	}

}
