package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norbera.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/**
 * The speaker list on the bundled database (speakers p1..p5).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerListTest
{
	private SpeakerListViewActivity Start(String url)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeakerListViewActivity.class);
		intent.putExtra("title", "Speakers");
		intent.putExtra("url", url);
		return Start(intent);
	}

	private SpeakerListViewActivity Start(Intent intent)
	{
		SpeakerListViewActivity activity = Robolectric.buildActivity(SpeakerListViewActivity.class, intent).setup().get();
		Idle();
		return activity;
	}

	private static void Idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView List(SpeakerListViewActivity activity)
	{
		return (ListView)activity.definesListView.GetLv();
	}

	private static String Ids(SpeakerListViewActivity activity)
	{
		String ids = "";
		for (int i = 0; i < List(activity).getAdapter().getCount(); i++)
			ids += (i > 0 ? "," : "") + activity.speakerTable.GetSpeakerListItem(i);
		return ids;
	}

	private static String Texts(View v)
	{
		if (v instanceof TextView)
			return ((TextView)v).getText() + "|";
		String s = "";
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
				s += Texts(((ViewGroup)v).getChildAt(i));
		return s;
	}

	/** True when a row of list shows the 64-pixel photo that the stub server holds for p1. */
	static boolean ShowsDownloadedPhoto(View v)
	{
		if (v instanceof ImageView && ((ImageView)v).getDrawable() instanceof BitmapDrawable)
			return ((BitmapDrawable)((ImageView)v).getDrawable()).getBitmap().getWidth() == 64;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup)v).getChildCount(); i++)
			if (ShowsDownloadedPhoto(((ViewGroup)v).getChildAt(i)))
				return true;
		return false;
	}

	/** Lets the photo's download end and the screen refill its rows; whether list shows it. */
	static boolean WaitForDownloadedPhoto(ViewGroup list) throws Exception
	{
		for (int i = 0; i < 100 && !ShowsDownloadedPhoto(list); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return ShowsDownloadedPhoto(list);
	}

	@Test
	public void ListIndexTapAndSearchOverlay() throws Exception
	{
		StubServer.Start();
		SpeakerListViewActivity activity = Start("");
		ListView lv = List(activity);
		// last-name order; a row shows name, title and organisation
		assertEquals("p2,p5,p3,p4,p1", Ids(activity));
		String row = Texts(lv.getChildAt(0));
		assertTrue(row, row.contains("Ben Alvarez|Engineer|Acme Robotics|"));

		// the index: "N" starts at Nakamura, "Z" at Zimmerman
		SectionIndexer index = (SectionIndexer)lv.getAdapter();
		int n = Arrays.asList(index.getSections()).indexOf("N");
		assertEquals(2, index.getPositionForSection(n));
		assertEquals(4, index.getPositionForSection(n + 12));

		// a tap opens the speaker's URN
		shadowOf(lv).performItemClick(1);
		assertEquals("urn:norbera:all:speakers:id:p5", shadowOf(activity).getNextStartedActivity().getData().toString());

		// the search bar opens the overlay; a picked result opens that speaker
		activity.OnSearchBarSelect("");
		Dialog overlay = ShadowDialog.getLatestDialog();
		ViewGroup overlayLayout = (ViewGroup)((ViewGroup)overlay.findViewById(android.R.id.content)).getChildAt(0);
		((EditText)overlayLayout.getChildAt(0)).setText("okaf");
		ListView results = (ListView)overlayLayout.getChildAt(1);
		assertEquals(1, results.getAdapter().getCount());
		shadowOf(results).performItemClick(0);
		assertEquals("urn:norbera:all:speakers:id:p4", shadowOf(activity).getNextStartedActivity().getData().toString());

		// p1's photo, fetched from the server, shows in its row without leaving the screen
		lv.setSelection(4);
		assertTrue(WaitForDownloadedPhoto(lv));
	}

	@Test
	public void LongPressTogglesLike()
	{
		SpeakerListViewActivity activity = Start("");
		ListView lv = List(activity);
		lv.getChildAt(0).performLongClick();
		Idle();
		assertTrue(activity.LikeExists("p2"));
		assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(com.norbera.common.View.EPBaseItemView.STAR_IV_ID).getVisibility());
		lv.getChildAt(0).performLongClick();
		Idle();
		assertFalse(activity.LikeExists("p2"));
		assertEquals(View.INVISIBLE, lv.getChildAt(0).findViewById(com.norbera.common.View.EPBaseItemView.STAR_IV_ID).getVisibility());
	}

	@Test
	public void FilterRules()
	{
		// a URN filter (opened through the launch factory) restricts the list through the screen's
		// own selector set
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		NorbeRaLaunchFactory.LaunchURN(from, "urn:norbera:all:speakers:filter:org=Acme Robotics");
		SpeakerListViewActivity filtered = Start(shadowOf(from).getNextStartedActivity());
		assertEquals("p2,p1", Ids(filtered));

		// like filter: only liked speakers; note filter: only speakers with a note; the action bar clears
		SpeakerListViewActivity activity = Start("");
		activity.PopoverButtonPress("like", true);
		assertEquals("", Ids(activity));
		activity.LikeAdd("p3");
		ApplicationData.GetUserProfile(activity).Add(activity, "speakers", "note", "p5", "0", "store", "my note");
		activity.PopoverButtonPress("like", true);
		Idle();
		assertEquals("p3", Ids(activity));
		activity.PopoverButtonPress("note", true);
		Idle();
		assertEquals("p5", Ids(activity));
		assertFalse(activity.ActionBarHidden());
		activity.ActionBarButtonPressed();
		Idle();
		assertEquals("p2,p5,p3,p4,p1", Ids(activity));
		assertTrue(activity.ActionBarHidden());
	}
}
