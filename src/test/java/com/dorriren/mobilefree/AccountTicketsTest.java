/*
 * Swaps the portal's data for a copy with 11 extra tickets, then checks the ticket list's paging,
 * its unused count, the QR screen, and the saved copy shown when the portal is down. The data file
 * is built by splicing generated ticket objects in just after the opening of the tickets array in
 * stubs/portal-data.json. AppRun keeps one port per JVM, so stopping and restarting the server
 * leaves the app's address valid. finally restores the default data and restarts the server for
 * the tests that follow.
 */
package com.dorriren.mobilefree;

import static com.dorriren.mobilefree.AccountLoginTest.login;
import static com.dorriren.mobilefree.AccountLoginTest.more;
import static com.dorriren.mobilefree.AccountLoginTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorriren.chinamovie.activity.more.AccessTicketActivity;
import com.dorriren.chinamovie.activity.more.MoreAct;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的影票(MyYinpiaoActivity): 门户替身上的订单, 未使用数, 每页10张和"查看更多", 连不上时的本机副本; 未使用的票出示二维码 */
@RunWith(RobolectricTestRunner.class)
public class AccountTicketsTest {
	@Test
	public void myTicketsListsPagesOfTenKeepsACopyAndAnUnusedTicketShowsItsQr() throws Exception {
		// 门户替身换一份数据: test账户另有11张票, 3张是明天的(未使用), 8张是以前的(已使用)
		AppRun.portal();
		StringBuilder t = new StringBuilder("\"tickets\": [");
		for (int i = 1; i <= 11; i++) {
			// Tickets 1 to 3 get dayOffset 1 and the rest get -i (ticket 4 is 4 days back). Each
			// entry ends with a comma so the file's own entries follow.
			t.append("{\"account\": 10001, \"film\": 3001, \"cinema\": 4001, \"hall\": \"01\", \"dayOffset\": " + (i <= 3 ? 1 : -i)
					+ ", \"time\": \"19:30\", \"seats\": [\"3排" + i + "座\"], \"price\": 35, \"paytype\": \"余额\", \"used\": false},");
		}
		Path data = Files.createTempFile("portal-data", ".json");
		data.toFile().deleteOnExit();
		// replace swaps the array opening for t, which begins with that same opening, so the new
		// entries go ahead of the existing ones.
		Files.write(data, new String(Files.readAllBytes(Paths.get("stubs/portal-data.json")), StandardCharsets.UTF_8)
				.replace("\"tickets\": [", t).getBytes(StandardCharsets.UTF_8));
		AppRun.stopPortal();
		// Read by AppRun.portal the next time it starts the server.
		System.setProperty("portal.data", data.toString());
		try {
			MoreAct more = more();
			login(more, "test", "123456", false);
			Activity tickets = open(more, R.id.wodeyingpiao);
			ListView list = (ListView) tickets.findViewById(R.id.list_ticket);
			TextView count = (TextView) tickets.findViewById(R.id.text_ticketsnumber);
			// 3 unused tickets, 10 shown on the first page.
			assertTrue(AppRun.until(5000, () -> count.getText().toString().equals("(3/10)")));
			ListAdapter a = list.getAdapter();
			assertEquals(11, a.getCount()); // 10张票和"查看更多"
			View row = a.getView(0, null, list);
			assertTrue(AppRun.texts(tickets).contains("让子弹飞"));
			assertEquals("未使用", ((TextView) row.findViewById(R.id.torf)).getText().toString());
			// Row 9 is one of the past tickets, so it reads as used.
			assertEquals("已使用", ((TextView) a.getView(9, null, list).findViewById(R.id.torf)).getText().toString());
			a.getView(10, null, list).performClick(); // 查看更多
			// More loads the next page; the shown total rises to 12 and so does the row count.
			assertTrue(AppRun.until(5000, () -> count.getText().toString().equals("(3/12)")));
			assertEquals(12, list.getAdapter().getCount());

			// row was built before the reload; its access button opens the QR screen for ticket 1,
			// seat 3-1.
			row.findViewById(R.id.access).performClick();
			Activity qr = AppRun.follow(tickets, 3000);
			assertTrue(qr instanceof AccessTicketActivity);
			String s = AppRun.texts(qr);
			assertTrue(s, s.contains("太平洋电影城(春熙店)") && s.contains("让子弹飞") && s.contains("3排1座,") && s.contains("取票码："));

			AppRun.stopPortal(); // 连不上门户时显示上次存下的列表
			Activity saved = open(more, R.id.wodeyingpiao);
			TextView count2 = (TextView) saved.findViewById(R.id.text_ticketsnumber);
			// The saved list keeps all 12 rows loaded before the portal stopped.
			assertTrue(AppRun.until(5000, () -> count2.getText().toString().equals("(3/12)")));
			assertEquals(12, ((ListView) saved.findViewById(R.id.list_ticket)).getAdapter().getCount());
		} finally {
			// stopPortal dereferences portal, so it is called only while a server runs.
			if (AppRun.portal != null) AppRun.stopPortal();
			System.clearProperty("portal.data");
			// Restarts on the default data for later tests.
			AppRun.portal();
		}
	}
}
