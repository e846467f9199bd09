/*
 * Checks the home page screen. Open launches it through its URN, captures the HTML it first loads
 * into webView1, then swaps in a Page that only records the javascript updates sent later. Data
 * such as alerts, sessions, messages and defines is seeded before Open, because the first HTML is
 * built during create. Wait polls the recorded updates while running the main looper, for content
 * that arrives later, such as tweets or a newer alert database from the stub server.
 */
package com.norbera.common;

import static com.norbera.common.AlertRulesTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.norbera.stubs.StubServer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest
{
	Context c = RuntimeEnvironment.getApplication();
	UserProfile up = ApplicationData.GetUserProfile(c);
	HomeCustomIntHtmlViewActivity home;
	Page page;

	/** Records the page updates the screen sends (javascript: urls). */
	static class Page extends WebView
	{
		StringBuilder js = new StringBuilder();
		Page(Context c) { super(c); }
		/**
		 * The override does not call super, so nothing runs in the WebView; each url is appended
		 * on its own line for contains checks.
		 */
		@Override public void loadUrl(String url) { js.append(url).append('\n'); }
	}

	/** Opens the home page as the app does and returns the page it loaded; later updates go to page. */
	String Open()
	{
		Activity from = Robolectric.setupActivity(Activity.class);
		NorbeRaLaunchFactory.LaunchURN(from, "urn:norbera:all:home::");
		Intent i = shadowOf(from).getNextStartedActivity();
		// Only create() runs at first, so the initial HTML can be read from webView1 before start
		// and resume. The field is then replaced so every later update lands in page.
		ActivityController<HomeCustomIntHtmlViewActivity> ac = Robolectric.buildActivity(HomeCustomIntHtmlViewActivity.class, i).create();
		home = ac.get();
		String html = shadowOf(home.webView1).getLastLoadDataWithBaseURL().data;
		home.webView1 = page = new Page(home);
		ac.start().resume().visible();
		return html;
	}

	void Wait(String text) throws Exception
	{
		// Polls up to 200 rounds, each sleeping 50 ms and idling the looper, which is about 10
		// seconds of real time. The sleep gives background work such as downloads time to finish
		// before the assertion fails with the text as its message.
		for (int i = 0; i < 200 && !page.js.toString().contains(text); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(text, page.js.toString().contains(text));
	}

	static String Part(String html, String from, String to)
	{
		// Cuts the HTML from the element with id from up to the one with id to, so a section's
		// checks can't match text from neighbouring sections; from must come before to.
		return html.substring(html.indexOf("id=\"" + from + "\""), html.indexOf("id=\"" + to + "\""));
	}

	@Test
	public void activeAlertsFencedOnlyInsideBannersAndViewsCounted()
	{
		Location here = new Location("gps");
		here.setLatitude(52.52);
		here.setLongitude(13.40);
		// The last known gps fix is set at 52.52, 13.40, which is the centre of the 500 m circle
		// on "near" and far outside the circle on "far".
		shadowOf((LocationManager)c.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", here);
		String a = At(c, -1, 0), b = At(c, 1, 0), old = At(c, -2, 0);
		Alerts(c, 5, R("now", "alert", a, b), R("old", "alert", old, a),
				R("near", "alert", a, b, "urn:norbera:all:location:circle:52.52;13.40;500"),
				R("far", "alert", a, b, "urn:norbera:all:location:circle:48.85;2.35;500"),
				R("ad1", "ad", a, b), R("ad2", "ad", old, a), R("doc", "pdf", a, b), R("vid", "youtube", old, a));
		String html = Open();
		String alerts = Part(html, "ALERTS", "ALERT_BANNERS"), banners = Part(html, "ALERT_BANNERS", "MESSAGES");
		// Expected split: now and near show as alerts, old does not, and far fails the location
		// fence. ad1 and the pdf go to the banners, while ad2 and the youtube item, on the same
		// old-to-a window as "old", stay out.
		assertTrue(alerts.contains("T-now") && alerts.contains("T-near") && !alerts.contains("T-far") && !alerts.contains("T-old"));
		assertTrue(banners.contains("data-id=\"ad1\"") && banners.contains("images/banner_sponsor.png") && banners.contains("T-doc"));
		assertFalse(banners.contains("ad2") || banners.contains("T-vid"));
		assertTrue(UserProfileHelper.HasBeenViewed(c, up, "alert", "now") && UserProfileHelper.HasBeenViewed(c, up, "alert", "ad1"));
		assertFalse(UserProfileHelper.HasBeenViewed(c, up, "alert", "far"));
	}

	@Test
	public void upcomingAndScheduledSessionsWithCategoryImageAndColour()
	{
		int m = EPTime.GetMinuteOfDay(c, EPTime.LOC_CONF);
		String today = At(c, 0, 0).substring(0, 10);
		ApplicationData.GetTable(c, "agenda");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(ApplicationData.GetLocalPath(c, "content.db"), null, 0);
		// Moves s1 and s5 to today, starting 5 minutes before now and stopping 30 minutes after,
		// clamped to minutes 0 to 1439. For example, at minute 600 the window is 595 to 630.
		db.execSQL("UPDATE agenda SET date = ?, start = ?, stop = ? WHERE sessionid IN ('s1', 's5')",
				new Object[] {today, EPUtility.TsiTo24HourTime("" + Math.max(m - 5, 0)), EPUtility.TsiTo24HourTime("" + Math.min(m + 30, 1439))});
		db.close();
		up.Add(c, "agenda", "schedule", "s5", "", "store", "1");
		String html = Open();
		String upcoming = Part(html, "UPCOMING_SESSIONS", "SCHEDULED_SESSIONS"), mine = Part(html, "SCHEDULED_SESSIONS", "TWITTER_FEED");
		assertTrue(upcoming.contains("Opening Keynote") && upcoming.contains("event_images/cat_keynote@2x.png") && upcoming.contains("data-color=\"#C0392B\""));
		assertTrue(mine.contains("Machine Learning at the Edge") && mine.contains("cat_ml@2x.png") && !mine.contains("Opening Keynote"));
	}

	@Test
	public void messagesNoticeAndEmailNotesOnTheStopDate() throws Exception
	{
		ApplicationData.GetDefine(c, "EP_STOP_DATE");
		// The static defines map is reached by reflection and its stop date is set to today.
		// GetDefine is called first so the map is filled before it is changed.
		Field f = ApplicationData.class.getDeclaredField("defines");
		f.setAccessible(true);
		((Map<String, String>)f.get(null)).put("EP_STOP_DATE", At(c, 0, 0).substring(0, 10));
		up.Add(c, "message", "from", "u2", "m1", "nfrom", "hi"); // a sender the profile holds no names of
		String html = Open();
		assertTrue(html.contains("urn:norbera:all:messaging:id:u2") && html.contains(EPLocal.GetString(277)));
		assertTrue(html.contains("urn:norbera:all:emailnotes::"));
		for (String u : new String[] {"u3", "u4"})
			up.Add(c, "message", "from", u, "m" + u, "nfrom", "hi");
		UserProfileHelper.SetUserBlocked(c, up, "u4", true);
		shadowOf(home.webView2).getWebViewClient().shouldOverrideUrlLoading(home.webView2, "urn:norbera:all:emailnotes::");
		assertEquals("", home.GetEmailNotesAsHtml());
		// Ten simulated seconds let the page refresh, which counts two new senders, u2 and u3; u4
		// is left out because it is blocked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(page.js.toString().contains("2 " + EPLocal.GetString(278)));
	}

	@Test
	public void tweetsFromTheStubServerOneRotationStepPerRefresh() throws Exception
	{
		StubServer.Start();
		Open();
		Wait("Workshop room A is packed");
		assertTrue(page.js.toString().contains("Sam O&#39;Neil"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Wait("Great robotics keynote");
		assertFalse(page.js.toString().contains("elsewhere") || page.js.toString().contains("Doors open"));
		// a tweet's markup and backslash stay text in the page's script
		Files.write(Paths.get(ApplicationData.GetLocalPath(c, TwitterData.TWITTER_FILE)), "{\"statuses\":[{\"text\":\"<b>C:\\\\new</b>\"}]}".getBytes());
		home.GetTwitterData().ReadTwitterData(home);
		home.UpdateTwitterFeed();
		// The tweet text decodes to <b>C:\new</b> with one backslash. The update must carry the
		// tags as entities and the backslash doubled, because the text goes out inside a
		// javascript: url.
		assertTrue(page.js.toString().contains("&lt;b&gt;C:\\\\new&lt;/b&gt;"));
	}

	@Test
	public void newerAlertDatabaseIsSwappedInAndThePageChanges() throws Exception
	{
		StubServer.Start();
		// The first HTML is built before the stub server's newer alert database is in place, so
		// the text only shows up in a later update; the profile then holds alert version 2.
		assertFalse(Open().contains("Room change"));
		Wait("Room change");
		assertEquals("2", up.GetItem("alert", "version", "").GetVal());
	}

	@Test
	public void alertSessionMessageAndHttpLinksOpenTheirTargets()
	{
		Open();
		for (String url : new String[] {"urn:norbera:all:alert:id:welcome", "urn:norbera:all:agenda:id:s1", "urn:norbera:all:messaging:id:u2", "https://example.org/"})
		{
			// A true return means the screen handled the link itself. It must also start an
			// activity whose decoded Intent URI contains the link; the https link is compared
			// without its scheme.
			assertTrue(shadowOf(home.webView2).getWebViewClient().shouldOverrideUrlLoading(home.webView2, url));
			Intent next = shadowOf(home).getNextStartedActivity();
			assertTrue(url, Uri.decode(next.toUri(0)).contains(url.replace("https://", "")));
		}
	}
}
