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
public class ApplicationData 
{
	public static void Exit() { }
	public static boolean ExternalDriveAvailable() { return false; }
	public static ApplicationData Get(Context p0) { return null; }
	public static String GetActivityTitle(Context p0, String p1) { return ""; }
	public static AlertDataMgr GetAlertDataManager(Context p0) { return null; }
	public static Bitmap GetBitmapFromAssetImages(String p0, Context p1) { return null; }
	public static CategoriesXml GetCategoriesXml(Context p0) { return null; }
	public static String GetCurrentConfid(Context p0) { return ""; }
	public static String GetDefine(Context p0, String p1) { return ""; }
	public static int GetDrawableResource(String p0, Context p1) { return 0; }
	public String GetEventImagePath(Context p0, String p1) { return ""; }
	public DownloadLibrary GetImageLibrary(Context p0) { return null; }
	public static int GetLayoutResource(String p0, Context p1) { return 0; }
	public static String GetLayoutTitle(Context p0, String p1) { return ""; }
	public static LayoutXml GetLayoutXml(Context p0) { return null; }
	public static String GetLocalPath(Context p0, String p1) { return ""; }
	public static ManifestDownload GetManifestDownload(Context p0, String p1) { return null; }
	public static int GetQueryRate(Context p0) { return 0; }
	public static int GetResourceByName(String p0, String p1, Context p2) { return 0; }
	public static SelectorSet GetSearchSelectorSet(String p0) { return null; }
	public static String GetSettingString(String p0, Context p1) { return ""; }
	public static NorbeRaTable GetTable(Context p0, String p1) { return null; }
	public static UserProfile GetUserProfile(Context p0) { return null; }
	public static void SetCurrentConfid(String p0, Context p1) { }
	public static void SetSettingString(String p0, String p1, Context p2) { }
	public String EP_BACKGROUND_COLOR;
	public static boolean EP_DEBUG;
	public String EP_FOREGROUND_COLOR;
}
