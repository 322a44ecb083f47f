// Part of the portal stand-in (see PortalServer): the data file (stubs/portal-data.json) as Java objects, seat maps and the showings of a day.
package com.dorriren.portal;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * The portal stand-in's data file (stubs/portal-data.json) as Java objects,
 * plus the in-memory state kinds (orders, recharge orders) and the showings
 * of today and the next two days computed from the data.
 */
class PortalData {
	Version version;
	long defaultCity;
	double feePerTicket;
	List<City> cities;
	List<Film> films;
	List<Cinema> cinemas;
	Categories categories;
	List<Video> videos;
	List<News> news;
	List<Activity> activities;
	List<Account> accounts;
	List<Ticket> tickets;
	List<Recharge> recharges;

	/** every picture the data names ("img/..."), served as placeholders */
	transient Set<String> pictures = new HashSet<String>();

	static class Version { int versionId; String versionName; int versionCode; long versionMini; }
	static class City { long id; String name; List<District> districts; }
	static class District { long id; String name; }
	static class Film { long id; String title, img, director, actors, tags, lang, synopsis, trailer; int duration, score; List<String> stills; }
	static class Cinema { long id, city, district; String name, address, phone, img; double lat, lon; boolean sells; List<Hall> halls; List<Showing> showings; }
	static class Hall { String no, name; List<Area> areas; }
	static class Area { String no, name; List<Row> rows; }
	static class Row { String label, cols; }
	static class Showing { long film; String hall; List<Integer> days; List<String> times; double price, standPrice; String type, language; }
	static class Cat { int id; String name; }
	static class Categories { List<Cat> video, news, cctv6; }
	static class Video { long id; int cid; String title, img, published, desc, text, director, actors, tags; int duration; float score; int numScore, numComment, numView, numPlay; List<Part> parts; }
	static class Part { long id; String title, url; int duration; }
	static class News { long id; int cid; String title, published, desc, text; int score, numScore, numComment, numView; List<Picture> pictures; }
	static class Picture { String url, title; }
	static class Activity { String title, img, text, from, to; }
	static class Account { String type; long id; String name, password, payPassword; double balance; String email, phone, grade, points, animals, constellation, blood; transient String randcode; }
	static class Ticket { long account, film, cinema; String hall; int dayOffset; String time; List<String> seats; double price; String paytype; boolean used; }
	static class Recharge { long account; int dayOffset; double money; String payMethod; }

	/** one seat of a hall, placed on the area's grid (graphrow/graphcol from 1) */
	static class Seat {
		Area area; String no, row, col; int graphrow, graphcol;
		String label() { return row + "排" + col + "座"; }
	}

	/** one showing on one day: a film in a hall at a time */
	static class Show {
		Cinema cinema; Hall hall; Film film; Showing showing; LocalDate date; LocalTime time;
		String appno() { return date.format(DateTimeFormatter.BASIC_ISO_DATE) + cinema.id + hall.no + time.toString().replace(":", ""); }
		LocalDateTime start() { return LocalDateTime.of(date, time); }
		LocalDateTime end() { return start().plusMinutes(film.duration); }
		String vcode() { return Integer.toHexString((appno() + "#" + film.id).hashCode()).toUpperCase(); }
	}

	/** a ticket order: holds its seats while unpaid and young, keeps them once paid */
	static class Order {
		long id; Account account; String appno; Film film; Cinema cinema; Hall hall; LocalDateTime start, end, created;
		List<Seat> seats = new ArrayList<Seat>(); List<String> seatLabels = new ArrayList<String>();
		double priceone, fee, total; boolean paid, used; String paytype, hkorderno, pickup;
	}

	/** a recharge order (Alipay only, so it stays unpaid here) or a paid recharge record from the data */
	static class RechargeOrder { String no; Account account; double money; String payMethod; LocalDateTime time; boolean paid; }

	static PortalData load(String path) throws IOException {
		String json = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		PortalData d = new Gson().fromJson(json, PortalData.class);
		d.pictures = new HashSet<String>();
		collectPictures(JsonParser.parseString(json), d.pictures);
		return d;
	}

	private static void collectPictures(JsonElement e, Set<String> out) {
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) collectPictures(en.getValue(), out);
		} else if (e.isJsonArray()) {
			for (JsonElement c : e.getAsJsonArray()) collectPictures(c, out);
		} else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("img/")) {
			out.add(e.getAsString());
		}
	}

	City city(long id) { for (City c : cities) if (c.id == id) return c; return null; }
	Film film(long id) { for (Film f : films) if (f.id == id) return f; return null; }
	Cinema cinema(long id) { for (Cinema c : cinemas) if (c.id == id) return c; return null; }
	Video video(long id) { for (Video v : videos) if (v.id == id) return v; return null; }
	News newsItem(long id) { for (News n : news) if (n.id == id) return n; return null; }
	Account account(long id) { for (Account a : accounts) if (a.id == id) return a; return null; }

	static Hall hall(Cinema c, String no) { for (Hall h : c.halls) if (h.no.equals(no)) return h; return null; }

	District district(Cinema c) {
		City city = city(c.city);
		if (city != null) for (District d : city.districts) if (d.id == c.district) return d;
		return null;
	}

	/** the seats of a hall, area by area, row by row; "_" in a row is an aisle */
	static List<Seat> seats(Hall h) {
		List<Seat> out = new ArrayList<Seat>();
		for (Area a : h.areas) {
			for (int r = 0; r < a.rows.size(); r++) {
				String cols = a.rows.get(r).cols.trim();
				String[] cells = cols.isEmpty() ? new String[0] : cols.split("\\s+");
				for (int c = 0; c < cells.length; c++) {
					if (cells[c].equals("_")) continue;
					Seat s = new Seat();
					s.area = a; s.row = a.rows.get(r).label; s.col = cells[c]; s.graphrow = r + 1; s.graphcol = c + 1;
					s.no = a.no + String.format("%02d%02d", r + 1, c + 1);
					out.add(s);
				}
			}
		}
		return out;
	}

	static int maxcol(Area a) {
		int m = 0;
		for (Row r : a.rows) { String c = r.cols.trim(); m = Math.max(m, c.isEmpty() ? 0 : c.split("\\s+").length); }
		return m;
	}

	/** all showings of a day (0 = today, 1, 2) in the data, in data order */
	List<Show> shows(int dayOffset) {
		List<Show> out = new ArrayList<Show>();
		LocalDate date = LocalDate.now().plusDays(dayOffset);
		for (Cinema c : cinemas) {
			for (Showing s : c.showings) {
				if (s.days != null && !s.days.contains(dayOffset)) continue;
				for (String t : s.times) {
					Show sh = new Show();
					sh.cinema = c; sh.hall = hall(c, s.hall); sh.film = film(s.film); sh.showing = s; sh.date = date; sh.time = LocalTime.parse(t);
					out.add(sh);
				}
			}
		}
		return out;
	}

	/** the showing with this featurappno among today and the next two days, or null */
	Show show(String appno) {
		if (appno == null) return null;
		for (int d = 0; d < 3; d++) for (Show s : shows(d)) if (s.appno().equals(appno)) return s;
		return null;
	}

}
