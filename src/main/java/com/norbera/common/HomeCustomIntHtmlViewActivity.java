package com.norbera.common;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import com.norbera.common.Data.AgendaData;
import com.norbera.common.Data.CategoriesData;
import com.norbera.common.Data.UserData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.lang3.StringUtils;

public class HomeCustomIntHtmlViewActivity extends CustomIntHtmlViewActivity implements Observer, TwitterDataHandler, NowFeedHandler {
	
	TwitterData twitterData = null;
	
	private Handler mHandler = new Handler();
	private String upcomingSessions = "";
	private String myScheduledSessions = "";
	private boolean bFirstLoad = true;
	
	// Timers
	private final int SHORT_REFRESH_RATE_MS = 10000; 
	
	private String alertsHtml = "";
	private String alertBannersHtml = "";
	
	private String lastTwitterHtml = "";
	private String lastAlertsHtml = "";
	private String lastAlertBannersHtml = "";
	private boolean bAlertBannersHtmlReload = true;
	private String lastUpcomingSessionsHtml = "";
	private String lastScheduledSessionsHtml = "";
	private String lastMessagesHtml = "";
	
	public HomeCustomIntHtmlViewActivity()
	{
		super();
	}
	
	public void onPause() {
		super.onPause();
		TimerStop();
        ShortTimerStop();

		// Unhook the alert data observer
		AlertDataMgr mgr = ApplicationData.GetAlertDataManager(this);
		AlertDbData dbData = mgr.GetAlertDbData();
		dbData.deleteObserver(this);
		mgr.SetUpdateSlow(this);
	}
	
	public void onStart() {
		super.onStart();
		
		// Get the current alert data from the alert manager.
	    AlertDataMgr mgr = ApplicationData.GetAlertDataManager(this);
	    AlertDbData dbData = mgr.GetAlertDbData();
	    // Set up the alert data with the Web View.
	    dbData.Setup(this);
	    // Listen for changes on the alert data.
	    dbData.addObserver(this);
	    // Notify observers of the current data immediately to force a refresh.
	    dbData.NotifyObservers();
	    // Start the alert manager.
		mgr.Run(this);

	    // Go get tweets to reload.
		if ((ApplicationData.GetDefine(this, "EP_HIDE_TWEET_FEED_ON_NOW").equals("true") == false) &&
			(ApplicationData.GetDefine(this, "EP_HIDE_ALL_TWITTER").equals("true") == false))
		{
	    	GetTwitterData().Request(this, ApplicationData.GetDefine(this, "TWITTER_SEARCH_URL"));
	    	GetTwitterData().ReadTwitterData(this);
		}
	}
	
	public void onResume() {
		super.onResume();
		
	    // Update
		UpdateFeeds();
	    
	    // Update alert manager with user context
	    AlertDataMgr mgr = ApplicationData.GetAlertDataManager(this);
	    mgr.GetAlertDbData().addObserver(this);
	    // Update alert manager from idle to running.
	    mgr.SetUpdateFast(this);
	    
		// Timer 
        TimerStart(ApplicationData.GetQueryRate(this));
        ShortTimerStart(SHORT_REFRESH_RATE_MS);
        
        super.PromptToRateApp();
	}

	public void UpdateTwitterFeed()
	{
		if (ApplicationData.GetDefine(this, "EP_HIDE_TWEET_FEED_ON_NOW").equals("true") == false)
		{
			// The tweet's text comes html-escaped from TwitterData; for the javascript string
			// below its backslashes are doubled and the ' character is replaced.
			String html = GetTwitterData().GetTwitterAsHtmlRotating(this);
			
			// Escape \ for javascript and replace the ' character with its html entity.
			String sInsert = html.replace("\\", "\\\\").replace("'", "&#39;");
			String sNoCr = sInsert.replace("\n", "");
			
			String javascript = "$('#TWITTER_FEED').html('" + sNoCr + "');";
	
			// Avoid flooding interupts to the Html thread and only update the Twitter feed if
			// it has changd.
			if (!javascript.equals(lastTwitterHtml) && (webView1 != null) && (webView2 != null))
			{
				lastTwitterHtml = javascript;
				RunJavascript(webView1, javascript);
				RunJavascript(webView2, javascript);
				// Did we just want to hide no tweets.
				RunJavascript(webView1, "if (typeof noTweetsHide == 'function') {noTweetsHide();}");
				RunJavascript(webView2, "if (typeof noTweetsHide == 'function') {noTweetsHide();}");
			}
		}
	}
	
