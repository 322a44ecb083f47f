/*
 * Stand-in (test side) for the two servers the app calls and that can't be had:
 * the film portal (Constant.FEIMIURL and its fallbacks: init, cities, welcome page,
 * films, cinemas, showings, seats, orders, payment, QR codes, accounts) and the
 * m1905 content server (SERVER_URL_PREFIX and CATEGORY_URL: categories, videos,
 * news, search, play lists, home page, map query).
 *
 * One small HTTP server on the JDK's com.sun.net.httpserver, listening on 127.0.0.1
 * only. Every answer is computed from the data file (stubs/portal-data.json) and the
 * state kept in memory (accounts, login session codes, orders and the seats they
 * hold, recharge orders), in the XML shape the app's service for that URL parses.
 * Point the app at it with FEIMIURL = getBaseUrl(), SERVER_URL_PREFIX = base +
 * "index.php/Index/", CATEGORY_URL = base + "service/Html/category.xml".
 * Run by itself: java com.dorriren.portal.PortalServer [port [dataPath]]
 * (defaults 8905 and stubs/portal-data.json); it prints its base URL.
 *
 * Accounts in the data file:
 *   user "test"        password "123456", pay password "888888", balance 200.00 (id 10001)
 *   user "newbie"      password "123456", no pay password set,  balance  20.00 (id 10002)
 *   飞米卡 "8800000001" password "123456", pay password "888888", balance 100.00 (id 20001)
 *
 * Showings are today and the next two days (local time); a showing that has begun is
 * no longer listed and can't be ordered. An unpaid order holds its seats 15 minutes
 * (OrderAct's countdown); paying by balance (YE) or 飞米卡 (FMKYE) takes the money and
 * gives a pickup code; Alipay (ZFB) orders and recharge orders stay unpaid until Alipay's
 * notify (films/alipayNotify), which the Alipay stand-in sends only when a test made it pay.
 * Seat states: "0" free, "1" taken. Pictures the data names (img/...) are blank PNGs;
 * qrcode/<hkorderno>.png is a QR code of the paid order's pickup code.
 * Repeated slashes in a path collapse; note that the JDK's HttpServer itself answers 400
 * to a request line whose path starts with "//" (the app's HttpClient 4.5 already sends
 * "http://host//films/x" as "/films/x").
 */
