// Part of the portal stand-in (see PortalServer): ticket answers (films, cinemas, showings, seats, orders, payment, QR codes).
package com.dorriren.portal;

import static com.dorriren.portal.PortalServer.a;
import static com.dorriren.portal.PortalServer.e;
import static com.dorriren.portal.PortalServer.money;
import static com.dorriren.portal.PortalServer.num;
import static com.dorriren.portal.PortalServer.toInt;
import static com.dorriren.portal.PortalServer.toLong;
import static com.dorriren.portal.PortalServer.xml;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.dorriren.portal.PortalData.Account;
import com.dorriren.portal.PortalData.Area;
import com.dorriren.portal.PortalData.Cinema;
import com.dorriren.portal.PortalData.City;
import com.dorriren.portal.PortalData.District;
import com.dorriren.portal.PortalData.Film;
import com.dorriren.portal.PortalData.Order;
import com.dorriren.portal.PortalData.Seat;
import com.dorriren.portal.PortalData.Show;
import com.dorriren.portal.PortalServer.Answer;

/**
 * The film portal's ticket answers: films of a city, where a film shows, film detail,
 * cinemas of a city, films of a cinema, showings, seat maps, orders, pay password
 * check, payment and QR codes, in the shapes MovieService, YingYuanService,
 * YingPianService, ChangCiService, ZuoWeiService, OrderService, ZFPasswordService,
 * ConfirmService and GetQrcodeService parse.
 */
class TicketAnswers {
	static final String FREE = "0", TAKEN = "1";
	static final int MAX_SEATS = 4;
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM-dd"), DATE = DateTimeFormatter.ISO_LOCAL_DATE,
			HM = DateTimeFormatter.ofPattern("HH:mm"), DATE_HM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final String[] WEEK = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	private static final String EXPIRED = "登录已过期，请重新登录。";
	private final PortalServer s;

	TicketAnswers(PortalServer s) {
		this.s = s;
	}

	/** showings of day 0..2 that have not begun */
	private List<Show> upcoming(int day) {
		List<Show> out = new ArrayList<Show>();
		LocalDateTime now = LocalDateTime.now();
		for (Show sh : s.data.shows(day)) if (sh.start().isAfter(now)) out.add(sh);
		return out;
	}

	/** films/findfilmsx?city: films showing in the city in the three days, with their lowest price */
	Answer films(Map<String, String> q) {
		long city = toLong(q.get("city"), s.data.defaultCity);
		StringBuilder b = new StringBuilder("<res" + a("result", 0) + "><movieList>");
		for (Film f : s.data.films) {
			double min = Double.MAX_VALUE;
			for (int d = 0; d < 3; d++)
				for (Show sh : upcoming(d)) if (sh.film == f && sh.cinema.city == city) min = Math.min(min, sh.showing.price);
			if (min == Double.MAX_VALUE) continue;
			b.append("<item").append(a("id", f.id)).append(a("img", s.url(f.img))).append(a("title", f.title)).append(">")
					.append(e("tags", f.tags)).append(e("duration", f.duration)).append(e("director", f.director)).append(e("actor", f.actors))
					.append(e("score", f.score)).append(e("showInfo", f.synopsis)).append(e("startprice", num(min))).append("</item>");
		}
		return xml(b.append("</movieList></res>"));
	}

