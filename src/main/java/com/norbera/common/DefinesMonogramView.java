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
public class DefinesMonogramView extends DefinesView
{
	public DefinesMonogramView(Context p0) { super(p0); }
	public View BuildView(Context p0) { return null; }
	public void BuildViewFromTags(View p0) { }
	public void SetName(String p0, String p1) { }
}
