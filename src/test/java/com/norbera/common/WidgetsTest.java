/*
 * Builds three widgets on the Robolectric context and checks what their code sets. The agenda tab
 * bar reports presses through a handler that records each one. A category banner takes its name
 * and colours as string or int inputs. A description view makes the web and email addresses in its
 * text into tappable links. That view is built on a real activity so that tapping a link starts an
 * intent the test can read.
 */
package com.norbera.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest
{
	@Test
	public void widgetsBuildWhatTheirCodeSets()
	{
		Context ctx = RuntimeEnvironment.getApplication();

		// A tab per day of the bundled agenda; a press reaches the handler
		final ArrayList<String> pressed = new ArrayList<String>();
		DefinesAgendaTabBar bar = new DefinesAgendaTabBar(ctx, new AgendaTabBarHandler()
		{
			public void AgendaTabPressed(int index, String date)
			{
				pressed.add(index + " " + date);
			}
		});
		AgendaTabBar tabs = (AgendaTabBar) bar.BuildView(ctx);
		// The bar holds three tabs, one for each agenda day.
		assertEquals(3, tabs.getChildCount());
		tabs.getChildAt(1).performClick();
		// The handler gets the tab's index and that day's date string.
		assertEquals("1 2026-10-06", pressed.get(0));

		// The banner shows its trimmed name in the text colour, white when the colour is bad
		TextView banner = (TextView) new DefinesCategoryBannerView(ctx, "  Robotics ", "#112233", "#ff0000").BuildView(ctx);
		assertEquals("Robotics", banner.getText().toString());
		// The text colour comes from the last argument and the background from the second.
		assertEquals(Color.RED, banner.getCurrentTextColor());
		assertEquals(Color.parseColor("#112233"), ((GradientDrawable) banner.getBackground()).getColors()[0]);
		// An int background is used as given, and an unparsable text colour falls back to white.
		TextView bad = (TextView) new DefinesCategoryBannerView(ctx, "AI", Color.BLUE, "nocolour").BuildView(ctx);
		assertEquals(Color.WHITE, bad.getCurrentTextColor());
		assertEquals(Color.BLUE, ((GradientDrawable) bad.getBackground()).getColors()[0]);

		// The description shows the trimmed text, its web and email addresses as links that open on a tap
		DefinesDescriptionView desc = new DefinesDescriptionView(ctx);
		desc.SetDescription("  See http://example.org or write to info@example.org \n");
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// Building on an activity lets that screen record the intent a link tap starts.
		TextView tv = (TextView) desc.BuildView(screen);
		// Leading and trailing whitespace, the newline included, is trimmed.
		assertEquals("See http://example.org or write to info@example.org", tv.getText().toString());
		assertTrue(tv.getMovementMethod() instanceof LinkMovementMethod);
		URLSpan[] links = ((Spanned) tv.getText()).getSpans(0, tv.length(), URLSpan.class);
		assertEquals(2, links.length);
		// The second span is the email address, so its tap opens a mailto view.
		links[1].onClick(tv);
		Intent sent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		assertEquals("mailto:info@example.org", sent.getDataString());
	}
}
