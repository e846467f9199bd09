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
public class DefinesTextView extends DefinesView
{
	public DefinesTextView(Context p0) { super(p0); }
	public void SetBackgroundColor(int p0) { }
	public void SetBackgroundColor(String p0) { }
	public void SetBold(boolean p0) { }
	public void SetGradient(boolean p0) { }
	public void SetGravity(int p0) { }
	public void SetPadding(int p0, int p1, int p2, int p3) { }
	public void SetText(String p0) { }
	public void SetTextColor(int p0) { }
	public void SetTextSize(int p0) { }
}
