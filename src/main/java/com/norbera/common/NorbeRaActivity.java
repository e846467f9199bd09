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
public class NorbeRaActivity extends Activity implements View.OnClickListener
{
	public NorbeRaActivity() { }
	protected boolean BeforeActivityCreated(Bundle p0) { return false; }
	protected boolean BuildActivityAfterViewsCreated() { return false; }
	public void CallDidYouKnow(Context p0, int p1) { }
	public void CreateProgressBar() { }
	public void CreateSplash(Context p0) { }
	public static void DidYouKnow(Context p0, String p1, String p2) { }
	public void DismissProgressBar() { }
	protected boolean ExpensiveOperationExists(Bundle p0) { return false; }
	public void ExpensiveOperationFinsihed(boolean p0, Bundle p1) { }
	public boolean ExpensiveOperationLoadViewNormally() { return false; }
	protected boolean HasHandler() { return false; }
	public boolean IsRoot() { return false; }
	public void onClick(View p0) { }
	public boolean RunExpensiveOperation(Bundle p0) { return false; }
	protected DefinesView SetHandler(DefinesView p0) { return null; }
	public void SetupActivity(Bundle p0) { }
	public boolean UserMustAuthenticate(Context p0) { return false; }
	public boolean UserMustLogin(Context p0) { return false; }
	public boolean bLaunchUrn;
	public boolean bTabs;
	public int curSeg;
	public int curTab;
	public String launchUrn;
	public ManifestDownload manifest;
	public DefinesTitleButtonHeaderView resultsHeaderView;
	public boolean unpackingManifest;
	public String urn;
}
