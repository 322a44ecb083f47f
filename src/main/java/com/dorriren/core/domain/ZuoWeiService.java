/*
 * Requests the seat map for one screening by posting the schedule fields of a ZuoWeiFormBean, then
 * parses the XML reply into a ZuoWeiInfo. The handler keeps the seat, the schedule and the seating
 * area currently open as fields. Start tags create them, leaf end tags copy text into them, and
 * the seat, seatList and schedule end tags attach each finished object to its parent. The whole
 * ZuoWeiInfo is put on the ResponseMessage when res ends. A null form returns null with no
 * request, and a parse result other than SAX_OK also yields null.
 */
package com.dorriren.core.domain;

import android.util.Log;

import com.m1905.mobilefree.common.Constant;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.net.SaxHandler;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ZuoWeiService {

	private static ZuoWeiService instance;

	public static ZuoWeiService getInstance() {
		if (instance == null) {
			instance = new ZuoWeiService();
		}
		return instance;
	}
	
	/**
	 * 获取位置信息
	 * @param zuoWeiFormBean 场次信息，为空时返回null
	 */
	public ResponseMessage getZuoWeiInfo(ZuoWeiFormBean zuoWeiFormBean) {
		
		ResponseMessage rm = null;
		// Checked before any request, so a missing form never reaches the getters below.
		if(zuoWeiFormBean == null){
			return null;
		}
		// Thirteen fields are posted, each under a schedule. prefix, with values passed exactly as
		// the bean's getters return them.
		int code = Manager.client.methodPost(Constant.ZUOWEIINFO, 
				 new BasicNameValuePair("schedule.featurappno", zuoWeiFormBean.getFeaturappno())
				,new BasicNameValuePair("schedule.realprice", zuoWeiFormBean.getRealprice())
				,new BasicNameValuePair("schedule.placeno", zuoWeiFormBean.getPlaceno())
				,new BasicNameValuePair("schedule.hallno", zuoWeiFormBean.getHallno())
				,new BasicNameValuePair("schedule.pricetype", zuoWeiFormBean.getPricetype())
				,new BasicNameValuePair("schedule.timestr", zuoWeiFormBean.getTimestr()) 
				,new BasicNameValuePair("schedule.type", zuoWeiFormBean.getType()) 
				,new BasicNameValuePair("schedule.hallname", zuoWeiFormBean.getHallname()) 
				,new BasicNameValuePair("schedule.totalSeatAmount", zuoWeiFormBean.getTotalSeatAmount()) 
				,new BasicNameValuePair("schedule.datestr", zuoWeiFormBean.getDatestr()) 
				,new BasicNameValuePair("schedule.viewtimestr", zuoWeiFormBean.getViewtimestr()) 
				,new BasicNameValuePair("schedule.weekstr", zuoWeiFormBean.getWeekstr()) 
				,new BasicNameValuePair("schedule.placename", zuoWeiFormBean.getPlacename()) 
		);
		// The POST status goes into the message; only the parse result decides whether the message
		// is returned.
		rm = new ResponseMessage(null ,code);
		code = Manager.client.toSAXHandler(new SaxHandler(rm){
			Zuowei seat;
			Schedule schedule; 
			SeatList seatList;
			ZuoWeiInfo zuoWeiInfo= new ZuoWeiInfo();
			// Finished seating areas are added through this reference, which was taken from
			// zuoWeiInfo when the handler was built.
			List<SeatList> areaseatList = zuoWeiInfo.getAreaseatList();

			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				text.delete(0, text.length());
				// 开始解析节点
				if (localName.equals("res")) {
					responseMessage.setAttrs(attributes);
				}else if(localName.equals("seat")){
					seat = new Zuowei();
				}else if(localName.equals("schedule")){
					schedule = new Schedule();
				}else if(localName.equals("seatList")){
					// Each seatList start tag begins a new area, with areano, areaname, maxrow and
					// maxcol kept as attribute strings; seats closed before its end tag are added
					// to it.
					seatList = new SeatList();
					seatList.setAreano(attributes.getValue("areano"));
					seatList.setAreaname(attributes.getValue("areaname"));
					seatList.setMaxrow(attributes.getValue("maxrow"));
					seatList.setMaxcol(attributes.getValue("maxcol"));
				}
			}

			@Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				if (localName.equals("res")) {
					// The same ZuoWeiInfo is attached whenever res ends, whether or not any
					// schedule or seat list was parsed.
					responseMessage.setObj(zuoWeiInfo);
				}else if(localName.equals("schedule")){
					zuoWeiInfo.setSchedule(schedule);
				}else if(localName.equals("beginnum")){
					// Schedule fields are written to the object made by the latest schedule start
					// tag, so these elements must follow one; weekstr, though posted, has no case
					// here and is ignored.
					schedule.setBeginnum(text.toString());
				}else if(localName.equals("featurappno")){
					schedule.setFeaturappno(text.toString());
				}else if(localName.equals("hallno")){
					schedule.setHallno(text.toString());
				}else if(localName.equals("placeno")){
					schedule.setPlaceno(text.toString());
				}else if(localName.equals("realprice")){
					schedule.setRealprice(text.toString());
				}else if(localName.equals("totalSeatAmount")){
					schedule.setTotalSeatAmount(text.toString());
				}else if(localName.equals("placename")){
					schedule.setPlacename(text.toString());
				}else if(localName.equals("hallname")){
					schedule.setHallname(text.toString());
				}else if(localName.equals("datestr")){
					schedule.setDatestr(text.toString());
				}else if(localName.equals("timestr")){
					schedule.setTimestr(text.toString());
				}else if(localName.equals("type")){
					schedule.setType(text.toString());
				}else if(localName.equals("pricetype")){
					schedule.setPricetype(text.toString());
				}else if(localName.equals("endlimitnum")){
					schedule.setEndlimitnum(text.toString());
				}else if(localName.equals("timedesc")){
					schedule.setTimedesc(text.toString());
				}else if(localName.equals("viewtimestr")){
					schedule.setViewtimestr(text.toString());
				}else if(localName.equals("currPage")){
					schedule.setCurrPage(text.toString());
				}
				
				
				//---zuowei------
				else if(localName.equals("seatno")){
					// Seat fields go to the seat created by the latest seat start tag and are kept
					// as raw strings.
					seat.setSeatno(text.toString());
				}else if(localName.equals("seatrow")){
					seat.setSeatrow(text.toString());
				}else if(localName.equals("seatcol")){
					seat.setSeatcol(text.toString());
				}else if(localName.equals("graphrow")){
					seat.setGraphrow(text.toString());
				}else if(localName.equals("graphcol")){
					seat.setGraphcol(text.toString());
				}else if(localName.equals("seatstate")){
					seat.setSeatstate(text.toString());
				}else if(localName.equals("seatpieceno")){
					seat.setSeatpieceno(text.toString());
				}else if(localName.equals("seatpiecename")){
					seat.setSeatpiecename(text.toString());
				}else if(localName.equals("seat")){
					// A finished seat joins the area opened by the latest seatList start tag, so
					// seat elements must lie inside a seatList.
					seatList.addSeat(seat);
				}else if(localName.equals("seatList")){
					areaseatList.add(seatList);
				}
			}
		});
		if (code == HttpClient.SAX_OK) {
			Log.v("weiZhi", "ok");
		} else {
			Log.v("weiZhi", "error! " + code);
			rm = null;
		}
		return rm;
	}

}
