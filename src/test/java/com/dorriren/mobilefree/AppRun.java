/*
 * Shared by the tests and the launcher. Starts one portal server per JVM and publishes its URL in
 * portal.url, creates the app data directory, runs the main looper in 50 ms steps while background
 * threads run, follows the next Activity a screen starts, and collects visible text. portal() must
 * run before app classes read their server address, since Constant reads it when loaded. until,
 * follow and start all build on idle, so every wait also runs posted and delayed messages.
 */
package com.dorriren.mobilefree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorriren.chinamovie.activity.more.HdAct;
import com.dorriren.mobilefree.activity.MainFormTabAct;
import com.dorriren.mobilefree.activity.StartAct;
import com.dorriren.portal.PortalServer;
import com.m1905.mobilefree.common.Constant;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.robolectric.Robolectric;

/**
 * 测试与启动器共用: 启动门户替身并让应用指向它(系统属性portal.url), 提供应用的数据目录,
 * 推进主线程, 跟随应用启动的下一个Activity, 列出界面上的文字。
 */
public final class AppRun {
	/**
	 * Null while no server runs; callers check it before stopping.
	 */
	public static PortalServer portal;
	/**
	 * Zero until the first start; from then on it holds the first server's port, so each restart
	 * binds the same one.
	 */
	private static int port;

	/** 启动门户替身(每个JVM一个, 端口不变, 因为Constant在类加载时读取地址) */
	public static synchronized void portal() throws Exception {
		// The app writes under this path; mkdirs does nothing when it already exists.
		new File("/data/data/com.dorriren.mobilefree").mkdirs();
		if (portal == null) {
			portal = PortalServer.start(port, System.getProperty("portal.data", "stubs/portal-data.json"));
			// The port is the digits before the trailing slash: a base URL ending in ":51234/"
			// gives 51234. Without that ending, the regex leaves the URL whole and parseInt
			// throws.
			port = Integer.parseInt(portal.getBaseUrl().replaceAll(".*:(\\d+)/$", "$1"));
			System.setProperty("portal.url", portal.getBaseUrl());
		}
	}

	public static synchronized void stopPortal() {
		// Precondition: a server is running.
		portal.stop();
		portal = null;
	}

	/** 像手机上那样从StartAct启动应用, 经HdAct到MainFormTabAct; print时打印每个界面和它的文字 */
	public static MainFormTabAct start(boolean print) throws Exception {
		Activity a = Robolectric.buildActivity(StartAct.class).setup().get();
		while (true) {
			// 500 ms per screen, but 5000 ms for the tab screen so its tabs load before it is
			// returned.
			idle(a instanceof MainFormTabAct ? 5000 : 500);
			if (print) System.out.println("== " + a.getClass().getSimpleName() + ": " + texts(a));
			if (print && a instanceof HdAct) {
				// Only when printing, the welcome page is fetched directly and shown with scripts
				// and tags stripped and whitespace collapsed.
				try (InputStream in = new URL(Constant.welcomeUrl).openStream()) {
					System.out.println("   欢迎页: " + new String(in.readAllBytes(), "UTF-8").replaceAll("(?s)<script.*?</script>|<[^>]*>", " ").replaceAll("\\s+", " "));
				}
			}
			if (a instanceof MainFormTabAct) return (MainFormTabAct) a;
			// If nothing starts within 30 s, follow returns null and the next pass throws a
			// NullPointerException.
			a = follow(a, 30000);
		}
	}

	/** 推进主线程约ms毫秒, 其间让后台线程(网络)运行 */
	public static void idle(long ms) throws InterruptedException {
		// Each step runs 50 ms of looper time and then sleeps 20 ms of real time, so idle(500) is
		// 10 steps and about 200 ms of wall time.
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/** 推进直到条件成立, 最多timeoutMs毫秒 */
	public static boolean until(long timeoutMs, java.util.function.BooleanSupplier done) throws InterruptedException {
		// Checks before each 50 ms step and once more after the timeout, so a condition met during
		// the last step still counts.
		for (long t = 0; t < timeoutMs; t += 50) {
			if (done.getAsBoolean()) return true;
			idle(50);
		}
		return done.getAsBoolean();
	}

	/** 应用从from启动的下一个Activity, 等到出现为止, 然后像Android那样创建并显示它 */
	public static Activity follow(Activity from, long timeoutMs) throws Exception {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the Intent it returns, so the Intent is kept in next[0]
		// rather than read again.
		until(timeoutMs, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		if (next[0] == null) return null;
		return open(next[0]);
	}

	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws Exception {
		// Needs an explicit component; an implicit Intent such as ACTION_VIEW has none and fails
		// here.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** 界面上可见的文字, 网页视图给出其地址 */
	public static String texts(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// A hidden view and all its children are skipped, whether INVISIBLE or GONE.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof WebView) sb.append("[网页 ").append(shadowOf((WebView) v).getLastLoadedUrl()).append("] ");
		// Each non-empty text is followed by " | ", so two labels read "A | B | ", which tests
		// match as a run.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append(" | ");
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
		}
	}
}
