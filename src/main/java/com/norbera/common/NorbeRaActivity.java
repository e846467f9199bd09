package com.norbera.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norbera.common.Data.UserProfileItem;

import java.util.ArrayList;

/**
 * Base of every screen. onCreate either runs the screen's expensive operation (RunExpensiveOperation
 * on a worker thread, then ExpensiveOperationFinsihed on the main thread) or sets the screen up at
 * once (SetupActivity): BeforeActivityCreated, then, for a screen with a handler, the view kit part
 * that fits it is given to SetHandler and what it returns is shown, then
 * BuildActivityAfterViewsCreated. With bTabs set, a row of tabs (one per screen of the layout
 * file) is shown below the content.
 */
public class NorbeRaActivity extends Activity implements View.OnClickListener
{
	private static final String TAG = "NorbeRaActivity";

	/** Set: the screen shows the tab row. */
	public boolean bTabs = false;
	/** Selected tab and segment. */
	public int curTab = 0;
	public int curSeg = 0;
	/** Set with launchUrn by a notification: the URN is launched once setup is done. */
	public boolean bLaunchUrn = false;
	public String launchUrn = "";
	/** The URN the screen was started for (extra "url"). */
	public String urn = "";
	/** The bundled content being unpacked, while unpackingManifest is set. */
	public ManifestDownload manifest = null;
	public boolean unpackingManifest = false;
	public DefinesTitleButtonHeaderView resultsHeaderView = null;

	/** The worker running RunExpensiveOperation, null when there is none. */
	protected Thread expensiveOperationThread = null;

	private boolean bViewLoadedNormally = true;
	private ProgressBar progressBar = null;
	private LinearLayout tabRow = null;
	private ArrayList<String> tabUrns = new ArrayList<String>();

	public NorbeRaActivity()
	{
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if(ExpensiveOperationExists(savedInstanceState))
			StartExpensiveOperation(savedInstanceState);
		else
			SetupActivity(savedInstanceState);
	}

