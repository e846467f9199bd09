package com.norbera.common;

import android.content.Context;
import android.util.Log;

import com.norbera.common.Data.AlertData;
import com.norbera.common.Data.UserProfileItem;

import java.io.File;
import java.util.ArrayList;

public class AlertDbData extends XmlData implements UrlFileStoreHandler
{
	public static NorbeRaDatabase alertDatabase = null;
	private AlertTable alertTable = null;
	boolean bFirstLoad = true;
	int numNotifications;


	public AlertDbData()
	{
	}

	public AlertTable GetAlertTable()
	{
		if (alertTable == null) {
			alertTable = new AlertTable(alertDatabase,"alert");
		}
		return(alertTable);
	}


	/*****************************************************************************

			Setup Functions

	 *****************************************************************************/
	boolean Setup(Context c)
	{
		/*
		 * Create the initial databases if we haven't downloaded from the server yet.
		 */
		File alertJet = new File (ApplicationData.GetLocalPath(c,"alert.jet"));
		
		if ( !alertJet.exists()) {
			boolean bOK;
			bOK = EPUtility.CopyAssetToFile(c,"data/alert.jet", ApplicationData.GetLocalPath(c,"alert.jet"));
			if ((bOK == false) && (ApplicationData.EP_DEBUG))
			{
				Log.e("AlertDbData", "Alert JET CopyResourceToLocal failed");
			}
		}

		/*
		 * Open the databases
		 */
		ReOpenDatabase(c, ApplicationData.GetLocalPath(c,""), "alert.jet");

		return(false);
	}
	
	void CloseDatabase()
	{
		if (alertDatabase != null)
			alertDatabase.close();

		alertDatabase = null;
	}	
	
	NorbeRaDatabase OpenDatabase(Context c, String destFile)
	{	
		if (alertDatabase == null) {
			alertDatabase = new NorbeRaDatabase(null, "alert.jet", false);
			if (alertDatabase.OpenFile(c, false, destFile)) {
				GetAlertTable();
				if (alertTable != null)
				{
					alertTable.Init(alertDatabase);
				}
			} else {
				Log.e("AlertDbData", "NorbeRaDatabase::OpenFile failed");
				alertDatabase = null;
			}
		} else {
			Log.e("AlertDbData", "AlertDatabase file does not exist at " + destFile);
			alertDatabase = null;
		}	
		return (alertDatabase);
	}
	
	public int GetNumItems()
	{
		return((alertTable == null) ? 0 : alertTable.GetNumItems());
	}
	
	/*****************************************************************************

			Alerts Functions

	 *****************************************************************************/
	void IncrementAlertBannersViewed(Context c)
	{
		// Time & Date as of now
		int cur_time_of_day 	= EPTime.GetMinuteOfDay(c, EPTime.LOC_CONF);
		String strCurrentDate 	= EPTime.GetDateTime(c, EPTime.LOC_CONF, EPTime.FORMAT_YYYY_MM_DD);
	
		if (alertDatabase != null) {

			ArrayList<String> recList = new ArrayList<String>();
			
			String strNow = EPTime.GetDateTime(c, EPTime.LOC_CONF, EPTime.FORMAT_YYYY_MM_DD_HH_MM_SS);
			GetAlertTable().SearchTimeAndType(strNow, "ad", recList);
			for (int i = 0; i < recList.size(); i++) {
				AlertData recData = new AlertData();
				if (GetAlertTable().GetTableData(recList.get(i), recData)) {
					
					// Check for required values
					String start = recData.GetStart();
					String stop  = recData.GetStop();
					if (start.equals("") || stop.equals(""))
					{
						if (ApplicationData.EP_DEBUG)
						{
							Log.d("AlertFeed", "Alert " + i + " missing start/stop time");
						}
						continue;
					}
					
					// If within date range, additional calcs required
					
					// Convert event times to minute of day
					int startMinuteOfDay = EPUtility.GetTimeInMinutesFromDateTime(start);
					int stopMinuteOfDay  = EPUtility.GetTimeInMinutesFromDateTime(stop);
					
					// Get the date from the date/time value
					String startDate = EPUtility.GetDateFromDateTime(start);
					String stopDate = EPUtility.GetDateFromDateTime(stop);
					
					// Compare current date to event start/stop dates
					int cmpStart = EPUtility.CompareDate2(strCurrentDate, startDate);
					int cmpStop  = EPUtility.CompareDate2(strCurrentDate, stopDate);
					
					// Exclude if the current date is less than the event start date or
					// Exclude if the current date is greater than the event stop date
					if ((cmpStart < 0) || (cmpStop > 0))
					{
						continue;
					}
					
					// Current date is after the event start date
					if (cmpStart != 0) {

						// Current date is before the event stop date
						if (cmpStop != 0) {

							// Must be within range - true
							;

						// Current date is the event stop date and the current time
						// is not past the event stop
						} else if (cur_time_of_day <= stopMinuteOfDay) {

							// Within range - true
							;

						} else {

							// Otherwise just out of range
							continue;
						}

					// Current date is the event start date and the current time
					// is at or after the event start
					} else if (cur_time_of_day >= startMinuteOfDay) {

						// Current date is before the event stop date
						if (cmpStop != 0) {

							// Must be within range - true
							;

						// Current date is also the event stop date and the current time
						// is not past the event stop
						} else if (cur_time_of_day <= stopMinuteOfDay) {

							// Within range
							;

						} else {

							// Otherwise just out of range
							continue;
						}

					// Must be out of range
					} else {

						continue;
					}

					// Increment the # of viewed counter for private alert banners
					String strType = recData.GetType();
					if (strType.equals("ad"))
					{
						UserProfile up = ApplicationData.GetUserProfile(c);
						UserProfileHelper.IncrementViewed(c, up, "privt", "alert", recData.GetId());
					}
				}
			}
		}	
	}

