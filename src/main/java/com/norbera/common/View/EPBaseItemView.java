package com.norbera.common.View;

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
public class EPBaseItemView extends LinearLayout
{
	public EPBaseItemView(Context p0, EPListItemHandler p1, boolean p2, boolean p3, boolean p4, boolean p5, boolean p6, boolean p7, boolean p8) { super(p0); }
	public void fill(Context p0, Bundle p1) { }
	protected RelativeLayout getImageLayout(Context p0) { return null; }
	protected int getImageWidth() { return 0; }
	protected int getLeftIconPad() { return 0; }
	protected int getRowHeight() { return 0; }
	protected LinearLayout getTextLayout(Context p0) { return null; }
	protected int getTopBottomIconPad() { return 0; }
	public void SetIconGoneById(int p0, boolean p1) { }
	public void SetIconInvisibleById(int p0, boolean p1) { }
	public void SetTextById(int p0, String p1) { }
	public static int CREDIT_IV_ID;
	public static int IMAGE_LAYOUT_ID;
	public static int MSG_IV_ID;
	public static int NEWMSG_IV_ID;
	public static int NOTE_IV_ID;
	public static int SCHEDULE_IV_ID;
	public static int STAR_IV_ID;
	public static class ViewHolder 
	{
		public ViewHolder(View p0, EPItemViews.TYPE p1) { }
		public TextView mAgeTv;
	}
}
