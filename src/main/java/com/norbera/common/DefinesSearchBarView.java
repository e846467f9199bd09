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
public class DefinesSearchBarView extends DefinesView
{
	public DefinesSearchBarView(Context p0, DefinesSearchBarViewHandler p1, boolean p2) { super(p0); }
	public String GetText() { return ""; }
	public void onPause(Context p0) { }
	public void onResume(Context p0) { }
	public void SetFocus(boolean p0) { }
	public void SetHint(String p0) { }
	public void SetText(String p0) { }
}