	/** films/findsch?city&movie: for each of the three days, the districts and cinemas of the city showing the film */
	Answer filmShowInfo(Map<String, String> q) {
		Film f = s.data.film(toLong(q.get("movie"), -1));
		if (f == null) return refuse("影片不存在");
		long cityId = toLong(q.get("city"), s.data.defaultCity);
		City city = s.data.city(cityId);
		StringBuilder b = new StringBuilder("<res" + a("result", 0) + "><movie" + a("id", f.id) + a("title", f.title) + a("city", cityId) + ">");
		for (int d = 0; d < 3; d++) {
			List<Show> shows = upcoming(d);
			b.append("<showInfo").append(a("date", LocalDate.now().plusDays(d).format(DAY))).append(">");
			for (District dist : city == null ? new ArrayList<District>() : city.districts) {
				StringBuilder theatres = new StringBuilder();
				for (Cinema c : s.data.cinemas) {
					if (c.city != cityId || c.district != dist.id) continue;
					int num = 0;
					for (Show sh : shows) if (sh.cinema == c && sh.film == f) num++;
					if (num == 0) continue;
					theatres.append("<theatre").append(a("id", c.id)).append(a("title", c.name)).append(a("num", num)).append(a("pay", c.sells ? 1 : 0))
							.append(a("addr", c.address)).append(a("phoneno", c.phone)).append("/>");
				}
				if (theatres.length() > 0) b.append("<dist").append(a("id", dist.id)).append(a("title", dist.name)).append(">").append(theatres).append("</dist>");
			}
			b.append("</showInfo>");
		}
		return xml(b.append("</movie></res>"));
	}

	/** films/findmoviex?id: film detail */
	Answer film(Map<String, String> q) {
		Film f = s.data.film(toLong(q.get("id"), -1));
		if (f == null) return refuse("影片不存在");
		StringBuilder stills = new StringBuilder();
		for (String st : f.stills) stills.append(stills.length() > 0 ? "," : "").append(s.url(st));
		return xml("<res" + a("result", 0) + "><movie" + a("id", f.id) + a("title", f.title) + a("img", s.url(f.img)) + ">"
				+ e("score", f.score) + e("numScore", 0) + e("director", f.director) + e("actor", f.actors) + e("lang", f.lang) + e("tags", f.tags)
				+ e("duration", f.duration) + e("text", f.synopsis) + e("prevueurl", s.url(f.trailer)) + e("stills", stills) + "</movie></res>");
	}

	/** films/findcinemax?id=city: the city's cinemas */
	Answer cinemas(Map<String, String> q) {
		long city = toLong(q.get("id"), s.data.defaultCity);
		StringBuilder b = new StringBuilder("<res" + a("result", 0) + "><movieList><videoList" + a("city", city) + "/>");
		for (Cinema c : s.data.cinemas) {
			if (c.city != city) continue;
			b.append("<item").append(a("id", c.id)).append(a("img", s.url(c.img))).append(a("title", c.name)).append(">")
					.append(e("showInfo", c.address)).append(e("pay", c.sells ? 1 : 0)).append(e("tel", c.phone)).append("</item>");
		}
		return xml(b.append("</movieList></res>"));
	}

	/** films/findcinemafilmsx?id=cinema&city: for each of the three days, the films the cinema shows */
	Answer cinemaFilms(Map<String, String> q) {
		Cinema c = s.data.cinema(toLong(q.get("id"), -1));
		if (c == null) return refuse("影院不存在");
		StringBuilder b = new StringBuilder("<res" + a("result", 0) + "><movieList" + a("city", c.city) + ">");
		for (int d = 0; d < 3; d++) {
			List<Show> shows = upcoming(d);
			b.append("<showInfo").append(a("date", LocalDate.now().plusDays(d).format(DAY))).append(">");
			for (Film f : s.data.films) {
				boolean shown = false;
				for (Show sh : shows) shown |= sh.cinema == c && sh.film == f;
				if (!shown) continue;
				b.append("<item").append(a("id", f.id)).append(a("img", s.url(f.img))).append(a("title", f.title)).append(">")
						.append(e("tags", f.tags)).append(e("duration", f.duration)).append(e("director", f.director)).append(e("actor", f.actors))
						.append(e("score", f.score)).append(e("intro", f.synopsis)).append("</item>");
			}
			b.append("</showInfo>");
		}
		return xml(b.append("</movieList></res>"));
	}

