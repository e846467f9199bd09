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
public class DefinesListView extends DefinesView
{
	public DefinesListView(Context p0, boolean p1) { super(p0); }
	public View GetLv() { return null; }
	public void SetBackgroundColor(int p0) { }
	public void SetClickable(boolean p0) { }
	public void SetHandler(DefinesListViewHandler p0) { }
	public void SetHeaderDivider(boolean p0) { }
	public void SetScrollFast(boolean p0) { }
	public void SetScrollFromBottom(boolean p0) { }
	public void SetSeparator(boolean p0) { }
	public void SetStackFromBottom(boolean p0) { }
	public void SetWeight(int p0) { }
}