	String GetAlertBannersAsHtmlFragment(Context c, DownloadLibrary confImgLib)
	{
		String str = "";
		String strId;					// Record id
		String strTitle;				// Title
		String strDesc;					// Desc
		String strColor;					// Color code
		String strURL;					// URL (server) or URN
		String strIcon;					// Icon URL (server) or URN
		String strImg;					// Banner Image URL (server) or URN (ad record only)
		String strType;					// One of "ad" "pdf" "youtube" "int/html" "xpub" "html"

		// Time & Date as of now
		int cur_time_of_day 	= EPTime.GetMinuteOfDay(c, EPTime.LOC_CONF);
		String strCurrentDate 	= EPTime.GetDateTime(c, EPTime.LOC_CONF, EPTime.FORMAT_YYYY_MM_DD);
		
		// Keep count of # records output
		int cntRecords = 0;
		
		DownloadLibraryItem resp;
	
		if (alertDatabase != null) {
			
			// Get recList
			ArrayList<String> recList = new ArrayList<String>();
			
			String strNow = EPTime.GetDateTime(c, EPTime.LOC_CONF, EPTime.FORMAT_YYYY_MM_DD_HH_MM_SS);
			GetAlertTable().SearchTimeAndType(strNow, null, recList);
			for (int i = 0; i < recList.size(); i++) {
				AlertData recData = new AlertData();
				if (GetAlertTable().GetTableData(recList.get(i), recData)) {
					
					// Check for required values
					String start = recData.GetStart();
					String stop  = recData.GetStop();
					if (start.equals("") || stop.equals(""))
					{
						if (ApplicationData.EP_DEBUG)
						{
							Log.d("AlertFeed", "Alert " + i + " missing start/stop time");
						}
						continue;
					}
					
					// If within date range, additional calcs required
					
					// Convert event times to minute of day
					int startMinuteOfDay = EPUtility.GetTimeInMinutesFromDateTime(start);
					int stopMinuteOfDay  = EPUtility.GetTimeInMinutesFromDateTime(stop);
					
					// Get the date from the date/time value
					String startDate = EPUtility.GetDateFromDateTime(start);
					String stopDate = EPUtility.GetDateFromDateTime(stop);
					
					// Compare current date to event start/stop dates
					int cmpStart = EPUtility.CompareDate2(strCurrentDate, startDate);
					int cmpStop  = EPUtility.CompareDate2(strCurrentDate, stopDate);
					
					// Exclude if the current date is less than the event start date or
					// Exclude if the current date is greater than the event stop date
					if ((cmpStart < 0) || (cmpStop > 0))
					{
						continue;
					}
					
					// Current date is after the event start date
					if (cmpStart != 0) {
					
						// Current date is before the event stop date
						if (cmpStop != 0) {
							
							// Must be within range - true
							;
							
						// Current date is the event stop date and the current time
						// is not past the event stop
						} else if (cur_time_of_day <= stopMinuteOfDay) {

							// Within range - true
							;
							
						} else {

							// Otherwise just out of range
							continue;
						}
					
					// Current date is the event start date and the current time
					// is at or after the event start
					} else if (cur_time_of_day >= startMinuteOfDay) {
					
						// Current date is before the event stop date
						if (cmpStop != 0) {
							
							// Must be within range - true
							;
							
						// Current date is also the event stop date and the current time
						// is not past the event stop
						} else if (cur_time_of_day <= stopMinuteOfDay) {

							// Within range
							;
							
						} else {

							// Otherwise just out of range
							continue;
						}

					// Must be out of range
					} else {
						
						continue;
					}
					
					strId     = recData.GetId();
					strTitle  = recData.GetName();
					strDesc   = recData.GetDesc();
					strColor  = recData.GetColor();
					strURL    = recData.GetURL();
					strIcon   = EPUtility.StringByReplacingResourceImgPathHashCode(recData.GetIcon());
					strImg    = recData.GetImg();
					strType   = recData.GetType();

					// Alert banner
					if (strType.equals("ad")) {

							// Add inital opening tag if structure added first
							if (cntRecords == 0) {
								str += "<div class=\"banners\">";
							}

							// Handle Internal processing
							if (EPUtility.IsURN(strImg)) {
								
								ArrayList<String> names = new ArrayList<String>();
								if (EPUtility.ParseURN(strImg, "file", "res", names) && names.size() == 1)
								{
									strImg = "images/" + names.get(0) + ".png";
								}
								
							// Handle External processing
							} else if (EPUtility.IsHTTP(strImg)) {

								// Point localhost at the host machine as seen from the Android Emulator
								if (strImg.contains("localhost:8888"))
								{
									strImg = strImg.replace("localhost:8888", "10.0.2.2:8888");
								}
									
								// If tab image is not in the local cached, go download it
								DownloadLibrary imgLib = confImgLib;
								if (imgLib == null) {
									imgLib = ApplicationData.Get(c).GetImageLibrary(c);
								}
								resp = imgLib.GetItem(strImg);
								if (resp != null) {
									strImg = resp.GetFilePath();
								} else {
	
									// Not successfull
									if (imgLib.AddItem(strImg) == false) {
										Log.e("AlertDbData", "Unable to download event image " + strImg);
									}
									strImg = "";
								}
							}

							// We have a banner, add it !
							if (strImg.length() > 0) {  

								// Outer div for recurrence highlighting and click on alert url
								str += "<div class=\"banner\" data-id=\"";
								str += strId;
								str += "\" ";
								str += " style=\"background-color:#";
								str += strColor;
								str += "\">";

								// Add url anchor
								if (strURL.length() > 0) {
									str += "<a href=\"";
									str += "urn:norbera:all:alert:id:";
									str += strId;
									str += "\">";
								}

								// Add image
								str += "<img class=\"banner_img\" src=\"";
								str += strImg;
								str += "\">";

								// Close anchor if included
								if (strURL.length() > 0) {
									str += "</a>";
								}

								// Close outer div
								str += "</div>";
							}

							// Increment the # of records output
							cntRecords++;

					// Alert notifications
					} else if (   strType.equals("pdf") 
							    ||strType.equals("youtube")
							    ||strType.equals("int/html") 
								||strType.equals("xpub")
								||strType.equals("html") ) {

							// Add inital opening tag if structure added first
							if (cntRecords == 0) {
								str += "<div class=\"banners\">";
							}

							String clickStl = "";

							// Default icon shown behind the record's icon, by type
							String iconOverride = "";
							if ( strType.equals("pdf") ) {
								iconOverride = ",url(file:///android_asset/images/icon_pdf@2x.png)";
							} else if ( strType.equals("youtube") ) {
								iconOverride = ",url(file:///android_asset/images/tab_youtube_sta_b@3x.png)";
							} else if ( strType.equals("int/html") ) {
							} else if ( strType.equals("xpub") ) {
								iconOverride = ",url(file:///android_asset/images/tab_video_sta_b@3x.png)";
							} else if ( strType.equals("html") ) {
								iconOverride = ",url(file:///android_asset/images/tab_url_sta_b@3x.png)";
							}
							
							// If there is a url link to it
							if ( strURL.length() > 0 ) {
								clickStl = "background-image: url(file:///android_asset/images/arrow.png);background-repeat: no-repeat;background-position: 98% center;background-size:10px;cursor:pointer;";

								// Opening div with click handler
								str += "<div class=\"";
									str += strType;
								str += "\" data-id=\"";
								str += strId;
								str += "\" ";
								str += " onclick=\"window.location.href='urn:norbera:all:alert:id:";
									str += strId;
								str += "'\"";
							} else { 

								// Opening div without click handler
								str += "<div class=\"";
									str += strType;
								str += "\" data-id=\"";
								str += strId;
								str += "\" ";

							}

							// Add inline styles
							str += " style=\"background-color:#";
								str += strColor;
							str += ";";
								str += clickStl;
							str += "\">";
								str += "<div class=\"icon_img\" style=\"background-image:url("; 
									str += strIcon;
								str += ")";
									str += iconOverride;
								str += "\">";
								str += "</div>";
								str += "<span class=\"title\">";
									str += strTitle;
								str += "</span>";
								str += "<span class=\"desc\">";
									str += strDesc;
								str += "</span>";
							str += "</div>";

							// Increment the # of records output
							cntRecords++;
					}
				}
			}

			// Add final closing tag
			if (cntRecords > 0) {

				// Closing tag for structure div
				str += "</div>";
			}	
		}	
		return(str);
	}