	public void ShortTimerUpdate() {
		UpdateFeeds();

		if (ApplicationData.GetDefine(this, "EP_HIDE_TWEET_FEED_ON_NOW").equals("true") == false)
		{
			UpdateTwitterFeed();
		}
	}
	
	private Runnable mUpdateShortTimeTask = new Runnable() {
		public void run() {
			ShortTimerUpdate();
			// Always reschedule with the timer rate.
			ShortTimerStart(SHORT_REFRESH_RATE_MS);
		}
	};

	void ShortTimerStart(int timeDelay)
	{
		// Remove any old messages and only keep the most recent timer message.
		mHandler.removeCallbacks(mUpdateShortTimeTask);		
		mHandler.postDelayed(mUpdateShortTimeTask, timeDelay);
	}
	
	void ShortTimerStop()
	{
		// Stop all timer messages.
		mHandler.removeCallbacks(mUpdateShortTimeTask);
	}

	public void TimerUpdate() {
		if (ApplicationData.EP_DEBUG)
			Log.i("HomeCustomIntHtmlViewActivity","Timer Update Has Occurred");

		if (ApplicationData.EP_DEBUG)
			Log.i("HomeCustomIntHtmlViewActivity", "Request Twitter Feed");
        if ((ApplicationData.GetDefine(this, "EP_HIDE_TWEET_FEED_ON_NOW").equals("true") == false) &&
			(ApplicationData.GetDefine(this, "EP_HIDE_ALL_TWITTER").equals("true") == false))
		{
        	/*
        	 * We will make this behavior reload the same as the top tabs.  When we cycle
        	 * through a list of feeds then we will post the query when we get to the last
        	 * one.  We can figure it out by reading and re-writing the current cycle count.
        	 */
        	if (GetTwitterData().TwitterCycled()) {
	        	GetTwitterData().Request(this, ApplicationData.GetDefine(this, "TWITTER_SEARCH_URL"));
	        	GetTwitterData().ResetTwitterCycled();
        	}
		}
		
		// Reset the html caches to ensure an html update even if the content has not changed.
		lastTwitterHtml = "";
		lastAlertsHtml = "";
		bAlertBannersHtmlReload = true;
		lastUpcomingSessionsHtml = "";
		lastScheduledSessionsHtml = "";
		lastMessagesHtml = "";

        // The time has changed so there may be a new alert update
        UpdateAlerts();
	}
	
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			TimerUpdate();
			