	/**
	 * films/findreleaseschx?filmid&placeid&selecttime&id&logintype: the film's showings at the cinema on a day;
	 * selecttime is the day "1".."3" (today = 1) or its date (MM-dd or yyyy-MM-dd). gradename is the logged-in account's grade.
	 */
	Answer showings(Map<String, String> q) {
		long film = toLong(q.get("filmid"), -1), cinema = toLong(q.get("placeid"), -1);
		int day = day(q.get("selecttime"));
		Account acct = s.session(q.get("id"), q.get("randcode"));
		StringBuilder b = new StringBuilder("<res" + a("result", 0) + ">" + e("gradename", acct == null ? "" : acct.grade) + "<list>");
		if (day >= 0) {
			for (Show sh : upcoming(day)) {
				if (sh.film.id != film || sh.cinema.id != cinema) continue;
				int total = PortalData.seats(sh.hall).size();
				b.append("<schedule>").append(e("featurappno", sh.appno())).append(e("featuredate", sh.date.format(DATE)))
						.append(e("featuretime", sh.start().format(DATE_HM))).append(e("filmname", sh.film.title)).append(e("filmno", sh.film.id))
						.append(e("placeno", sh.cinema.id)).append(e("placename", sh.cinema.name)).append(e("hallno", sh.hall.no)).append(e("hallname", sh.hall.name))
						.append(e("realprice", num(sh.showing.price))).append(e("appprice", num(sh.showing.price))).append(e("standpric", num(sh.showing.standPrice)))
						.append(e("pricetype", 1)).append(e("shengyu", total - taken(sh.appno()).size())).append(e("totalSeatAmount", total))
						.append(e("datestr", sh.date.format(DAY))).append(e("timestr", sh.time.format(HM))).append(e("endtimestr", sh.end().format(HM)))
						.append(e("viewtimestr", sh.time.format(HM) + "-" + sh.end().format(HM))).append(e("weekstr", WEEK[sh.date.getDayOfWeek().ordinal()]))
						.append(e("type", sh.showing.type)).append(e("copylanguage", sh.showing.language)).append(e("vcode", sh.vcode())).append("</schedule>");
			}
		}
		return xml(b.append("</list></res>"));
	}

	private static int day(String selecttime) {
		if (selecttime == null) return -1;
		int n = toInt(selecttime, 0);
		if (n >= 1 && n <= 3) return n - 1;
		for (int d = 0; d < 3; d++) {
			LocalDate date = LocalDate.now().plusDays(d);
			if (selecttime.equals(date.format(DAY)) || selecttime.equals(date.format(DATE))) return d;
		}
		return -1;
	}

	/** seat numbers held by orders of a showing */
	Set<String> taken(String appno) {
		Set<String> out = new HashSet<String>();
		for (Order o : s.orders)
			if (appno.equals(o.appno) && PortalServer.holds(o)) for (Seat st : o.seats) out.add(st.no);
		return out;
	}

	/** films/findschseatx (POST schedule.*): the showing and its hall's seat map, area by area; seatstate "0" free, "1" taken */
	Answer seats(Map<String, String> q) {
		Show sh = s.data.show(q.get("schedule.featurappno"));
		if (sh == null) return refuse("场次不存在或已过期");
		Set<String> taken = taken(sh.appno());
		List<Seat> seats = PortalData.seats(sh.hall);
		StringBuilder b = new StringBuilder("<res" + a("result", 0) + "><schedule>" + e("featurappno", sh.appno()) + e("placeno", sh.cinema.id)
				+ e("placename", sh.cinema.name) + e("hallno", sh.hall.no) + e("hallname", sh.hall.name) + e("realprice", num(sh.showing.price))
				+ e("totalSeatAmount", seats.size()) + e("datestr", sh.date.format(DAY)) + e("timestr", sh.time.format(HM))
				+ e("viewtimestr", sh.time.format(HM) + "-" + sh.end().format(HM)) + e("type", sh.showing.type) + e("pricetype", 1) + "</schedule>");
		for (Area ar : sh.hall.areas) {
			b.append("<seatList").append(a("areano", ar.no)).append(a("areaname", ar.name)).append(a("maxrow", ar.rows.size()))
					.append(a("maxcol", PortalData.maxcol(ar))).append(">");
			for (Seat st : seats) {
				if (st.area != ar) continue;
				b.append("<seat>").append(e("seatno", st.no)).append(e("seatrow", st.row)).append(e("seatcol", st.col)).append(e("graphrow", st.graphrow))
						.append(e("graphcol", st.graphcol)).append(e("seatstate", taken.contains(st.no) ? TAKEN : FREE)).append(e("seatpieceno", ar.no))
						.append(e("seatpiecename", ar.name)).append("</seat>");
			}
			b.append("</seatList>");
		}
		return xml(b.append("</res>"));
	}

