/*
 * Lists the bus routes returned by Util_DataBaseHelper.GetRoutes, one text row each, with
 * type-to-filter turned on. Tapping a row takes the text before its first space as the key for
 * GetRouteInfo. It then opens New_BusScheduleInfo1 inside the parent TabGroupActivity, passing the
 * first field of the result and the row's text. The popup menu and analytics work as on the route
 * schedule screen, under a different event name.
 */
package com.lannevel.martaapp;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

// prepare bus routes
public class New_BusRoutes extends ListActivity {
	private static final int ID_UP = 1;
    private static final int ID_DOWN = 2;
    private static final int ID_SEARCH = 3;
    private static final int ID_INFO = 4;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util_DataBaseHelper myDbHelper = new Util_DataBaseHelper(this);
    	// The route list is read once per onCreate, so database rows added later appear only when
    	// the activity is created again.
    	ArrayList<String> mylist = myDbHelper.GetRoutes();
    	
		// ListActivity requires new_busroutes to contain a ListView with id android.R.id.list and
		// throws if it is absent. It is set first, so the filter below is on the list shown.
		setContentView(R.layout.new_busroutes);

    	// The three-argument ArrayAdapter needs martalist to be a single TextView. Each row shows
    	// one GetRoutes string, which onListItemClick later parses.
    	setListAdapter(new ArrayAdapter<String>(this, R.layout.martalist, mylist)); 
        ListView lv = getListView(); 
        // Typing while the list has focus filters the rows by prefix. ArrayAdapter then serves the
        // filtered rows, so click positions and getItem both refer to the filtered list.
        lv.setTextFilterEnabled(true);
		 this.setTitleColor(Color.WHITE); 
		
		PopupMenu();
		LoadAnalytics();
    }
	
	/**
	 * Same as the schedule screen's LoadAnalytics except for the item name "Bus Routes".
	 */
	private void LoadAnalytics() {
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Bus Routes");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
		mFirebaseAnalytics.setSessionTimeoutDuration(300000L);
	}
	
	/**
	 * Same five items, order and title dispatch as the schedule screen's menu. The App Info entry
	 * is pushed under the id "BusScheduleInfo1", the same id onListItemClick uses for a route's
	 * schedule screen.
	 */
	private void PopupMenu()
	{
		PopupMenu_ActionItem app = new PopupMenu_ActionItem(ID_DOWN, "App Info",
        		getResources().getDrawable(R.drawable.popupmenu_appinfo));
		PopupMenu_ActionItem contact = new PopupMenu_ActionItem(ID_UP, "Contact us",
				getResources().getDrawable(R.drawable.popupmenu_contact));
        
		
		PopupMenu_ActionItem plan = new PopupMenu_ActionItem(ID_UP, "Trip Planner",
				getResources().getDrawable(R.drawable.popupmenu_tripplanner));
		
		PopupMenu_ActionItem breeze = new PopupMenu_ActionItem(ID_UP, "Breeze Balance",
				getResources().getDrawable(R.drawable.popupmenu_breeze));
		
		PopupMenu_ActionItem uber = new PopupMenu_ActionItem(ID_UP, "MARTA Connect",
				getResources().getDrawable(R.drawable.martaconnect3030));
		
		
		
		
		
		
		contact.setSticky(true);
		app.setSticky(true);
        final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(this, 1);
        
        quickAction.addActionItem(app);
        quickAction.addActionItem(contact);
        quickAction.addActionItem(plan);
        quickAction.addActionItem(breeze);
        quickAction.addActionItem(uber);
        
        //Set listener for action item clicked
        quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {			
			@Override
			public void onItemClick(PopupMenu_QuickAction source, int pos, int actionId) {				
				PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);
				
				//here we can filter which action item was clicked with pos or actionId parameter
				if (actionId == ID_SEARCH) {
					Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
				} else if (actionId == ID_INFO) {
					Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
				} else {
					// display activity if user choose
					String title = actionItem.getTitle();
					if(title.equals("App Info"))
			        {
						Intent myintent = new Intent(New_BusRoutes.this, New_AppInfo.class);
						 ((TabGroupActivity)getParent()).startChildActivity("BusScheduleInfo1", myintent);	
			        }
					else if(title.equals("Contact us"))
					{
						Intent myintent = new Intent(New_BusRoutes.this,New_Contactus.class);
						((TabGroupActivity)getParent()).startChildActivity("Contactus", myintent);	
					}
					else if(title.equals("Settings"))
					{
						Intent myintent = new Intent(New_BusRoutes.this,New_Settings.class);
						((TabGroupActivity)getParent()).startChildActivity("Settings", myintent);	
					}
					else if(title.equals("Trip Planner"))
					{
						Intent myintent = new Intent(New_BusRoutes.this,New_Tripplanner.class);
						((TabGroupActivity)getParent()).startChildActivity("TripPlanner", myintent);	
					}
					
					else if(title.equals("Trip Planner"))
					{
						Intent myintent = new Intent(New_BusRoutes.this,New_Tripplanner.class);
						((TabGroupActivity)getParent()).startChildActivity("TripPlanner", myintent);	
					}
					
					else if(title.equals("Breeze Balance")) 
		            {
		            	Intent myintent = new Intent(New_BusRoutes.this,New_BreezeBalanceCheck.class);
						((TabGroupActivity)getParent()).startChildActivity("New_BreezeBalanceCheck", myintent);
		            }
					else if(title.toString().equals("MARTA Connect"))
					{
						Intent myintent = new Intent(New_BusRoutes.this,New_UberInfo.class);
						((TabGroupActivity)getParent()).startChildActivity("New_UberInfo", myintent);
					}
					
					quickAction.dismiss();
				}
			}
        });
	        
        
        ImageButton menuButton = (ImageButton) findViewById(R.id.button);
        menuButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				quickAction.show(v);
			}
		});
	}
     
    /**
     * ListActivity calls this on a row tap, and position indexes the adapter's current, possibly
     * filtered, items.
     */
    protected void onListItemClick(ListView l, View v, int position, long id) { 
    	  super.onListItemClick(l, v, position, id); 
    	  String row = getListAdapter().getItem(position).toString(); 
    	 
    	  Util_DataBaseHelper myDbHelper = new Util_DataBaseHelper(this); 
          // The lookup key is the text up to the first space, so a row "12 Main St" gives "12". A
          // row with no space makes indexOf return -1, and substring then throws
          // StringIndexOutOfBoundsException.
          String[] routeinfo = myDbHelper.GetRouteInfo(row.substring(0, row.indexOf(" ")));
    	  Intent intent = new Intent(this, New_BusScheduleInfo1.class);
    	  // Only the first element of the GetRouteInfo result is passed on, as RId.
    	  intent.putExtra("RId", routeinfo[0]);
    	  // The cast holds because each row view is the TextView from martalist. RName carries the
    	  // row's displayed text, key prefix included.
    	  intent.putExtra("RName", ((TextView) v).getText());
    	  ((TabGroupActivity)getParent()).startChildActivity("BusScheduleInfo1", intent);	
    	}
 
	
}
