/*
 * A dialog that searches one table as the user types. Each edit reruns Search, which fills idList
 * and the adapter's labels in the same order. A tap uses that shared position to find the row's
 * id, then closes the dialog and hands the id to the opening screen.
 */
package com.norbera.common;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norbera.common.Data.SpeakerData;

import java.util.ArrayList;

/**
 * Search overlay over one table: a dialog with a search field and the matching rows, searched as
 * the user types. A picked row is handed back to the screen that opened the overlay
 * (SpeakerListViewActivity.SearchOverlayItemSelected) with the row's id.
 */
public class SearchOverlay implements TextWatcher, AdapterView.OnItemClickListener
{
	/**
	 * Passed to GetTableSearch as max, so a search lists at most 25 rows.
	 */
	static final int MAX_RESULTS = 25;

	protected Activity activity = null;
	protected String table = "";
	protected Dialog dialog = null;
	protected EditText searchEt = null;
	protected ArrayAdapter<String> resultsAdapter = null;
	protected ArrayList<String> idList = new ArrayList<String>();

	public SearchOverlay(Activity activity, String table, String hint)
	{
		this.activity = activity;
		this.table = table;

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);

		searchEt = new EditText(activity);
		searchEt.setHint(hint);
		searchEt.setSingleLine();
		searchEt.addTextChangedListener(this);
		layout.addView(searchEt, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		resultsAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
		ListView resultsLv = new ListView(activity);
		resultsLv.setAdapter(resultsAdapter);
		resultsLv.setOnItemClickListener(this);
		layout.addView(resultsLv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		dialog = new Dialog(activity);
		dialog.setTitle(hint);
		dialog.setContentView(layout);
	}

	public void Show()
	{
		dialog.show();
	}

	/**
	 * Searches the table's search fields for every word of the text and lists the matches.
	 */
	public void Search(String text)
	{
		// Both lists are cleared together so list position and id stay aligned.
		idList.clear();
		resultsAdapter.clear();

		ArrayList<String> find = new ArrayList<String>();
		// Blank or all-space text gives no words, so the search is skipped and the list stays
		// empty.
		for (String word : text.trim().split("\\s+"))
		{
			if (word.length() > 0)
				find.add(word);
		}

		if (find.size() > 0)
		{
			NorbeRaTable searchTable = ApplicationData.GetTable(activity, table);
			// No required or excluded terms, no where-in limit, rows from offset 0, every word
			// must match (bMatchAny false), selectors ignored, table order used. For "jo sm", a
			// row matches when some search field holds "jo" and some field holds "sm".
			searchTable.GetTableSearch(find, new ArrayList<String>(), new ArrayList<String>(), idList, null,
					searchTable.GetTableSearchFields(), MAX_RESULTS, 0, false, false, true);

			// Labels are added in idList order, so position i shows row idList[i].
			for (String id : idList)
				resultsAdapter.add(GetLabel(searchTable, id));
		}
		resultsAdapter.notifyDataSetChanged();
	}

	/**
	 * A speaker is listed by name, a row of another table by its id.
	 */
	protected String GetLabel(NorbeRaTable searchTable, String id)
	{
		// Speakers are labelled by the name read from their row.
		if (searchTable instanceof SpeakerTable)
		{
			SpeakerData speaker = new SpeakerData();
			((SpeakerTable)searchTable).GetTableDataMainOnly(id, speaker);
			return speaker.GetName();
		}

		return id;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View clickedView, int position, long rowId)
	{
		// The position indexes idList because the adapter was filled from it in the same order.
		String id = idList.get(position);
		dialog.dismiss();

		// Any other activity only sees the dialog close.
		if (activity instanceof SpeakerListViewActivity)
			((SpeakerListViewActivity)activity).SearchOverlayItemSelected(id);
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		Search(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
