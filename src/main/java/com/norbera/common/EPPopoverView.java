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
public class EPPopoverView extends LinearLayout
{
	public EPPopoverView(Context p0, ArrayList<String> p1, ArrayList<String> p2, ArrayList<String> p3, ArrayList<Boolean> p4, int p5, int p6, String p7, PopoverViewHandler p8) { super(p0); }
	public boolean ButtonPress(Context p0, String p1, boolean p2) { return false; }
	public void ClearAllFilters(Context p0) { }
	public void ClearPrimaryFilters(Context p0) { }
	public static void FillFilters(Context p0, String p1, ArrayList<String> p2, ArrayList<String> p3, ArrayList<String> p4, ArrayList<Boolean> p5) { }
	public static void FillFilters(Context p0, String p1, ArrayList<String> p2, ArrayList<String> p3, ArrayList<String> p4, ArrayList<Boolean> p5, boolean p6, boolean p7) { }
	public boolean FilterActive() { return false; }
	public static boolean FILTERING_ENABLED(Context p0, String p1) { return false; }
	public boolean GetActivePrimaryFilter(String[] p0) { return false; }
	public String GetCurrentFilterString(String p0) { return ""; }
	public String GetCurrentMetafilterString() { return ""; }
	public boolean IsPrimaryFilter(String p0) { return false; }
	public void SetState(Context p0, String p1, boolean p2) { }
	public void SetStoreSettings(boolean p0) { }
	public void Show() { }
	public void UpdateFilterState(Activity p0) { }
}