			int rate = ApplicationData.GetQueryRate(thisActivity);
			// Reschedule with the current query rate in seconds.
			mHandler.removeCallbacks(mUpdateTimeTask);
			mHandler.postDelayed(this, rate * 1000);
		}
	};

	void TimerStart(int rate) {
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.postDelayed(mUpdateTimeTask, rate * 1000); 
	}

	void TimerStop() {
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	public AlertDbData GetAlertData(Context context)
	{
	    AlertDataMgr mgr = ApplicationData.GetAlertDataManager(context);
	    
	    return mgr.GetAlertDbData();
	}
	
    @Override
	public void NowFeedUpdate(NowFeedInterface nowFeedInterface)
	{
    	// Does not get called for this interface right now because the Home page doesn't use it.
	}

    void RunJavascript(WebView view, String javascript) {
		view.loadUrl("javascript:(function() { " + javascript + "})()");
	}

    void UpdateFeeds()
    {
		boolean bChanged = false;
		String sInsert;
		String sNoCr;

		GetUpcomingAndScheduledSessionsAsHtml();
		
		// Check alerts.
		sInsert = alertsHtml.replace("'", "&#39;");
		sNoCr = sInsert.replace("\n", "");
		String javascript = "$('#ALERTS').html('" + sNoCr + "');";
    	if (!javascript.equals(lastAlertsHtml))
    	{
    		lastAlertsHtml = javascript;
			RunJavascript(webView1, javascript);
			RunJavascript(webView2, javascript);
			bChanged = true;
    	}
    	
		// Check alert banners.
		sInsert = alertBannersHtml.replace("'", "&#39;");
		sNoCr = sInsert.replace("\n", "");
		javascript = "$('#ALERT_BANNERS').html('" + sNoCr + "');";
    	if ((alertBannersHtml.length() > 0) && bAlertBannersHtmlReload)
    	{
    		bAlertBannersHtmlReload = false;
    		
    		if (!javascript.equals(lastAlertBannersHtml)) {
	    		/*
	    		 * Increment the viewed count before we update the view.
	    		 * This scheme has a couple of problems.  The first is that we
	    		 * make a speculative assumption that we got the view and
	    		 * incremented the view count properly.  The second problem
	    		 * is that we do the double change count.  The first change
	    		 * when setup was run then we change it again here.  We don't
	    		 * want to do the increment immediately in setup because we
	    		 * didn't always get the update to the view.
	    		 * We don't want to lose track of alerts because they may be
	    		 * preventing a rating prompt so we are careful to not double
	    		 * count them into the viewed count.
	    		 */
    			AlertDbData dbData = ApplicationData.GetAlertDataManager(this).GetAlertDbData();
    			dbData.IncrementAlertBannersViewed(this);
    		}
			lastAlertBannersHtml = javascript;
			RunJavascript(webView1, javascript);
			RunJavascript(webView2, javascript);
			bChanged = true;
    	}

		// Check upcoming.
		sInsert = upcomingSessions.replace("'", "&#39;");
		sNoCr = sInsert.replace("\n", "");
		javascript = "$('#UPCOMING_SESSIONS').html('" + sNoCr + "');";
    	if (!javascript.equals(lastUpcomingSessionsHtml))
    	{
    		lastUpcomingSessionsHtml = javascript;
			RunJavascript(webView1, javascript);
			RunJavascript(webView2, javascript);
			bChanged = true;
    	}
    	
		// Check my schedule.
		sInsert = myScheduledSessions.replace("'", "&#39;");
		sNoCr = sInsert.replace("\n", "");
		javascript = "$('#SCHEDULED_SESSIONS').html('" + sNoCr + "');";
    	if (!javascript.equals(lastScheduledSessionsHtml))
    	{
    		lastScheduledSessionsHtml = javascript;
			RunJavascript(webView1, javascript);
			RunJavascript(webView2, javascript);
			bChanged = true;
    	}
    	
		// Check Messages.
		sInsert = GetMessagesAsHtml().replace("'", "&#39;");
		sNoCr = sInsert.replace("\n", "");
		javascript = "$('#MESSAGES').html('" + sNoCr + "');";
    	if (!javascript.equals(lastMessagesHtml))
    	{
    		lastMessagesHtml = javascript;
			RunJavascript(webView1, javascript);
			RunJavascript(webView2, javascript);
			bChanged = true;
    	}
    	
    	if (bChanged && (webView1!=null) && (webView2!=null)) {
    		Log.i("HomeCustomIntHtmlViewActivity","Initialize");
    		RunJavascript(webView1, "Initialize()");
    		RunJavascript(webView2, "Initialize()");
    	}
    }
    
	public String GetAlertsAsHtml(Context context)
	{
		AlertDbData dbData = ApplicationData.GetAlertDataManager(this).GetAlertDbData();
	    if (bFirstLoad) {
	    	// Since on Create has set up the adapter we need to re-initialize
	    	// with the current context.  This could go away if we switch from
	    	// HTML5 to native code.
	    	dbData.Setup(this);
	        dbData.NotifyObservers();
	        bFirstLoad = false;
    	}

		return GetAlertData(this).GetAlertItemsAsHtmlFragment(context);
	}

	public String GetAlertBannersAsHtml(Context context)
	{
		AlertDbData dbData = ApplicationData.GetAlertDataManager(this).GetAlertDbData();
	    if (bFirstLoad) {
	    	// Since on Create has set up the adapter we need to re-initialize
	    	// with the current context.  This could go away if we switch from
	    	// HTML5 to native code.
	    	dbData.Setup(this);
	        dbData.NotifyObservers();
	        bFirstLoad = false;
    	}

		// This method will get called multiple times with the same data which
		// can cause unnecessary webview changes.  So do not call IncrementAlertBannersShown
		// here.  It is called from the UpdateFeeds method.
		return GetAlertData(this).GetAlertBannersAsHtmlFragment(this, null);
	}

	public void GetUpcomingAndScheduledSessionsAsHtml()
	{
		upcomingSessions = "";
	    myScheduledSessions = "";
		boolean bSessionInUpcoming = false;
		boolean bSessionInMySchedule = false;
		String date_time;
		
		String curDate = EPTime.GetDateTime(this, EPTime.LOC_CONF, EPTime.FORMAT_YYYY_MM_DD);
		int curMin = EPTime.GetMinuteOfDay(this, EPTime.LOC_CONF);
		String searchStart = EPUtility.TsiTo24HourTime(String.valueOf(curMin));
		String searchStop = EPUtility.TsiTo24HourTime(String.valueOf(curMin+15));

		// Get the agenda table by id.
		AgendaTable t1 = (AgendaTable)ApplicationData.GetTable(this, "agenda");
		// Get the category table by id. 
		CategoriesTable t2 = (CategoriesTable)ApplicationData.GetTable(this, "categories");
		// Get the session definition to determine if the upcoming list includes subsessions.
		boolean bIncludeSubSessions = false;
		if (ApplicationData.GetDefine(this, "EP_SHOW_SUBSESSIONS_IN_UPCOMING_SESSIONS").equals("true"))
		{
			bIncludeSubSessions = true;
		}
		// Get the sub session ordering.
		boolean bSubSessionOrderingByTitle = false;
		ArrayList<String> sessionIdList = new ArrayList<String>(30);
		String subSessionOrdering = ApplicationData.GetDefine(this,  "EP_SUBSESSION_ORDERING");
		if (subSessionOrdering.equals("Title")) {
			bSubSessionOrderingByTitle = true;
		}
		sessionIdList.clear();
		// Load in Upcoming, this one will put subs immediately after parent
		t1.SearchTimeFromIdsExcludeSubMatchingParentStart(curDate, searchStart, searchStop, bIncludeSubSessions, bSubSessionOrderingByTitle, sessionIdList);
		// Clear any select overrides.
		if (ApplicationData.GetDefine(this, "EP_SHOW_SUBSESSIONS_IN_UPCOMING_SESSIONS").equals("true") == false)
		{
			t1.ClearOverrideSelectorSet();
		}
		
		for (int i=0; i<sessionIdList.size(); i++)
		{
			AgendaData rData = new AgendaData();
			String id = sessionIdList.get(i);
			if ((t1 != null) && t1.GetTableData(id, rData))
			{
				int startTime = rData.GetStartInt();
				int stopTime = rData.GetStopInt();
				int beforeMinutes = Integer.valueOf(ApplicationData.GetDefine(this, "EP_SCHEDULE_ITEM_ALERT_MINUTES_BEFORE"));
	
				if(curDate.equals(rData.GetDate()))
				{
					String categoryid = "";
					String categorycolor = "";
					String categoryimg = "";
					String tempCat;
	
					tempCat = rData.GetCategory();
					if(tempCat.length() > 0){		    	
						CategoriesData cData = new CategoriesData();
					    if(t2.GetTableData(tempCat, cData)){
					    	categoryid = cData.GetTitle();
					    	categorycolor = cData.GetColor();
					    	String imagestring = cData.GetImage(this);
					    	
							if (EPUtility.IsURN(imagestring))
							{
								ArrayList<String> names = new ArrayList<String>();
								if (EPUtility.ParseURN(imagestring, "file", "res", names)) {
									if (names.size() == 1)
									{
										String imgPath = "event_images/";
										imgPath += names.get(0);
										imgPath += "@2x.png";
										imagestring = imgPath;
									}
								}
							}
					    	else if (EPUtility.IsHTTP(imagestring))
					    	{
								DownloadLibrary lib = ApplicationData.Get(this).GetImageLibrary(this);
								DownloadLibraryItem item = lib.GetItem(imagestring);
								if ((item != null) && item.GetLocal())
								{
									imagestring = item.GetFilePath();
								}
								else
								{
									// Try to download, and show placeholder.
									if (lib.AddItem(imagestring) == false)
									{
										Log.e("AlertDbData", "Unable to download event image " + imagestring);
									}
									imagestring = "";
								}
					    	}
					    	categoryimg = imagestring;
					    }  		
					}
	
					if(
							(curMin >= (startTime - beforeMinutes)) && (curMin < (stopTime+5))
							
							)
					{
						
						if (bSessionInUpcoming == false)
						{
							upcomingSessions = upcomingSessions + "<div class=\"home_sessions\">";
							bSessionInUpcoming = true;
						}

						EPTime.GetDateTime(this, EPTime.LOC_CONF, EPTime.FORMAT_YYYY_MM_DD_HH_MM_SS);
						
						if(!rData.GetStart().equals(""))
						{
							date_time = EPUtility.GetLocalizedTime2(this, rData.GetStart())+"-"+EPUtility.GetLocalizedTime2(this, rData.GetStop())+" "+EPUtility.GetLocalizedShortDate2(this, rData.GetDate());
						}
						else
						{
							date_time = EPUtility.GetLocalizedTime2(this, rData.GetStart())+" "+EPUtility.GetLocalizedShortDate2(this, rData.GetDate());
						}
						
						upcomingSessions = upcomingSessions + "<div class=\"home_session\" " + "data-id=\"" + rData.GetId() + "\" " +
						  " onclick=\"window.location.href=\'urn:norbera:all:agenda:id:"+rData.GetId()+"\'\"" + ">";
	
						if(!rData.GetParentId().equals(""))
						{
							upcomingSessions = upcomingSessions+"<div class=\"subsession\">"+"Subsession"+"</div>";
						}
						upcomingSessions = upcomingSessions + "<img class=\"home_session_category categoryimg\""+" data-id=\""+categoryid+"\" data-color=\""+categorycolor+"\" src=\""+categoryimg+"\"/>";
						upcomingSessions = upcomingSessions + "<div class=\"home_session_title\">"+rData.GetTitle()+"</div>";
						upcomingSessions = upcomingSessions + "<div class=\"home_session_date_time\">"+date_time+"</div>";
						upcomingSessions = upcomingSessions + "<div class=\"home_session_location\">"+rData.GetLocation()+"</div>";
						
	
						
						upcomingSessions = upcomingSessions + "</div>"; 
					}
					
					UserProfile profile = ApplicationData.GetUserProfile(this);
					if(profile.ItemExists(this, "agenda", "schedule", rData.GetId())){
						if (bSessionInMySchedule == false)
						{
							myScheduledSessions = myScheduledSessions + "<div class=\"home_schedule\">";
							bSessionInMySchedule = true;
						}
						
						EPTime.GetDateTime(this, EPTime.LOC_CONF, EPTime.FORMAT_MM_DD_YYYY_HH_MM);
						
						if(!rData.GetStart().equals(""))
						{
							date_time = EPUtility.GetLocalizedTime2(this, rData.GetStart())+"-"+EPUtility.GetLocalizedTime2(this, rData.GetStop())+" "+EPUtility.GetLocalizedShortDate2(this, rData.GetDate());
						}
						else
						{
							date_time = EPUtility.GetLocalizedTime2(this, rData.GetStart())+" "+EPUtility.GetLocalizedShortDate2(this, rData.GetDate());
						}
	
						myScheduledSessions = myScheduledSessions + "<div class=\"home_schedule_item\" " + "data-id=\"" + rData.GetId() + "\" " + "data-parent=\"" + rData.GetParentId() + "\"" +
						  " onclick=\"window.location.href=\'urn:norbera:all:agenda:id:"+rData.GetId()+"\'\"" + ">";
						
						if(!rData.GetParentId().equals(""))
						{
							myScheduledSessions = myScheduledSessions+"<div class=\"subsession\">"+"Subsession"+"</div>";
						}
						
						myScheduledSessions = myScheduledSessions + "<img class=\"home_schedule_category categoryimg\""+" data-id=\""+categoryid+"\" data-color=\""+categorycolor+"\" src=\""+categoryimg+"\"/>";
						myScheduledSessions = myScheduledSessions + "<div class=\"home_schedule_item_title\">"+rData.GetTitle()+"</div>";
						myScheduledSessions = myScheduledSessions + "<div class=\"home_schedule_item_date_time\">"+date_time+"</div>";
						myScheduledSessions = myScheduledSessions + "<div class=\"home_schedule_item_location\">"+rData.GetLocation()+"</div>";
						
						
						myScheduledSessions = myScheduledSessions + "</div>"; 
					}
				}
			}
		}

		if (bSessionInUpcoming)
		{
			upcomingSessions = upcomingSessions + "</div>";
		}
		if (bSessionInMySchedule)
		{
			myScheduledSessions = myScheduledSessions + "</div>";
		}
	}
	
    String GetMessagesAsHtml()
    {
    	String html = "";
    	
    	ArrayList<String> nameList = new ArrayList<String>();

    	UserProfile userProfile = ApplicationData.GetUserProfile(this);
    	userProfile.GetDistinctFieldArrayFromTypeAndPerm("message", "from", "nfrom", nameList);
    	if (nameList.size() == 1)
    	{
    		if (UserProfileHelper.GetUserBlocked(this, userProfile, nameList.get(0)) == false)
    		{
    			UserData userData = new UserData();
    			userProfile.GetUserDataFromId(nameList.get(0), userData);
    			
	    		html += "<div class=\"message\" onclick=\"window.location.href=";
	    		html += "'urn:norbera:all:messaging:id:";
	    		html += userData.GetId();
	    		html += "'\">";
	    		html += EPLocal.GetString(277);
	    		html += "</div>";
    		}
    	}
    	else if (nameList.size() > 1)
    	{
    		// Look for the number of distinct unblocked users that have sent a message
    		int count = 0;
    		Iterator<String> itor = nameList.iterator();
			while (itor.hasNext()) {
				String id = itor.next();
				if (UserProfileHelper.GetUserBlocked(this, userProfile, id) == false) {
					++count;
				}
			}
			if (count > 0)
			{
				html += "<div class=\"message\" onclick=\"window.location.href=";
				html += "'urn:norbera:all:network:filter:newmsg'\">";
				html += count;
				html += ' ';
				html += EPLocal.GetString(278);
				html += "</div>";
			}
    	}

    	return html;
    }
    
    public String GetEmailNotesAsHtml()
    {
    	String html = "";
    	
		// Only show email notes on the last day of the event if they have not been viewed.
		UserProfile up = ApplicationData.GetUserProfile(this);
		if (UserProfileHelper.HasBeenViewed(this, up, "emailnotes", "") == false) {
			if (ApplicationData.GetDefine(this, "EP_STOP_DATE").equals(EPTime.GetDateTime(this, EPTime.LOC_CONF, EPTime.FORMAT_YYYY_MM_DD)))
			{
				html += "<div class='email_notes'>";
				html += "<a href='urn:norbera:all:emailnotes::'>";
				html += EPLocal.GetString(37);
				html += "</a>";
				html += "</div>";
			}
		}
    	
    	return html;
    }
    
	@Override
	public void TwitterDataUpdate(Context context) {
		Log.i("HomeCustomIntHtmlViewActivity", "TwitterDataUpdate");
		UpdateTwitterFeed();
	}

	@Override
	public void TwitterDataUpdateFailed() {
		Log.i("HomeCustomIntHtmlViewActivity", "TwitterDataUpdateFailed");
	}

	TwitterData GetTwitterData() {
		if (twitterData == null) {
			twitterData = new TwitterData(this);
		}
		return twitterData;
	}
	
	@Override	
	public void PageFinished(WebView view, String url) {
		super.PageFinished(view, url);
		UpdateFeeds();
	}

	@Override
	public
	boolean WebViewOnClick(WebView view, String url)
	{
		boolean rc = true;
		
		if(EPUtility.IsHTTP(url))
		{
			rc = NorbeRaLaunchFactory.LaunchWebActivity(thisActivity, getBaseContext(), url);
		}
		else if (url.equals("urn:norbera:all:emailnotes::")) {
			// Flag the email notes as viewed so we don't show them again.
			UserProfile up = ApplicationData.GetUserProfile(this);
			UserProfileHelper.IncrementViewed(this, up, "privt", "emailnotes", "");
			rc = super.WebViewOnClick(view, url);
		}
		else
		{
	    	rc = super.WebViewOnClick(view, url);
		}

		return rc;
	}
	
	@Override
	public boolean BuildActivityAfterViewsCreated()
	{
		super.BuildActivityAfterViewsCreated();
		return true;
	}

	@Override
	protected String DoStringReplacements(String html, boolean bApply)
	{
		origStrings.clear();
		replStrings.clear();
		
		String rHtml = super.DoStringReplacements(html, false);

		GetUpcomingAndScheduledSessionsAsHtml();

		String origInsert = "";
		String replInsert = "";

		// ________________________________________________________________________________________
		alertsHtml = GetAlertsAsHtml(this);
		// Remove the single quote character from the alert html because
		// we are hacking javascript for this custom page and we don't escape the
		// alert text.  The other characters seem to be ok but there have been
		// situations in the past when the code breaks.  Eventually the NorbeRa
		// technology will include a post and get processing so we can escape all
		// text properly.
		
		// Replace the ' character with the js escaped character.
		origInsert = alertsHtml.replace("'", "&#39;");
		replInsert = origInsert.replace("\n", "");
		alertsHtml = replInsert;
		
		String alertsInsert = "<div id=\"ALERTS\">";
		alertsInsert += replInsert;
		alertsInsert += "</div>";
		
		// ________________________________________________________________________________________
		alertBannersHtml = GetAlertBannersAsHtml(this);
		// Remove the single quote character from the alert html because
		// we are hacking javascript for this custom page and we don't escape the
		// alert text.  The other characters seem to be ok but there have been
		// situations in the past when the code breaks.  Eventually the NorbeRa
		// technology will include a post and get processing so we can escape all
		// text properly.
		
		// Replace the ' character with the js escaped character.
		origInsert = alertBannersHtml.replace("'", "&#39;");
		replInsert = origInsert.replace("\n", "");
		alertBannersHtml = replInsert;
		
		String alertbannersInsert = "<div id=\"ALERT_BANNERS\">";
		alertbannersInsert += replInsert;
		alertbannersInsert += "</div>";
		
		// ________________________________________________________________________________________
		String twitterInsert = "<div id=\"TWITTER_FEED\">";
		
		if (ApplicationData.GetDefine(this, "EP_HIDE_TWEET_FEED_ON_NOW").equals("true") == false) {
			GetTwitterData().ReadTwitterData(this);

			// Remove the single quote character from the twitter feed html because
			// we are hacking javascript for this custom page and we don't escape the
			// twitter text.  The other characters seem to be ok but there have been
			// situations in the past when the code breaks.  Eventually the NorbeRa
			// technology will include a post and get processing so we can escape all
			// text properly.
			String tweetsFragment = GetTwitterData().GetTwitterAsHtmlRotating(this);
			
			// Replace the ' character with the js escaped character.
			origInsert = tweetsFragment.replace("'", "&#39;");
			replInsert = origInsert.replace("\n", "");

			twitterInsert += replInsert;
		}
		
		twitterInsert += "</div>";

		// ______________________________________________________________________________________________
		replInsert = upcomingSessions;
		// Remove the single quote character from the html because
		// we are hacking javascript for this custom page and we don't escape the
		// text.  The other characters seem to be ok but there have been
		// situations in the past when the code breaks.  Eventually the NorbeRa
		// technology will include a post and get processing so we can escape all
		// text properly.
		
		// Replace the ' character with the js escaped character.
		origInsert = replInsert.replace("'", "&#39;");
		replInsert = origInsert.replace("\n", "");
		
		String upcomingInsert = "<div id=\"UPCOMING_SESSIONS\">";
		upcomingInsert += replInsert;
		upcomingInsert += "</div>";

		replInsert = myScheduledSessions;
		// Remove the single quote character from the html because
		// we are hacking javascript for this custom page and we don't escape the
		// text.  The other characters seem to be ok but there have been
		// situations in the past when the code breaks.  Eventually the NorbeRa
		// technology will include a post and get processing so we can escape all
		// text properly.
		
		// Replace the ' character with the js escaped character.
		origInsert = replInsert.replace("'", "&#39;");
		replInsert = origInsert.replace("\n", "");
		
		String scheduledInsert = "<div id=\"SCHEDULED_SESSIONS\">";
		scheduledInsert += replInsert;
		scheduledInsert += "</div>";

		String messagesInsert = GetMessagesAsHtml();
		messagesInsert = messagesInsert.replace("'", "&#39;");
		messagesInsert = messagesInsert.replace("\n", "");
		
		String messagesHtml = "<div id=\"MESSAGES\">";
		messagesHtml += messagesInsert;
		messagesHtml += "</div>";
		
		// ____________________________________________________________________________________________
		origStrings.add("##ALERTS##");
		replStrings.add(alertsInsert);

		origStrings.add("##ALERT_BANNERS##");
		replStrings.add(alertbannersInsert);

		// ____________________________________________________________________________________________
		origStrings.add("##UPCOMING_SESSIONS##");
		replStrings.add(upcomingInsert);
		
		origStrings.add("##SCHEDULED_SESSIONS##");
		replStrings.add(scheduledInsert);
		
		origStrings.add("##MESSAGES##");
		replStrings.add(messagesHtml);

		origStrings.add("##TWITTER_FEED##");
		replStrings.add(twitterInsert);
		
		origStrings.add("##EMAIL_NOTES##");
		replStrings.add(GetEmailNotesAsHtml());

		// ____________________________________________________________________________________________
		if (bApply)
		{
			String[] _origs = origStrings.toArray(new String[0]);
			String[] _repls = replStrings.toArray(new String[0]);
	        rHtml = StringUtils.replaceEach(rHtml, _origs, _repls);
		}
        
		return rHtml;
	}

	void UpdateAlerts()
	{
		Log.i("HomeCustomIntHtmlViewActivity", "UpdateAlerts");

        // Get the current web view html for Alerts tab.
        String alertsFragment = GetAlertsAsHtml(this);
		
		// Remove the single quote character from the alert html because
		// we are hacking javascript for this custom page and we don't escape the
		// alert text.  The other characters seem to be ok but there have been
		// situations in the past when the code breaks.  Eventually the NorbeRa
		// technology will include a post and get processing so we can escape all
		// text properly.
		
		// Replace the ' character with the js escaped character.
        alertsHtml = alertsFragment.replace("'", "&#39;");
        alertsHtml = alertsHtml.replace("\n", "");

        // Get the current web view html for Alert Banners.
        String bannersFragment = GetAlertBannersAsHtml(this);
		
		// Remove the single quote character from the alert html because
		// we are hacking javascript for this custom page and we don't escape the
		// alert text.  The other characters seem to be ok but there have been
		// situations in the past when the code breaks.  Eventually the NorbeRa
		// technology will include a post and get processing so we can escape all
		// text properly.
		
		// Replace the ' character with the js escaped character.
        alertBannersHtml = bannersFragment.replace("'", "&#39;");
        alertBannersHtml = alertBannersHtml.replace("\n", "");
		
        // Now call update to send up alerts regardless of whether or not a change
        // occurred.  UpdateFeeds rules on what may have changed.
        UpdateFeeds();
	}
	
	@Override
	public void update(Observable observable, Object data) {
        if (observable instanceof AlertDbData)
		{
			Log.i("HomeCustomIntHtmlViewActivity","update: AlertDbData");
	        UpdateAlerts();
		}
		else if (observable instanceof TwitterData)
		{
			Log.i("HomeCustomIntHtmlViewActivity","update: TwitterData");
		}		
	}
}
