/*
 * Drives the share-contact screen the way the app opens it: a plain activity launches the screen's
 * URN, and the screen is built from the intent that launch started. One test stores a contact card
 * in the user profile, then checks the gallery, the shown name and the intents that taps on phone,
 * email, web and QR start. Another test runs with no card stored. A third test feeds strings
 * straight to the card decoder to pin its parsing rules.
 */
package com.norbera.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareContactTest
{
	/**
	 * Each case decodes into a fresh card, so no field carries over from an earlier string.
	 */
	private static MECard Decode(String text)
	{
		MECard card = new MECard();
		card.Decode(text);
		return card;
	}

	/** The screen as the app opens it. */
	private static ShareContactActivity Start()
	{
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		NorbeRaLaunchFactory.LaunchURN(from, "urn:norbera:all:sharecontact");
		// The launch only records an intent on the first activity; that recorded intent is what
		// builds the screen.
		ShareContactActivity a = Robolectric.buildActivity(ShareContactActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		// Runs posted main-thread work so the screen is filled before the test reads its views.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** Taps the view with this tag; the intent it started. */
	private static Intent Tap(ShareContactActivity a, String tag)
	{
		View v = a.getWindow().getDecorView().findViewWithTag(tag);
		v.performClick();
		// Returns null when the tap started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void myCardShowsAndItsTapsAndQrStartIntents()
	{
		String card = "MECARD:N:Lovelace,Ada;TEL:+15550100;EMAIL:ada@example.com;URL:http://www.example.com;;";
		ApplicationData.GetUserProfile(RuntimeEnvironment.getApplication()).Add(RuntimeEnvironment.getApplication(),
				"contact", "mecard", "0", "", "store", card);
		ShareContactActivity a = Start();
		assertEquals(1, a.GetGalleryViewAdapter().getCount());
		// The card's "last,first" name field is shown as first name, then last name.
		assertEquals("Ada Lovelace", ((TextView) a.getWindow().getDecorView().findViewWithTag("name")).getText().toString());

		Intent dial = Tap(a, "phone");
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent carries the stored number unchanged.
		assertEquals("+15550100", dial.getData().getSchemeSpecificPart());
		assertEquals("mailto:ada@example.com", Tap(a, "email").getDataString());
		assertEquals("http://www.example.com", Tap(a, "url").getDataString());

		assertTrue(Tap(a, "qr").toUri(0).contains("Lovelace"));
		// With a card, the QR tap puts the card text in the intent and then finishes the screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void withNoCardTheGalleryIsEmptyAndQrOpensTheContactEditor()
	{
		ShareContactActivity a = Start();
		assertEquals(0, a.GetGalleryViewAdapter().getCount());
		// With no card, the QR tap opens the contact editor for id 0, shows a toast and leaves the
		// screen open.
		assertEquals("urn:norbera:all:contact:id:0", Tap(a, "qr").getDataString());
		assertEquals(EPLocal.GetString(215), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void mecardDecodingRules()
	{
		// The lowercase prefix is accepted, the escaped semicolon stays in ORG, only the first TEL
		// is kept, NOTE is skipped and the escaped colon in URL is unescaped. The double semicolon
		// ends the card, so the later ORG is ignored.
		MECard c = Decode("mecard:N:Lovelace,Ada;ORG:Analytical\\; Engines;TEL:+44 20 1;TEL:+44 20 2;"
				+ "EMAIL:ada@example.com;NOTE:skip;URL:http\\://www.example.com;;ORG:after end;");
		assertEquals("Ada Lovelace", c.GetName());
		assertEquals("Analytical; Engines", c.GetOrg());
		assertEquals("+44 20 1", c.GetPhone());
		assertEquals("ada@example.com", c.GetEmail());
		assertEquals("http://www.example.com", c.GetUrl());

		// An escaped comma stays in the name; a name without a comma is used whole.
		assertEquals("Acme, Inc", Decode("MECARD:N:Acme\\, Inc;;").GetName());
		assertEquals("Grace Hopper", Decode("MECARD:N:Grace Hopper;URL:https://x.org").GetName());

		// Not a MECARD: nothing is read.
		MECard none = Decode("BEGIN:VCARD\nN:Doe;John\nEND:VCARD");
		assertEquals("", none.GetName());
		assertEquals("", none.GetPhone());
		// A null string is also read as no card and leaves every field empty.
		assertEquals("", Decode(null).GetEmail());
	}
}
