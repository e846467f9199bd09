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
public class AlertTable 
{
	public AlertTable(NorbeRaDatabase p0, String p1) { }
	public int GetNumItems() { return 0; }
	public boolean GetTableData(String p0, AlertData p1) { return false; }
	public boolean GetVersion(int[] p0) { return false; }
	public void Init(NorbeRaDatabase p0) { }
	public void SearchTimeAndType(String p0, String p1, ArrayList<String> p2) { }
}
