/*
 * Shows an alphabetically indexed list of speakers from a SpeakerTable, with a header, a filter
 * action bar, a search bar and a filter popover. BeforeActivityCreated reads the title and a URN
 * from the intent extras; a URN that parses as a filter switches the activity to its own
 * SelectorSet, which onResume installs as the table's override and onDestroy clears. Each row is
 * built on demand from the table plus the user profile's like and note entries, and a long press
 * toggles the like. After each filter change, the popover state, the header's filter icon and the
 * action bar are refreshed together. BeforeActivityCreated must set speakerTable and alphaIndexer
 * before SetHandler, onResume and the list use them.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AlphabetIndexer;
import android.widget.BaseAdapter;

import com.norbera.common.Data.SpeakerData;
import com.norbera.common.Data.UserProfileItem;
import com.norbera.common.View.EPListItemHandler;
import com.norbera.common.View.SpeakerItemView;

import java.util.ArrayList;

public class SpeakerListViewActivity extends NorbeRaActivity 
	implements DefinesIndexedListViewHandler, EPListItemHandler, DefinesSearchBarViewHandler, PopoverViewHandler, DefinesActionBarViewHandler, AbsListView.OnScrollListener
{
    /**
     * Static, so shared by every instance of this activity; BeforeActivityCreated appends a 0 on
     * each creation.
     */
    private static ArrayList<Integer> indexArray = new ArrayList<Integer>();

    /**
     * Taken from the table in BeforeActivityCreated; the three section methods below read it for
     * the list's index.
     */
    private AlphabetIndexer alphaIndexer;

	
	protected String title = "";
	protected String hint = "";
	/**
	 * Table name used for table lookups, the profile's like and note keys, the filters and the
	 * search overlay.
	 */
	protected String table = "speakers";
	
    private DefinesEPPopoverView popover = null;
    private DefinesActionBarView actionBar = null;
	private DefinesSearchBarView searchBar = null;

	boolean bUseSelectorSet = false;  // TRUE if this activity is called with selectorSet 
	private SelectorSet selectorSet = new SelectorSet();
	
	/**
	 * Returns the activity's own selector when it was launched with a filter URN, otherwise the
	 * table's global selector.
	 */
	SelectorSet GetSelectorSet() {
		return bUseSelectorSet?selectorSet:speakerTable.GetGlobalSelectorSet();
	}
	
    protected DefinesListView definesListView = null;
    private CustomIndexedViewAdapter listViewAdapter = null; 
	
	protected SpeakerTable speakerTable = null;
	/**
	 * Looks up the table by name through ApplicationData with this activity, and stores it in
	 * speakerTable as well as returning it.
	 */
	protected SpeakerTable GetSpeakersTable(Context context) 
	{
		speakerTable = (SpeakerTable)ApplicationData.GetTable(this, table);
		return speakerTable;
	}
	
    /**
     * Fallback chain, used only while title is empty: the "title" extra, then the layout title for
     * "Speakers", then the caption override with a localized default.
     */
    protected String GetTitle() 
    {    	
        if (title == null || title.equals(""))
        {
	    	Bundle bundle = getIntent().getExtras();
	    	if(bundle != null)
	    		title = bundle.getString("title"); 
	    	if (title == null || title.equals(""))
	    		title = ApplicationData.GetLayoutTitle(this, "Speakers");
	    	if (title == null || title.equals(""))
	    		title = EPUtility.CaptionOverride(this, "EP_CAPTION_SPEAKER", EPLocal.GetString(115));
        }	
        
        return title;
    } 
	
    protected String GetHint() 
    {    	
    	// Passes hint, set in BeforeActivityCreated, to CaptionOverride under the
    	// EP_CAPTION_QK_SPEAKERS key.
    	return EPUtility.CaptionOverride(this, "EP_CAPTION_QK_SPEAKERS", hint);
    }
    
	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {

		// A missing extras bundle throws here and is caught, so title and urn keep their earlier
		// values and creation continues.
		try {

				Bundle bundle = getIntent().getExtras();
 
				title = bundle.getString("title");
				urn = bundle.getString("url");

				// Null extras are turned into empty strings, so GetTitle falls back to its other
				// sources and ParseURN gets a non-null value.
				if (title == null)
					title = "";
				if (urn == null)
					urn = "";

			} catch (Exception ex) {
				if (ApplicationData.EP_DEBUG)
					Log.e("SpeakerListViewActivity", "BeforeActivityCreated: " + ex.getLocalizedMessage());
			}
		
    	title = GetTitle();
		hint = EPLocal.GetString(335);
		
		GetSpeakersTable(this);
	   	
		ArrayList<String> valList = new ArrayList<String>();
		// When the URN carries a filter for this table, the activity builds its own selector from
		// it, limited to the table's filterable fields.
		if (EPUtility.ParseURN(urn, table, "filter", valList))
		{
			bUseSelectorSet = true;
			speakerTable = (SpeakerTable)ApplicationData.GetTable(this, table);
			selectorSet.initWithURN(urn, speakerTable.FilterableFieldList());
		}
   	
		
		GetSpeakersTable(this);
		ApplicationData application = ApplicationData.Get(this);  
		application.GetImageLibrary(this);
		
		// Index Value
		indexArray.add(0);
		
		// The indexer must be set here, before the list asks for sections or positions.
		alphaIndexer = speakerTable.GetAlphabetIndexer();
		
		return true;    // Allow activity creation to continue 
	}

	  
	 /**
     * Called when the activity will start interacting with the user. At this
     * point your activity is at the top of the activity stack, with user input
     * going to it.
     *
     * Always followed by {@link #onPause}.
     */
	@Override
	public void onResume() {
		
		super.onResume();		
			
		// If we set a selector set, override the global selector
		if (bUseSelectorSet)
		{
			// Wraps the local selector in a one-element array, which the table uses as its
			// override.
			SelectorSet[] sets = new SelectorSet[1];
			sets[0] = selectorSet;
			speakerTable.SetOverrideSelectorSet(sets);
		}
		else
			speakerTable.ClearOverrideSelectorSet();

		
		// The popover state is updated first, because SetFilterButton and the action bar both read
		// FilterActive afterwards.
		popover.GetPopover().UpdateFilterState(this);
		SetFilterButton();
		actionBar.UpdateActionBar();			  
		
    	speakerTable.GetSpeakerListCount();  
    	
		GetListViewAdapter().notifyDataSetChanged();  
	}
	
	@Override
	protected boolean BuildActivityAfterViewsCreated() 
	{
		return true;
	}

	@Override 
	public void CallDidYouKnow(Context context, int resId) 
	{
	}

	@Override
	protected boolean HasHandler() 
	{
		return true;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView) 
	{
		// EP_BACKGROUND_COLOR must be a string Color.parseColor accepts, or it throws
		// IllegalArgumentException.
		int bgColor = Color.parseColor(ApplicationData.Get(this).EP_BACKGROUND_COLOR);

		final DefinesRelativeView relLayout = new DefinesRelativeView(this);
		
		// Set up main layout
		final DefinesLinearView linearLayout = new DefinesLinearView(this, false);
		
		// add header view to linearLayout
		resultsHeaderView = new DefinesTitleButtonHeaderView(this, this, IsRoot());
		resultsHeaderView.SetTitle(title);
		linearLayout.AddDefinesView(resultsHeaderView, this);
		
		// add action bar
		actionBar = new DefinesActionBarView(this, this);
		linearLayout.AddDefinesView(actionBar, this);

		searchBar = new DefinesSearchBarView(this, this, false);
		searchBar.SetHint(GetHint());
		searchBar.SetFocus(false);
		linearLayout.AddDefinesView(searchBar, this);
		
		definesListView = (DefinesListView)definesView;
		definesListView.SetBackgroundColor(bgColor);
		definesListView.SetHandler(this);		
		definesListView.SetSeparator(false);
	    definesListView.SetScrollFast(true);
		linearLayout.AddDefinesView(definesListView, this);
		relLayout.AddDefinesView(linearLayout, this);
		
		ArrayList<String> keyList = new ArrayList<String>();
		keyList.add("like");
		keyList.add("note");
		ArrayList<String> titleList = new ArrayList<String>();
		titleList.add(EPLocal.GetString(310));
		titleList.add(EPLocal.GetString(145));		
		ArrayList<String> imageList = new ArrayList<String>();
		imageList.add("menu_star");
		imageList.add("menu_note");
		ArrayList<Boolean> filterList = new ArrayList<Boolean>();
		// FillFilters fills the four parallel lists in place; both flags are false when a filter
		// URN is in use.
		EPPopoverView.FillFilters(this, table, keyList, titleList, imageList, filterList, !bUseSelectorSet, !bUseSelectorSet);		
		popover = new DefinesEPPopoverView(this, keyList, titleList, imageList, filterList, 2, resultsHeaderView.GetHeight(), table, !bUseSelectorSet, this);

		// Added after the column, so the relative layout draws the popover on top of the list.
		relLayout.AddDefinesView(popover, this);

		SetFilterButton();
		
		return relLayout;
		
	}


	@Override
	public View DefinesListViewItemView(View convertView, int groupPosition) 
	{
		View view = null;
		{
			// Reuses the recycled row when there is one; otherwise it creates a SpeakerItemView.
			if (convertView == null)
	        {              
				SpeakerItemView spv = new SpeakerItemView(this, this, true, true, false, true, false, false);
				view = spv;
	        }
	        else
	        	view = convertView;

			SpeakerTable spt = (SpeakerTable)ApplicationData.GetTable(this, table);
			SpeakerData speaker = new SpeakerData();
			// Row data is read from the table on every call, so it follows the current selector
			// and filters.
			spt.GetTableDataMainOnly(spt.GetSpeakerListItem(groupPosition), speaker);

			
			// Get like and note information
			boolean bNote = false;
			UserProfileItem upi = ApplicationData.GetUserProfile(this).GetItem(table, "note", speaker.GetId());
			// The note flag is true only when a note item exists and its value is not empty.
			if( upi != null)
			{
				if( !upi.GetVal().equals(""))
					bNote = true;
				else 
					bNote = false; 
			}
			
			boolean bLike = ApplicationData.GetUserProfile(this).ItemExists(this, table, "like", speaker.GetId());
			Bundle bundle = new Bundle();
			bundle.putString("firstname", speaker.GetFirstName());
			bundle.putString("lastname", speaker.GetLastName());
			bundle.putString("title", speaker.GetTitle());
			bundle.putString("subtitle", speaker.GetOrg());
			bundle.putString("image", speaker.GetImage());
			bundle.putBoolean("like", bLike);
			bundle.putBoolean("note", bNote); 
			((SpeakerItemView)view).fill(this, bundle);
		}
		
		return view;		
	}


	@Override
	public void DefinesListViewOnItemClick(View clickedView, int position) 
	{
		// Opens the detail screen for the speaker uid at the tapped position.
		NorbeRaLaunchFactory.LaunchSpeakerViewActivity(this, speakerTable.GetSpeakerListItem(position), table, null);
	}
	
	@Override
	public BaseAdapter GetListViewAdapter() {
	    if (listViewAdapter == null)
	    	listViewAdapter = new CustomIndexedViewAdapter(this);

    	return listViewAdapter;

	}


	@Override
	public int NumDefinesListViewItems() 
	{
		// The row count comes straight from the table, so it reflects the active selector.
		return speakerTable.GetSpeakerListCount();
	}


	@Override
	public int DefinesIndexedListViewPositionForSection(int section) {
	    return alphaIndexer.getPositionForSection(section);

	}


	@Override
	public int DefinesIndexedListViewSectionForPosition(int position) {
	    return alphaIndexer.getSectionForPosition(position);
	}


	@Override
	public Object[] DefinesIndexedListViewSections() 
	{	
		return alphaIndexer.getSections();	  
	}

	
	@Override
	public void OnListItemClick(Activity fromActivity, String uid) 
	{
		NorbeRaLaunchFactory.LaunchSpeakerViewActivity(fromActivity, uid, null);
	}

	
	@Override
	public void OnListItemImageClick() 
	{
	}

	@Override
	public void OnListItemImageUpdate(String imageName) 
	{
		// Redraws the rows when a speaker image arrives, so it appears in its row.
		BaseAdapter ba = GetListViewAdapter();
		ba.notifyDataSetChanged();
	}
	
	@Override
	public void OnListItemImageUpdateFailed(String name) {		
	}
	
	
	public boolean LikeAdd(String uid)
	{		
		// Stores a like entry keyed by the speaker uid in the user profile.
		boolean res = ApplicationData.GetUserProfile(this).Add(this, table, "like", uid, "0", "store", uid);
		
		return res;
	}
	
	
	public boolean LikeRemove(String uid)
	{
		boolean res = ApplicationData.GetUserProfile(this).Remove(this, table, "like", uid);
		
		return res;
	}
	
	
	public boolean LikeExists(String uid)
	{
		return ApplicationData.GetUserProfile(this).ItemExists(this, table, "like", uid);
	}
	 
	@Override
	public boolean DefinesListViewOnItemLongClick(View clickedView, int position)
	{
		// Toggles the like: it removes the entry if it exists, otherwise adds it, then redraws the
		// rows so the star updates.
		String uid = speakerTable.GetSpeakerListItem(position);
		
		if (LikeExists(uid))
			LikeRemove(uid); 
		else
			LikeAdd(uid);	

		// listViewAdapter is set once the list has asked for its adapter through
		// GetListViewAdapter.
		listViewAdapter.notifyDataSetChanged();

		return  true;
	}



	/**
	 * Search input is not handled here; selecting the search bar opens the search overlay instead.
	 */
	@Override
	public int OnSearchBarButtonClick(String buttonName, String searchValue) {
		return 0;
	}

	@Override
	public int OnSearchBarButtonKeyInput(String searchValue) {
		return 0;
	}

	@Override
	public void OnSearchBarSelect(String searchValue) {
		// Opens the search overlay for this table; the chosen uid returns through
		// SearchOverlayItemSelected.
		NorbeRaLaunchFactory.LaunchSearchOverlay(this, table, GetHint());
	}

	@Override
	public void onClick(View view) 
	{
		// Check the header view first.
		if (view.getTag().equals("results:filter")) 
		{
			popover.GetPopover().Show();	 
			SetFilterButton();
			NorbeRaActivity.DidYouKnow(this, "FilterClick",  EPLocal.GetString(295));	
		} 
		else if (view.getTag().equals("HomeButton")) 
		{
			super.onClick(view);
		}
	}

	void SetFilterButton()
    {
    	// Shows the "on" filter icon while any popover filter is active, and the plain icon
    	// otherwise.
    	if (popover.GetPopover().FilterActive())
    		resultsHeaderView.SetButtonImg(this, "results:filter", "menuab_filteron_xml", DefinesTitleButtonHeaderView.BUTTON_RIGHT_1);
    	else
    		resultsHeaderView.SetButtonImg(this, "results:filter", "menuab_filter_b_xml", DefinesTitleButtonHeaderView.BUTTON_RIGHT_1);
    }
	
	@Override
    public boolean PopoverButtonPress(String tag, boolean state) 
	{
		boolean ret = popover.GetPopover().ButtonPress(this, tag, state);
		// Only the like and note filters change which rows show their markers, so only they redraw
		// the list.
		if (tag.equals("like") || tag.equals("note")) 
		{  
			GetListViewAdapter().notifyDataSetChanged();
		}
		SetFilterButton();
		actionBar.UpdateActionBar();
		return ret;
    }
	
	public void SearchOverlayItemSelected(String val)
	{
		NorbeRaLaunchFactory.LaunchSpeakerViewActivity(this, val, table, null);
	}	
	
 
	@Override
	public void onDestroy()
	{
		// Releases the table's handle, removes the override only if this activity installed one,
		// then clears the table's where-in state.
		super.onDestroy();
		
		speakerTable.ClearHandle();
		
		if (bUseSelectorSet)
			speakerTable.ClearOverrideSelectorSet();
		
		speakerTable.ClearWhereIn();
	}

	@Override
	public boolean ActionBarHidden() {
		// The bar stays hidden until the popover exists and while no filter is active; the null
		// check covers calls made before SetHandler creates the popover.
		return popover==null || !popover.GetPopover().FilterActive();
	}

	@Override
	public int ActionBarHeight() {
		return 45;
	}

	@Override
	public String ActionBarIcon() {
		return "button_filter_off_xml";
	}
	
	@Override
	public String ActionBarText() {
		String text = EPLocal.GetString(257);
		text += ": ";
		// Builds the label as the localized caption, then ": ", then the current filter
		// description from the popover.
		text = popover.GetCurrentFilterString(text);
		return text;
	}

	@Override
	public void ActionBarButtonPressed() {
		// Clears every filter, then updates the popover, the header icon, the rows and the bar, in
		// that order.
		popover.ClearAllFilters(this);
		popover.UpdateFilterState(this);
		SetFilterButton();
		GetListViewAdapter().notifyDataSetChanged();
		actionBar.UpdateActionBar();

	}
	


	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Redraws the rows on every scroll callback.
		GetListViewAdapter().notifyDataSetChanged();
	}
}
