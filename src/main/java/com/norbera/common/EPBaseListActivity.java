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
public class EPBaseListActivity extends NorbeRaActivity
{
	public EPBaseListActivity() { }
	public void ActionBarButtonPressed() { }
	protected boolean allowCollapsibleGroups() { return false; }
	protected boolean BeforeActivityCreated(Bundle p0) { return false; }
	public void CallDidYouKnow(Context p0, int p1) { }
	protected View EmptyView() { return null; }
	protected boolean focusOnSearch() { return false; }
	protected View getAdditionalViews() { return null; }
	protected GlobalSearchAdapter getExpListAdapter() { return null; }
	protected NorbeRaTable getTable() { return null; }
	protected String getTableName() { return ""; }
	protected boolean hasPopover() { return false; }
	public int OnSearchBarButtonClick(String p0, String p1) { return 0; }
	protected String pinnedGroupViewTitle() { return ""; }
	public boolean PopoverButtonPress(String p0, boolean p1) { return false; }
	public void PopoverHint(String p0) { }
	protected String searchHint() { return ""; }
	public void SetFilterButton() { }
	protected DefinesView SetHandler(DefinesView p0) { return null; }
	protected boolean showCreditFilterOption() { return false; }
	protected boolean showDateFilterOption() { return false; }
	protected boolean showEmailFilterOption() { return false; }
	protected boolean showFullSearch() { return false; }
	protected boolean showQuickSearch() { return false; }
	protected boolean showScheduleFilterOption() { return false; }
	protected boolean showSecondaryFilterOption() { return false; }
	protected boolean storePopoverSetting() { return false; }
	public void UpdateList() { }
	public DefinesActionBarView actionBar;
	public GlobalSearchAdapter expListAdapter;
	public String mTitle;
	public DefinesEPPopoverView popover;
	public DefinesSearchBarView searchBar;
}
