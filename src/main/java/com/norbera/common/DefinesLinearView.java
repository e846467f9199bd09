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
public class DefinesLinearView extends DefinesView
{
	public DefinesLinearView(Context p0, boolean p1) { super(p0); }
	public void AddDefinesView(DefinesView p0, Context p1) { }
	public void SetAlignBottom(boolean p0) { }
	public void SetBackgroundColor(int p0) { }
	public void SetGravity(int p0) { }
	public void SetHeightWrap(boolean p0) { }
	public void SetWidthWrap(boolean p0) { }
}
