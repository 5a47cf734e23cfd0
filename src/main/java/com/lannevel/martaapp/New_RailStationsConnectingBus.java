/*
 * Shows the bus routes that connect to one rail station and lets the user open a route's schedule
 * or a popup menu of other screens. onCreate reads the "Station" extra, builds the popup menu,
 * then parses the RouteByStation.xml asset with XmlParser and adds a clickable text row for each
 * matching entry. Both the route rows and the menu items start their screens through getParent()
 * cast to TabGroupActivity, so this activity expects to run as a child of one. A Firebase
 * Analytics event is logged once the list is built.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class New_RailStationsConnectingBus extends Activity {
	/**
	 * Station name taken from the launching intent in onCreate; the route filter compares against
	 * it.
	 */
	String station;
	
	//Popup menu action ids
    private static final int ID_UP = 1;
	private static final int ID_DOWN = 2;
    /**
     * The menu built in PopupMenu gives its items only ID_UP or ID_DOWN, so dispatch in
     * onItemClick relies on item titles rather than these ids.
     */
    private static final int ID_SEARCH = 3;
    private static final int ID_INFO = 4; 
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
	     super.onCreate(savedInstanceState);		     
	     setContentView(R.layout.new_railstations_connectingbus);
	     
	     Bundle extras = getIntent().getExtras();
	     // The "Station" extra is read without a default; the filter at the route loop upper-cases
	     // and trims it before matching.
	     station=extras.getString("Station");
	     
	    //Get the LinearLayout.
	    LinearLayout llayout;
	    llayout = (LinearLayout) findViewById(R.id.linear_layout1);
	    LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(
	            LinearLayout.LayoutParams.FILL_PARENT,
	            LinearLayout.LayoutParams.WRAP_CONTENT);
	    
	    // The menu is wired before parsing, so the menu button still works if the asset cannot be
	    // read.
	    PopupMenu(); //Function call for the popupmenu
	    
	    // Instantiate the parser
	    XmlParser parser = new XmlParser();
		 
		// Open the route list from the assets
		AssetManager assetmanager = getAssets();
		try
		{
			InputStream input = assetmanager.open("RouteByStation.xml");
			List<XmlParser.Entry> entries = parser.parse(input);
			// The array is sized for every entry, but only slots 0 to c-1 are filled, one per
			// matching entry.
			TextView[] tv = new TextView[entries.size()];

			int c=0;
			for (int i=0;i<entries.size();i++)
			{
				

				// Substring match: station "Five Points" becomes "FIVE POINTS" and matches an
				// entry named "FIVE POINTS STATION". Only the station is upper-cased, so entry
				// names must already be upper case to match. Each matching entry gets its own row,
				// even if a route repeats.
				if(entries.get(i).stationame.trim().contains(station.toUpperCase().trim()))
				{
					// Declared final so the anonymous click listener below can capture them per
					// row.
					final String routeid =  entries.get(i).lineabbr;
					// With lineabbr " 10 " and linename "X ", routename becomes "10 - X".
					final String routename = routeid.trim() + " - " + entries.get(i).linename.trim();
					
					tv[c]=new TextView(getApplicationContext());
				    // The displayed text uses the untrimmed route id, unlike the values put in the
				    // intent extras.
				    tv[c].setText(routeid+ " ("+entries.get(i).linename.trim()+")");
				    // Set the properties for the View
				    tv[c].setPadding(0,10,0,0);
				    // Size in scaled pixels, so it follows the user's font size setting.
				    tv[c].setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				    
					//Set up the event for the Selection of each item from the list
					tv[c].setOnClickListener(new OnClickListener() {
						public void onClick(View v){
						
							// New_BusScheduleInfo1 receives the trimmed route id as "RId" and the
							// "id - name" label as "RName".
							Intent i = new Intent(New_RailStationsConnectingBus.this, New_BusScheduleInfo1.class);
						    i.putExtra("RId", routeid.trim());
						    i.putExtra("RName", routename);
							((TabGroupActivity)getParent()).startChildActivity("ItemList", i);
						}
					});
					//Add the Views to the Layout
					llayout.addView(tv[c]);
					c++;
				}
			}
			
		} catch (IOException e) {
	        // Parse and I/O errors are only printed; any rows added before the failure stay, and
	        // analytics still runs below.
	        e.printStackTrace();
	    } catch (XmlPullParserException e) {
	        e.printStackTrace();
	    }
	    LoadAnalytics();
	}
	
	//Firebase Analytics Loading
	private void LoadAnalytics() {
		// Logs a SELECT_CONTENT event naming this screen each time the activity is created.
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Rail Stations Connecting Bus");
	    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
		// 300000 ms is a five-minute session timeout.
		mFirebaseAnalytics.setSessionTimeoutDuration(300000);
	}
