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
public class EPTime 
{
	public static String GetDateTime(Context p0, int p1, int p2) { return ""; }
	public static int GetMinuteOfDay(Context p0, int p1) { return 0; }
	public static int FORMAT_MM_DD_YYYY_HH_MM;
	public static int FORMAT_YYYY_MM_DD;
	public static int FORMAT_YYYY_MM_DD_HH_MM_SS;
	public static int LOC_CONF;
}
