// Part of the portal stand-in (see PortalServer): the start-up files and the m1905 content server's answers (videos, news, search, home page, map query).
package com.dorriren.portal;

import static com.dorriren.portal.PortalServer.a;
import static com.dorriren.portal.PortalServer.e;
import static com.dorriren.portal.PortalServer.esc;
import static com.dorriren.portal.PortalServer.html;
import static com.dorriren.portal.PortalServer.toInt;
import static com.dorriren.portal.PortalServer.toLong;
import static com.dorriren.portal.PortalServer.xml;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.dorriren.portal.PortalData.Activity;
import com.dorriren.portal.PortalData.Cat;
import com.dorriren.portal.PortalData.Cinema;
import com.dorriren.portal.PortalData.City;
import com.dorriren.portal.PortalData.News;
import com.dorriren.portal.PortalData.Part;
import com.dorriren.portal.PortalData.Picture;
import com.dorriren.portal.PortalData.Video;
import com.dorriren.portal.PortalServer.Answer;

/**
 * Start-up answers (init, cities, categories, welcome page) and the m1905 content
 * server's answers (home page, videos, news, search, play lists, map query), in the
 * shapes InitService, CategoryHelper, LocalityHelper, VideoService and NewsService parse.
 */
class ContentAnswers {
	private static final int TYPE_NEWS = 1, TYPE_VIDEO = 2;
	private final PortalServer s;

	ContentAnswers(PortalServer s) {
		this.s = s;
	}

	/** xml/index: no update; the default city; a machine id per device id */
	Answer index(String did) {
		PortalData.Version v = s.data.version;
		String key = did == null ? "" : did;
		Integer mid = s.mids.get(key);
		if (mid == null) {
			mid = s.mids.size() + 1;
			s.mids.put(key, mid);
		}
		String advocacy = s.data.activities.isEmpty() ? "" : s.url(s.data.activities.get(0).img);
		return xml("<res" + a("result", 0) + ">" + e("message", "ok") + e("city", s.data.defaultCity) + e("mid", mid)
				+ "<update" + a("needUpdate", 0) + a("versionId", v.versionId) + a("versionName", v.versionName)
				+ a("versionCode", v.versionCode) + a("versionMini", v.versionMini) + ">" + e("info", "当前已是最新版本") + "</update>"
				+ e("activity", s.url("poster/poster.html")) + e("advocacy", advocacy) + "</res>");
	}

	/** xml/locality: cities, id before name (read by attribute position) */
	Answer locality() {
		StringBuilder b = new StringBuilder("<locality>");
		for (City c : s.data.cities) b.append("<city").append(a("id", c.id)).append(a("name", c.name)).append("/>");
		return xml(b.append("</locality>"));
	}

	/** service/Html/category.xml: video, news and cctv6 categories, id before name */
	Answer category() {
		StringBuilder b = new StringBuilder("<category>");
		cats(b, "video", s.data.categories.video);
		cats(b, "news", s.data.categories.news);
		cats(b, "cctv6", s.data.categories.cctv6);
		return xml(b.append("</category>"));
	}

	private static void cats(StringBuilder b, String name, List<Cat> cats) {
		b.append('<').append(name).append('>');
		for (Cat c : cats) b.append("<cat").append(a("id", c.id)).append(a("name", c.name)).append("/>");
		b.append("</").append(name).append('>');
	}

	/** poster/poster.html: the welcome page listing the activities; it tells HdAct's JS bridge it has loaded */
	Answer poster() {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>活动</title></head><body>");
		b.append("<h2>最新活动</h2>");
		for (Activity act : s.data.activities) {
			b.append("<div class=\"activity\"><h3>").append(esc(act.title)).append("</h3>")
					.append("<img src=\"").append(esc(s.url(act.img))).append("\" alt=\"").append(esc(act.title)).append("\">")
					.append("<p>").append(esc(act.text)).append("</p>")
					.append("<p>活动时间：").append(esc(act.from)).append(" 至 ").append(esc(act.to)).append("</p></div>");
		}
		b.append("<script>if (window.android && window.android.checkAppEdition) { window.android.checkAppEdition(); }</script>");
		return html(b.append("</body></html>"));
	}

