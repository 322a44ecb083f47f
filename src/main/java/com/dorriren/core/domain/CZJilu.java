/*
 * Holds a balance string and a list of CZRecord items; the list starts empty, addRecord appends in
 * call order, and setList_cz replaces it outright.
 */
package com.dorriren.core.domain;

import java.util.ArrayList;
import java.util.List;

public class CZJilu {
	private String yuE;

	private List<CZRecord> list_cz;

	public CZJilu() {
		super();
		this.list_cz = new ArrayList<CZRecord>();
	}

	public String getYuE() {
		return yuE;
	}

	public void setYuE(String yuE) {
		this.yuE = yuE;
	}

	public List<CZRecord> getList_cz() {
		return list_cz;
	}

	public void setList_cz(List<CZRecord> list_cz) {
		this.list_cz = list_cz;
	}

	public void addRecord(CZRecord record) {
		this.list_cz.add(record);
	}

}
