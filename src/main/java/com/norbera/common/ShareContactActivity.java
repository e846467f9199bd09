/*
 * Shows the user's own contact card in a one-item gallery, placed under a header and a subtitle,
 * with a QR button below it. The adapter reads the item count and the card data from the user
 * profile's contact info, decoding the first entry's "val" into an MECard. Clicks from the card
 * and from the QR button all go through onClick, which branches on the view's tag. The QR path
 * opens the QR screen when contact info exists and otherwise sends the user to the contact editor.
 * curIndex is set by card clicks and limits which slides the adapter's image callback decodes.
 */
package com.norbera.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

public class ShareContactActivity extends NorbeRaActivity implements DefinesGalleryViewHandler, View.OnClickListener {

	/**
	 * Created lazily by GetGalleryViewAdapter and kept for the activity's lifetime, so every
	 * caller shares one instance.
	 */
	private AddImgAdp imageAdapter = null;
	private DefinesGalleryView definesGalleryView = null;
	
	/**
	 * Display size in pixels, captured from the default display when SetHandler builds the layout.
	 */
	int screenWidth = 0;
	int screenHeight = 0;
	
	/**
	 * Set from the id of the last delete, edit, phone, email or url view clicked. The image callback uses
	 * it to decide which slides to decode.
	 */
	int curIndex = 0;
	
	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		
		// Creates the adapter before any views exist, so the gallery view and onResume use the
		// same instance.
		GetGalleryViewAdapter();	// Force adapter initialization
		