	/**
	 * films/insertOrderXML (POST): seatdetail "seatno-graphrow-graphcol-area-row-col,...", featurappnum, vcode,
	 * userId or cardId, randcode. Holds the seats and prices the order (per ticket price plus a fee per ticket).
	 */
	Answer order(Map<String, String> q) {
		Account acct = s.session(q.containsKey("cardId") ? q.get("cardId") : q.get("userId"), q.get("randcode"));
		if (acct == null) return xml("<order>" + e("validate", EXPIRED) + "</order>");
		Show sh = s.data.show(q.get("featurappnum"));
		if (sh == null) return orderRefused("场次不存在或已过期");
		if (!sh.cinema.sells) return orderRefused("该影院暂不支持在线购票");
		if (!sh.start().isAfter(LocalDateTime.now())) return xml("<order>" + e("time", "该场次已开场，不能购票。") + "</order>");
		if (!sh.vcode().equals(q.get("vcode"))) return orderRefused("场次校验码有误");
		List<Seat> all = PortalData.seats(sh.hall), chosen = new ArrayList<Seat>();
		String detail = q.get("seatdetail") == null ? "" : q.get("seatdetail");
		for (String part : detail.split(",")) {
			if (part.isEmpty()) continue;
			String no = part.split("-")[0];
			Seat found = null;
			for (Seat st : all) if (st.no.equals(no)) found = st;
			if (found == null || chosen.contains(found)) return orderRefused("座位信息有误");
			chosen.add(found);
		}
		if (chosen.isEmpty() || chosen.size() > MAX_SEATS) return orderRefused("每单可购1至" + MAX_SEATS + "张票");
		Set<String> taken = taken(sh.appno());
		for (Seat st : chosen) if (taken.contains(st.no)) return orderRefused("座位已被他人选购，请重新选座");
		Order o = new Order();
		o.id = s.nextOrderId++;
		o.account = acct;
		o.appno = sh.appno();
		o.film = sh.film;
		o.cinema = sh.cinema;
		o.hall = sh.hall;
		o.start = sh.start();
		o.end = sh.end();
		o.created = LocalDateTime.now();
		o.seats.addAll(chosen);
		for (Seat st : chosen) o.seatLabels.add(st.label());
		o.priceone = sh.showing.price;
		o.fee = s.data.feePerTicket * chosen.size();
		o.total = o.priceone * chosen.size() + o.fee;
		s.orders.add(o);
		return xml("<order>" + e("res", true) + e("id", o.id) + e("price", money(o.total)) + e("pricecommon", money(o.fee))
				+ e("priceone", money(o.priceone)) + e("balance", money(acct.balance)) + "</order>");
	}

	private static Answer orderRefused(String message) {
		return xml("<order>" + e("res", false) + e("message", message) + "</order>");
	}

