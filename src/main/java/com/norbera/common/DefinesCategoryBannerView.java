/*
 * Configures a DefinesTextView as a small, left-aligned category banner whose text is the trimmed
 * name. The text color is parsed from a color string and stays white when parsing fails, with the
 * error logged only when ApplicationData.EP_DEBUG is set. The three-argument constructor sets a
 * white background, which the other two constructors then replace with a string or integer color.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;

public class DefinesCategoryBannerView extends DefinesTextView
{
  public DefinesCategoryBannerView(Context context, String name, String txtColor)
  {
    super(context);
    String stripName = name.trim();
    SetText(stripName);

    SetTextSize(13);
    SetGravity(Gravity.LEFT);

    int pad = EPUtility.DP(5);
    int padLeft = EPUtility.DP(16);
    SetPadding(padLeft, pad, 0, pad);
    SetGradient(true);
    SetBold(false);

    int color = Color.WHITE;

    try
    {
      color = Color.parseColor(txtColor);
    }
    catch(IllegalArgumentException ex)
    {
      if(ApplicationData.EP_DEBUG)
      {
        Log.e("DefinesCategoryBannerView", "IllegalArgumentException: " + ex.getLocalizedMessage());
      }
    }
    catch(Exception ex)
    {
      if(ApplicationData.EP_DEBUG)
      {
        Log.e("DefinesCategoryBannerView", "Exception: " + ex.getLocalizedMessage());
      }
    }

    SetTextColor(color);
    SetBackgroundColor(Color.WHITE);
  }
  
  public DefinesCategoryBannerView(Context context, String name, String color, String txtColor)
  {
    this(context, name, txtColor);
    SetBackgroundColor(color);
  }

  public DefinesCategoryBannerView(Context context, String name, int color, String txtColor)
  {
    this(context, name, txtColor);
    SetBackgroundColor(color);
  }
}
