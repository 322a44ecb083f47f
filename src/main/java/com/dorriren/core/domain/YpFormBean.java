/*
 * Holds the paging request for one user's ticket list: whether to page, the start offset and the
 * row count.
 */
package com.dorriren.core.domain;

public class YpFormBean {
	private String userid;
	private boolean flag;// true: 分页读取
	private int startnum;
	/**
	 * With pages of 10, getting back 11 rows means another page exists and only 10 are shown; 10
	 * or fewer means this is the last page. startnum starts at 0.
	 */
	private int count = 11;// 一页10条，多取1条用来判断是否还有更多

	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public int getStartnum() {
		return startnum;
	}
	public void setStartnum(int startnum) {
		this.startnum = startnum;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