	/** films/getPaypasswordXML (POST userId, paypassword, randcode): checks the pay password */
	Answer payPassword(Map<String, String> q) {
		Account acct = s.session(q.get("userId"), q.get("randcode"));
		boolean ok = false;
		String message;
		if (acct == null) message = EXPIRED;
		else if (acct.payPassword == null || acct.payPassword.isEmpty()) message = "请先在账号管理中设置支付密码。";
		else if (!acct.payPassword.equals(q.get("paypassword"))) message = "支付密码有误。";
		else { ok = true; message = "支付密码正确。"; }
		return xml("<paypasswd>" + e("res", ok) + e("message", message) + "</paypasswd>");
	}

	/**
	 * films/updateOrderXML?orderId&userId|cardId&f1: pays an order. YE takes the user's balance, FMKYE the card's;
	 * both mark it paid with a pickup code. ZFB gives the order number for Alipay and leaves it unpaid.
	 */
	Answer pay(Map<String, String> q) {
		Account acct = s.session(q.containsKey("cardId") ? q.get("cardId") : q.get("userId"), q.get("randcode"));
		if (acct == null) return xml("<order>" + e("validate", EXPIRED) + "</order>");
		Order o = order(toLong(q.get("orderId"), -1));
		String how = q.get("f1") == null ? "" : q.get("f1");
		if (o == null || o.account != acct) return orderRefused("订单不存在");
		if (o.paid) return orderRefused("订单已支付");
		if (!PortalServer.holds(o)) return orderRefused("订单已超时，请重新选座");
		o.hkorderno = PortalServer.hkorderno(o);
		if (how.equals("ZFB")) {
			o.paytype = "支付宝";
			return xml("<order>" + e("res", true) + e("hkorderno", o.hkorderno) + e("sendUrl", s.url("films/alipayNotify")) + "</order>");
		}
		if (!(how.equals("YE") && acct.type.equals("user")) && !(how.equals("FMKYE") && acct.type.equals("card"))) return orderRefused("不支持的支付方式");
		if (acct.balance < o.total) return orderRefused("余额不足，请先充值。");
		acct.balance -= o.total;
		o.paid = true;
		o.paytype = how.equals("YE") ? "余额" : "飞米卡";
		o.pickup = s.pickupCode();
		return xml("<order>" + e("res", true) + e("hkorderno", o.hkorderno) + "</order>");
	}

	/** films/selectQrcode?hkorderno&userId|cardid: the QR code picture and pickup text of a paid order */
	Answer qrcode(Map<String, String> q) {
		Account acct = s.session(q.containsKey("cardid") ? q.get("cardid") : q.get("userId"), q.get("randcode"));
		if (acct == null) return xml("<qrcode>" + e("validate", EXPIRED) + "</qrcode>");
		Order o = orderByHk(q.get("hkorderno"));
		if (o == null || o.account != acct) return xml("<qrcode>" + e("res", false) + e("txtmsg", "订单不存在。") + "</qrcode>");
		if (!o.paid) return xml("<qrcode>" + e("res", false) + e("txtmsg", "订单尚未支付，不能取票。") + "</qrcode>");
		return xml("<qrcode>" + e("res", true) + e("url", "qrcode/" + o.hkorderno + ".png") + e("txtmsg", pickupText(o)) + "</qrcode>");
	}

	static String pickupText(Order o) {
		return "取票码：" + o.pickup + "。请于开场前凭取票码或二维码到" + o.cinema.name + "自助取票机取票。";
	}

	/** qrcode/<hkorderno>.png: the paid order's pickup code as a QR code */
	Answer qrcodeImage(String hkorderno) {
		Order o = orderByHk(hkorderno);
		if (o == null || !o.paid) return null;
		return new Answer(200, "image/png", PortalServer.qrPng(o.pickup));
	}

	Order order(long id) {
		for (Order o : s.orders) if (o.id == id) return o;
		return null;
	}

	Order orderByHk(String hk) {
		for (Order o : s.orders) if (o.hkorderno != null && o.hkorderno.equals(hk)) return o;
		return null;
	}

	private static Answer refuse(String message) {
		return xml("<res" + a("result", 1) + ">" + e("message", message) + "</res>");
	}
}
