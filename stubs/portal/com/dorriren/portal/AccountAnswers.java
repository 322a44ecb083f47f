// Part of the portal stand-in (see PortalServer): account answers (login, registration, userx/*, the Alipay notify).
package com.dorriren.portal;

import static com.dorriren.portal.PortalServer.a;
import static com.dorriren.portal.PortalServer.e;
import static com.dorriren.portal.PortalServer.money;
import static com.dorriren.portal.PortalServer.toDouble;
import static com.dorriren.portal.PortalServer.toInt;
import static com.dorriren.portal.PortalServer.xml;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.dorriren.portal.PortalData.Account;
import com.dorriren.portal.PortalData.Order;
import com.dorriren.portal.PortalData.RechargeOrder;
import com.dorriren.portal.PortalServer.Answer;

/**
 * The film portal's account answers: log in, register, tickets and payments, recharge
 * records, recharge orders, login and pay password changes, in the shapes DengluService,
 * ZhuceService, MyTickesServer, CZService, ChongzhiServer, FixPasswServer and
 * SetZfmmServer parse.
 */
class AccountAnswers {
	private static final String EXPIRED = "登录已过期，请重新登录。";
	private final PortalServer s;

	AccountAnswers(PortalServer s) {
		this.s = s;
	}

	/** films/loginXML (POST nickname, passwd, logintype: "0" user, "1" 飞米卡): a new session code on success */
	Answer login(Map<String, String> q) {
		String type = "1".equals(q.get("logintype")) ? "card" : "user";
		Account acct = null;
		for (Account x : s.data.accounts) if (x.type.equals(type) && x.name.equals(q.get("nickname"))) acct = x;
		if (acct == null || !acct.password.equals(q.get("passwd"))) {
			return xml("<user" + a("result", 0) + ">" + e("res", false) + e("message", type.equals("card") ? "卡号或密码错误。" : "用户名或密码错误。") + "</user>");
		}
		acct.randcode = s.newRandcode();
		return xml("<user" + a("result", 0) + ">" + e("res", true) + e("id", acct.id) + e("nickname", acct.name) + e("balance", money(acct.balance))
				+ e("animals", acct.animals) + e("constellation", acct.constellation) + e("blood", acct.blood) + e("message", "登录成功。")
				+ e("paypasswd", acct.payPassword) + e("logintype", type.equals("card") ? "1" : "0") + e("phoneno", acct.phone) + e("email", acct.email)
				+ e("randcode", acct.randcode) + e("gradename", acct.grade) + e("points", acct.points) + "</user>");
	}

	/** films/insertUserXML (POST nickname, passwd, email, phoneno, recommend): a new user account, balance 0, no pay password */
	Answer register(Map<String, String> q) {
		String name = q.get("nickname") == null ? "" : q.get("nickname").trim();
		String pw = q.get("passwd") == null ? "" : q.get("passwd");
		String refusal = null;
		if (name.isEmpty()) refusal = "用户名不能为空。";
		else if (pw.length() < 6 || pw.length() > 20) refusal = "密码须为6-20位。";
		for (Account x : s.data.accounts) if (x.type.equals("user") && x.name.equals(name)) refusal = "用户名已存在。";
		if (refusal != null) return xml("<user" + a("result", 0) + ">" + e("res", false) + e("message", refusal) + "</user>");
		Account acct = new Account();
		acct.type = "user";
		long max = 0;
		for (Account x : s.data.accounts) max = Math.max(max, x.id);
		acct.id = max + 1;
		acct.name = name;
		acct.password = pw;
		acct.payPassword = "";
		acct.email = q.get("email") == null ? "" : q.get("email");
		acct.phone = q.get("phoneno") == null ? "" : q.get("phoneno");
		acct.grade = "普通会员";
		acct.points = "0";
		acct.animals = acct.constellation = acct.blood = "";
		s.data.accounts.add(acct);
		return xml("<user" + a("result", 0) + ">" + e("res", true) + e("id", acct.id) + e("nickname", acct.name) + e("message", "注册成功，请登录。") + "</user>");
	}

	/** films/userx/userOrders?id|cardid[&startnum&count]: the account's paid tickets, newest first, and its balance */
	Answer userOrders(Map<String, String> q) {
		Account acct = s.session(q.containsKey("cardid") ? q.get("cardid") : q.get("id"), q.get("randcode"));
		if (acct == null) return xml("<userorders>" + e("validate", EXPIRED) + "</userorders>");
		List<Order> list = new ArrayList<Order>();
		for (Order o : s.orders) if (o.account == acct && o.paid) list.add(o);
		list.sort(Comparator.comparing((Order o) -> o.created).reversed());
		if (q.containsKey("startnum")) {
			int from = Math.min(Math.max(0, toInt(q.get("startnum"), 0)), list.size());
			int count = Math.max(0, toInt(q.get("count"), list.size()));
			list = list.subList(from, Math.min(list.size(), from + count));
		}
		DateTimeFormatter f = TicketAnswers.DATE_HM;
		StringBuilder b = new StringBuilder("<userorders" + a("result", 0) + ">" + e("balance", money(acct.balance)));
		for (Order o : list) {
			boolean used = o.used || o.end.isBefore(LocalDateTime.now());
			b.append("<orderItem>").append(e("cinemaname", o.cinema.name)).append(e("filmname", o.film.title)).append(e("imgurl", s.url(o.film.img)))
					.append(e("begintime", o.start.format(f))).append(e("endtime", o.end.format(f))).append(e("ticketstate", used ? 1 : 0))
					.append(e("buydate", o.created.format(f))).append(e("qrcodeurl", s.url("qrcode/" + o.hkorderno + ".png"))).append(e("paytype", o.paytype))
					.append(e("price", money(o.priceone))).append(e("paymoney", money(o.total))).append("<seats>");
			for (String seat : o.seatLabels) b.append(e("string", seat));
			b.append("</seats>").append(e("txtmsg", TicketAnswers.pickupText(o))).append("</orderItem>");
		}
		return xml(b.append("</userorders>"));
	}

