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
public class UserProfileHelper 
{
	public static boolean GetUserBlocked(Context p0, UserProfile p1, String p2) { return false; }
	public static boolean HasBeenViewed(Context p0, UserProfile p1, String p2, String p3) { return false; }
	public static void IncrementViewed(Context p0, UserProfile p1, String p2, String p3, String p4) { }
	public static void SetUserBlocked(Context p0, UserProfile p1, String p2, boolean p3) { }
}