private void PopupMenu()
{
    // Setup Pop-up menu
    final PopupMenu_ActionItem appinfoItem 		= new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo));
    // Four items share ID_UP, so their id alone cannot tell them apart.
    final PopupMenu_ActionItem contactusItem 		= new PopupMenu_ActionItem(ID_UP, "Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
    final PopupMenu_ActionItem PlannerItem 		= new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));
    final PopupMenu_ActionItem breezeItem 		= new PopupMenu_ActionItem(ID_UP, "Breeze Balance", getResources().getDrawable(R.drawable.popupmenu_breeze));
    final PopupMenu_ActionItem martaconnectItem 		= new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));
    
    // Sticky items are marked for the quick-action view to keep the popup open after a click;
    // onItemClick still dismisses it explicitly at the end.
    contactusItem.setSticky(true);
    appinfoItem.setSticky(true);
    
    
    final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(this, 1);
    
    //Items being added
    quickAction.addActionItem(appinfoItem);
    quickAction.addActionItem(contactusItem);
    quickAction.addActionItem(PlannerItem);
    quickAction.addActionItem(breezeItem);
    quickAction.addActionItem(martaconnectItem);

    //setup the action item click listener
    quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {			
            @Override
            public void onItemClick(PopupMenu_QuickAction source, int pos, int actionId) {
                    // The clicked item is looked up by position to read its title for dispatch.
                    PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);
                    
                    //here we can filter which action item was clicked with pos or actionId parameter
                    if (actionId == ID_SEARCH) {
                            Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
                            // These two branches return before dismiss, so the popup stays shown
                            // after their toast.
                            return;
                    } else if (actionId == ID_INFO) {
                            Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
                            return;
                    } else {
                            // Titles are compared with exact, case-sensitive equality, so they
                            // must match the strings given when the items were created.
                            String actionString = actionItem.getTitle();
                            if (actionString.toString().equals("App Info")) {
                                 Intent i = new Intent(New_RailStationsConnectingBus.this, New_AppInfo.class);
                                 ((TabGroupActivity)getParent()).startChildActivity("BusScheduleInfo1", i);
                            } else if (actionString.toString().equals("Contact us")) {
                                 Intent i = new Intent(New_RailStationsConnectingBus.this, New_Contactus.class);
                                 ((TabGroupActivity)getParent()).startChildActivity("Contactus", i);
                            } else if (actionString.toString().equals("Settings")) {
                                Intent i = new Intent(New_RailStationsConnectingBus.this, New_Settings.class);
                                ((TabGroupActivity)getParent()).startChildActivity("Settings", i);
                    		} else if (actionString.toString().equals("Trip Planner")) {
                    			 Intent i = new Intent(New_RailStationsConnectingBus.this, New_Tripplanner.class);
                                 ((TabGroupActivity)getParent()).startChildActivity("TripPlanner", i);
                    		} else if (actionString.toString().equals("Trip Planner")) {
                   			 Intent i = new Intent(New_RailStationsConnectingBus.this, New_Tripplanner.class);
                             ((TabGroupActivity)getParent()).startChildActivity("TripPlanner", i);
                            } else if (actionString.equals("Breeze Balance")) {
                               Intent i = new Intent(New_RailStationsConnectingBus.this, New_BreezeBalanceCheck.class);
                               ((TabGroupActivity)getParent()).startChildActivity("New_BreezeBalanceCheck", i);
                            } else if (actionString.toString().equals("MARTA Connect")) {
                                 Intent i = new Intent(New_RailStationsConnectingBus.this, New_UberInfo.class);
                                 ((TabGroupActivity)getParent()).startChildActivity("New_UberInfo", i);
                            }				
                            
                    }
                    // Reached for every item other than ID_SEARCH and ID_INFO, after any child
                    // activity has been started.
                    quickAction.dismiss();
            }
    });

    // The button with id "button" in this layout is the anchor that opens the popup menu.
    ImageButton popButton = (ImageButton) findViewById(R.id.button);
    popButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// The popup is positioned relative to the clicked button.
            	quickAction.show(v);
            }
    });
}
}