	/** films/userx/userRecords?userId: the balance and the paid recharges, newest first */
	Answer userRecords(Map<String, String> q) {
		Account acct = s.session(q.get("userId"), q.get("randcode"));
		if (acct == null) return xml("<res" + a("result", 0) + ">" + e("validate", EXPIRED) + "</res>");
		List<RechargeOrder> list = new ArrayList<RechargeOrder>();
		for (RechargeOrder r : s.recharges) if (r.account == acct && r.paid) list.add(r);
		list.sort(Comparator.comparing((RechargeOrder r) -> r.time).reversed());
		StringBuilder b = new StringBuilder("<res" + a("result", 0) + ">" + e("double", money(acct.balance)) + "<list>");
		int i = 0;
		for (RechargeOrder r : list) {
			b.append("<record>").append(e("id", ++i)).append(e("beginnum", i - 1)).append(e("userId", acct.id)).append(e("orderNo", r.no))
					.append(e("rechargeTime", r.time.format(TicketAnswers.DATE_HM))).append(e("money", money(r.money))).append(e("payMethod", r.payMethod))
					.append("</record>");
		}
		return xml(b.append("</list></res>"));
	}

	/** films/userx/recharge?userId&payType=zfb&payMoney (元): a recharge order for Alipay; it stays unpaid until Alipay's notify */
	Answer recharge(Map<String, String> q) {
		Account acct = s.session(q.get("userId"), q.get("randcode"));
		double money = toDouble(q.get("payMoney"), -1);
		String refusal = null;
		if (acct == null) refusal = EXPIRED;
		else if (!acct.type.equals("user")) refusal = "飞米卡不能在线充值。";
		else if (!"zfb".equals(q.get("payType"))) refusal = "不支持的支付方式。";
		else if (!(money > 0)) refusal = "充值金额有误。";
		if (refusal != null) return xml("<order" + a("result", 0) + ">" + e("res", false) + e("message", refusal) + "</order>");
		RechargeOrder r = new RechargeOrder();
		r.account = acct;
		r.money = money;
		r.payMethod = "支付宝";
		r.time = LocalDateTime.now().withSecond(0).withNano(0);
		r.no = "CZ" + r.time.toLocalDate().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", s.nextRechargeNo++);
		s.recharges.add(r);
		return xml("<order" + a("result", 0) + ">" + e("res", true) + e("hkorderno", r.no) + e("sendUrl", s.url("films/alipayNotify")) + "</order>");
	}

	/** films/alipayNotify?out_trade_no&trade_status (the sendUrl given with an Alipay order): Alipay's server says it was paid */
	Answer alipayNotify(Map<String, String> q) {
		String no = q.get("out_trade_no");
		if (!"TRADE_FINISHED".equals(q.get("trade_status"))) return PortalServer.html("fail");
		for (RechargeOrder r : s.recharges) {
			if (r.no.equals(no) && !r.paid) {
				r.paid = true;
				r.account.balance += r.money;
				return PortalServer.html("success");
			}
		}
		for (Order o : s.orders) {
			if (no != null && no.equals(o.hkorderno) && !o.paid && "支付宝".equals(o.paytype) && PortalServer.holds(o)) {
				o.paid = true;
				o.pickup = s.pickupCode();
				return PortalServer.html("success");
			}
		}
		return PortalServer.html("fail");
	}

	/** films/userx/updatePwd (POST userid, passwd1 (old), passwdtwo (new), randcode) */
	Answer updatePwd(Map<String, String> q) {
		Account acct = s.session(q.get("userid"), q.get("randcode"));
		String pw = q.get("passwdtwo") == null ? "" : q.get("passwdtwo");
		if (acct == null) return success(EXPIRED, false);
		if (!acct.password.equals(q.get("passwd1"))) return success("原密码错误。", false);
		if (pw.length() < 6 || pw.length() > 20) return success("新密码须为6-20位。", false);
		acct.password = pw;
		return success("密码修改成功。", true);
	}

	/** films/userx/modifyPayPwd (POST userid, flag, [passwd1], passwdtwo, randcode): flag "true" sets the first pay password, "false" changes it (passwd1 = old) */
	Answer modifyPayPwd(Map<String, String> q) {
		Account acct = s.session(q.get("userid"), q.get("randcode"));
		String pw = q.get("passwdtwo") == null ? "" : q.get("passwdtwo");
		boolean first = "true".equals(q.get("flag"));
		if (acct == null) return success(EXPIRED, false);
		boolean hasOne = acct.payPassword != null && !acct.payPassword.isEmpty();
		if (first && hasOne) return success("支付密码已设置，请修改支付密码。", false);
		if (!first && (!hasOne || !acct.payPassword.equals(q.get("passwd1")))) return success("原支付密码错误。", false);
		if (pw.length() < 6 || pw.length() > 20) return success("支付密码须为6-20位。", false);
		acct.payPassword = pw;
		return success(first ? "支付密码设置成功。" : "支付密码修改成功。", true);
	}

	private static Answer success(String msg, boolean ok) {
		return xml("<SUCCESS" + a("msg", msg) + ">" + (ok ? 1 : 0) + "</SUCCESS>");
	}
}
