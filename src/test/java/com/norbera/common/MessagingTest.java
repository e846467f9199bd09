/*
 * Exercises the conversation screen with bob against a profile seeded with names for "me" and bob,
 * one sent message and one received. Open starts the screen for bob and idles the looper. Rows
 * rebuilds every adapter row through getView and reads the name and text from its
 * MessageItemHolder, and Find walks a view tree depth first for the first view of a type. The
 * tests cover sending, removing and marking spam while logged in, and the disabled bar, login page
 * and block notice while logged out.
 */
package com.norbera.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// The conversation with one user
@RunWith(RobolectricTestRunner.class)
public class MessagingTest
{
	private final Context ctx = RuntimeEnvironment.getApplication();
	private UserProfile up;

	@Before
	public void setUp()
	{
		up = ApplicationData.GetUserProfile(ctx);
		up.Add(ctx, "user", "profile", "first", "me", "store", "Ann");
		up.Add(ctx, "user", "profile", "last", "me", "store", "Lee");
		up.Add(ctx, "user", "profile", "first", "bob", "store", "Bob");
		up.Add(ctx, "user", "profile", "last", "bob", "store", "Ray");
		up.Add(ctx, "message", "to", "bob", "m1", "to", "Hi Bob");
		// The received message is stored with "nfrom", and the unread check after Open expects the
		// screen to have marked it read.
		up.Add(ctx, "message", "from", "bob", "m2", "nfrom", "Hi Ann");
	}

	private UserMessagingActivity Open()
	{
		Intent intent = new Intent(ctx, UserMessagingActivity.class).putExtra("userid", "bob");
		UserMessagingActivity a = Robolectric.buildActivity(UserMessagingActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** The texts of the bubbles (name, message) of every row. */
	private static ArrayList<String> Rows(UserMessagingActivity a)
	{
		ListView lv = (ListView)a.definesListView.GetLv();
		ListAdapter ad = lv.getAdapter();
		ArrayList<String> rows = new ArrayList<String>();
		for (int i = 0; i < ad.getCount(); i++)
		{
			// Passing a null convertView makes getView build a fresh row each time, so the texts
			// come from the adapter rather than from rows on screen. The name and colon are added
			// only when the name view is visible.
			NorbeRaViewFactory.MessageItemHolder h = (NorbeRaViewFactory.MessageItemHolder)ad.getView(i, null, lv).getTag();
			rows.add((h.nameTv.getVisibility() == View.VISIBLE ? h.nameTv.getText() + ": " : "") + h.msgTv.getText());
		}
		return rows;
	}

	private static <T extends View> T Find(View v, Class<T> type)
	{
		// Depth first: a matching ViewGroup is returned before its children are searched, and null
		// comes back when no view of the type exists.
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
			{
				T t = Find(((ViewGroup)v).getChildAt(i), type);
				if (t != null)
					return t;
			}
		return null;
	}

	@Test
	public void conversationSendRemoveAndSpamWhenLoggedIn()
	{
		up.AddWithSystem(ctx, "app", "login", "", "me");
		UserMessagingActivity a = Open();

		assertEquals("[Ann Lee: Hi Bob, Bob Ray: Hi Ann]", Rows(a).toString());
		// their photo on the left (PhotoPositionLeft), mine on the right
		ListView lv = (ListView)a.definesListView.GetLv();
		NorbeRaViewFactory.MessageItemHolder mine = (NorbeRaViewFactory.MessageItemHolder)lv.getChildAt(0).getTag();
		NorbeRaViewFactory.MessageItemHolder theirs = (NorbeRaViewFactory.MessageItemHolder)lv.getChildAt(1).getTag();
		// In bob's row the photo frame is the row's first child and in mine the second, which puts
		// his photo on the left and mine on the right.
		assertEquals(0, theirs.row.indexOfChild(theirs.photoFrame));
		assertEquals(1, mine.row.indexOfChild(mine.photoFrame));
		ArrayList<String> unread = new ArrayList<String>();
		// An empty list here means no sender is left with unread messages after the conversation
		// was opened.
		up.GetDistinctFieldArrayFromTypeAndPerm("message", "from", "nfrom", unread);
		assertTrue(unread.isEmpty());

		View root = a.messageBar.BuildView(a);
		EditText field = Find(root, EditText.class);
		assertTrue(field.isEnabled());
		assertEquals(View.GONE, a.actionBar.BuildView(a).getVisibility());
		field.setText("See you at 10");
		Find(root, Button.class).performClick();
		assertEquals("[Ann Lee: Hi Bob, Bob Ray: Hi Ann, Ann Lee: See you at 10]", Rows(a).toString());

		// The context menu: remove my first message, mark theirs as spam
		View row = lv.getChildAt(0);
		assertTrue(row.performLongClick());
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// For my own message the first menu item must match string 280, and for bob's, string 281.
		// Clicking item 0 removes the row, and for bob's message it also stores the message's text
		// under message, spam, bob.
		assertEquals(EPLocal.GetString(280), menu.getListView().getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(0);
		assertEquals("[Bob Ray: Hi Ann, Ann Lee: See you at 10]", Rows(a).toString());

		lv.getChildAt(0).performLongClick();
		menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(EPLocal.GetString(281), menu.getListView().getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(0);
		assertEquals("[Ann Lee: See you at 10]", Rows(a).toString());
		assertEquals("Hi Ann", up.GetItem("message", "spam", "bob").GetVal());
	}

	@Test
	public void loggedOutShowsTheLoginBarAndBlockingLeavesTheNoticeRow()
	{
		UserMessagingActivity a = Open();
		assertFalse(Find(a.messageBar.BuildView(a), EditText.class).isEnabled());
		assertEquals(View.VISIBLE, a.actionBar.BuildView(a).getVisibility());

		// The login bar opens the login page, which says sign-in is not part of the app
		a.ActionBarButtonPressed();
		Intent login = shadowOf(a).getNextStartedActivity();
		CustomIntHtmlViewActivity page = Robolectric.buildActivity(CustomIntHtmlViewActivity.class, login).setup().get();
		assertTrue(shadowOf(page.webView1).getLastLoadDataWithBaseURL().data.contains("Signing in is not part of this version"));

		a.PromptBlockToggle();
		// The positive button confirms the block. Idling lets the list refresh, leaving one notice
		// row built from strings 517 and 519 around bob's full name.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(UserProfileHelper.GetUserBlocked(ctx, up, "bob"));
		ArrayList<String> rows = Rows(a);
		assertEquals(1, rows.size());
		assertEquals(EPLocal.GetString(517) + " Bob Ray. " + EPLocal.GetString(519), rows.get(0));

		// A tap on the notice offers to unblock
		a.OnClick(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(UserProfileHelper.GetUserBlocked(ctx, up, "bob"));
		assertEquals(2, Rows(a).size());
	}
}
