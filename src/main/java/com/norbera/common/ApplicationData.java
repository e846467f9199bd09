package com.norbera.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The app-wide data: defines (assets/defines.xml), settings, the current conference and its
 * folder, the content tables, the layout and categories files and the shared managers. One
 * object, from Get(context); Exit() drops everything.
 */
public class ApplicationData 
{
	private static final String TAG = "ApplicationData";
	private static final String SETTINGS = "norbera_settings";
	private static final String CONTENT_DB = "content.db";

	public static boolean EP_DEBUG = false;
	/** Text and background colours as "#RRGGBB" (defines EP_FOREGROUND_COLOR, EP_BACKGROUND_COLOR). */
	public String EP_FOREGROUND_COLOR = "#000000";
	public String EP_BACKGROUND_COLOR = "#FFFFFF";

	private static ApplicationData instance = null;
	private static Context appContext = null;
	private static Map<String, String> defines = null;
	private static String currentConfid = null;
	private static NorbeRaDatabase contentDatabase = null;
	private static Map<String, NorbeRaTable> tables = new HashMap<String, NorbeRaTable>();
	private static Map<String, SelectorSet> searchSelectorSets = new HashMap<String, SelectorSet>();
	private static LayoutXml layoutXml = null;
	private static CategoriesXml categoriesXml = null;
	private static UserProfile userProfile = null;
	private static AlertDataMgr alertDataMgr = null;
	private DownloadLibrary imageLibrary = null;

	private ApplicationData(Context context)
	{
		EP_FOREGROUND_COLOR = ColorDefine(context, "EP_FOREGROUND_COLOR", EP_FOREGROUND_COLOR);
		EP_BACKGROUND_COLOR = ColorDefine(context, "EP_BACKGROUND_COLOR", EP_BACKGROUND_COLOR);
	}

	public static synchronized ApplicationData Get(Context context)
	{
		SetContext(context);
		if (instance == null)
			instance = new ApplicationData(context);
		return instance;
	}

	/**
	 * Remembers the application context (also for EPLocal). A new Application object means a new
	 * run of the app, so what the old one read is dropped.
	 */
	private static synchronized void SetContext(Context context)
	{
		if (context == null)
			return;
		Context app = context.getApplicationContext();
		if (app == null)
			app = context;
		if (app == appContext)
			return;
		if ((appContext instanceof Application) && (app instanceof Application))
			Exit();
		else if (appContext != null)
			return;
		appContext = app;
		EPLocal.SetContext(app);
	}

	/**
	 * The app is closing: drops the tables, files and managers so the next start reads them again.
	 */
	public static synchronized void Exit()
	{
		CloseContent();
		searchSelectorSets.clear();
		userProfile = null;
		alertDataMgr = null;
		defines = null;
		currentConfid = null;
		instance = null;
	}

	// ---- defines and settings ----

	/**
	 * The value of a define in assets/defines.xml, "" when it is not defined.
	 */
	public static synchronized String GetDefine(Context context, String name)
	{
		SetContext(context);
		if (defines == null)
			defines = ReadDefines(appContext);
		String val = defines.get(name);
		return (val == null) ? "" : val;
	}

