package com.norbera.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbera.common.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the stub server and the app's main screen under
 * Robolectric, the way the launcher does, and prints what the first screen shows.
 * Run with: mvn -o -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		StubServer.Start();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

		// the first start unpacks the content on a worker; the tracking post goes to the stub
		for(int i = 0; i < 100 && (main.unpackingManifest || StubServer.GetTrackingPosts().isEmpty()); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();

		StringBuilder out = new StringBuilder("First screen, titled \"" + main.getTitle() + "\", shows:\n");
		Print(main.findViewById(android.R.id.content), out);
		out.append("Tracking posts received by the stub server: ").append(StubServer.GetTrackingPosts()).append('\n');
		System.out.println(out);
	}

	private static void Print(View view, StringBuilder out)
	{
		if(view.getVisibility() != View.VISIBLE)
			return;
		if(view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append("  ").append(((TextView) view).getText()).append(view.isSelected() ? "  [selected]" : "").append('\n');
		if(view instanceof ViewGroup)
		{
			for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				Print(((ViewGroup) view).getChildAt(i), out);
		}
	}
}