		return true;
	}

	
    /**
     * Called when the activity will start interacting with the user.
     * At this point your activity is at the top of the activity stack,
     * with user input going to it.
     * 
     * Always followed by {@link #onPause}.
     */
	@Override
    public void onResume() {
        if (ApplicationData.EP_DEBUG)
        	Log.i("ShareContactActivity", "OnResume");
           
        // Refreshes the card on every resume, so changes made in the contact editor opened from
        // this screen show up on return.
        GetGalleryViewAdapter().notifyDataSetChanged();
 
        super.onResume();
    }
	
	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		return true;
	}

	@Override
	public void CallDidYouKnow(Context context, int resId) {
	}

	@Override
	protected boolean HasHandler() {
		return true;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		Context context = this.getBaseContext();
		Display display = this.getWindowManager().getDefaultDisplay(); 
		
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		// Header Title
		DefinesTitleButtonHeaderView definesHeaderView = new DefinesTitleButtonHeaderView(this, this, IsRoot());
		definesHeaderView.SetTitle(EPLocal.GetString(109)); 
		
		
		// Sub Header 
		DefinesTextView definesTextView = new DefinesTextView(context); 
        definesTextView.SetPadding(EPUtility.DP(20), EPUtility.DP(10), EPUtility.DP(20), EPUtility.DP(10));
        definesTextView.SetTextSize(12); 
		definesTextView.SetText(EPLocal.GetString(213)); 
		
	
		// Gallery View 
		definesGalleryView = (DefinesGalleryView) definesView;  
		// Registers this activity as the gallery's handler, so the gallery gets its adapter from
		// GetGalleryViewAdapter.
		definesGalleryView.SetHandler(this);
        definesGalleryView.SetBackgroundColor(Color.WHITE);
		
        
        // Main vertical layout 
		DefinesLinearView qrLayout = new DefinesLinearView(context, false); 
		qrLayout.SetGravity(Gravity.TOP);
		qrLayout.SetBackgroundColor(Color.WHITE);
		qrLayout.SetWidthWrap(false);
		qrLayout.SetHeightWrap(false);
		
		// QR Button 
        DefinesLinearView layout = new DefinesLinearView(context, true);
        layout.SetBackgroundColor(Color.WHITE);
		layout.SetGravity(Gravity.BOTTOM);
		layout.SetWidthWrap(false);
		layout.SetHeightWrap(false);
        // The "qr" tag is the value onClick matches to start the QR flow.
        DefinesButtonView qrButtonView = new DefinesButtonView(context, "QR", "qr", this);        
        layout.AddDefinesView(qrButtonView, context);
		  
		// The order of these adds sets the vertical order: header, subtitle, gallery, then the QR
		// button row.
		qrLayout.AddDefinesView(definesHeaderView, context); 
		qrLayout.AddDefinesView(definesTextView, context); 
		qrLayout.AddDefinesView(definesGalleryView, context);  
		qrLayout.AddDefinesView(layout, context);
		
		return qrLayout;
	}
	
	
	// DefinesGalleryViewHandler
	@Override
	public BaseAdapter GetGalleryViewAdapter() {
		
		if (imageAdapter == null)
			imageAdapter = new AddImgAdp(this, getBaseContext());
		
		return imageAdapter;
	}

	 /**
	  * Gallery adapter that shows at most one item, the user's own card, and also receives
	  * image-load callbacks for that card.
	  */
	 public class AddImgAdp extends BaseAdapter implements ImageReceivedCallback
	    {
	        private Activity activity = null;

	        /**
	         * The context argument is not kept; getCount and getView use the stored activity for
	         * the profile lookup.
	         */
	        public AddImgAdp(Activity activity, Context context)
	        {
	            this.activity = activity;
	        }

	        @Override
	        public int getCount() {
	        	
	        	UserProfile up = ApplicationData.GetUserProfile(activity);
	        	ArrayList<Map<String,String>> collection = new ArrayList<Map<String,String>>();
            
            // The count is 1 only when GetMyContactInfo returns exactly 1; a return of 0 or of 2
            // or more gives 0, so the gallery shows nothing.
            return up.GetMyContactInfo(ShareContactActivity.this, collection) == 1 ? 1 : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // build or update the contact card view for the item
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            	
        	Context context = parent.getContext();
            MECard meCard = new MECard();           
            View view = null;
            
           UserProfile up = ApplicationData.GetUserProfile(activity);
        	ArrayList<Map<String,String>> collection = new ArrayList<Map<String,String>>();
        	
        	// When the lookup does not return exactly 1, meCard stays a freshly constructed MECard
        	// and the card is built from it.
        	if (up.GetMyContactInfo(context, collection) ==1)
        	{
        		String meCardText = collection.get(0).get("val");
        		meCard.Decode(meCardText);
        	}
        	
            
        	// Builds a new card view when there is no recycled view; otherwise UpdateView refills
        	// the recycled one with the current card.
        	if (convertView == null) {
        		DefinesContactCardView contactCard = new DefinesContactCardView(ShareContactActivity.this, meCard, position, false, ShareContactActivity.this);
        		view = contactCard.BuildView(context);
        	}
        	else
        	{
        		view = DefinesContactCardView.UpdateView(context, convertView, meCard, position);
        	}
        	
            return view;
        }


     	@Override
    	public void onImageReceived(Activity fromActivity, ImageDisplayer imageDisplayer) {
    		// A callback with no activity is dropped, because runOnUiThread needs one.
    		if (fromActivity != null)
    		{   
    			int slideNo = imageDisplayer.GetCurrentImageView().getId();

    			// Lets through only slides within one of curIndex; for example, with curIndex 5,
    			// slides 4, 5 and 6 pass, while slide 7 fails 5 >= 6 and is discarded.
    			if (curIndex >= (slideNo-1) && curIndex <= (slideNo+1))
    			{
	    			if (ApplicationData.EP_DEBUG)
	    				Log.i("SlidesActivity", "Decoding ImageView");
	    			// The displayer is run on the UI thread because it updates an ImageView.
	    			fromActivity.runOnUiThread(imageDisplayer);
    			}
    			else if (ApplicationData.EP_DEBUG)
    				Log.i("SlidesActivity", "ImageView discarded");
    		}
    	}

    }

	/**
	 * Shows a dialog with a text field, titled with the given title plus a localized suffix; OK
	 * closes this activity through finish(), and Cancel only dismisses the dialog.
	 */
	public void CreateReceiveNoteDialog(String title)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(title + EPLocal.GetString(221));

		// Set an EditText view to get user input 
		final EditText input = new EditText(this);
		input.setId(100);
		alert.setView(input);
		input.setHint(EPLocal.GetString(206));

		alert.setPositiveButton(EPLocal.GetString(82), new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			finish();
		}
		});

		alert.setNegativeButton(EPLocal.GetString(13), new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
		// Canceled.
		}
		});

		alert.show();
	}

	@Override
	public void OnItemSelected(int position) {
	}


	@Override
	public void onClick(View v) { 
		
		// Every clickable view routed here needs a non-null tag, or getTag().equals throws a
		// NullPointerException.
		if (v.getTag().equals("qr"))
		{
			// Get the user information
			UserProfile up = ApplicationData.GetUserProfile(this);

			// My Contact Info
			ArrayList<Map<String,String>> profileCollection = new ArrayList<Map<String,String>>();
				
			// Here any positive result counts as having contact info.
			if (up.GetMyContactInfo(this, profileCollection) > 0) 
			{  
				if (v.getTag().equals("qr"))
				{
					NorbeRaLaunchFactory.LaunchQRActivity(this, v.getContext());
					
					// Closes this screen after launching the QR screen, so going back from there
					// does not return here.
					finish();  
				}
			}
			else
			{
				Toast.makeText(this, EPLocal.GetString(215), Toast.LENGTH_SHORT).show();  
				
				// Opens the contact editor with index "0"; the edit branch passes the clicked
				// view's id instead.
				NorbeRaLaunchFactory.LaunchContactActivity(this, this, "0");
			}   
		}	
		else if (v.getTag().equals("HomeButton"))
		{ 
			super.onClick(v); 
		}
		else if (v.getTag().equals("delete"))
		{
			// The clicked view's id is used as the slide index; an id of 0 or below only shows a
			// warning toast.
			curIndex = v.getId();
			
			if (curIndex <= 0)
				Toast.makeText(this, EPLocal.GetString(162), Toast.LENGTH_SHORT).show();
		}
		else if (v.getTag().equals("edit"))
		{  
			curIndex = v.getId(); 
			
			NorbeRaLaunchFactory.LaunchContactActivity(this, this, String.valueOf(curIndex));
		} 
		else if (v.getTag().equals("phone"))
		{  
			// Only the phone branch checks for a non-negative id before setting curIndex and
			// acting.
			if (v.getId() >= 0)
			{
				curIndex = v.getId();
				TextView phone = (TextView) v;
				
				NorbeRaLaunchFactory.LaunchPhone(this, phone.getText().toString()); 			
			}
		}
		else if (v.getTag().equals("email"))
		{  
			curIndex = v.getId();
			TextView email = (TextView) v;
			NorbeRaLaunchFactory.LaunchEmailActivity(this, this, email.getText().toString(), "", "");			
		}
		else if (v.getTag().equals("url"))
		{  
			curIndex = v.getId();
			TextView url = (TextView) v;
			NorbeRaLaunchFactory.LaunchWebActivity(this, this, "http://" + url.getText().toString());			
		}  
	}
}
