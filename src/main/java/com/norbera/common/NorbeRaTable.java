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
public class NorbeRaTable 
{
	public void AddSelector(String p0, String p1) { }
	public void ClearOverrideSelectorSet() { }
	public void ClearSelector(String p0) { }
	public SelectorSet GetCurrentSelectorSet() { return null; }
	public String GetSelectorValue(String p0) { return ""; }
	public boolean GetTableData(String p0, TableData p1) { return false; }
	public ArrayList<String> GetTablePrioritySearchFields() { return null; }
	public void GetTableSearch(ArrayList<String> p0, ArrayList<String> p1, ArrayList<String> p2, ArrayList<String> p3, ArrayList<String> p4, ArrayList<String> p5, int p6, int p7, boolean p8, boolean p9, boolean p10) { }
	public ArrayList<String> GetTableSearchFields() { return null; }
	public void SetOverrideSelectorSet(SelectorSet[] p0) { }
	public void SetUseSearchSelector(boolean p0) { }
}
