/*
 * Shows the streetcar map layout, wires up an overflow popup like the one on the landing screen,
 * and logs one analytics event on creation. A popup item shows a toast for the ID_SEARCH or
 * ID_INFO action ids; otherwise its title picks a screen, which opens inside the parent
 * TabGroupActivity.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

public class New_Streetcarmap extends Activity { 
	
	private static final int ID_UP = 1;
	private static final int ID_DOWN = 2;
	private static final int ID_SEARCH = 3;
	private static final int ID_INFO = 4;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.setContentView(R.layout.new_streetcarmap);   
    	
    	PopupMenu();

		LoadAnalytics();
    }

	/**
	 * Logs a SELECT_CONTENT event naming this screen, enables collection and sets a 300000 ms (5
	 * minute) session timeout.
	 */
	private void LoadAnalytics() {
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Streetcar Map");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
		mFirebaseAnalytics.setSessionTimeoutDuration(300000);
	}
	
    /**
     * Titles differ from the landing screen: here the Breeze item is titled "Breeze Balance", and
     * the listener matches that exact string, so the two must change together.
     */
    private void PopupMenu(){

    	final PopupMenu_ActionItem appInfoItem = new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo));
		final PopupMenu_ActionItem Contactusitem = new PopupMenu_ActionItem(ID_UP, "Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
		final PopupMenu_ActionItem Tripplanneritem = new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));
		final PopupMenu_ActionItem breezecarditem = new PopupMenu_ActionItem(ID_UP, "Breeze Balance", getResources().getDrawable(R.drawable.popupmenu_breeze));
		final PopupMenu_ActionItem uberitem = new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));
		
		Contactusitem.setSticky(true);
		appInfoItem.setSticky(true);

		        final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(New_Streetcarmap.this, 1);
		        
		        quickAction.addActionItem(appInfoItem); 
		        quickAction.addActionItem(Contactusitem);     
		        quickAction.addActionItem(Tripplanneritem);
		        quickAction.addActionItem(breezecarditem); 
		        quickAction.addActionItem(uberitem);

		        quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {      
					public void onItemClick(PopupMenu_QuickAction source, int pos, int actionId) {              
						// pos is the index in the order items were added, from 0 for App Info to 4
						// for the last item; the title read from that item chooses the screen.
						PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);
										
						if (actionId == ID_SEARCH) {
							Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
							return;
						} else if (actionId == ID_INFO) {
							Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
							return;
						} else {
							// Only a title that matches a branch opens a screen; any other title
							// just falls through to the dismiss call.
							String title = actionItem.getTitle();
							
							if (title.equals("App Info")){
								// Every target starts through the parent TabGroupActivity, so this
								// screen must be hosted by one or the cast throws.
								Intent intent = new Intent(New_Streetcarmap.this, New_AppInfo.class);
								((TabGroupActivity)getParent())
								.startChildActivity("BusScheduleInfo1", intent);							
							}						
							else if(title.equals("Contact us")){
								Intent intent = new Intent(New_Streetcarmap.this, New_Contactus.class);
								((TabGroupActivity)getParent())
								.startChildActivity("Contactus", intent);	
							}
							else if(title.equals("Settings")){	
								Intent intent = new Intent(New_Streetcarmap.this, New_Settings.class);
								((TabGroupActivity)getParent())
								.startChildActivity("Settings", intent);	
							}
							else if(title.equals("Trip Planner")){	
								Intent intent = new Intent(New_Streetcarmap.this, New_Tripplanner.class);
								((TabGroupActivity)getParent())
								.startChildActivity("TripPlanner", intent);	
							}
							else if(title.equals("MARTA Connect")){	
								Intent intent = new Intent(New_Streetcarmap.this, New_UberInfo.class);
								((TabGroupActivity)getParent())
								.startChildActivity("New_UberInfo", intent);	
							}
							else if(title.equals("Breeze Balance")){
								Intent intent = new Intent(New_Streetcarmap.this, New_BreezeBalanceCheck.class);
								((TabGroupActivity)getParent())
								.startChildActivity("New_BreezeBalanceCheck", intent);	
							}
						}
						// Reached by every title path; the toast branches skip it.
						quickAction.dismiss();
					}
				});
		        
		        ImageButton btnactionbarbutton;
				// Each tap shows the popup anchored to the tapped button.
				btnactionbarbutton = (ImageButton)findViewById(R.id.button);		
				btnactionbarbutton.setOnClickListener(new View.OnClickListener() {  			
					public void onClick(View v) {
						quickAction.show(v);
					}
				});	
	    }
}
