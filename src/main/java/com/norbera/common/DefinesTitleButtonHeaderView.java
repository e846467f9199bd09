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
public class DefinesTitleButtonHeaderView extends DefinesView
{
	public DefinesTitleButtonHeaderView(Context p0, Object p1, boolean p2) { super(p0); }
	public int GetHeight() { return 0; }
	public void SetButtonImg(Context p0, String p1, String p2, int p3) { }
	public void SetImgSelected(Context p0, int p1, boolean p2) { }
	public void SetTitle(String p0) { }
	public static int BUTTON_RIGHT_1;
}