	/** index.php/Index/first: top news with pictures, the newest items, and three search hints (most viewed item, news, short video) */
	Answer first() {
		List<News> news = sorted(s.data.news, 0);
		List<Video> videos = sorted(s.data.videos, 0);
		StringBuilder b = new StringBuilder("<res" + a("result", 0) + "><topList>");
		int n = 0;
		for (News x : news) {
			if (x.pictures.isEmpty()) continue;
			if (n++ == 4) break;
			b.append("<item").append(a("id", x.id)).append(a("cid", x.cid)).append(a("type", TYPE_NEWS))
					.append(a("title", x.title)).append(a("img", s.url(x.pictures.get(0).url))).append("/>");
		}
		b.append("</topList><selectList>");
		List<Object> all = new ArrayList<Object>(news);
		all.addAll(videos);
		all.sort(Comparator.comparing((Object o) -> published(o)).reversed());
		for (Object o : all.subList(0, Math.min(10, all.size()))) b.append(item(o));
		b.append("</selectList><adList>");
		Object top = all.stream().max(Comparator.comparingInt(ContentAnswers::views)).orElse(null);
		Object topNews = news.stream().max(Comparator.comparingInt(x -> x.numView)).orElse(null);
		int shortCid = s.data.categories.video.isEmpty() ? 0 : s.data.categories.video.get(0).id;
		for (Cat c : s.data.categories.video) if (c.name.equals("短视频")) shortCid = c.id;
		int cid = shortCid;
		Object topVideo = videos.stream().filter(x -> x.cid == cid).max(Comparator.comparingInt(x -> x.numView)).orElse(null);
		for (Object o : new Object[] { top, topNews, topVideo }) {
			if (o == null) continue;
			b.append("<item").append(a("id", id(o))).append(a("url", s.url(img(o)))).append(a("title", title(o))).append("/>");
		}
		return xml(b.append("</adList></res>"));
	}

	private String item(Object o) {
		if (o instanceof News) {
			News x = (News) o;
			return "<item" + a("id", x.id) + a("cid", x.cid) + a("type", TYPE_NEWS) + a("title", x.title) + a("img", s.url(img(x))) + ">"
					+ e("desc", x.desc) + e("score", x.score) + e("numScore", x.numScore) + e("numComment", x.numComment) + e("numView", x.numView) + "</item>";
		}
		Video v = (Video) o;
		return "<item" + a("id", v.id) + a("cid", v.cid) + a("type", TYPE_VIDEO) + a("title", v.title) + a("img", s.url(v.img)) + ">"
				+ e("desc", v.desc) + e("score", v.score) + e("numScore", v.numScore) + e("numComment", v.numComment) + e("numView", v.numView) + "</item>";
	}

	/** index.php/Index/videoList?cid&pi&ps&or */
	Answer videoList(Map<String, String> q) {
		int cid = toInt(q.get("cid"), 0);
		List<Video> list = new ArrayList<Video>();
		for (Video v : s.data.videos) if (v.cid == cid) list.add(v);
		StringBuilder b = new StringBuilder("<res" + a("result", 0) + "><videoList>");
		for (Video v : page(sorted(list, toInt(q.get("or"), 0)), q)) {
			b.append("<item").append(a("id", v.id)).append(a("type", TYPE_VIDEO)).append(a("cid", v.cid)).append(a("img", s.url(v.img)))
					.append(a("title", v.title)).append(a("url", v.parts.isEmpty() ? "" : s.url(v.parts.get(0).url))).append(">")
					.append(e("desc", v.desc)).append(e("duration", v.duration)).append(e("score", v.score)).append(e("numScore", v.numScore))
					.append("</item>");
		}
		return xml(b.append("</videoList></res>"));
	}

