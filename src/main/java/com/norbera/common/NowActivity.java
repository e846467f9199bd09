package com.norbera.common;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The Now screen: the messages feed, shown while it has items. The feed runs while the screen
 * is in front; a tap on its view goes to the feed's Selected.
 */
public class NowActivity extends Activity implements NowFeedHandler
{
	protected MessagesFeed messagesFeed = null;
	protected FrameLayout feedFrame = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(Color.WHITE);

		TextView titleTv = new TextView(this);
		int pad = EPUtility.DP(10);
		titleTv.setPadding(pad, pad, pad, pad);
		titleTv.setTextColor(Color.BLACK);
		titleTv.setText(getTitle());
		rootLayout.addView(titleTv);

		feedFrame = new FrameLayout(this);
		feedFrame.setVisibility(View.GONE);
		feedFrame.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				messagesFeed.Selected(NowActivity.this, NowActivity.this, 0, "");
			}
		});
		rootLayout.addView(feedFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(rootLayout);

		messagesFeed = new MessagesFeed(this, this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		messagesFeed.Resume();
	}

	@Override
	protected void onPause()
	{
		messagesFeed.Pause();
		super.onPause();
	}

	@Override
	public void NowFeedUpdate(NowFeedInterface nowFeedInterface)
	{
		feedFrame.removeAllViews();

		if (nowFeedInterface.GetNumItems(this) > 0)
		{
			View v = nowFeedInterface.GetView(this, this, 0, "");
			// The frame takes the taps, so the feed's own view stays a plain picture of it.
			v.setClickable(false);
			feedFrame.addView(v);
			feedFrame.setVisibility(View.VISIBLE);
		}
		else
		{
			feedFrame.setVisibility(View.GONE);
		}
	}
}
