/*
 * Offers two ways to choose a rail station for real-time arrivals, the system map or a station
 * list, and opens the chosen screen as a child of the parent tab group. onCreate sets the layout,
 * shows the disclaimer from an HTML string, builds the popup menu, binds the two-row list and then
 * logs an analytics event. List clicks and popup choices both go through getParent() cast to
 * TabGroupActivity, so this screen must be hosted by one or the cast throws a ClassCastException.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

public class New_RailRealTimeInfo extends Activity {
	ListView list;
	Intent intent;
	/**
	 * Each label is both the row text and the exact string onItemClick compares against, so
	 * rewording a row means changing the matching comparison too.
	 */
	String[] web = {
			 "Select from the system map",
			 "Select from the station list"
    };

		/**
		 * One icon per row, in the same order as web; both arrays go to the adapter together.
		 */
		Integer[] imageId = {
			R.drawable.viewschedule3030_3,
			R.drawable.viewschedule3030_3,
    };

		/**
		 * Four menu items share ID_UP, so the click listener routes by item title rather than by
		 * these ids.
		 */
		private static final int ID_UP = 1;
		private static final int ID_DOWN = 2;
		private static final int ID_SEARCH = 3;
		private static final int ID_INFO = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_railrealtimeinfo);

		TextView disclaimer = (TextView) this.findViewById(R.id.textViewDisclaimer);
		disclaimer.setText(Html.fromHtml(getString(R.string.RailRTDisclaimer)));

		PopupMenu();

		ListWithIconArrayAdapter adapter = new
		ListWithIconArrayAdapter(this, web, imageId);

		list=(ListView)findViewById(R.id.list);
		list.setAdapter(adapter);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id)
					{
							
							// The row is chosen by comparing its label text, not its position, so
							// reordering web needs no change here; at most one of the two checks
							// can match.
							if (web[position].equals("Select from the station list") == true)
							{
                                Intent intent = new Intent(New_RailRealTimeInfo.this, New_RailRealTimeInfo_Station.class);
                                ((TabGroupActivity)getParent()).startChildActivity("New_RailRealTimeInfo_Station", intent);
							}
							if (web[position].equals("Select from the system map") == true)
							{
                                Intent intent = new Intent(New_RailRealTimeInfo.this, New_RailRealTimeInfo_Map.class);
                                ((TabGroupActivity)getParent()).startChildActivity("New_RailRealTimeInfo_Map", intent);
							}
                        }
                 });


		LoadAnalytics();
	}


	/**
	 * Runs on every onCreate, so each visit logs one SELECT_CONTENT event named "Rail RealTime
	 * Info". It also turns collection on and sets the background session timeout to 300000 ms,
	 * which is 5 minutes.
	 */
	private void LoadAnalytics() {
		// Obtain the FirebaseAnalytics instance.
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Rail RealTime Info");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

		// opt-in > or set false for opt-out
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

		// How long until a session expires while in the background.
		mFirebaseAnalytics.setSessionTimeoutDuration(300000);

	}
	private void PopupMenu() {
		PopupMenu_ActionItem appInfo = new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo));
		PopupMenu_ActionItem contactus = new PopupMenu_ActionItem(ID_UP, "Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
		PopupMenu_ActionItem tripplaner = new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));
		// The Breeze item here is titled "Breeze Balance", and the listener below matches that
		// exact title to open the balance check.
		PopupMenu_ActionItem breezeitem = new PopupMenu_ActionItem(ID_UP, "Breeze Balance", getResources().getDrawable(R.drawable.popupmenu_breeze));
		PopupMenu_ActionItem martaconnect = new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));


		//use setSticky(true) to disable QuickAction dialog being dismissed after an item is clicked
		contactus.setSticky(true);
		appInfo.setSticky(true);


		//create QuickAction
		final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(this, 1);

		//add action items into QuickAction
		quickAction.addActionItem(appInfo);
		quickAction.addActionItem(contactus);
		quickAction.addActionItem(tripplaner);
		quickAction.addActionItem(breezeitem);
		quickAction.addActionItem(martaconnect);


		//Set listener for action item clicked
		quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {			
			@Override
			public void onItemClick(PopupMenu_QuickAction source, int pos, int actionId) {				
				// The item is looked up by its position in the popup; its title then picks the
				// screen to open.
				PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);

				//here we can filter which action item was clicked
				if (actionId == ID_SEARCH) {
					Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
					return;
				} else if (actionId == ID_INFO) {
					Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// Titles are compared exactly and case-sensitively, so an item whose title
					// matches no branch only dismisses the menu.
					String title = actionItem.getTitle();

					if (title.equals("App Info")) {
                        Intent launch = new Intent(New_RailRealTimeInfo.this, New_AppInfo.class);
                        ((TabGroupActivity) getParent()).startChildActivity("BusScheduleInfo1", launch);
					}		else if (title.equals("Contact us")) {
                        Intent launch = new Intent(New_RailRealTimeInfo.this, New_Contactus.class);
                        ((TabGroupActivity) getParent()).startChildActivity("Contactus", launch);
					} else if (title.equals("Settings")) {

                        Intent launch = new Intent(New_RailRealTimeInfo.this, New_Settings.class);
                        ((TabGroupActivity) getParent()).startChildActivity("Settings", launch);

					} else if (title.equals("Trip Planner")) {

						Intent launch = new Intent(New_RailRealTimeInfo.this, New_Tripplanner.class);
						((TabGroupActivity)getParent()).startChildActivity("TripPlanner", launch);

					} else if (title.equals("MARTA Connect")) {

						Intent launch = new Intent(New_RailRealTimeInfo.this, New_UberInfo.class);
						((TabGroupActivity)getParent()).startChildActivity("New_UberInfo", launch);
					
					} else if (title.equals("Breeze Balance")) { 
	           
						//it is breeze balance option
                        Intent launch = new Intent(New_RailRealTimeInfo.this, New_BreezeBalanceCheck.class);
                        ((TabGroupActivity) getParent()).startChildActivity("New_BreezeBalanceCheck", launch);
						}

				}
				// Reached after every title branch, sticky items included, so the menu closes
				// after each navigation; the ID_SEARCH and ID_INFO branches return before this
				// line.
				quickAction.dismiss();
			}
		});

		// The popup is shown anchored to the tapped button.
		ImageButton menu = (ImageButton) findViewById(R.id.button);
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quickAction.show(v);
			}
		});

	}
}
