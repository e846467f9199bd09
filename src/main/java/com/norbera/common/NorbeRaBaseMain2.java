/*
 * Base launcher activity that prepares the conference's local data, tracks usage and handles taps
 * on notifications. On startup, ExpensiveOperationExists picks the active confid and decides
 * whether the manifest must be unpacked; if so it creates the shared manifest object that
 * RunExpensiveOperation then copies locally, and ExpensiveOperationFinsihed builds the activity.
 * NotificationLaunch reads "event" and "urn" extras into the shared launchUrn and bLaunchUrn
 * fields, launching right away only for intents delivered to a running activity. onResume records
 * a start time that onPause turns into accumulated runtime, counts runs for logged-in users and
 * posts a one-time download tracking request whose success is stored in the user profile.
 */
package com.norbera.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norbera.common.Data.UserProfileItem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

//This is the class that launches when the app is started.
public abstract class NorbeRaBaseMain2  extends NorbeRaActivity implements ManifestDownloadHandler 
{
	private static final String TAG = "EventPilotBaseMain2";
	public static boolean scheduleCheck = true;
	
	public NorbeRaBaseMain2() {
		super();
		// Installed each time an instance is constructed, and it replaces the handler for every
		// thread in the process, not just this activity's.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
	}
		
	//If we get a notification, we send in an intent, actions should only occur on newIntent
	private void NotificationLaunch(Intent intent, boolean bNewIntent)
	{
		// Reads getIntent() rather than the intent parameter, so callers must call setIntent first
		// for a new intent to be seen.
		String event;
		
		if(ApplicationData.EP_DEBUG){Log.i(TAG, "Getting intent...");}

		if(getIntent() != null)
		{		
			if(ApplicationData.EP_DEBUG){Log.i(TAG, "Getting extras...");}
			
			Bundle extras = getIntent().getExtras();	
			if(extras != null)
			{              
				event = extras.getString("event");
				launchUrn = extras.getString("urn");
				
				if(event == null) event = "";
				if(ApplicationData.EP_DEBUG){Log.i(TAG, "Event extra: " + event);}
				// An intent without an "event" extra leaves launchUrn as read (possibly null) and
				// bLaunchUrn unchanged.
				if(event.equals("")) return; //App was launched normally without event extras

				if(launchUrn == null) launchUrn = "";
				if(ApplicationData.EP_DEBUG){Log.i(TAG, "URN extra: " + launchUrn);}
				if(event.equals("NotificationPressed"))
				{
					//Set flag so the launch urn is used once the app has loaded
					bLaunchUrn = true;
					// On a cold start (bNewIntent false) only the flag is set; the launch happens
					// only here when the activity already exists, and is skipped if login or
					// authentication is pending while the flag stays set.
					if(bNewIntent)
					{
						if(UserMustLogin(this) || UserMustAuthenticate(this))
						{
							if(ApplicationData.EP_DEBUG){Log.i(getClass().getSimpleName(), "Launch skipped, user must login/authenticate");}
						}
						else
						{
							if(ApplicationData.EP_DEBUG){Log.i(getClass().getSimpleName(), "Launching urn: "+ launchUrn);}
							NorbeRaLaunchFactory.LaunchURN(this, launchUrn);
						}
					}
				}						
			}
			else
			{
				if(ApplicationData.EP_DEBUG){Log.i(TAG, "Unable to retreive extras");}
			}
		}
		else
		{
			if(ApplicationData.EP_DEBUG){Log.i(TAG, "Unable to retreive intent");}
		}
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState) 
	{		
	    if(ApplicationData.EP_DEBUG){Log.i(TAG, "onCreate");}		
	    //Check for NotificationPress, if so, set flag for current event being viewed
	    NotificationLaunch(getIntent(), false);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
	    if(ApplicationData.EP_DEBUG){Log.i(getClass().getSimpleName(), "New Intent Received");}
	    // Required because NotificationLaunch reads getIntent(); without it the extras of the
	    // original launch intent would be processed again.
	    setIntent(intent);
	    //Launch session detail if valid notification
	    NotificationLaunch(intent, true);
	    super.onNewIntent(intent);
	}

