package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Base of the Now-screen feeds: a timer on the main thread. When it fires, TimerUpdate runs
 * (a subclass refreshes its items there and may re-arm the timer with TimerStart), then the
 * handler is told. Resume runs an update at once; Pause stops the timer.
 */
public class NowFeedClass 
{
	public NowFeedHandler nowFeedHandler;

	protected Context feedContext;

	private final Handler timerHandler = new Handler(Looper.getMainLooper());
	private boolean bRunning = false;

	private final Runnable timerRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (!bRunning)
			{
				return;
			}
			TimerUpdate(feedContext);

			if (nowFeedHandler != null && NowFeedClass.this instanceof NowFeedInterface)
			{
				nowFeedHandler.NowFeedUpdate((NowFeedInterface)NowFeedClass.this);
			}
		}
	};

	public NowFeedClass(Activity activity, NowFeedHandler handler)
	{
		this.feedContext = activity;
		this.nowFeedHandler = handler;
	}

	public void Resume()
	{
		bRunning = true;
		TimerStart(0);
	}

	public void Pause()
	{
		bRunning = false;
		timerHandler.removeCallbacks(timerRunnable);
	}

	/** Arms the timer to fire once after ms milliseconds, replacing a pending one. */
	public void TimerStart(int ms)
	{
		timerHandler.removeCallbacks(timerRunnable);
		if (bRunning)
		{
			timerHandler.postDelayed(timerRunnable, ms);
		}
	}

	/** Runs when the timer fires; subclasses refresh their items here. */
	protected void TimerUpdate(Context context)
	{
	}
}
