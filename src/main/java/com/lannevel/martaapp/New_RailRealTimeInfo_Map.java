/*
 * Shows a clickable rail map, and tapping a map area opens the real-time screen for the station
 * named by that area. onCreate wires the map's click handler, builds the popup menu on the
 * layout's button, and logs an analytics event. Both the map taps and the menu choices start child
 * activities through the parent, which the casts require to be a TabGroupActivity. The progress
 * dialog is created in onCreate and dismissed in onPause.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

public class New_RailRealTimeInfo_Map extends Activity
{
	TextView station;
	/**
	 * Map view whose mIdToArea lookup turns a clicked area id into the area's station name.
	 */
	Util_ImageMap mImageMap;
	/**
	 * Built in onCreate and dismissed in onPause, so onPause depends on onCreate having run first.
	 */
	ProgressDialog _progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_railrealtimeinfo_map);
		// The layout must contain a Util_ImageMap with id map, or this cast fails.
		mImageMap = (Util_ImageMap) findViewById(R.id.map);
		_progressDialog=new ProgressDialog(New_RailRealTimeInfo_Map.this);
		_progressDialog.setMessage("Loading Real Time Info.");
		mImageMap.addOnImageMapClickedHandler(new Util_ImageMap.OnImageMapClickedHandler()
		{
			@Override
			public void onImageMapClicked(int id) {
				// The id handed to the handler is the key into mIdToArea, and that area's name
				// becomes the station string for the next screen.
				String station = mImageMap.mIdToArea.get(id).getName();
				Intent i = new Intent(New_RailRealTimeInfo_Map.this, New_RailRealTime.class);
				// The station name travels under the "Station" key, the same key the station list
				// screen uses.
				i.putExtra("Station", station);
				((TabGroupActivity)getParent()).startChildActivity("New_RealTimeTrain",i);
			}
            // Bubble clicks are handled by doing nothing, so only area clicks navigate.
            @Override
            public void onBubbleClicked(int id) {
            	// do nothing
            }
        });
		// Runs after setContentView because it looks up R.id.button in this layout.
		PopupMenu();

		LoadAnalytics();		
	}
	
	/**
	 * Logs a SELECT_CONTENT event naming this screen, enables collection and sets the session
	 * timeout.
	 */
	private void LoadAnalytics() {
		//create the firebase analytics
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Rail RealTime Info Map");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // 1000 * 60 * 5 = 300000 ms, which is five minutes.
        mFirebaseAnalytics.setSessionTimeoutDuration(1000 * 60 * 5);
	}
	
	    /**
	     * Action ids given to menu items; the click listener tests ID_SEARCH and ID_INFO first and
	     * sends every other id on to title matching.
	     */
	    private static final int ID_UP         = 1;
	    private static final int ID_DOWN     = 2;
	    private static final int ID_SEARCH     = 3;
	    private static final int ID_INFO     = 4;

	    private void PopupMenu()
	    {
	    	// These titles are the exact strings the click listener compares, so a title changed
	    	// here must also be changed there.
	    	PopupMenu_ActionItem appInfoItem     = new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo));
	    	PopupMenu_ActionItem contactItem     = new PopupMenu_ActionItem(ID_UP, "Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
	    	PopupMenu_ActionItem tripPlanner     = new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));
	    	PopupMenu_ActionItem breeze     = new PopupMenu_ActionItem(ID_UP, "Breeze Balance", getResources().getDrawable(R.drawable.popupmenu_breeze));
	    	PopupMenu_ActionItem martaConnectItem     = new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));
	        contactItem.setSticky(true);
	        appInfoItem.setSticky(true);
	    	// Declared final so the anonymous listeners below can capture it.
	    	final PopupMenu_QuickAction quickAction    = new PopupMenu_QuickAction(this, 1);
	        // Insertion order sets each item's position, which getActionItem(pos) uses to find the
	        // tapped item.
	        quickAction.addActionItem(appInfoItem);
	        quickAction.addActionItem(contactItem);
	        quickAction.addActionItem(tripPlanner);
	        quickAction.addActionItem(breeze);
	        quickAction.addActionItem(martaConnectItem);
	               
	    	quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {            
	    		@Override
	    		public void onItemClick(PopupMenu_QuickAction source, int pos, int actionId) {
	    			PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);
	    			
	    			if (actionId == ID_SEARCH) {
	    				Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
	    				return;
	    			} else if (actionId == ID_INFO) {
	    				Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
	    				return;
	    			} else {
	    				// Picks the target screen by title text; each branch pushes a child
	    				// activity under its own tag string.
	    				String title = actionItem.getTitle();
	    				if (title.toString().equals("App Info")) {
			    			Intent i = new Intent(New_RailRealTimeInfo_Map.this, New_AppInfo.class);
			   	            ((TabGroupActivity)getParent()).startChildActivity("BusScheduleInfo1",i);  
			    		} else if (title.toString().equals("Contact us")) {
			    			Intent i = new Intent(New_RailRealTimeInfo_Map.this, New_Contactus.class);
			   	            ((TabGroupActivity)getParent()).startChildActivity("Contactus",i);  
	    				} else if (title.toString().equals("Settings")) {
			    			Intent i = new Intent(New_RailRealTimeInfo_Map.this, New_Settings.class);
			   	            ((TabGroupActivity)getParent()).startChildActivity("Settings",i);  
	    				} else if (title.toString().equals("Trip Planner")) {
	    					Intent i = new Intent(New_RailRealTimeInfo_Map.this, New_Tripplanner.class);
			   	            ((TabGroupActivity)getParent()).startChildActivity("TripPlanner",i);  
	    				} else if (title.toString().equals("Trip Planner")) {
	    					Intent i = new Intent(New_RailRealTimeInfo_Map.this, New_Tripplanner.class);
			   	            ((TabGroupActivity)getParent()).startChildActivity("TripPlanner",i);  
	    				}  else if (title.equals("Breeze Balance")) {
	    					Intent myIntent = new Intent(New_RailRealTimeInfo_Map.this, New_BreezeBalanceCheck.class);
	    					((TabGroupActivity)getParent()).startChildActivity("New_BreezeBalanceCheck",myIntent);  
	    				} else if (title.toString().equals("MARTA Connect")) {
	    					Intent myIntent = new Intent(New_RailRealTimeInfo_Map.this, New_UberInfo.class); 
	    					((TabGroupActivity)getParent()).startChildActivity("New_UberInfo",myIntent);  
	    				}  
	    				
	    			}

	    			// Closes the popup after a title-based navigation; the two toast branches
	    			// return before reaching this.
	    			quickAction.dismiss();
	    			
	    		}
	    	});
	    	

	    	ImageButton menuButton = (ImageButton) findViewById(R.id.button);
	    	
	    	menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the popup anchored to the tapped button.
				quickAction.show(v);			
			}
	    	});
	    }  
	
	@Override
	protected void onPause()
	{
	    super.onPause();
	    _progressDialog.dismiss();
	}
}