package com.dorriren.portal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import com.dorriren.portal.PortalData.Account;
import com.dorriren.portal.PortalData.Order;
import com.dorriren.portal.PortalData.RechargeOrder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PortalServer {
	static final int HOLD_MINUTES = 15;

	final PortalData data;
	final List<Order> orders = new ArrayList<Order>();
	final List<RechargeOrder> recharges = new ArrayList<RechargeOrder>();
	final SecureRandom random = new SecureRandom();
	final Map<String, Integer> mids = new HashMap<String, Integer>();
	long nextOrderId = 100001;
	long nextRechargeNo = 1;

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final ContentAnswers content = new ContentAnswers(this);
	private final TicketAnswers tickets = new TicketAnswers(this);
	private final AccountAnswers accounts = new AccountAnswers(this);

	/** an answer: HTTP status, content type and body */
	static final class Answer {
		final int status; final String type; final byte[] body;
		Answer(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
	}

	private PortalServer(int port, PortalData data) throws IOException {
		this.data = data;
		seed();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
		server.start();
	}

	public static PortalServer start(int port, String dataPath) {
		try {
			return new PortalServer(port, PortalData.load(dataPath));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8905;
		String path = args.length > 1 ? args[1] : "stubs/portal-data.json";
		System.out.println(start(port, path).getBaseUrl());
	}

	/** the data's past tickets and paid recharges become orders and recharge records */
	private void seed() {
		for (PortalData.Ticket t : data.tickets) {
			Order o = new Order();
			o.id = nextOrderId++;
			o.account = data.account(t.account);
			o.film = data.film(t.film);
			o.cinema = data.cinema(t.cinema);
			o.hall = PortalData.hall(o.cinema, t.hall);
			o.start = LocalDateTime.of(LocalDate.now().plusDays(t.dayOffset), LocalTime.parse(t.time));
			o.end = o.start.plusMinutes(o.film.duration);
			o.created = o.start.minusDays(1);
			o.seatLabels.addAll(t.seats);
			o.priceone = t.price;
			o.fee = data.feePerTicket * t.seats.size();
			o.total = o.priceone * t.seats.size() + o.fee;
			o.paid = true;
			o.used = t.used;
			o.paytype = t.paytype;
			o.hkorderno = hkorderno(o);
			o.pickup = pickupCode();
			orders.add(o);
		}
		for (PortalData.Recharge r : data.recharges) {
			RechargeOrder ro = new RechargeOrder();
			ro.account = data.account(r.account);
			ro.money = r.money;
			ro.payMethod = r.payMethod;
			ro.time = LocalDateTime.now().plusDays(r.dayOffset).withSecond(0).withNano(0);
			ro.no = "CZ" + ro.time.toLocalDate().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", nextRechargeNo++);
			ro.paid = true;
			recharges.add(ro);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		Answer a;
		try {
			String path = decode(ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/"));
			Map<String, String> q = new LinkedHashMap<String, String>();
			parseForm(ex.getRequestURI().getRawQuery(), q);
			if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
				parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), q);
			}
			synchronized (this) {
				a = route(path, q, ex);
			}
			if (a == null) a = new Answer(404, "text/plain; charset=utf-8", ("no such page: " + path).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			a = new Answer(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", a.type);
		ex.sendResponseHeaders(a.status, a.body.length == 0 ? -1 : a.body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(a.body);
		}
	}

	private Answer route(String path, Map<String, String> q, HttpExchange ex) {
		switch (path) {
		case "/xml/index": return content.index(ex.getRequestHeaders().getFirst("did"));
		case "/xml/locality": return content.locality();
		case "/service/Html/category.xml": return content.category();
		case "/poster/poster.html": return content.poster();
		case "/index.php/Index/first": return content.first();
		case "/index.php/Index/videoList": return content.videoList(q);
		case "/index.php/Index/video": return content.video(q);
		case "/index.php/Index/play": return content.play(q);
		case "/index.php/Index/search": return content.search(q);
		case "/index.php/Index/newsList": return content.newsList(q);
		case "/index.php/Index/news": return content.news(q);
		case "/index.php/Index/mapQuery": return content.mapQuery(q);
		case "/films/findfilmsx": return tickets.films(q);
		case "/films/findsch": return tickets.filmShowInfo(q);
		case "/films/findmoviex": return tickets.film(q);
		case "/films/findcinemax": return tickets.cinemas(q);
		case "/films/findcinemafilmsx": return tickets.cinemaFilms(q);
		case "/films/findreleaseschx": return tickets.showings(q);
		case "/films/findschseatx": return tickets.seats(q);
		case "/films/insertOrderXML": return tickets.order(q);
		case "/films/getPaypasswordXML": return tickets.payPassword(q);
		case "/films/updateOrderXML": return tickets.pay(q);
		case "/films/selectQrcode": return tickets.qrcode(q);
		case "/films/loginXML": return accounts.login(q);
		case "/films/insertUserXML": return accounts.register(q);
		case "/films/userx/userOrders": return accounts.userOrders(q);
		case "/films/userx/userRecords": return accounts.userRecords(q);
		case "/films/userx/recharge": return accounts.recharge(q);
		case "/films/userx/updatePwd": return accounts.updatePwd(q);
		case "/films/userx/modifyPayPwd": return accounts.modifyPayPwd(q);
		case "/films/alipayNotify": return accounts.alipayNotify(q);
		}
		if (path.startsWith("/img/") && data.pictures.contains(path.substring(1))) return new Answer(200, "image/png", PLACEHOLDER);
		if (path.startsWith("/qrcode/") && path.endsWith(".png")) return tickets.qrcodeImage(path.substring(8, path.length() - 4));
		return null;
	}

	// ---- state helpers ----

	/** the account of this id when randcode is its current login's session code, else null */
	Account session(String id, String randcode) {
		Account a = data.account(toLong(id, -1));
		return a != null && a.randcode != null && a.randcode.equals(randcode) ? a : null;
	}

	/** an order holds its seats once paid, or while unpaid for HOLD_MINUTES */
	static boolean holds(Order o) {
		return o.paid || o.created.plusMinutes(HOLD_MINUTES).isAfter(LocalDateTime.now());
	}

	static String hkorderno(Order o) {
		return "HK" + o.created.toLocalDate().format(DateTimeFormatter.BASIC_ISO_DATE) + o.id;
	}

	String pickupCode() {
		return String.format("%06d", random.nextInt(1000000));
	}

	String newRandcode() {
		return Long.toHexString(random.nextLong() | Long.MIN_VALUE);
	}

	String url(String name) {
		return name == null || name.isEmpty() ? "" : getBaseUrl() + name;
	}

	// ---- answers ----

	static Answer xml(CharSequence body) {
		return new Answer(200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + body).getBytes(StandardCharsets.UTF_8));
	}

	static Answer html(CharSequence body) {
		return new Answer(200, "text/html; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
	}

	static String esc(Object o) {
		if (o == null) return "";
		String s = o.toString();
		StringBuilder b = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '&': b.append("&amp;"); break;
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '"': b.append("&quot;"); break;
			default: b.append(c);
			}
		}
		return b.toString();
	}

	/** element with text */
	static String e(String name, Object text) {
		return "<" + name + ">" + esc(text) + "</" + name + ">";
	}

	/** attribute */
	static String a(String name, Object value) {
		return " " + name + "=\"" + esc(value) + "\"";
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	static String num(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	static long toLong(String s, long def) {
		try { return Long.parseLong(s.trim()); } catch (RuntimeException e) { return def; }
	}

	static int toInt(String s, int def) {
		try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return def; }
	}

	static double toDouble(String s, double def) {
		try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return def; }
	}

	// ---- request parsing ----

	static void parseForm(String raw, Map<String, String> out) {
		if (raw == null) return;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			String k = decode(i < 0 ? pair : pair.substring(0, i));
			String v = i < 0 ? "" : decode(pair.substring(i + 1));
			out.putIfAbsent(k, v);
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	// ---- pictures ----

	static final byte[] PLACEHOLDER = placeholder();

	private static byte[] placeholder() {
		int w = 120, h = 160;
		byte[] px = new byte[w * h];
		java.util.Arrays.fill(px, (byte) 0xCC);
		return png(w, h, px);
	}

	/** a QR code of text as a PNG */
	static byte[] qrPng(String text) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.MARGIN, 2);
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200, hints);
			byte[] px = new byte[m.getWidth() * m.getHeight()];
			for (int y = 0; y < m.getHeight(); y++)
				for (int x = 0; x < m.getWidth(); x++)
					px[y * m.getWidth() + x] = m.get(x, y) ? 0 : (byte) 0xFF;
			return png(m.getWidth(), m.getHeight(), px);
		} catch (WriterException e) {
			throw new IllegalStateException(e);
		}
	}

	/** an 8-bit greyscale PNG */
	static byte[] png(int w, int h, byte[] grey) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				for (int y = 0; y < h; y++) {
					z.write(0);
					z.write(grey, y * w, w);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
			byte[] ihdr = { (byte) (w >>> 24), (byte) (w >>> 16), (byte) (w >>> 8), (byte) w,
					(byte) (h >>> 24), (byte) (h >>> 16), (byte) (h >>> 8), (byte) h, 8, 0, 0, 0, 0 };
			chunk(out, "IHDR", ihdr);
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		int n = body.length;
		out.write(new byte[] { (byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n });
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(body);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c });
	}
}
