/*
 * Shows a tappable station image map and a popup navigation menu inside a tab group. onCreate
 * inflates the layout and registers a handler on the Util_ImageMap. Tapping an area shows its
 * bubble and opens New_RailStationsInfo with the area's name. onCreate then builds the popup menu
 * and logs an analytics event. Every screen change goes through the parent TabGroupActivity's
 * startChildActivity, so this activity has to be hosted as that activity's child; otherwise the
 * getParent() casts fail.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

public class New_SystemMap extends Activity {
	/**
	 * Action ids for PopupMenu_ActionItem. The menu items here use only ID_UP and ID_DOWN, so the
	 * listener's ID_SEARCH and ID_INFO checks fall through and navigation is decided by title
	 * text.
	 */
	private static final int ID_UP = 1;
	private static final int ID_DOWN = 2;
	private static final int ID_SEARCH = 3;
	private static final int ID_INFO = 4;
	Util_ImageMap mImageMap;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.new_systemmap);
	    
	    // The cast requires the view with id map in new_systemmap to be a Util_ImageMap.
	    mImageMap = (Util_ImageMap) findViewById(R.id.map);
	    mImageMap.addOnImageMapClickedHandler(new Util_ImageMap.OnImageMapClickedHandler() {
            @Override
            public void onImageMapClicked(int id) {
 
                // When clicked, show the bubble and open the station info
            	mImageMap.showBubble(id);
            	// The handler's id is looked up in mIdToArea, and that area's name is sent as the
            	// "Station" extra.
            	String sStation = mImageMap.mIdToArea.get(id).getName();
            	Intent intent = new Intent(New_SystemMap.this, New_RailStationsInfo.class);
    			intent.putExtra("Station", sStation);
    			((TabGroupActivity) getParent()).startChildActivity("New_SystemMapInfo", intent);
            }
 
            @Override
            public void onBubbleClicked(int id) {
            }
        });
	    // PopupMenu has to run after setContentView, because it finds the button by id and would
	    // get null before the layout is set.
	    PopupMenu();	  
	    LoadAnalytics();
	}
	/**
	 * Runs once per onCreate: logs a select-content event named "System Map", enables collection
	 * and sets the session timeout to 300000 ms, which is five minutes.
	 */
	private void LoadAnalytics() {
		
		FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);

		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.ITEM_NAME, "System Map");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        analytics.setAnalyticsCollectionEnabled(true);
        analytics.setSessionTimeoutDuration(300000);
	}
	/**
	 * Builds five action items and adds them to one PopupMenu_QuickAction in display order. The
	 * image button then shows that menu anchored at itself.
	 */
	private void PopupMenu(){
		PopupMenu_ActionItem appInfo = new PopupMenu_ActionItem(ID_DOWN, "App Info",  getResources().getDrawable(R.drawable.popupmenu_appinfo));
		PopupMenu_ActionItem contactUs = new PopupMenu_ActionItem(ID_UP, "Contact us",  getResources().getDrawable(R.drawable.popupmenu_contact));
		PopupMenu_ActionItem tripPlanner = new PopupMenu_ActionItem(ID_UP, "Trip Planner",  getResources().getDrawable(R.drawable.popupmenu_tripplanner));
		PopupMenu_ActionItem breezecard = new PopupMenu_ActionItem(ID_UP, "Breeze Balance",  getResources().getDrawable(R.drawable.popupmenu_breeze));
		PopupMenu_ActionItem uberinfo = new PopupMenu_ActionItem(ID_UP, "MARTA Connect",  getResources().getDrawable(R.drawable.martaconnect3030));
		
		//use setSticky to toggle action item behavior
		contactUs.setSticky(true);
		appInfo.setSticky(true);
		
		// Declared final so both anonymous listeners below can capture the same instance.
		final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(this, 1);
		quickAction.addActionItem(appInfo);
		quickAction.addActionItem(contactUs);
		quickAction.addActionItem(tripPlanner);
		quickAction.addActionItem(breezecard);
		quickAction.addActionItem(uberinfo);

		//setup the action item click listener
		quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {			
			@Override
			public void onItemClick(PopupMenu_QuickAction source, int pos, int actionId) {
					// The item is looked up by position so its title can pick the destination.
					// Titles must match the strings given to the constructors above exactly.
					PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);
					
					//here we can filter which action item was clicked with pos or actionId parameter
					if (actionId == ID_SEARCH) {
						Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
					} else if (actionId == ID_INFO) {
						Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
					} else {
						String title = actionItem.getTitle();  //getTitle is view (e.g. menu text)
						// Each branch opens one screen under its own child tag, e.g. "App Info"
						// opens New_AppInfo under tag "BusScheduleInfo1".
						if (title.toString().equals("App Info")){
							Intent intent = new Intent(New_SystemMap.this, New_AppInfo.class);
					    	((TabGroupActivity) getParent()).startChildActivity("BusScheduleInfo1", intent);
					    }else if (title.toString().equals("Contact us")){
					    	Intent intent = new Intent(New_SystemMap.this, New_Contactus.class);
					    	((TabGroupActivity) getParent()).startChildActivity("Contactus", intent);
					    }
					   	else if (title.toString().equals("Settings")){
					    	Intent intent = new Intent(New_SystemMap.this, New_Settings.class);
					    	((TabGroupActivity) getParent()).startChildActivity("Settings", intent);
					    }
					   	else if(title.toString().equals("Trip Planner"))
					   	{
			        		Intent intent = new Intent(New_SystemMap.this, New_Tripplanner.class);
					    	((TabGroupActivity) getParent()).startChildActivity("TripPlanner", intent);
					    	}
					    	else if(title.toString().equals("Trip Planner"))
					    	   	{
							        		Intent intent = new Intent(New_SystemMap.this, New_Tripplanner.class);
							    	((TabGroupActivity) getParent()).startChildActivity("TripPlanner", intent);
					   }
					   	else if(title.equals("Breeze Balance"))
					   	{
					   		Intent intent = new Intent(New_SystemMap.this, New_BreezeBalanceCheck.class);
					   		((TabGroupActivity) getParent()).startChildActivity("New_BreezeBalanceCheck", intent);
	
					   	}
					   	else if(title.toString().equals("MARTA Connect"))
					   	{
					   		Intent intent = new Intent(New_SystemMap.this, New_UberInfo.class);
					   		((TabGroupActivity) getParent()).startChildActivity("New_UberInfo", intent);
	
					   	}
					   	// The menu is dismissed after any title branch, and also when no title
					   	// matches. The two toast branches leave it open.
					   	quickAction.dismiss();
					}		
			}			
		});
		
		ImageButton btnShowPopUp = (ImageButton) findViewById(R.id.button);
		btnShowPopUp.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Passing the tapped view anchors the popup at the button.
				quickAction.show (v);
			}
		});	
	}
}
