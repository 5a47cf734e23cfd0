/*
 * Lists four rail lines with icons. Tapping a line opens New_RailLineInfo inside the parent
 * TabGroupActivity, with that line's numeric code in the LineId extra. The screen also builds the
 * same popup menu as the schedule screen, which opens other screens by title, and logs one
 * analytics event each time it is created.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

public class New_RailLines extends Activity{

	/**
	 * web and imageId are parallel arrays: label i is shown with icon i, so their order must stay
	 * matched. The click handler also reads web by position.
	 */
	String [] web = {"Red Line",
			"Gold Line",
			"Green Line",
			"Blue Line"} ;
	/**
	 * Icons are listed in the same order as the labels in web.
	 */
	Integer[] imageId = {
			R.drawable.redlineschedules,
			R.drawable.goldlineschedules,
			R.drawable.greenlineschedules,
			R.drawable.bluelineschedules
	};
	ListView list;
	Intent launchIntent;
	/**
	 * Menu items use only ID_UP and ID_DOWN, so the ID_SEARCH and ID_INFO checks in the click
	 * handler never match and routing depends on titles.
	 */
	private static final int ID_UP 		= 1;
	private static final int ID_DOWN 	= 2;
	private static final int ID_SEARCH 	= 3;
	private static final int ID_INFO 	= 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_raillines);
		ListWithIconArrayAdapter adapter = new ListWithIconArrayAdapter(this, web, imageId);
		list=(ListView)findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Routing compares label text, not position, so reordering web keeps each line's
				// code. Red is 3, Gold 1, Green 2 and Blue 0, which is the same numbering
				// New_RailLineSchedule uses for lineId.
				if (web[position].equals("Red Line"))
				{

					Intent intent = new Intent(New_RailLines.this, New_RailLineInfo.class);
					intent.putExtra("LineId", "3");					
					((TabGroupActivity)New_RailLines.this.getParent()).startChildActivity("New_RailLineScheduleInfo", intent);
				}		
				else if (web[position].equals("Gold Line"))
				{
					Intent intent = new Intent(New_RailLines.this, New_RailLineInfo.class);
					intent.putExtra("LineId", "1");					
					((TabGroupActivity)New_RailLines.this.getParent()).startChildActivity("New_RailLineScheduleInfo", intent);
				}
				else if (web[position].equals("Green Line"))
				{
					Intent intent = new Intent(New_RailLines.this, New_RailLineInfo.class);
					intent.putExtra("LineId", "2");					
					((TabGroupActivity)New_RailLines.this.getParent()).startChildActivity("New_RailLineScheduleInfo", intent);
				}
				else if (web[position].equals("Blue Line"))
				{
					Intent intent = new Intent(New_RailLines.this, New_RailLineInfo.class);
					intent.putExtra("LineId", "0");					
					((TabGroupActivity)New_RailLines.this.getParent()).startChildActivity("New_RailLineScheduleInfo", intent);
				}
			}	


		});

		// The menu and the analytics event are set up only after the list is ready.
		PopupMenu();
		LoadAnalytics();
	}

	private void LoadAnalytics(){
		// Obtain the FirebaseAnalytics instance.
		FirebaseAnalytics mFirebaseAnalytics;
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		Bundle bundle = new Bundle();
		// One SELECT_CONTENT event naming this screen is logged each time onCreate runs.
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Rail Lines");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
		mFirebaseAnalytics.setSessionTimeoutDuration(300000);//5min timeout
	}

	private void PopupMenu(){

		// Each title here must match its string in the click handler below exactly, because
		// routing compares titles.
		final PopupMenu_ActionItem appinfo 			= new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo));
		final PopupMenu_ActionItem contactus 		= new PopupMenu_ActionItem(ID_UP, "Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
		final PopupMenu_ActionItem tripplanner 		= new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));
		final PopupMenu_ActionItem breezebalancecheck 	= new PopupMenu_ActionItem(ID_UP, "Breeze Balance", getResources().getDrawable(R.drawable.popupmenu_breeze));
		final PopupMenu_ActionItem martaconnect 	= new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));

		//use setSticky(true) to disable QuickAction dialog being dismissed after an item is clicked
		contactus.setSticky(true);
		appinfo.setSticky(true);

		final PopupMenu_QuickAction quickAction 	= new PopupMenu_QuickAction(this, 1);

		quickAction.addActionItem(appinfo); 
		quickAction.addActionItem(contactus);
		quickAction.addActionItem(tripplanner);
		quickAction.addActionItem(breezebalancecheck);
		quickAction.addActionItem(martaconnect);

		//Set listener for action item clicked
		quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {			
			@Override

			public void onItemClick(PopupMenu_QuickAction source, int pos, int actionId) 
			{				
				// The item is fetched by position because the branches below compare its title.
				PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);

				//here we can filter which action item was clicked with pos or actionId parameter
				if (actionId == ID_SEARCH) {
					Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
					return;
				} 
				else if (actionId == ID_INFO) {
					Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
					return;
				}

				String title=actionItem.getTitle();


				// No menu item is titled Settings, so that branch is not reached with the items
				// added above.
				if (title.equals("App Info")){
					Intent intent = new Intent(New_RailLines.this, New_AppInfo.class);
					((TabGroupActivity)New_RailLines.this.getParent()).startChildActivity("BusScheduleInfo1", intent);	}

				else if (title.equals("Contact us")){
					// The screen opens through the parent TabGroupActivity. If this activity is
					// hosted any other way, the cast throws.
					Intent intent = new Intent(New_RailLines.this, New_Contactus.class);
					((TabGroupActivity)New_RailLines.this.getParent()).startChildActivity("Contactus", intent);}
				else if (title.equals("Settings")){
					Intent intent = new Intent(New_RailLines.this, New_Settings.class);
					((TabGroupActivity)New_RailLines.this.getParent()).startChildActivity("Settings", intent);}
				else if (title.equals("Trip Planner")){
					Intent intent = new Intent(New_RailLines.this, New_Tripplanner.class);
					((TabGroupActivity)New_RailLines.this.getParent()).startChildActivity("TripPlanner", intent);}
				else if (title.equals("MARTA Connect")){
					Intent intent = new Intent(New_RailLines.this, New_UberInfo.class);
					((TabGroupActivity)New_RailLines.this.getParent()).startChildActivity("New_UberInfo", intent);}
				else if (title.equals("Breeze Balance")){
					Intent intent = new Intent(New_RailLines.this, New_BreezeBalanceCheck.class);
					((TabGroupActivity)New_RailLines.this.getParent()).startChildActivity("New_BreezeBalanceCheck", intent);

				}

				// This runs after any routed title, so the sticky App Info and Contact us items
				// are closed here as well.
				quickAction.dismiss();
			}
		});

		ImageButton btndrawerMenu=(ImageButton)findViewById(R.id.button);
		btndrawerMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The popup is anchored to the tapped menu button.
				quickAction.show (view);


			}
		});
	}

}
