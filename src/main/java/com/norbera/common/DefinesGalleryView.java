package com.norbera.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;

/**
 * A horizontal gallery of items, one centred at a time, over the adapter of its handler.
 */
@SuppressWarnings("deprecation")
public class DefinesGalleryView extends DefinesView
{
	private Gallery gallery;
	private DefinesGalleryViewHandler handler = null;

	public DefinesGalleryView(Context context)
	{
		super(context);

		gallery = new Gallery(context);
		gallery.setSpacing(20);
		gallery.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
			{
				if(handler != null) handler.OnItemSelected(position);
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		view = gallery;
	}

	/**
	 * Shows the handler's adapter and sends it the selection.
	 */
	public void SetHandler(DefinesGalleryViewHandler handler)
	{
		this.handler = handler;
		gallery.setAdapter(handler.GetGalleryViewAdapter());
	}

	public void SetBackgroundColor(int color)
	{
		gallery.setBackgroundColor(color);
	}
}