	String GetAlertItemsAsHtmlFragment(Context c)
	{
		String str = "";
		String strTxt = "";
		
		String strId;					// Record id
		String strTitle;				// Title
		String strDesc;					// Desc
		String strType;					// Record type

		// Time & Date as of now
		int cur_time_of_day 	= EPTime.GetMinuteOfDay(c, EPTime.LOC_CONF);
		String strCurrentDate 	= EPTime.GetDateTime(c, EPTime.LOC_CONF, EPTime.FORMAT_YYYY_MM_DD);
	
		if (alertDatabase != null) {

			// Get recList
			ArrayList<String> recList = new ArrayList<String>();
			
			String strNow = EPTime.GetDateTime(c, EPTime.LOC_CONF, EPTime.FORMAT_YYYY_MM_DD_HH_MM_SS);
			GetAlertTable().SearchTimeAndType(strNow, "alert", recList);
			str += "<div class=\"alerts\">";
			
			for (int i = 0; i < recList.size(); i++) {
				AlertData recData = new AlertData();
				if (GetAlertTable().GetTableData(recList.get(i), recData)) {
					
					// Check for required values
					String start = recData.GetStart();
					String stop  = recData.GetStop();
					if (start.equals("") || stop.equals(""))
					{
						if (ApplicationData.EP_DEBUG)
						{
							Log.d("AlertFeed", "Alert " + i + " missing start/stop time");
						}
						continue;
					}

					// Convert event times to minute of day
					int startMinuteOfDay = EPUtility.GetTimeInMinutesFromDateTime(start);
					int stopMinuteOfDay  = EPUtility.GetTimeInMinutesFromDateTime(stop);
					
					// Get the date from the date/time value
					String startDate = EPUtility.GetDateFromDateTime(start);
					String stopDate = EPUtility.GetDateFromDateTime(stop);
					
					// Compare current date to event start/stop dates
					int cmpStart = EPUtility.CompareDate2(strCurrentDate, startDate);
					int cmpStop  = EPUtility.CompareDate2(strCurrentDate, stopDate);
					
					if ((cmpStart < 0) || (cmpStop > 0))
					{
						continue;
					}

					// Location alerts are only shown while their boundary is active
					EPBoundary b = null;
					String icon = recData.GetIcon();
					String geofence = "urn:norbera:all:location:";

					if ( icon.startsWith( geofence ) ) {

						b = new EPBoundary(icon,recData.GetId());
					}
					
					if ( ((b == null) || b.IsActive(c))
							&& ((cmpStart != 0) || (cur_time_of_day >= startMinuteOfDay))
							&& ((cmpStop != 0) || (cur_time_of_day <= stopMinuteOfDay)) ) {
					
						// Get next record
						strId 	     = recData.GetId();
						strTitle     = recData.GetName();
						strDesc      = recData.GetDesc();
						strType      = recData.GetType();
						
						if ( strType.equals("alert") ) {
						
							strTxt += "<div class=\"alert\" data-id=\"";

							strTxt += strId;
							strTxt += "\"";
							
							strTxt += " onclick=\"window.location.href='urn:norbera:all:alert:id:";
								strTxt += strId;
							strTxt += "'\"";
							
							strTxt += ">";
								strTxt += "<div class=\"alert_title\">";
									strTxt += strTitle;
								strTxt += "</div>";
								strTxt += "<div class=\"alert_desc\">";
									strTxt += strDesc;
								strTxt += "</div>";
							strTxt += "</div>";
									
							// Increment the # of viewed counter
							UserProfile up = ApplicationData.GetUserProfile(c);
							UserProfileHelper.IncrementViewed(c, up, "privt", "alert", recData.GetId());
						}
					}
				}
			}
			str += strTxt + "</div>";
		}
		
		return(str);
	}

	
	public boolean ReOpenDatabase(Context context, String path, String name)
	{
		String destFile = context.getDatabasePath("alert.jet").getAbsolutePath();
		
		if ( !NorbeRaDatabase.checkDataBaseWithPath(path + name)) {
			Log.e("AlertDbData", "Downloaded alert database, does not validate: "+ path);
			return false;
		}
		
		/*
		 * Replace the database.  Copy from the new file set.
		 */
		CloseDatabase();
		context.deleteDatabase("alert.jet");
		if (EPUtility.CopyFileToFile(context, path+name, destFile)) {	
			Log.i("AlertDbData", "Copying alert.jet from " + path + name+ " to " + destFile);
			alertDatabase = OpenDatabase(context, destFile);
			if (alertDatabase != null)
			{
				UserProfile up = ApplicationData.GetUserProfile(context);
				int[] current_version = new int[1];
				int last_version = 0;
				
				//
				// Check if the alert database is newer then our user profile 
				// database.
				//
				GetAlertTable();
				if (alertTable != null)
				{
					alertTable.Init(alertDatabase);
				}
				if (alertTable.GetVersion(current_version)) {
					UserProfileItem upData = up.GetItem("alert", "version", "");
					if (upData != null)
					{
						try {
							last_version = Integer.parseInt(upData.GetVal());
						} catch (Exception e) {
							last_version = current_version[0]; // Just to make sure we don't call notify observers
							Log.e("AlertDbData", "Exception converting UserProfile alert version to integer");
						}
					} else {
						Log.e("AlertDbData", "Unable to fetch alert table version from UserProfile");
					}
				} else {
					Log.e("AlertDbData", "Unable to fetch alert table version from alertTable");
				}
				
				/*
				 * If this is the first time loading from disk, or the version is newer, store the version and notify observers that there is new data.
				 */
				if (bFirstLoad || (last_version < current_version[0])) {
					// This is a new database, store its version and update all the observers!
					Log.i("AlertDbData", "New alert DB available version: " + current_version[0]);
					bFirstLoad = false;
					up.AddWithSystem(context, "alert", "version", "", String.valueOf(current_version[0]));
					NotifyObservers();
					Log.i("AlertDbData", "Notifying observers");
				}		
			}
			else
			{
				Log.e("AlertDbData", "Unable to open alert database");
				return false;
			}
		} else {
			Log.e("AlertDbData", "Unable to copy alert DB file to databases directory");
			return false;
		}

		return true;
	}
	
	@Override
	public void UrlFileUpdate(Context context, String url, String path, String name) {
		ReOpenDatabase(context, path, name);
	}

	@Override
	public void UrlFileUpdateFailed(Context context, String url, int err) {
		Log.e("AlertDbData", "UrlFileUpdateFailed(" + url + ") = " + err + "");
	}
	
	public void NotifyObservers()
	{
		setChanged();
		notifyObservers();
	}

}
