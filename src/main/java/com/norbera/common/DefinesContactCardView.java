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
public class DefinesContactCardView extends DefinesView
{
	public DefinesContactCardView(Context p0, MECard p1, int p2, boolean p3, Object p4) { super(p0); }
	public View BuildView(Context p0) { return null; }
	public static View UpdateView(Context p0, View p1, MECard p2, int p3) { return null; }
}