	public ManifestAlertActionCode ManifestDownloadFinished(Context context, boolean bSuccess) {
		if(ApplicationData.EP_DEBUG){Log.i("NorbeRaBaseMain", "MainfestDownloadFinished");}
		// Returns the restart alert code whether or not the download succeeded.
		return ManifestAlertActionCode.MANIFEST_RESTART_ALERT_MSG;
	}

	public void ManifestDownloadUpdate(Context context, int perc) {
		if(ApplicationData.EP_DEBUG){Log.i("NorbeRaBaseMain", "ManifestDownloadUpdate:  " + perc);}
	}

	public void ManifestAuxillaryFilesDownloaded() {
	}

	public void ManifestAuxillaryFilesDownloadFailed() {
	}

	public void ManifestAuxillaryPerc(int perc) {
	}

	protected boolean BuildActivityAfterViewsCreated()
	{
		if(ApplicationData.EP_DEBUG){Log.i(TAG, "BuildActivityAfterViewsCreated");}
		return true;
	}
		
	abstract public void CallDidYouKnow(Context context, int index);

	public static boolean isNumeric(String str)
	{
	    // Returns true for an empty string, which is why onPause checks the length before calling
	    // it; a null argument throws.
	    for (char c : str.toCharArray())
	    {
	        if (!Character.isDigit(c)) return false;
	    }
	    return true;
	}
		
	@Override
	public void onPause() 
	{
		super.onPause();
		
		UserProfile up = ApplicationData.GetUserProfile(this);
		UserProfileItem item;
		int start;
		int stop;
		int duration;
		
		//Duration
		item = up.GetItem("app", "start", "");
		if(item != null)
		{
			if(item.GetVal().length() > 0)
			{
				if(isNumeric(item.GetVal()))
				{
					start = Integer.parseInt(item.GetVal());
					stop = Integer.parseInt(UserProfile.GetTime(this));
					// Example: start "1000" and current time "4600" give 3600, which is added to
					// "runtime" or stored as its first value; zero, negative or over-limit
					// durations are dropped.
					duration = stop - start;
					if(duration > 0 && duration < 2592000) //2592000 = 30 days
					{
						if(up.ItemExists(this, "app", "runtime", "", up.GetUID()))
						{
							up.Increment(this, "app", "runtime", "", up.GetUID(), Integer.toString(duration));
						}
						else
						{
							up.AddWithPrivate(this, "app", "runtime", "", up.GetUID(), Integer.toString(duration));
						}					
					}
					else
					{				
						if(ApplicationData.EP_DEBUG){Log.e(TAG, "Invalid duration, no app runs for 24 days in a row or less than 0 sec");}
					}
				}
			}
		}
		if(ApplicationData.EP_DEBUG){Log.i(TAG, "onPause");}
	}

