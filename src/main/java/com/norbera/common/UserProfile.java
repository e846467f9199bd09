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
public class UserProfile 
{
	public UserProfile(Context context) { }
	public boolean Add(Context p0, String p1, String p2, String p3, String p4, String p5, String p6) { return false; }
	public void AddWithPerm(Context p0, String p1, String p2, String p3, String p4, String p5, String p6, String p7) { }
	public void AddWithPrivate(Context p0, String p1, String p2, String p3, String p4, String p5) { }
	public void AddWithSystem(Context p0, String p1, String p2, String p3, String p4) { }
	public void GetDistinctFieldArrayFromTypeAndPerm(String p0, String p1, String p2, ArrayList<String> p3) { }
	public void GetDistinctFieldArrayFromTypeOrderedByTs(String p0, String p1, ArrayList<String> p2, ArrayList<String> p3) { }
	public UserProfileItem GetItem(String p0, String p1, String p2) { return null; }
	public int GetMyContactInfo(Context p0, ArrayList<Map<String,String>> p1) { return 0; }
	public String GetMyId() { return ""; }
	public static String GetTime(Context p0) { return ""; }
	public String GetUID() { return ""; }
	public boolean GetUserDataFromId(String p0, UserData p1) { return false; }
	public void Increment(Context p0, String p1, String p2, String p3, String p4, String p5) { }
	public boolean IsLoggedIn(Context p0) { return false; }
	public boolean ItemExists(Context p0, String p1, String p2, String p3) { return false; }
	public boolean ItemExists(Context p0, String p1, String p2, String p3, String p4) { return false; }
	public void Register(UserProfileHandler p0) { }
	public boolean Remove(Context p0, String p1, String p2, String p3) { return false; }
	public void Remove(Context p0, String p1, String p2, String p3, String p4) { }
	public void UnRegister(UserProfileHandler p0) { }
}
