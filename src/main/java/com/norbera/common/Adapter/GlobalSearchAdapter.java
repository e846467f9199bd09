package com.norbera.common.Adapter;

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
public class GlobalSearchAdapter extends BaseExpandableListAdapter
{
	public GlobalSearchAdapter(Context p0, GlobalSearchDataSource p1, GlobalSearchAdapter.GlobalSearchInterface p2) { }
	public void notifyDataSetChanged() { }
	public interface GlobalSearchInterface 
	{
		EPPopoverView getPopover();
		DefinesSearchBarView GetSearchBarView();
		void HideActivityIndicator();
		void ShowActivityIndicator(String p0);
		void UpdateList();
	}
	public int getGroupCount() { return 0; }
	public int getChildrenCount(int g) { return 0; }
	public Object getGroup(int g) { return null; }
	public Object getChild(int g, int c) { return null; }
	public long getGroupId(int g) { return g; }
	public long getChildId(int g, int c) { return c; }
	public boolean hasStableIds() { return false; }
	public View getGroupView(int g, boolean e, View v, ViewGroup p) { return null; }
	public View getChildView(int g, int c, boolean l, View v, ViewGroup p) { return null; }
	public boolean isChildSelectable(int g, int c) { return true; }
}
