/*
 * Wraps an EPPopoverView in the DefinesView interface and sits between it and a caller's
 * PopoverViewHandler. The popover is created with this object as its handler, so each button press
 * arrives at PopoverButtonPress and goes on to the constructor's handler, whose result is returned
 * unchanged. Filter queries and updates are passed straight to the popover, and BuildView returns
 * the same popover instance each time.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class DefinesEPPopoverView extends DefinesView implements PopoverViewHandler
{
	protected EPPopoverView popoverView = null;
	protected PopoverViewHandler handler = null;
	
	/**
	 * The lists, filter count, height offset and table name go to the popover as given; the
	 * store-settings flag is applied afterwards through SetStoreSettings.
	 */
	public DefinesEPPopoverView(Context context, ArrayList<String> nameList, ArrayList<String> labelList, 
	                                 ArrayList<String> iconList, ArrayList<Boolean> stateList, int numPrimaryFilters, 
	                                 int heightOffset, String tableName, boolean bStoreSettings, PopoverViewHandler handler)
	{
		super(context);
		this.handler = handler;
		
    if(popoverView == null)
    {
      popoverView = new EPPopoverView(context, nameList, labelList, iconList, stateList, numPrimaryFilters, heightOffset, tableName, this);
    }
    popoverView.SetStoreSettings(bStoreSettings);
  }
	
	public EPPopoverView GetPopover()
	{
		return popoverView;
	}

  @Override
  public View BuildView(Context context)
  {
    return popoverView;
  }

  public boolean IsPrimaryFilter(String filter)
  {
    return popoverView.IsPrimaryFilter(filter);
  }
	
	@Override
  public boolean PopoverButtonPress(String name, boolean state)
  {
		return handler.PopoverButtonPress(name, state);
  }
	
	public String GetCurrentFilterString(String prefix)
	{
		return popoverView.GetCurrentFilterString(prefix);
	}
	
  public String GetCurrentMetafilterString()
  {
    return popoverView.GetCurrentMetafilterString();
  }

	public void ClearAllFilters(Context context)
	{
		popoverView.ClearAllFilters(context);
	}
	
	public void UpdateFilterState(Activity activity)
  {
		popoverView.UpdateFilterState(activity);
  }
}
