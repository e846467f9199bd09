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
public interface NowFeedInterface 
{
	int GetNumItems(Context p0);
	View GetView(NowActivity p0, Context p1, int p2, String p3);
	boolean RespondsToQueryType(NowFeedInterface.NowFeedQueryType p0);
	void Selected(Activity p0, Context p1, int p2, String p3);
	void setHandler(NowFeedHandler p0);
	void SetSearchTerm(Context p0, String p1);
	public enum NowFeedQueryType 
	{
		NowFeedQueryDateTime;

	}
}
