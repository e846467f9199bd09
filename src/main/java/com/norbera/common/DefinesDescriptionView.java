/*
 * Shows a stored description as padded, link-aware text in the app's foreground color.
 * SetDescription only records the text; each BuildView call creates a new TextView from it, so the
 * text must be set before building.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

public class DefinesDescriptionView extends DefinesView
{
	private String desc = "";
	
	public DefinesDescriptionView(Context context)
  {
    super(context);
  }
	
	public void SetDescription(String text)
	{
		desc = text;
	}
	
	@Override
  public View BuildView(Context context)
  {
    int pad = EPUtility.DP(15);
    
	  TextView tv = new TextView(context);
		tv.setPadding(pad, pad, pad, pad);
		tv.setTextColor(Color.parseColor(ApplicationData.Get(context).EP_FOREGROUND_COLOR));
    tv.setLineSpacing(0, 1.2f);
		tv.setText(desc.trim());
		// Runs after setText because it scans the text already set; the movement method below
		// makes the links it finds respond to taps.
		Linkify.addLinks(tv, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
		
		tv.setMovementMethod(LinkMovementMethod.getInstance());
    
    return tv;
  }
	
}
