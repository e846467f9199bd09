/*
 * Checks the Now screen's feed of new messages. Messages stored with "nfrom" as their value count
 * as new, and the feed text is read from feedFrame after idling the looper. A click opens that
 * sender's conversation when one unblocked sender has new messages, and the filtered network list
 * when several do.
 */
package com.norbera.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The messages feed on the Now screen
@RunWith(RobolectricTestRunner.class)
public class MessagesFeedTest
{
	private final Context ctx = RuntimeEnvironment.getApplication();
	private UserProfile up;

	@Before
	public void setUp()
	{
		up = ApplicationData.GetUserProfile(ctx);
		up.AddWithSystem(ctx, "app", "login", "", "me");
	}

	private void Receive(String from, String id)
	{
		up.Add(ctx, "message", "from", from, id, "nfrom", "hello " + id);
	}

	private static String FeedText(NowActivity now)
	{
		shadowOf(Looper.getMainLooper()).idle();
		// null stands for a hidden feed; otherwise the text is the second child of the frame's
		// first row.
		if (now.feedFrame.getVisibility() != View.VISIBLE)
			return null;
		View row = now.feedFrame.getChildAt(0);
		return ((TextView)((android.view.ViewGroup)row).getChildAt(1)).getText().toString();
	}

	@Test
	public void oneSenderShowsOneNewMessageAndOpensTheConversation()
	{
		NowActivity now = Robolectric.buildActivity(NowActivity.class).setup().get();
		assertNull(FeedText(now));

		Receive("bob", "m1");
		Receive("bob", "m2");
		// Fifteen simulated seconds let the screen pick up messages stored after it was built. Two
		// messages from the same sender still give the one-sender text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertEquals(EPLocal.GetString(277), FeedText(now));

		now.feedFrame.performClick();
		Intent started = shadowOf(now).getNextStartedActivity();
		assertEquals(UserMessagingActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("bob", started.getStringExtra("userid"));
	}

	@Test
	public void blockedSendersAreNotCountedAndSeveralOpenTheNewMessagesList()
	{
		Receive("bob", "m1");
		Receive("carl", "m2");
		Receive("dora", "m3");
		// Erin's message is stored with "from" instead of "nfrom", so it adds no new sender. With
		// dora blocked, only bob and carl remain, which gives the count of 2.
		up.Add(ctx, "message", "from", "erin", "m4", "from", "read already");
		UserProfileHelper.SetUserBlocked(ctx, up, "dora", true);

		NowActivity now = Robolectric.buildActivity(NowActivity.class).setup().get();
		assertEquals("2 " + EPLocal.GetString(278), FeedText(now));

		now.feedFrame.performClick();
		Intent started = shadowOf(now).getNextStartedActivity();
		assertEquals("urn:norbera:all:network:filter:newmsg", started.getDataString());

		// Only blocked senders: the feed hides
		UserProfileHelper.SetUserBlocked(ctx, up, "bob", true);
		UserProfileHelper.SetUserBlocked(ctx, up, "carl", true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertNull(FeedText(now));
	}
}