	/** index.php/Index/video?id&cid */
	Answer video(Map<String, String> q) {
		Video v = s.data.video(toLong(q.get("id"), -1));
		if (v == null) return notFound("视频不存在");
		StringBuilder b = new StringBuilder("<res" + a("result", 0) + "><video" + a("id", v.id) + a("type", TYPE_VIDEO) + a("cid", v.cid)
				+ a("title", v.title) + a("img", s.url(v.img)) + ">");
		b.append(e("desc", v.desc)).append(e("text", v.text)).append(e("duration", v.duration)).append(e("score", v.score))
				.append(e("numScore", v.numScore)).append(e("numComment", v.numComment)).append(e("numView", v.numView))
				.append(e("numPlay", v.numPlay)).append(e("director", v.director)).append(e("actor", v.actors)).append(e("tags", v.tags));
		b.append("<playList>");
		for (Part p : v.parts) {
			b.append("<item").append(a("id", p.id)).append(a("url", s.url(p.url))).append(a("title", p.title)).append(">")
					.append(e("duration", p.duration)).append("</item>");
		}
		return xml(b.append("</playList></video></res>"));
	}

	/** index.php/Index/play?id&cid */
	Answer play(Map<String, String> q) {
		Video v = s.data.video(toLong(q.get("id"), -1));
		if (v == null) return notFound("视频不存在");
		StringBuilder b = new StringBuilder("<res" + a("result", 0) + "><playList>");
		for (Part p : v.parts) b.append("<item").append(a("id", p.id)).append(a("url", s.url(p.url))).append(a("title", p.title)).append("/>");
		return xml(b.append("</playList></res>"));
	}

	/** index.php/Index/search?cid&pi&ps&kw: news and videos whose title, summary, tags or actors hold kw; a news category's cid = that category's news,
	 *  any other cid (0, or the video category the video tab and the home page send) = all news and videos */
	Answer search(Map<String, String> q) {
		int cid = toInt(q.get("cid"), 0);
		String kw = q.get("kw") == null ? "" : q.get("kw").trim();
		boolean newsCid = false;
		for (Cat c : s.data.categories.news) newsCid |= c.id == cid;
		List<Object> found = new ArrayList<Object>();
		if (!kw.isEmpty()) {
			for (News x : s.data.news)
				if ((!newsCid || x.cid == cid) && holds(kw, x.title, x.desc, x.text)) found.add(x);
			for (Video v : s.data.videos)
				if (!newsCid && holds(kw, v.title, v.desc, v.tags, v.actors, v.director)) found.add(v);
		}
		found.sort(Comparator.comparing((Object o) -> published(o)).reversed());
		StringBuilder b = new StringBuilder("<res" + a("result", 0) + "><searchList" + a("kw", kw) + a("pi", toInt(q.get("pi"), 0))
				+ a("ps", pageSize(q)) + a("total", found.size()) + ">");
		for (Object o : page(found, q)) {
			int type = o instanceof News ? TYPE_NEWS : TYPE_VIDEO;
			int ocid = o instanceof News ? ((News) o).cid : ((Video) o).cid;
			String desc = o instanceof News ? ((News) o).desc : ((Video) o).desc;
			b.append("<item").append(a("id", id(o))).append(a("cid", ocid)).append(a("type", type)).append(a("img", s.url(img(o))))
					.append(a("title", title(o))).append(a("desc", desc)).append("/>");
		}
		return xml(b.append("</searchList></res>"));
	}

	/** index.php/Index/newsList?cid&pi&ps&or */
	Answer newsList(Map<String, String> q) {
		int cid = toInt(q.get("cid"), 0);
		List<News> list = new ArrayList<News>();
		for (News x : s.data.news) if (x.cid == cid) list.add(x);
		StringBuilder b = new StringBuilder("<res" + a("result", 0) + "><newsList>");
		for (News x : page(sorted(list, toInt(q.get("or"), 0)), q)) {
			b.append("<item").append(a("id", x.id)).append(a("type", TYPE_NEWS)).append(a("cid", x.cid)).append(a("img", s.url(img(x))))
					.append(a("title", x.title)).append(">").append(e("desc", x.desc)).append("</item>");
		}
		return xml(b.append("</newsList></res>"));
	}