	/**
	 * Loads the normal view at once only if ExpensiveOperationLoadViewNormally says so, runs
	 * RunExpensiveOperation on a worker and reports its result with ExpensiveOperationFinsihed on
	 * the main thread.
	 */
	private void StartExpensiveOperation(final Bundle savedInstanceState)
	{
		bViewLoadedNormally = ExpensiveOperationLoadViewNormally();
		if(bViewLoadedNormally)
			SetupActivity(savedInstanceState);

		expensiveOperationThread = new Thread(new Runnable()
		{
			public void run()
			{
				boolean bSuccess;
				try
				{
					bSuccess = RunExpensiveOperation(savedInstanceState);
				}
				catch(Exception e)
				{
					if(ApplicationData.EP_DEBUG){Log.e(TAG, "RunExpensiveOperation: " + e);}
					bSuccess = false;
				}

				final boolean bResult = bSuccess;
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						if(isFinishing() || isDestroyed())
							return;
						ExpensiveOperationFinsihed(bResult, savedInstanceState);
					}
				});
			}
		}, "ExpensiveOperation");
		expensiveOperationThread.start();
	}

	/**
	 * Builds the screen: BeforeActivityCreated (false stops here), the handler's view, the tab row,
	 * BuildActivityAfterViewsCreated, then a pending notification URN.
	 */
	public void SetupActivity(Bundle savedInstanceState)
	{
		if(!BeforeActivityCreated(savedInstanceState))
		{
			if(ApplicationData.EP_DEBUG){Log.e(TAG, "BeforeActivityCreated stopped the setup of " + getClass().getSimpleName());}
			return;
		}

		View content = null;
		if(HasHandler())
		{
			DefinesView handlerView = null;
			if(this instanceof DefinesListViewHandler)
				handlerView = new DefinesListView(this, false);
			else if(this instanceof DefinesGalleryViewHandler)
				handlerView = new DefinesGalleryView(this);

			DefinesView definesView = SetHandler(handlerView);
			if(definesView != null)
				content = definesView.BuildView(this);
		}

		if(bTabs)
			content = AddTabRow(content);

		if(content != null)
		{
			if(content.getParent() instanceof ViewGroup)
				((ViewGroup) content.getParent()).removeView(content);
			setContentView(content);
		}

		BuildActivityAfterViewsCreated();

		if(bLaunchUrn)
		{
			// Login and authentication come first; the flag stays set for after them.
			if(UserMustLogin(this) || UserMustAuthenticate(this))
			{
				if(ApplicationData.EP_DEBUG){Log.i(TAG, "Launch skipped, user must login/authenticate");}
			}
			else
			{
				bLaunchUrn = false;
				NorbeRaLaunchFactory.LaunchURN(this, launchUrn);
			}
		}
	}

	/**
	 * The content (or, without one, the splash) above a row of tabs, one per screen of the layout
	 * file, curTab selected. A tap selects the tab and opens its screen.
	 */
	private View AddTabRow(View content)
	{
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);

		if(content == null)
			content = CreateSplashView(this);
		if(content.getParent() instanceof ViewGroup)
			((ViewGroup) content.getParent()).removeView(content);
		page.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		tabRow = new LinearLayout(this);
		tabRow.setOrientation(LinearLayout.HORIZONTAL);
		tabRow.setBackgroundColor(Color.parseColor("#202020"));
		tabUrns.clear();

		ArrayList<String> titles = new ArrayList<String>();
		GetTabs(titles, tabUrns);
		for(int i = 0; i < titles.size(); i++)
		{
			final int index = i;
			TextView tab = new TextView(this);
			tab.setText(titles.get(i));
			tab.setTag("tab:" + i);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			int pad = Px(12);
			tab.setPadding(0, pad, 0, pad);
			tab.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					curTab = index;
					UpdateTabs();
					NorbeRaLaunchFactory.LaunchURN(NorbeRaActivity.this, tabUrns.get(index));
				}
			});
			tabRow.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		UpdateTabs();

		page.addView(tabRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return page;
	}

	/**
	 * Fills the titles and URNs of the screens of the layout file, in its order.
	 */
	protected void GetTabs(ArrayList<String> titles, ArrayList<String> urns)
	{
		titles.clear();
		urns.clear();
		LayoutXml layoutXml = ApplicationData.GetLayoutXml(this);
		if(layoutXml == null)
			return;
		DefinesLayout layout = layoutXml.GetLayout();
		for(int i = 0; i < layout.GetNumScreens(); i++)
		{
			NorbeRaElement screen = layout.GetScreen(i);
			titles.add(screen.GetAttribute("title"));
			urns.add(screen.GetAttribute("urn"));
		}
	}

	/**
	 * Shows curTab as the selected tab.
	 */
	private void UpdateTabs()
	{
		if(tabRow == null)
			return;
		for(int i = 0; i < tabRow.getChildCount(); i++)
		{
			TextView tab = (TextView) tabRow.getChildAt(i);
			boolean bSelected = (i == curTab);
			tab.setSelected(bSelected);
			tab.setTextColor(bSelected ? Color.WHITE : Color.GRAY);
			tab.setTypeface(null, bSelected ? Typeface.BOLD : Typeface.NORMAL);
			tab.setBackgroundColor(bSelected ? Color.parseColor("#404040") : Color.TRANSPARENT);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("Tab", curTab);
		outState.putInt("Seg", curSeg);
	}

	/**
	 * Called first in SetupActivity; false stops the setup.
	 */
	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
		return true;
	}

	/**
	 * Called last in SetupActivity, once the views are shown.
	 */
	protected boolean BuildActivityAfterViewsCreated()
	{
		return true;
	}

	/**
	 * Set: the screen's view comes from SetHandler.
	 */
	protected boolean HasHandler()
	{
		return false;
	}

	/**
	 * Gets the view kit part fitting the handler the screen implements (a DefinesListView, a
	 * DefinesGalleryView, or null) and returns the part whose view the screen shows.
	 */
	protected DefinesView SetHandler(DefinesView definesView)
	{
		return definesView;
	}

	public void CallDidYouKnow(Context context, int index)
	{
	}

	/**
	 * True when the screen has work to do before it can be set up; RunExpensiveOperation then
	 * does it.
	 */
	protected boolean ExpensiveOperationExists(Bundle savedInstanceState)
	{
		return false;
	}

	/**
	 * Runs on a worker thread; the result goes to ExpensiveOperationFinsihed.
	 */
	public boolean RunExpensiveOperation(Bundle savedInstanceState)
	{
		return true;
	}

	/**
	 * True: the screen is set up before the expensive operation runs; false: it is set up by
	 * ExpensiveOperationFinsihed.
	 */
	public boolean ExpensiveOperationLoadViewNormally()
	{
		return true;
	}

	/**
	 * On the main thread once RunExpensiveOperation has returned.
	 */
	public void ExpensiveOperationFinsihed(boolean bSuccessful, Bundle savedInstanceState)
	{
		if(!bViewLoadedNormally)
			SetupActivity(savedInstanceState);
		DismissProgressBar();
	}

	/**
	 * A spinner shown on the splash until DismissProgressBar.
	 */
	public void CreateProgressBar()
	{
		if(progressBar == null)
		{
			progressBar = new ProgressBar(this);
			progressBar.setIndeterminate(true);
		}
		progressBar.setVisibility(View.VISIBLE);
	}

	public void DismissProgressBar()
	{
		if(progressBar != null)
		{
			progressBar.setVisibility(View.GONE);
			if(progressBar.getParent() instanceof ViewGroup)
				((ViewGroup) progressBar.getParent()).removeView(progressBar);
			progressBar = null;
		}
	}

	/**
	 * Shows the splash: the "splash" drawable (or the app's name) and the progress bar if one
	 * was created.
	 */
	public void CreateSplash(Context context)
	{
		setContentView(CreateSplashView(context));
	}

	private View CreateSplashView(Context context)
	{
		LinearLayout splash = new LinearLayout(context);
		splash.setOrientation(LinearLayout.VERTICAL);
		splash.setGravity(Gravity.CENTER);
		splash.setBackgroundColor(Color.WHITE);

		int resId = context.getResources().getIdentifier("splash", "drawable", context.getPackageName());
		if(resId != 0)
		{
			ImageView image = new ImageView(context);
			image.setImageResource(resId);
			splash.addView(image);
		}
		else
		{
			TextView name = new TextView(context);
			name.setText(context.getApplicationInfo().loadLabel(context.getPackageManager()));
			name.setTextColor(Color.BLACK);
			name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
			splash.addView(name);
		}

		if(progressBar != null)
		{
			if(progressBar.getParent() instanceof ViewGroup)
				((ViewGroup) progressBar.getParent()).removeView(progressBar);
			splash.addView(progressBar);
		}
		return splash;
	}

	/**
	 * True for the first screen of its task, which has no home button.
	 */
	public boolean IsRoot()
	{
		return isTaskRoot();
	}

	/**
	 * The "HomeButton" tag goes back to the app's main screen, closing this one.
	 */
	public void onClick(View view)
	{
		if("HomeButton".equals(view.getTag()))
		{
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			if(intent != null)
			{
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
			if(!IsRoot())
				finish();
		}
	}

	/**
	 * True when the defines require a login (EP_LOGIN_REQUIRED) and no user is logged in.
	 */
	public boolean UserMustLogin(Context context)
	{
		return IsDefineSet(context, "EP_LOGIN_REQUIRED") && !ApplicationData.GetUserProfile(context).IsLoggedIn(context);
	}

	/**
	 * True when the defines require authentication (EP_AUTHENTICATION_REQUIRED) and the profile
	 * holds no "authenticated" item yet.
	 */
	public boolean UserMustAuthenticate(Context context)
	{
		return IsDefineSet(context, "EP_AUTHENTICATION_REQUIRED")
				&& !ApplicationData.GetUserProfile(context).ItemExists(context, "app", "authenticated", "");
	}

	private static boolean IsDefineSet(Context context, String name)
	{
		String val = ApplicationData.GetDefine(context, name);
		return val != null && (val.equalsIgnoreCase("true") || val.equalsIgnoreCase("yes") || val.equals("1"));
	}

	/**
	 * Shows the tip once per key (the profile remembers it): a dialog on a screen, a toast
	 * otherwise.
	 */
	public static void DidYouKnow(Context context, String key, String text)
	{
		UserProfile up = ApplicationData.GetUserProfile(context);
		if(up.ItemExists(context, "app", "didyouknow", key))
			return;
		up.AddWithSystem(context, "app", "didyouknow", key, "1");

		if(context instanceof Activity)
		{
			new AlertDialog.Builder(context)
				.setMessage(text)
				.setPositiveButton(EPLocal.GetString(82), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.dismiss();
					}
				})
				.show();
		}
		else
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * Once the app has run EP_RATE_APP_RUNS times (counted while logged in), asks once whether
	 * to rate it in the store.
	 */
	public void PromptToRateApp()
	{
		int runs;
		try
		{
			runs = Integer.parseInt(ApplicationData.GetDefine(this, "EP_RATE_APP_RUNS").trim());
		}
		catch(Exception e)
		{
			return;
		}

		UserProfile up = ApplicationData.GetUserProfile(this);
		UserProfileItem count = up.GetItem("app", "count", "");
		if(runs <= 0 || count == null || up.ItemExists(this, "app", "rateprompt", ""))
			return;
		try
		{
			if(Integer.parseInt(count.GetVal()) < runs)
				return;
		}
		catch(NumberFormatException e)
		{
			return;
		}
		up.AddWithSystem(this, "app", "rateprompt", "", "1");

		new AlertDialog.Builder(this)
			.setMessage("Enjoying the app? Please rate it.")
			.setPositiveButton("Rate", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
					try
					{
						startActivity(intent);
					}
					catch(Exception e)
					{
						if(ApplicationData.EP_DEBUG){Log.e(TAG, "No store app: " + e);}
					}
				}
			})
			.setNegativeButton(EPLocal.GetString(13), null)
			.show();
	}

	private int Px(int dp)
	{
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