	private static Map<String, String> ReadDefines(Context context)
	{
		Map<String, String> map = new HashMap<String, String>();
		InputStream in = null;
		try
		{
			in = context.getAssets().open("defines.xml");
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("define");
			for (int i = 0; i < nodes.getLength(); i++)
			{
				Element define = (Element)nodes.item(i);
				map.put(define.getAttribute("name"), define.getAttribute("value"));
			}
			EP_DEBUG = "true".equals(map.get("EP_DEBUG"));
		}
		catch (Exception e)
		{
			Log.e(TAG, "Unable to read defines.xml: " + e.getMessage());
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();
			}
			catch (Exception e)
			{
			}
		}
		return map;
	}

	private static String ColorDefine(Context context, String name, String fallback)
	{
		String val = GetDefine(context, name);
		if (val.equals(""))
			return fallback;
		return val.startsWith("#") ? val : "#" + val;
	}

	/**
	 * Seconds between refreshes of the live screens (define EP_QUERY_RATE, 60 when unset).
	 */
	public static int GetQueryRate(Context context)
	{
		try
		{
			int rate = Integer.parseInt(GetDefine(context, "EP_QUERY_RATE").trim());
			return (rate > 0) ? rate : 60;
		}
		catch (NumberFormatException e)
		{
			return 60;
		}
	}

	private static SharedPreferences GetSettings(Context context)
	{
		SetContext(context);
		return appContext.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
	}

	/**
	 * A stored setting, "" when it was never set.
	 */
	public static String GetSettingString(String name, Context context)
	{
		return GetSettings(context).getString(name, "");
	}

	public static void SetSettingString(String name, String value, Context context)
	{
		GetSettings(context).edit().putString(name, value).commit();
	}

	// ---- the conference and its folder ----

	/**
	 * The current conference: the one set by SetCurrentConfid, else the "confid" setting, else
	 * define EP_PROJECT_NAME.
	 */
	public static synchronized String GetCurrentConfid(Context context)
	{
		if ((currentConfid != null) && !currentConfid.equals(""))
			return currentConfid;
		String confid = GetSettingString("confid", context);
		return confid.equals("") ? GetDefine(context, "EP_PROJECT_NAME") : confid;
	}

	/**
	 * Switches conference; its content database is opened from its own folder on next use.
	 */
	public static synchronized void SetCurrentConfid(String confid, Context context)
	{
		SetContext(context);
		if ((confid != null) && !confid.equals(GetCurrentConfid(context)))
			CloseContent();
		currentConfid = confid;
	}

	/**
	 * &lt;files folder&gt;/&lt;confid&gt;/file; file "" gives the folder with a trailing "/".
	 */
	public static String GetLocalPath(Context context, String file)
	{
		SetContext(context);
		return appContext.getFilesDir().getAbsolutePath() + "/" + GetCurrentConfid(context) + "/" + file;
	}

	/**
	 * The conference files live in the app's own files folder, so the drive is there when that
	 * folder can be written.
	 */
	public static boolean ExternalDriveAvailable()
	{
		if (appContext == null)
			return false;
		File dir = appContext.getFilesDir();
		return (dir != null) && (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
	}

	// ---- content ----

	/**
	 * The content table of this name (agenda, speakers, members, exhibitors, media, mediaext,
	 * categories), null for other names. The content database is copied from the assets into the
	 * conference folder when it is not there yet.
	 */
	public static synchronized NorbeRaTable GetTable(Context context, String name)
	{
		SetContext(context);
		NorbeRaTable table = tables.get(name);
		if (table != null)
			return table;
		NorbeRaDatabase db = GetContentDatabase(appContext);
		if (db == null)
			return null;
		if (name.equals("agenda"))
			table = new AgendaTable(db, name);
		else if (name.equals("speakers") || name.equals("members"))
			table = new SpeakerTable(db, name);
		else if (name.equals("media") || name.equals("mediaext"))
			table = new MediaTable(db, name);
		else if (name.equals("categories"))
			table = new CategoriesTable(db, name);
		else if (name.equals("exhibitors"))
		{
			table = new NorbeRaTable(db, name);
			table.SetFields("orgid", "title COLLATE NOCASE",
					new String[] {"title", "description", "type", "location"},
					new String[] {"title"},
					new String[] {"type", "location"});
		}
		else
			return null;
		tables.put(name, table);
		return table;
	}

	private static NorbeRaDatabase GetContentDatabase(Context context)
	{
		if (contentDatabase != null)
			return contentDatabase;
		String path = GetLocalPath(context, CONTENT_DB);
		if (!new File(path).isFile() && !EPUtility.CopyAssetToFile(context, CONTENT_DB, path))
			return null;
		NorbeRaDatabase db = new NorbeRaDatabase(null, CONTENT_DB, true);
		if (!db.OpenFile(context, false, path))
			return null;
		contentDatabase = db;
		return db;
	}

	private static void CloseContent()
	{
		for (NorbeRaTable table : tables.values())
			if (table instanceof SpeakerTable)
				((SpeakerTable)table).ClearHandle();
		tables.clear();
		if (contentDatabase != null)
			contentDatabase.close();
		contentDatabase = null;
		layoutXml = null;
		categoriesXml = null;
	}

	/**
	 * The selections of the advanced search on this table (one set per table, kept for the app's
	 * life).
	 */
	public static synchronized SelectorSet GetSearchSelectorSet(String table)
	{
		String key = (table == null) ? "" : table;
		SelectorSet set = searchSelectorSets.get(key);
		if (set == null)
		{
			set = new SelectorSet();
			searchSelectorSets.put(key, set);
		}
		return set;
	}

	// ---- layout and categories files ----

	public static synchronized LayoutXml GetLayoutXml(Context context)
	{
		SetContext(context);
		if (layoutXml == null)
			layoutXml = new LayoutXml(appContext, "layout.xml");
		return layoutXml;
	}

	public static synchronized CategoriesXml GetCategoriesXml(Context context)
	{
		SetContext(context);
		if (categoriesXml == null)
			categoriesXml = new CategoriesXml(appContext, "categories.xml");
		return categoriesXml;
	}

	/**
	 * The title of the screen a URN or an activity name opens in the layout, "" when none does.
	 */
	public static String GetLayoutTitle(Context context, String urnOrActivity)
	{
		DefinesLayout layout = GetLayoutXml(context).GetLayout();
		return EPUtility.IsURN(urnOrActivity) ? layout.GetLayoutTitleFromUrn(urnOrActivity) : layout.GetLayoutTitleFromActivityName(urnOrActivity);
	}

	/**
	 * The layout title of an activity, or the activity name when the layout has no such screen.
	 */
	public static String GetActivityTitle(Context context, String activity)
	{
		String title = GetLayoutXml(context).GetLayout().GetLayoutTitleFromActivityName(activity);
		return title.equals("") ? activity : title;
	}

	// ---- resources and images ----

	/**
	 * A layout resource by name, else a drawable of that name (e.g. a button background); 0 when
	 * neither exists.
	 */
	public static int GetLayoutResource(String name, Context context)
	{
		int id = GetResourceByName(name, "layout", context);
		return (id != 0) ? id : GetResourceByName(name, "drawable", context);
	}

	public static int GetDrawableResource(String name, Context context)
	{
		return GetResourceByName(name, "drawable", context);
	}

	/**
	 * The id of the app's resource of this name and type ("drawable", "layout", "string"), 0 when
	 * there is none.
	 */
	public static int GetResourceByName(String name, String type, Context context)
	{
		if (name == null)
			return 0;
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * The asset image name, trying name.png, name@2x.png and name@3x.png too when the name has no
	 * extension; null when there is none.
	 */
	public static Bitmap GetBitmapFromAssetImages(String name, Context context)
	{
		String tries[] = {name, name + ".png", name + "@2x.png", name + "@3x.png"};
		for (String path : tries)
		{
			Bitmap bmp = EPUtility.CreateBitampFromAssets(context, path);
			if (bmp != null)
				return bmp;
		}
		return null;
	}

	/**
	 * The conference folder's copy of an event image (e.g. "event_images/cat_bg_x@2x.png"), ""
	 * when there is none and the bundled asset is to be used.
	 */
	public String GetEventImagePath(Context context, String image)
	{
		String path = GetLocalPath(context, image);
		return new File(path).isFile() ? path : "";
	}

	// ---- shared managers ----

	public static synchronized UserProfile GetUserProfile(Context context)
	{
		SetContext(context);
		if (userProfile == null)
			userProfile = new UserProfile(appContext);
		return userProfile;
	}

	public synchronized DownloadLibrary GetImageLibrary(Context context)
	{
		SetContext(context);
		if (imageLibrary == null)
			imageLibrary = new DownloadLibrary(appContext);
		return imageLibrary;
	}

	public static synchronized AlertDataMgr GetAlertDataManager(Context context)
	{
		SetContext(context);
		if (alertDataMgr == null)
			alertDataMgr = new AlertDataMgr(appContext);
		return alertDataMgr;
	}

	public static ManifestDownload GetManifestDownload(Context context, String packageName)
	{
		return new ManifestDownload(context, new ApplicationDataHelper(), null, false, GetCurrentConfid(context));
	}
}
