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
public class NorbeRaLaunchFactory 
{
	public static void LaunchContactActivity(Activity p0, Context p1, String p2) { }
	public static void LaunchEmailActivity(Activity p0, Context p1, String p2, String p3, String p4) { }
	public static void LaunchEPWebActivity(Activity p0, String p1, String p2) { }
	public static void LaunchPhone(Activity p0, String p1) { }
	public static void LaunchQRActivity(Activity p0, Context p1) { }
	public static void LaunchSearchOverlay(Activity p0, String p1, String p2) { new SearchOverlay(p0, p1, p2).Show(); }
	public static void LaunchSpeakerViewActivity(Activity p0, String p1, Object p2) { }
	public static void LaunchSpeakerViewActivity(Activity p0, String p1, String p2, Object p3) { }
	public static void LaunchURN(Activity p0, String p1) { }
	public static void LaunchURN(Activity p0, String p1, Bundle p2) { }
	public static boolean LaunchWebActivity(Activity p0, Context p1, String p2) { return false; }
}