	//Used for tracking application downloads
	public void NotifyServerOfAppDownload()
	{
		String url;
		String domain;
		UserProfile up = ApplicationData.GetUserProfile(this);
				
		// Once the server confirms, the handler stores this item, so the request is sent only
		// until one succeeds; failures leave it absent and the post is retried on the next resume.
		if(!up.ItemExists(this, "app", "tracked", "download"))
		{
		    domain = ApplicationData.GetDefine(this, "ROOT_DOMAIN");
			if(domain.equals("http://localhost:8888/")){domain = "http://10.0.2.2:8888/";}
			url = domain + "/data/api.php";
		    httpPostTracking = new HttpConnection(httpPostTrackingHandler);
		    httpPostTracking.SetTimeout(10000);
		    
		    // ids and vals are parallel lists; each name pairs with the value at the same index.
		    ArrayList<String> ids = new ArrayList<String>();
			ids.add("confid");
			ids.add("interface");
			ids.add("device");
			ids.add("type");
			ids.add("secret");
			ArrayList<String> vals = new ArrayList<String>();
			vals.add(ApplicationData.GetCurrentConfid(this));
			vals.add("tracking");
			vals.add("Android");
			vals.add("download");
			vals.add("YOUR_TRACKING_SECRET");
								
			httpPostTracking.post(url, ids, vals, null, null);
		}		
	}
	private HttpConnection httpPostTracking;
    /**
     * Created on the activity's thread, so tracking results are handled there and can touch the
     * user profile through the outer activity.
     */
    private Handler httpPostTrackingHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
            case HttpConnection.DID_SUCCEED:
            	try
    			{
        			StringBuffer response = (StringBuffer) msg.obj;
    				// The response text is re-encoded as UTF-8 bytes because ResponseXml parses
    				// from an InputStream.
    				InputStream is = new ByteArrayInputStream(String.valueOf(response).getBytes("UTF-8"));
    				ResponseXml responseXml = new ResponseXml();
    				// The tracked flag is stored only when the XML parses and reports success; a
    				// failed parse leaves it unset.
    				if(responseXml.Parse(is)){if(responseXml.IsSuccess()){
    					UserProfile up = ApplicationData.GetUserProfile(NorbeRaBaseMain2.this);
    					up.AddWithSystem(NorbeRaBaseMain2.this, "app", "tracked", "download", "");
    				}}
            	}
            	catch(final UnsupportedEncodingException e)
            	{
            		if(ApplicationData.EP_DEBUG){Log.e("UserProfile", "UnsupportedEncodingException: " + e.getLocalizedMessage());}
            	}
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };
    
	public void onResume() 
	{
		super.onResume();
		// Called on every resume; it returns without a request once the tracked item exists.
		NotifyServerOfAppDownload();
		
		UserProfile up = ApplicationData.GetUserProfile(this);
		
		//Duration
		up.AddWithSystem(this, "app", "start", "", UserProfile.GetTime(this));
		
		//App Runs		
		if(up.IsLoggedIn(this))
		{		
			if(up.ItemExists(this, "app", "count", ""))
			{
				up.Increment(this, "app", "count", "", up.GetUID(), "1");
			}
			else
			{
				up.AddWithPerm(this, "privt", "app", "count", "", up.GetUID(), "store", "1");
			}
		}
						
		// The dialog cannot be cancelled by back or outside taps; the positive button finishes
		// with result 10, while Cancel only dismisses it and leaves the activity running.
		if(!ApplicationData.ExternalDriveAvailable())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Unable to locate external sdcard, required to run app. Please disconnect from computer or insert sdcard and restart.")
			       .setCancelable(false)
			       .setPositiveButton(EPLocal.GetString(82), new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   setResult(10);
			        	   finish();
			           }
			       })
			       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.dismiss();
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
		
	@Override 
	protected void onDestroy()
	{
		super.onDestroy();		
		if(ApplicationData.EP_DEBUG){Log.i(TAG, "onDestroy");}
		
		//Notify ApplicationData that we are Killing the app
		ApplicationData.Exit();
	    // Ends the whole process after ApplicationData.Exit, so no other activity or background
	    // thread outlives this one.
	    System.exit(0);		
	}
	
	@Override 
	public boolean RunExpensiveOperation(Bundle savedInstanceState) {
		if(ApplicationData.EP_DEBUG){Log.i(TAG, "RunExpensiveOperation: ");}
		
		//Copy manifest local here
		long ts = System.currentTimeMillis();
		// Uses the manifest object assigned by ExpensiveOperationExists, so that method must have
		// returned true first.
		boolean bSuccess = manifest.CopyAssetToLocal(NorbeRaBaseMain2.this);
		if(ApplicationData.EP_DEBUG){Log.i("NorbeRaActivity", "Copying Assets Locally Finished: " + (System.currentTimeMillis()-ts) + "ms");}
		return bSuccess;
	}
	
	@Override 
	public boolean ExpensiveOperationLoadViewNormally() {
		//We need to load the splash for this activity here
		CreateSplash(this);
		// Shows the splash and returns false.
		return false;
	}
	
	@Override 
	public void ExpensiveOperationFinsihed(boolean bSuccessful, Bundle savedInstanceState) {
		if(ApplicationData.EP_DEBUG){Log.i("NorbeRaActivity", "UnpackManifestFinsihed");}
		SetupActivity(savedInstanceState);
		DismissProgressBar();
		// Clears the flag set when unpacking began in ExpensiveOperationExists.
		unpackingManifest = false;
	}
	
	@Override 
	protected boolean ExpensiveOperationExists(Bundle savedInstancedState) {
		String confid = "";
		String path = "";
		String FileName = "";
		Context context = getBaseContext();
		boolean bUnpackManifest = false;
		
		if(ApplicationData.EP_DEBUG){Log.i(TAG, "ExpensiveOperationExists: ");}

		//If settings have an active confid, use that instead
		confid = ApplicationData.GetSettingString("confid", context);
		// A confid saved in settings takes precedence over the project-name define.
		if(confid != null && !confid.equals(""))
		{
			if(ApplicationData.EP_DEBUG){Log.i(TAG, "*********************************************************");}
			if(ApplicationData.EP_DEBUG){Log.i(TAG, "*              EP Startup: " + confid + "                    ");}
			if(ApplicationData.EP_DEBUG){Log.i(TAG, "*********************************************************");}
		}
		else
		{		
			//Get the confid from the ApplicationData name, create folder
			confid = ApplicationData.GetDefine(context, "EP_PROJECT_NAME");
	
			//Each conf will have its own folder and store all files under that directory
			//Directory will be the EP_PROJECT_NAME define
			path = context.getFilesDir().getAbsolutePath() + "/" + confid;
			File f = new File(path, FileName);
			
			if(f.isDirectory()){
				//Directory already exists
				if(ApplicationData.EP_DEBUG){Log.i(TAG, "Directory already exists: " + path);}
			}
			else {
				//create it
				if(f.mkdirs()){
					//Directory created!
					//Write confid to settings
					ApplicationData.SetSettingString("confid", confid, context);
				}
				else{
					//Unable to create directory
					if(ApplicationData.EP_DEBUG){Log.e(TAG, "Unable to create directory: " + path);}
				}
			}
		}
		
		// Set before GetLocalPath because the manifest path is resolved under the current confid.
		ApplicationData.SetCurrentConfid(confid, this);
		
		//Check existance of manifest to see if it needs to be processed
		String manifestPath;
		manifestPath = ApplicationData.GetLocalPath(getBaseContext(), "manifest.xml");
		File file = new File(manifestPath);
		// Unpacking is needed when the local manifest is missing, or when it exists but
		// ManifestDownload reports that resources must be copied.
		if (file.exists()) {
			if(ApplicationData.EP_DEBUG){Log.e("NorbeRaActivity", "File Exists: " + manifestPath);}
			if(ManifestDownload.ManifestRequiresResourceCopy(this, confid)){
				bUnpackManifest = true;
			}
		}
		else {
			bUnpackManifest = true;
		}
		
		if(bUnpackManifest) {
			// Stored in the manifest field that RunExpensiveOperation reads; the progress bar
			// created here is dismissed in ExpensiveOperationFinsihed.
			manifest = new ManifestDownload(getBaseContext(), new ApplicationDataHelper(), null, true, ApplicationData.GetCurrentConfid(this));
			unpackingManifest = true;
			CreateProgressBar();
			
			//Load the splash
			CreateSplash(this);
		}
		
		return bUnpackManifest;
	}	
	
	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) 
	{
		//Set bUseTabs
		bTabs = true;
		
		//Load savedInstanceState if exists
		try {
			// On a first launch savedInstanceState is null, so getInt throws and the catch resets
			// both indices to 0; a bundle missing these keys also yields 0.
			curTab = savedInstanceState.getInt("Tab");
			curSeg = savedInstanceState.getInt("Seg");
		}
		catch (Exception e) {
			curTab = 0;
			curSeg = 0;
		}
		
		boolean rc = false;
		ManifestDownload manifestDownload = ApplicationData.GetManifestDownload(getBaseContext(), getBaseContext().getPackageName());
		if(manifestDownload == null) {
			if(ApplicationData.EP_DEBUG){Log.e(TAG, "Unable to GetManifestDownload");}
		}
		else {
			// Returns true only when a ManifestDownload is found for this package and its files
			// have been cleaned up.
			manifestDownload.CleanupManifestFiles();
			rc = true;
		}
		return rc;
	}
}
