package com.norbera.common;

import android.app.*;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.os.*;
import android.view.*;
import android.webkit.*;
import android.widget.*;
import java.io.*;
import java.util.*;
import java.util.Observable;
import com.norbera.common.*;
import com.norbera.common.Adapter.*;
import com.norbera.common.Data.*;
import com.norbera.common.DataSources.*;
import com.norbera.common.View.*;

// SKELETON: signatures only, to be filled
public class CustomIntHtmlViewActivity extends NorbeRaActivity
{
	public CustomIntHtmlViewActivity() { }
	public boolean BuildActivityAfterViewsCreated() { return false; }
	protected String DoStringReplacements(String p0, boolean p1) { return ""; }
	public void PageFinished(WebView p0, String p1) { }
	public void PromptToRateApp() { }
	public boolean WebViewOnClick(WebView p0, String p1) { return false; }
	public ArrayList<String> origStrings;
	public ArrayList<String> replStrings;
	public Activity thisActivity;
	public WebView webView1;
	public WebView webView2;
}
