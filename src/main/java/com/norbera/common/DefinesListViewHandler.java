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
public interface DefinesListViewHandler 
{
	View DefinesListViewItemView(View p0, int p1);
	void DefinesListViewOnItemClick(View p0, int p1);
	boolean DefinesListViewOnItemLongClick(View p0, int p1);
	BaseAdapter GetListViewAdapter();
	int NumDefinesListViewItems();
}