	/** index.php/Index/news?id */
	Answer news(Map<String, String> q) {
		News x = s.data.newsItem(toLong(q.get("id"), -1));
		if (x == null) return notFound("资讯不存在");
		StringBuilder b = new StringBuilder("<res" + a("result", 0) + "><news" + a("id", x.id) + a("type", TYPE_NEWS) + a("cid", x.cid) + a("title", x.title) + ">");
		b.append(e("desc", x.desc)).append(e("text", x.text)).append(e("score", x.score)).append(e("numScore", x.numScore))
				.append(e("numComment", x.numComment)).append(e("numView", x.numView));
		int i = 1;
		for (Picture p : x.pictures) b.append("<item").append(a("id", i++)).append(a("url", s.url(p.url))).append(a("title", p.title)).append("/>");
		return xml(b.append("</news></res>"));
	}

	/** index.php/Index/mapQuery?lat&lon: an HTML page of the (at most ten) cinemas nearest that point, nearest first */
	Answer mapQuery(Map<String, String> q) {
		double lat = PortalServer.toDouble(q.get("lat"), Double.NaN), lon = PortalServer.toDouble(q.get("lon"), Double.NaN);
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>我附近的影院</title></head><body><h2>我附近的影院</h2>");
		if (Double.isNaN(lat) || Double.isNaN(lon)) {
			return html(b.append("<p>无法确定您的位置。</p></body></html>"));
		}
		List<Cinema> list = new ArrayList<Cinema>(s.data.cinemas);
		list.sort(Comparator.comparingDouble(c -> km(lat, lon, c.lat, c.lon)));
		b.append("<ol>");
		for (Cinema c : list.subList(0, Math.min(10, list.size()))) {
			b.append("<li class=\"cinema\"><b>").append(esc(c.name)).append("</b> ")
					.append(String.format(Locale.ROOT, "%.1f公里", km(lat, lon, c.lat, c.lon)))
					.append("<br>").append(esc(c.address)).append("<br>电话：").append(esc(c.phone))
					.append(c.sells ? "<br>可在线购票" : "<br>暂不支持在线购票").append("</li>");
		}
		return html(b.append("</ol></body></html>"));
	}

	/** great-circle distance in km */
	static double km(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}

	private static Answer notFound(String message) {
		return xml("<res" + a("result", 1) + ">" + e("message", message) + "</res>");
	}

	/** or: 0 newest first, 1 oldest first, 2 most viewed, 3 best scored */
	private static <T> List<T> sorted(List<T> list, int or) {
		List<T> out = new ArrayList<T>(list);
		Comparator<Object> c;
		switch (or) {
		case 1: c = Comparator.comparing(ContentAnswers::published); break;
		case 2: c = Comparator.comparingInt(ContentAnswers::views).reversed(); break;
		case 3: c = Comparator.comparingDouble(ContentAnswers::score).reversed(); break;
		default: c = Comparator.comparing(ContentAnswers::published).reversed();
		}
		out.sort(c);
		return out;
	}

	private static int pageSize(Map<String, String> q) {
		int ps = toInt(q.get("ps"), 20);
		return ps > 0 ? ps : 20;
	}

	/** page pi (from 0) of ps items */
	private static <T> List<T> page(List<T> list, Map<String, String> q) {
		int ps = pageSize(q), pi = Math.max(0, toInt(q.get("pi"), 0));
		int from = (int) Math.min((long) pi * ps, list.size());
		return list.subList(from, Math.min(from + ps, list.size()));
	}

	private static boolean holds(String kw, String... fields) {
		String k = kw.toLowerCase(Locale.ROOT);
		for (String f : fields) if (f != null && f.toLowerCase(Locale.ROOT).contains(k)) return true;
		return false;
	}

	private static String published(Object o) { return o instanceof News ? ((News) o).published : ((Video) o).published; }
	private static int views(Object o) { return o instanceof News ? ((News) o).numView : ((Video) o).numView; }
	private static double score(Object o) { return o instanceof News ? ((News) o).score : ((Video) o).score; }
	private static long id(Object o) { return o instanceof News ? ((News) o).id : ((Video) o).id; }
	private static String title(Object o) { return o instanceof News ? ((News) o).title : ((Video) o).title; }
	private static String img(Object o) {
		if (o instanceof Video) return ((Video) o).img;
		News x = (News) o;
		return x.pictures.isEmpty() ? "" : x.pictures.get(0).url;
	}
}
