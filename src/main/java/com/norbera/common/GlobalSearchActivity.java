/*
 * Runs a search and shows its results as a grouped list, drawn by a GlobalSearchAdapter over a
 * GlobalSearchDataSource, which holds the table name, search term and result groups.
 * BeforeActivityCreated builds that data source from the intent extras before the base class
 * builds the screen, and later callbacks read table and term through it. A popover filter tap
 * either re-runs the search or launches a selector activity by URN. The bStartingSelectorActivity
 * flag links onPause and onResume: the table's search selector set stays installed while a
 * selector is open, and a fresh search runs on return.
 */
package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.norbera.common.Adapter.GlobalSearchAdapter;
import com.norbera.common.DataSources.GlobalSearchDataSource;

import java.util.ArrayList;

public class GlobalSearchActivity extends EPBaseListActivity implements DefinesImageViewHandler, GlobalSearchAdapter.GlobalSearchInterface
{
	//UI variables
	private DefinesActivityIndicatorView activityIndicatorView;
	
	//Data source
	private GlobalSearchDataSource mDataSource;
	
    /**
     * Comes from the "search" extra, which can be null, and is passed to Init; onPause overwrites
     * it with the search bar's current text.
     */
    private String initWithSearch = "";
    /**
     * Set just before a selector activity is launched; onPause then keeps the override selector
     * set, and onResume re-runs the search and clears the flag.
     */
    private boolean bStartingSelectorActivity = false;
	
	@Override
	protected GlobalSearchAdapter getExpListAdapter()
	{
		// Built lazily on first use and reused after that; it needs mDataSource, so it must not
		// run before BeforeActivityCreated.
		if(expListAdapter == null)
			expListAdapter = new GlobalSearchAdapter(this, mDataSource, this);
		return (GlobalSearchAdapter) expListAdapter;
	}

	@Override
	protected boolean showFullSearch()
	{
		return true;
	}
	
	@Override
	protected String searchHint()
	{
		// An empty table name selects string 317, "agenda" joins strings 102 and 107 with a space,
		// and any other table uses 102 alone.
		return getTableName().equals("") ?  EPLocal.GetString(317) : getTableName().equals("agenda") ? EPLocal.GetString(102) +  " " + EPLocal.GetString(107) : EPLocal.GetString(102); //All / Sessions
	}
	
	@Override
	protected NorbeRaTable getTable()
	{
		// With no table name there is no single table to hand to the base class, so null is
		// returned.
		return (getTableName().equals("") ? null : ApplicationData.GetTable(this, getTableName()));
	}
	
	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
	    Bundle extras = getIntent().getExtras();
	    
	    // Created before the extras are read because getTableName returns "" until this field is
	    // set.
	    mDataSource = new GlobalSearchDataSource(this, this);
	    	
	    if(extras != null)
	    {
	    	mTitle = extras.getString("title");
	    	mDataSource.setTableName(extras.getString("table"));
	        // A missing "table" extra is reset to an empty name so that the equals calls below do
	        // not fail on null.
	        if(getTableName() == null)
	        	mDataSource.setTableName(""); 
	        
	        initWithSearch = extras.getString("search");
	        // A missing url becomes "" so GetLayoutTitle gets a string; a url is parsed only when
	        // no table name was given.
	        String url = extras.getString("url");
	        if(url == null)
	        	url = "";
	        else if(getTableName().equals("") && !url.equals(""))
	        {
	        	String [] activityStr = new String [1];
	        	String [] typeStr = new String [1];
				ArrayList<String> valueList = new ArrayList<String>();
				// Results come back through the one-element arrays; a non-empty type becomes the
				// table name.
				if(EPUtility.ParseURNForTypeAndActivity(url, activityStr, typeStr, valueList))
				{
					if(!typeStr[0].equals(""))
						mDataSource.setTableName(typeStr[0]);
				}
	        }
	        
    		// The layout title of the url is used only when the extras gave no title.
    		if(mTitle == null || mTitle.equals(""))
    			mTitle = ApplicationData.GetLayoutTitle(this, url);
	    }
		
		// Runs even without extras, with a null title and an empty search term; Init may return a
		// different title.
		mTitle = mDataSource.Init(mTitle, initWithSearch);
	    
