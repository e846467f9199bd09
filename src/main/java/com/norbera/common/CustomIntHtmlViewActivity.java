package com.norbera.common;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

/**
 * Shows an html page (extra "url", see GetPage): an asset page after replacing its ##...##
 * marks, or a web page. The page is loaded into two web views: webView1 shows in portrait,
 * webView2 in landscape. Taps on links come to WebViewOnClick: URNs go to the launch factory,
 * http links to the browser.
 */
public class CustomIntHtmlViewActivity extends NorbeRaActivity
{
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_ERROR = "error";
	static final String ASSET_URL = "file:///android_asset/";
	static final String DEFAULT_PAGE = "home.html";

	public WebView webView1;
	public WebView webView2;
	public Activity thisActivity;
	public ArrayList<String> origStrings = new ArrayList<String>();
	public ArrayList<String> replStrings = new ArrayList<String>();

	protected String page = "";
	protected String errorPage = null;
	protected String title = "";

	public CustomIntHtmlViewActivity()
	{
		super();
		thisActivity = this;
	}

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
		super.BeforeActivityCreated(savedInstanceState);
		String url = null;
		if (getIntent() != null)
		{
			url = getIntent().getStringExtra(EXTRA_URL);
			title = getIntent().getStringExtra(EXTRA_TITLE);
		}
		page = GetPage(url);
		errorPage = (getIntent() != null) ? getIntent().getStringExtra(EXTRA_ERROR) : null;
		if (title == null)
		{
			title = "";
		}
		if (title.length() > 0)
		{
			setTitle(title);
		}
		return true;
	}

	/**
	 * Makes the two web views and loads the page into them.
	 */
	@Override
	public boolean BuildActivityAfterViewsCreated()
	{
		FrameLayout frame = new FrameLayout(this);
		webView1 = CreateWebView();
		webView2 = CreateWebView();
		frame.addView(webView1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		frame.addView(webView2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(frame);
		ShowForOrientation(getResources().getConfiguration().orientation);
		LoadPage();
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		ShowForOrientation(newConfig.orientation);
	}

	void ShowForOrientation(int orientation)
	{
		boolean bLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
		webView1.setVisibility(bLandscape ? View.GONE : View.VISIBLE);
		webView2.setVisibility(bLandscape ? View.VISIBLE : View.GONE);
	}

	private WebView CreateWebView()
	{
		WebView view = new WebView(this);
		view.getSettings().setJavaScriptEnabled(true);
		view.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView v, String url)
			{
				return WebViewOnClick(v, url);
			}

			@Override
			public void onPageFinished(WebView v, String url)
			{
				PageFinished(v, url);
			}
		});
		return view;
	}

	/**
	 * Loads an http page as it is; reads an asset page (or, when it is missing, the page of extra
	 * "error"), replaces its marks and loads it into both web views, relative image paths
	 * resolving against the assets.
	 */
	void LoadPage()
	{
		if (EPUtility.IsHTTP(page))
		{
			webView1.loadUrl(page);
			webView2.loadUrl(page);
			return;
		}
		String html = ReadAsset(page);
		if ((html == null) && (errorPage != null) && (errorPage.length() > 0))
		{
			html = ReadAsset(GetPage(errorPage));
		}
		if (html == null)
		{
			Log.e("CustomIntHtmlViewActivity", "Page not found: " + page);
			html = "";
		}
		html = DoStringReplacements(html, true);
		webView1.loadDataWithBaseURL(ASSET_URL, html, "text/html", "utf-8", null);
		webView2.loadDataWithBaseURL(ASSET_URL, html, "text/html", "utf-8", null);
	}

	/**
	 * Fills origStrings/replStrings with the marks every page may use (##TITLE##, ##CONFID##,
	 * ##ASSETS##, ##LOCAL##) and, when bApply, returns html with them replaced. Subclasses add
	 * their own marks after calling this with bApply false.
	 */
	protected String DoStringReplacements(String html, boolean bApply)
	{
		origStrings.clear();
		replStrings.clear();

		origStrings.add("##TITLE##");
		replStrings.add(title);
		origStrings.add("##CONFID##");
		replStrings.add(ApplicationData.GetCurrentConfid(this));
		origStrings.add("##ASSETS##");
		replStrings.add(ASSET_URL);
		origStrings.add("##LOCAL##");
		replStrings.add("file://" + ApplicationData.GetLocalPath(this, ""));

		if (bApply)
		{
			return StringUtils.replaceEach(html, origStrings.toArray(new String[0]), replStrings.toArray(new String[0]));
		}
		return html;
	}

	/**
	 * Called when a web view has loaded the page: runs the page's Initialize() if it has one.
	 */
	public void PageFinished(WebView view, String url)
	{
		view.loadUrl("javascript:(function() { if (typeof Initialize == 'function') {Initialize();} })()");
	}

	/**
	 * A tapped link: URNs open their screen through the launch factory, http links the browser.
	 * Returns true when the link was handled here (the web view does not load it).
	 */
	public boolean WebViewOnClick(WebView view, String url)
	{
		if (url == null)
		{
			return false;
		}
		if (EPUtility.IsURN(url))
		{
			NorbeRaLaunchFactory.LaunchURN(thisActivity, url);
			return true;
		}
		if (EPUtility.IsHTTP(url))
		{
			return NorbeRaLaunchFactory.LaunchWebActivity(thisActivity, this, url);
		}
		return false;
	}

	/**
	 * The page to show: a URN's values (urn:norbera:all:home:: gives the home page,
	 * urn:norbera:all:webview:page:about.html about.html); an http url as it is; a
	 * file:///android_asset/ url as the asset it names; any other name under assets/html.
	 */
	static String GetPage(String url)
	{
		if ((url != null) && EPUtility.IsURN(url))
		{
			String[] parts = url.trim().split(":", 6);
			url = (parts.length == 6) ? parts[5] : "";
		}
		if ((url == null) || (url.length() == 0))
		{
			url = DEFAULT_PAGE;
		}
		if (url.startsWith(ASSET_URL))
		{
			return url.substring(ASSET_URL.length());
		}
		return EPUtility.IsHTTP(url) ? url : "html/" + url;
	}

	String ReadAsset(String path)
	{
		try
		{
			return EPUtility.ReadStream(getAssets().open(path));
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
