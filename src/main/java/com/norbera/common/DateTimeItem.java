/*
 * Holds one schedule entry for display, built either from a user profile row of the "pschedule"
 * table or from an agenda record. For profile rows, the date, start and stop come from the row's
 * type, tid and idx. The row's value is either a one-element JSON array as written by JsonString
 * or plain text taken as the title. Numeric start and stop values from EPUtility.TimeSinceMidnight
 * are computed on first request and cached.
 */
package com.norbera.common;

import android.content.Context;

import com.norbera.common.Data.AgendaData;
import com.norbera.common.Data.UserProfileItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DateTimeItem
{
  private String idStr;
  private String title;
  private String start;
  private String stop;
  private String date;
  private String location;
  private String subname;
  private String color;
  private String image;
  private String personal = "false";
  /**
   * -1 means not yet computed; if the helper itself returns -1, the value is recomputed on every
   * call.
   */
  private int startInt = -1;
  private int stopInt = -1;

  public String GetId()
  {
    return idStr;
  }

  public String GetTitle()
  {
    return title;
  }

  public String GetStart()
  {
    return start;
  }

  public int GetStartInt()
  {
    if(startInt == -1) startInt = EPUtility.TimeSinceMidnight(start);
    return startInt;
  }

  public String GetStop()
  {
    return stop;
  }

  public int GetStopInt()
  {
    if(stopInt == -1) stopInt = EPUtility.TimeSinceMidnight(stop);
    return stopInt;
  }

  public String GetDate()
  {
    return date;
  }

  public String GetLocation()
  {
    return location;
  }

  public String GetSubName()
  {
    return subname;
  }

  public String GetPersonal()
  {
    return personal;
  }

  public String GetColor()
  {
    return color;
  }


  public DateTimeItem(Context context, UserProfileItem upi)
  {
    // Rows from any other table leave every string field null, personal "false" and both cached
    // ints at -1.
    if(upi.GetTable().equals("pschedule"))
    {
      date = upi.GetType();
      start = upi.GetTid();
      stop = upi.GetIdx();

      JSONObject obj = null;
      boolean bJson = true;
      try
      {
        // Any parse failure, including a value that is not an array or has no object at index 0,
        // switches to the plain-text branch.
        JSONArray arry = new JSONArray(upi.GetVal());
        obj = arry.getJSONObject(0);
      }
      catch (JSONException e)
      {
        bJson = false;
      }

      if(bJson)
      {
        title = GetStringFromJson(obj, "title");
        location = GetStringFromJson(obj, "location");
        subname = GetStringFromJson(obj, "subname");
        color = GetStringFromJson(obj, "color");
        image = GetStringFromJson(obj, "image");
        personal = GetStringFromJson(obj, "personal");
      }
      else //Value is plain text, not JSON
      {
        title = upi.GetVal();
        location = "";
        subname = "";
        // Prefixes "#" to the define here, whereas JSON entries carry whatever color string was
        // saved with them.
        color =  "#" + ApplicationData.GetDefine(context, "BANNER_COLOR");
        image = "mini_personal.png";
        personal = "true";
      }

      idStr = CreateIdStr(date, start, stop);
    }
  }

  /**
   * Agenda items use the category as the location; color and image stay null and personal stays
   * "false".
   */
  public DateTimeItem(AgendaData ad)
  {
    date = ad.GetDate();
    start  = ad.GetStart();
    stop = ad.GetStop();
    title = ad.GetTitle();
    idStr = ad.GetId();
    location = ad.GetCategory();
    subname = "";
  }

  /**
   * Returns "" when the key is missing instead of throwing.
   */
  public String GetStringFromJson(JSONObject obj, String key)
  {
    String retval = "";
    try
    {
      retval = obj.getString(key);
    }
    catch (JSONException ex)
    {
    }
    return retval;
  }

  /**
   * Wraps the object in a one-element array, the shape the profile-row constructor reads back at
   * index 0.
   */
  public static String JsonString(String title, String location, String subname, String color, String icon, String personal)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("title", title);
      json.put("location", location);
      json.put("subname", subname);
      json.put("color", color);
      json.put("image", icon);
      json.put("personal", personal);
    }
    catch (JSONException e){}
    JSONArray arry = new JSONArray();
    arry.put(json);
    return arry.toString();
  }

  /**
   * Joins the parts with no separator; for example, date "A", start "B" and stop "C" give
   * "PSCHED=ABC".
   */
  public static String CreateIdStr(String date, String start, String stop)
  {
    String retval = "PSCHED=";
    retval += date;
    retval += start;
    retval += stop;
    return retval;
  }
}