	    // Called last so the base setup finds the data source and title ready.
	    return super.BeforeActivityCreated(savedInstanceState);
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView)
	{
		return definesView;
	}
	
	@Override
	public void CallDidYouKnow(Context context, int index)
	{
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// The override is removed only when not leaving for a selector activity, since that
		// activity works on the same table's selector set.
		if(mDataSource.UseSelectorSet() && !bStartingSelectorActivity)
		{
			NorbeRaTable norbeRaTable = ApplicationData.GetTable(this, mDataSource.getTableName(0, 0));
			norbeRaTable.ClearOverrideSelectorSet();
			norbeRaTable.SetUseSearchSelector(false);
		}
		
		if(searchBar != null)
		{
			searchBar.onPause(this);
			
			initWithSearch = searchBar.GetText(); //Save search term
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Coming back from a selector activity, the search is re-run so the values picked there
		// apply.
		if(bStartingSelectorActivity)
			mDataSource.Search();
		
		bStartingSelectorActivity = false;
		
		PopoverHint("");
		
		if(searchBar != null)
			searchBar.onResume(this);
		
		// With exactly one group, that group's table is switched to the search selector set taken
		// from the filter definitions.
		if(mDataSource.getGroupCount() == 1)
		{
			ArrayList<String> nameList = new ArrayList<String>();
			ArrayList<String> labelList = new ArrayList<String>();
			ArrayList<String> iconList = new ArrayList<String>();
			ArrayList<Boolean> stateList = new ArrayList<Boolean>();

			EPPopoverView.FillFilters(this, getTableName(), nameList, labelList, iconList, stateList);	
			
    		NorbeRaTable norbeRaTable = ApplicationData.GetTable(this, mDataSource.getTableName(0, 0));
    		
   			mDataSource.SetUseSelectorSet(true);
    		norbeRaTable.SetUseSearchSelector(true); //Use the Search selector set defined in the filters for this table
            SelectorSet[] selectorSets = { ApplicationData.GetSearchSelectorSet(getTableName()) };
            norbeRaTable.SetOverrideSelectorSet(selectorSets);
		}
		
		UpdateList();
		
		bStartingSelectorActivity = false;
	}
    
    //DefinesSearchBarInterface
	@Override
	public int OnSearchBarButtonClick(String buttonName, String searchTerm)
	{
		// The term is stored first because Search reads it from the data source.
		mDataSource.SetSearchTerm(searchTerm);
		mDataSource.Search();
		return 0;
	}
	
	@Override
	protected boolean storePopoverSetting()
	{
		return false;  //Don't store the settings.
	}

	@Override
	public boolean PopoverButtonPress(String name, boolean state)
	{
		EPPopoverView epPopover = popover.GetPopover();
		
		// If All selected then special handling
		if(mDataSource.getGroupCount() > 1)
		{
			// With several groups, a tap only toggles the filter and searches again; no selector
			// activity is launched.
			epPopover.SetState(this, name, state);
			SetFilterButton();
			mDataSource.Search();
			actionBar.UpdateActionBar();
		}
		else
		{
			// With one group, a non-primary filter opens a selector activity instead of toggling
			// directly.
			if(mDataSource.getGroupCount() == 1 && !popover.GetPopover().IsPrimaryFilter(name))
			{
				// A non-primary filter launches a selector activity for that filter
				ArrayList<String> filterList = new ArrayList<String>();
				String selectorUrn = "urn:norbera:all:selector:";

				if(name.equals("date") || name.equals("day"))  //date
				{
					// For table "agenda" this gives
					// "urn:norbera:all:selector:agenda:Day|date|icon_url".
					selectorUrn = selectorUrn + getTableName();
					selectorUrn = selectorUrn + ":Day|date|icon_url";
					
					// Launch an activity to select date
					Bundle extras = new Bundle();
					// Set before launching because the launch pauses this activity, and onPause
					// checks the flag.
					bStartingSelectorActivity = true;
					extras.putString("SearchSelectorTable", getTableName());
					NorbeRaLaunchFactory.LaunchURN(this, selectorUrn, extras);
				    return true;
				}

				// Builds the define name, e.g. "agenda" gives "EP_SESSION_FILTER_URN" and
				// "speakers" gives "EP_SPEAKERS_FILTER_URN".
				String filterUrnDefineName = "EP_";

				 if(getTableName().equals("agenda"))
					 filterUrnDefineName = filterUrnDefineName + "SESSION";
				 else
					 filterUrnDefineName = filterUrnDefineName + getTableName().toUpperCase();

				filterUrnDefineName = filterUrnDefineName + "_FILTER_URN";

				String urn = ApplicationData.GetDefine(this, filterUrnDefineName);

				// Fills filterList with the "selections" values that the URN lists for this table.
				EPUtility.ParseURN(urn, "selections", getTableName(), filterList);

				// Selections come in triples: label, filter name, icon
				if(filterList.size() % 3 == 0)
				{
					// Stepping by 3 after the size check keeps idx + 2 in range; an empty list
					// does not loop at all.
					for(int idx = 0; idx < filterList.size(); idx = idx + 3)
					{
						// Matches on the middle of each triple. Label "Track", name "track", icon
						// "t.png" on "agenda" gives
						// "urn:norbera:all:selector:agenda:Track|track|t.png".
						String filterName = filterList.get(idx + 1);
						if(filterName.equals(name)) //found it
						{
							selectorUrn = "urn:norbera:all:selector:";
							selectorUrn = selectorUrn + getTableName();
							selectorUrn = selectorUrn + ":";
							selectorUrn = selectorUrn + filterList.get(idx);
							selectorUrn = selectorUrn + "|";
							selectorUrn = selectorUrn + filterList.get(idx + 1);
							selectorUrn = selectorUrn + "|";
							selectorUrn = selectorUrn + filterList.get(idx + 2);// icon


							// Launch an activity to select category
							Bundle extras = new Bundle();
							bStartingSelectorActivity = true;
							extras.putString("SearchSelectorTable", getTableName());
							NorbeRaLaunchFactory.LaunchURN(this, selectorUrn, extras);
						    // The first triple whose name matches wins; later triples are not
						    // checked.
						    return true;
						}
					}
				}
				else if(ApplicationData.EP_DEBUG)
					Log.e("EPPopoverView", "Invalid URN, incorrect number of values should be mulitple of 3");
			}
			
			// Reached for a primary filter, for a name with no matching triple, or when no groups
			// exist; a primary filter clears the other primary filters before its own state is
			// set.
			if(popover.GetPopover().IsPrimaryFilter(name))
				popover.GetPopover().ClearPrimaryFilters(this);
			
			epPopover.SetState(this, name, state);
			SetFilterButton();
			popover.UpdateFilterState(this);
	        // Without a non-blank term no search runs, and only the adapter is refreshed.
	        if(!mDataSource.GetSearchTerm().trim().equals(""))
	        	mDataSource.Search();
			
			SetFilterButton();
			actionBar.UpdateActionBar();
			getExpListAdapter().notifyDataSetChanged();
		}
		
		return true;
	}
	
	@Override
	public void ActionBarButtonPressed()
	{
		super.ActionBarButtonPressed();
		
		// Resets the query: where-in values and all filter states are cleared, then the search is
		// repeated only if a term is present.
		mDataSource.ClearWhereInList();
		
		// Clear filter button selections
		popover.ClearAllFilters(this);
		popover.UpdateFilterState(this);
		SetFilterButton();

        if(!mDataSource.GetSearchTerm().trim().equals(""))
        	mDataSource.Search();
        
		UpdateList();
		
		actionBar.UpdateActionBar();
	}
	
    @Override
	protected View getAdditionalViews()
    {    	
		 // Kept in a field so ShowActivityIndicator and HideActivityIndicator can reach it; both
		 // skip work while it is still null.
		 activityIndicatorView = new DefinesActivityIndicatorView(this);
		 activityIndicatorView.SetHeader(EPLocal.GetString(103)); //Searching
		 activityIndicatorView.SetLabel("");
		
		
		return activityIndicatorView.BuildView(this);
    }
    
	@Override
	public void ShowActivityIndicator(String title)
	{
		if(activityIndicatorView != null)
		{
			activityIndicatorView.SetLabel(title);
			activityIndicatorView.SetVisible(true);
		}
	}

	@Override
	public void HideActivityIndicator()
	{
		if(activityIndicatorView != null)
			activityIndicatorView.SetVisible(false);
	}

	//DefinesImageViewHandler
	@Override
	public void OnDefinesImageViewUpdate(String url)
	{
		// A finished image load redraws the rows so they can show it.
		getExpListAdapter().notifyDataSetChanged();
	}

	@Override
	public void OnDefinesImageViewUpdateFailed(String url)
	{
	}
	
	@Override
	protected boolean showScheduleFilterOption()
	{
		// Offered only when the single group's table is "agenda".
		return mDataSource.getGroupCount() == 1 && mDataSource.getTableName(0, 0).equals("agenda");
	}
	
	@Override
	protected boolean showEmailFilterOption()
	{
		return false;
	}

	@Override
	protected boolean showCreditFilterOption()
	{
		// Also needs the EP_CREDIT_TRACKING_ENABLED define to be exactly "true".
		return (mDataSource.getGroupCount() == 1 && mDataSource.getTableName(0, 0).equals("agenda") && ApplicationData.GetDefine(this, "EP_CREDIT_TRACKING_ENABLED").equals("true"));
	}

	@Override
	protected boolean showSecondaryFilterOption()
	{
		return mDataSource.getGroupCount() == 1 && EPPopoverView.FILTERING_ENABLED(this, getTableName());
	}
	
	@Override
	protected boolean showDateFilterOption()
	{
		return mDataSource.getGroupCount() == 1 && mDataSource.getTableName(0, 0).equals("agenda");
	}

	@Override
	protected View EmptyView()
	{
        TextView tv = new TextView(this);
	        
		tv.setText(EPLocal.GetString(318)); // "No Search Results"
		
		// The padding is given in dp and converted to pixels; the bottom is 0.
		tv.setPadding(EPUtility.DP(40), EPUtility.DP(30), EPUtility.DP(40), 0);
		
	    return tv;
	}

	@Override
	protected boolean showQuickSearch()
	{
		return false;
	}

	@Override
	protected String getTableName()
	{
    	// Returns "" until BeforeActivityCreated has built the data source.
    	return mDataSource == null ? "" : mDataSource.getTableName();
	}

	@Override
	public DefinesSearchBarView GetSearchBarView()
	{
		return searchBar;
	}

	@Override
	protected boolean allowCollapsibleGroups()
	{
		return true;
	}

	@Override
	protected String pinnedGroupViewTitle()
	{
		return null;
	}
	
	@Override
	protected boolean focusOnSearch()
	{
		return true;
	}
	
	@Override
	public EPPopoverView getPopover()
	{
		// Reads the inherited popover field, which must be set by then.
		return popover.GetPopover();
	}
	
	@Override
	protected boolean hasPopover()
	{
		return true;
	}
}
