/*
 * Shows one rail or streetcar line, chosen by the "LineId" intent extra, and lets the user save it
 * as a favorite or open its schedule for a direction and day. onCreate maps the id to a name and
 * asks the database helper for the line's directions. It then wires up to six image views, in two
 * groups of three, and each view passes direction, day and line to New_RailLineSchedule through
 * the parent TabGroupActivity 4000 ms after a tap. Those taps show the shared spinner, and
 * onResume hides it again. A drop-down menu built in PopupMenu opens other screens in the same tab
 * group, and LoadAnalytics logs the visit to Firebase.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Must run as a child of a TabGroupActivity, because both the schedule taps and the menu cast
 * getParent() to it to start the next screen.
 */
public class New_RailLineInfo extends Activity { 
	
	/**
	 * Action ids for the menu items. The click handler treats only ID_SEARCH and ID_INFO
	 * specially, and no item built here carries either, so every item is handled by its title.
	 */
	private static final int ID_UP = 1;
	private static final int ID_DOWN = 2;
	private static final int ID_SEARCH = 3;
	private static final int ID_INFO = 4;

	/**
	 * Shared by every schedule tap, which makes it visible, and by onResume, which hides it;
	 * onCreate starts it hidden.
	 */
	ProgressBar spinner;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_raillineinfo);
		
		// The launching intent must carry a "LineId" string extra; with no extras at all
		// getExtras() returns null and this line throws. The same id later serves as the
		// preferences key and as the "LineNo" passed to the schedule.
		final String line = getIntent().getExtras().getString("LineId");
		
		TextView pageHeader = (TextView) findViewById(R.id.tvPageHeader);
		// Only id "4" gets the streetcar header; every other id, unknown ones included, is
		// labelled as rail.
		if(line.equals("4"))
			pageHeader.setText("Streetcar Schedules");
		else
			pageHeader.setText("Rail Schedules");
		
		ImageView imageViewW11 = (ImageView) findViewById(R.id.imageViewW11);
		ImageView imageViewW12 = (ImageView) findViewById(R.id.imageViewW12);
		ImageView imageViewW13 = (ImageView) findViewById(R.id.imageViewW13);
		ImageView imageViewW14 = (ImageView) findViewById(R.id.imageViewW14);
		ImageView imageViewW15 = (ImageView) findViewById(R.id.imageViewW15);
		ImageView imageViewW16 = (ImageView) findViewById(R.id.imageViewW16);
		TextView textViewHeader = (TextView) findViewById(R.id.textViewHeader);
		final ImageButton favoriteButton = (ImageButton) findViewById(R.id.favorite);
		
		spinner = (ProgressBar)findViewById(R.id.progressBar1);
		spinner.setVisibility(View.GONE);
		
		// An id outside "0" to "4" leaves the name empty, so the line header is set to empty text.
		String lineName = "";
		if(line.equals("0"))
			lineName = "Blue Line";
		else if(line.equals("1"))
			lineName = "Gold Line";
		else if(line.equals("2"))
			lineName = "Green Line";
		else if(line.equals("3"))
			lineName = "Red Line";
		else if(line.equals("4"))
			lineName = "Streetcar";
	
		textViewHeader.setText(lineName);
		
		// Copied into a final local so the anonymous click listener below can read it.
		final String favLine = lineName;
		favoriteButton.setOnClickListener(new View.OnClickListener() {
        	@Override
			public void onClick(View v) {
    			// Favorites are kept in the private "RailMARTAPref" file, keyed by line id. For
    			// example, line "2" is stored as "2" -> "Green Line", so a second tap on the same
    			// line only shows the "already" toast.
    			SharedPreferences sharedPreferences = getSharedPreferences("RailMARTAPref",MODE_PRIVATE); 
    			
    			//Check if the favorite already exists
        		if (sharedPreferences.getString(line,"").length() == 0){
        			
        			// commit() writes synchronously before the toast is shown.
        			SharedPreferences.Editor editor = sharedPreferences.edit();
    			    editor.putString(line, String.valueOf(favLine));
    			    editor.commit();
    			    Toast.makeText(getApplicationContext(), "Favorite added.", Toast.LENGTH_SHORT).show();
        		}else
        			Toast.makeText(getApplicationContext(), "It is already in Favorites.", Toast.LENGTH_SHORT).show();
        		
        	}});
		
	 	
		// Any exception while loading directions or wiring the views is swallowed here. Views
		// wired before the failure keep their listeners, the rest get none, and the menu and
		// analytics below still run.
		try {
		// Returns the direction codes stored for this line. The loop below acts only on "0" east,
		// "1" west, "2" north and "3" south and passes over any other code.
		ArrayList<String> directions = new Util_DataBaseHelper(this).GetLineDirections(line);
		
		// An empty list leaves all six views with their layout images and no click listeners.
		if(!directions.isEmpty()){
			
			for(int i =0; i<directions.size();i++)
			{
				final String dir = directions.get(i);
				
				// A parent that is not a TabGroupActivity throws here, and the catch below
				// swallows it, ending the set-up.
				final TabGroupActivity parentActivity = (TabGroupActivity) getParent();
				// Eastbound and northbound share the odd-numbered views W11, W13 and W15, while
				// westbound and southbound share W12, W14 and W16. If a line returns both "0" and
				// "2", whichever comes later in the list replaces the other's images and
				// listeners.
				if(dir.equals("0"))
				{
					imageViewW11.setImageResource(R.drawable.eastbound);
					imageViewW13.setImageResource(R.drawable.eastbound);
					imageViewW15.setImageResource(R.drawable.eastbound);
					
					// Within each direction the three views map to days: the first sends Day "5",
					// the second "3" and the third "4". For example, tapping W13 on an eastbound
					// line sends Direction "0", Day "3" and the line id.
					imageViewW11.setOnClickListener(new View.OnClickListener() {
			        	@Override
						public void onClick(View v) {
            				// The spinner is shown at once and the schedule opens 4000 ms later.
            				// onResume hides it when this screen shows again.
            				spinner.setVisibility(View.VISIBLE);
							final Handler handler = new Handler();
							  // The Runnable runs on the main thread 4000 ms after the tap.
							  // Repeated taps each post their own Runnable, so each tap leads to
							  // its own startChildActivity call.
							  handler.postDelayed(new Runnable() {
							        @Override
							        public void run() {
								 				Intent intent = new Intent(New_RailLineInfo.this,New_RailLineSchedule.class);
								 				
								 				intent.putExtra("Direction", dir);
								 				intent.putExtra("Day","5");
								 				intent.putExtra("LineNo", line);
				
												// Every direction and day uses the same
												// "LineSchedule" tag; only the intent extras tell
												// the schedules apart.
												parentActivity.startChildActivity("LineSchedule", intent);
				        			 }  
							  }, 4000);
			        	}});
					
					imageViewW13.setOnClickListener(new View.OnClickListener() {
			        	@Override
						public void onClick(View v) {
            				spinner.setVisibility(View.VISIBLE);
							final Handler handler = new Handler();
							  handler.postDelayed(new Runnable() {
							        @Override
							        public void run() {
								 				Intent intent = new Intent(New_RailLineInfo.this,New_RailLineSchedule.class);
								 				
								 				intent.putExtra("Direction", dir);
								 				intent.putExtra("Day","3");
								 				intent.putExtra("LineNo", line);
				
												parentActivity.startChildActivity("LineSchedule", intent);
				        			 }  
							  }, 4000);
			        	}});
					
					imageViewW15.setOnClickListener(new View.OnClickListener() {
			        	@Override
						public void onClick(View v) {
            				spinner.setVisibility(View.VISIBLE);
							final Handler handler = new Handler();
							  handler.postDelayed(new Runnable() {
							        @Override
							        public void run() {
								 				Intent intent = new Intent(New_RailLineInfo.this,New_RailLineSchedule.class);
								 				
								 				intent.putExtra("Direction", dir);
								 				intent.putExtra("Day","4");
								 				intent.putExtra("LineNo", line);
				
												parentActivity.startChildActivity("LineSchedule", intent);
				        			 }  
							  }, 4000);
			        	}});
				}
				else if(dir.equals("1"))
				{
					// Direction "1" puts the westbound image on the even-numbered views, with the
					// same day order as the first group.
					imageViewW12.setImageResource(R.drawable.westbound);
					imageViewW14.setImageResource(R.drawable.westbound);
					imageViewW16.setImageResource(R.drawable.westbound);
					
					imageViewW12.setOnClickListener(new View.OnClickListener() {
			        	@Override
						public void onClick(View v) {
            				spinner.setVisibility(View.VISIBLE);
							final Handler handler = new Handler();
							  handler.postDelayed(new Runnable() {
							        @Override
							        public void run() {
								 				Intent intent = new Intent(New_RailLineInfo.this,New_RailLineSchedule.class);
								 				
								 				intent.putExtra("Direction", dir);
								 				intent.putExtra("Day","5");
								 				intent.putExtra("LineNo", line);
				
												parentActivity.startChildActivity("LineSchedule", intent);
				        			 }  
							  }, 4000);
			        	}});
					
					imageViewW14.setOnClickListener(new View.OnClickListener() {
			        	@Override
						public void onClick(View v) {
            				spinner.setVisibility(View.VISIBLE);
							final Handler handler = new Handler();
							  handler.postDelayed(new Runnable() {
							        @Override
							        public void run() {
								 				Intent intent = new Intent(New_RailLineInfo.this,New_RailLineSchedule.class);
								 				
								 				intent.putExtra("Direction", dir);
								 				intent.putExtra("Day","3");
								 				intent.putExtra("LineNo", line);
				
												parentActivity.startChildActivity("LineSchedule", intent);
				        			 }  
							  }, 4000);
			        	}});
					
					imageViewW16.setOnClickListener(new View.OnClickListener() {
			        	@Override
						public void onClick(View v) {
            				spinner.setVisibility(View.VISIBLE);
							final Handler handler = new Handler();
							  handler.postDelayed(new Runnable() {
							        @Override
							        public void run() {
								 				Intent intent = new Intent(New_RailLineInfo.this,New_RailLineSchedule.class);
								 				
								 				intent.putExtra("Direction", dir);
								 				intent.putExtra("Day","4");
								 				intent.putExtra("LineNo", line);
				
												parentActivity.startChildActivity("LineSchedule", intent);
				        			 }  
							  }, 4000);
			        	}});
				}
				else if(dir.equals("2"))
				{
					// Direction "2" reuses the eastbound views with a northbound image,
					// overwriting them if "0" came earlier in the list.
					imageViewW11.setImageResource(R.drawable.northbound);
					imageViewW13.setImageResource(R.drawable.northbound);
					imageViewW15.setImageResource(R.drawable.northbound);
					
					imageViewW11.setOnClickListener(new View.OnClickListener() {
			        	@Override
						public void onClick(View v) {
            				spinner.setVisibility(View.VISIBLE);
							final Handler handler = new Handler();
							  handler.postDelayed(new Runnable() {
							        @Override
							        public void run() {
								 				Intent intent = new Intent(New_RailLineInfo.this,New_RailLineSchedule.class);
								 				
								 				intent.putExtra("Direction", dir);
								 				intent.putExtra("Day","5");
								 				intent.putExtra("LineNo", line);
				
												parentActivity.startChildActivity("LineSchedule", intent);
				        			 }  
							  }, 4000);
			        	}});
					
					imageViewW13.setOnClickListener(new View.OnClickListener() {
			        	@Override
						public void onClick(View v) {
            				spinner.setVisibility(View.VISIBLE);
							final Handler handler = new Handler();
							  handler.postDelayed(new Runnable() {
							        @Override
							        public void run() {
								 				Intent intent = new Intent(New_RailLineInfo.this,New_RailLineSchedule.class);
								 				
								 				intent.putExtra("Direction", dir);
								 				intent.putExtra("Day","3");
								 				intent.putExtra("LineNo", line);
				
												parentActivity.startChildActivity("LineSchedule", intent);
				        			 }  
							  }, 4000);
			        	}});
					
					imageViewW15.setOnClickListener(new View.OnClickListener() {
			        	@Override
						public void onClick(View v) {
            				spinner.setVisibility(View.VISIBLE);
							final Handler handler = new Handler();
							  handler.postDelayed(new Runnable() {
							        @Override
							        public void run() {
								 				Intent intent = new Intent(New_RailLineInfo.this,New_RailLineSchedule.class);
								 				
								 				intent.putExtra("Direction", dir);
								 				intent.putExtra("Day","4");
								 				intent.putExtra("LineNo", line);
				
												parentActivity.startChildActivity("LineSchedule", intent);
				        			 }  
							  }, 4000);
			        	}});
				}
				else if(dir.equals("3"))
				{
					// Direction "3" does the same for the even-numbered views, overwriting
					// westbound if "1" came earlier.
					imageViewW12.setImageResource(R.drawable.southbound);
					imageViewW14.setImageResource(R.drawable.southbound);
					imageViewW16.setImageResource(R.drawable.southbound);
					
					imageViewW12.setOnClickListener(new View.OnClickListener() {
			        	@Override
						public void onClick(View v) {
            				spinner.setVisibility(View.VISIBLE);
							final Handler handler = new Handler();
							  handler.postDelayed(new Runnable() {
							        @Override
							        public void run() {
								 				Intent intent = new Intent(New_RailLineInfo.this,New_RailLineSchedule.class);
								 				
								 				intent.putExtra("Direction", dir);
								 				intent.putExtra("Day","5");
								 				intent.putExtra("LineNo", line);
				
												parentActivity.startChildActivity("LineSchedule", intent);
				        			 }  
							  }, 4000);
			        	}});
					
					imageViewW14.setOnClickListener(new View.OnClickListener() {
			        	@Override
						public void onClick(View v) {
            				spinner.setVisibility(View.VISIBLE);
							final Handler handler = new Handler();
							  handler.postDelayed(new Runnable() {
							        @Override
							        public void run() {
								 				Intent intent = new Intent(New_RailLineInfo.this,New_RailLineSchedule.class);
								 				
								 				intent.putExtra("Direction", dir);
								 				intent.putExtra("Day","3");
								 				intent.putExtra("LineNo", line);
				
												parentActivity.startChildActivity("LineSchedule", intent);
				        			 }  
							  }, 4000);
			        	}});
					
					imageViewW16.setOnClickListener(new View.OnClickListener() {
			        	@Override
						public void onClick(View v) {
            				spinner.setVisibility(View.VISIBLE);
							final Handler handler = new Handler();
							  handler.postDelayed(new Runnable() {
							        @Override
							        public void run() {
								 				Intent intent = new Intent(New_RailLineInfo.this,New_RailLineSchedule.class);
								 				
								 				intent.putExtra("Direction", dir);
								 				intent.putExtra("Day","4");
								 				intent.putExtra("LineNo", line);
				
												parentActivity.startChildActivity("LineSchedule", intent);
				        			 }  
							  }, 4000);
			        	}});
				}
			}
		}
	}catch(Exception ex){}
		
		// Called after the try block, so the menu is built even when setting up the directions
		// failed.
		PopupMenu();
		
		//load firebase analytics
		LoadAnalytics();
	}
	
	// Back from a schedule, the spinner that a tap showed is hidden again.
	@Override
	protected void onResume() {
		super.onResume();
		spinner.setVisibility(View.GONE);
	}

	/**
	 * Each call sets the bar's progress, then starts a new thread that sleeps 1000 ms and calls
	 * this method again with 10 added. Starting at 0, that gives 0, then 10 a second later, then
	 * 20, each step on a fresh thread.
	 */
	private void setProgressValue(final int progress) {

		  // set the progress
		  spinner.setProgress(progress);
		  // thread is used to change the progress value
		  Thread thread = new Thread(new Runnable() {
			   public void run() {
			    try {
			     Thread.sleep(1000);
			    } catch (InterruptedException e) {
			     e.printStackTrace();
			    }
			    setProgressValue(progress + 10);
			   }
			  });
			  thread.start();
	}
	
	/**
	 * Logs a SELECT_CONTENT event named "Rail Line Info" each time onCreate runs. It then turns
	 * collection on and sets the session timeout to 300000 ms, which is five minutes.
	 */
	private void LoadAnalytics()
	{
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		 Bundle bundle = new Bundle();
		 bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Rail Line Info");
		 
		 mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		 mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
		 mFirebaseAnalytics.setSessionTimeoutDuration(300000);
		
	}
	

	/**
	 * Builds a drop-down of five items and hangs it on the header button. A tapped item is
	 * dispatched by its title to a child screen in the tab group.
	 */
	private void PopupMenu()
	{
		
		//Custom Drop-down
    	PopupMenu_ActionItem appInfoItem = new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo) );
    	// Four of the five items share ID_UP, so the ids cannot tell them apart; the click handler
    	// goes by title instead.
    	PopupMenu_ActionItem contactItem = new PopupMenu_ActionItem(ID_UP, "Contact us", getResources().getDrawable(R.drawable.popupmenu_contact) );
    	PopupMenu_ActionItem tripPlannerItem = new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner) );
		PopupMenu_ActionItem breezeItem = new PopupMenu_ActionItem(ID_UP, "Breeze Balance", getResources().getDrawable(R.drawable.popupmenu_breeze));
		PopupMenu_ActionItem martaConnectItem = new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));
    	
    	contactItem.setSticky(true);
    	appInfoItem.setSticky(true);
    	
    	final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(this, 1);
    	  
    	quickAction.addActionItem(appInfoItem);
    	quickAction.addActionItem(contactItem);
    	quickAction.addActionItem(tripPlannerItem);
		quickAction.addActionItem(breezeItem);
		quickAction.addActionItem(martaConnectItem);
    	
    	//setup the action item click listener
    	quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {			
			@Override
			public void onItemClick(PopupMenu_QuickAction source, int pos, int actionId) {				
				// The item is fetched by the position the menu reports, and its title drives the
				// branches below.
				PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);
				
				
				// Both early returns skip the dismiss at the end.
				if (actionId == ID_SEARCH) 
				{
					Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
					return;
				} 
				else if(actionId == ID_INFO)
				{
					Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
					return;
				} 
				 else 
				{
					
					String title = actionItem.getTitle();
					
					// Titles must match the strings given to the items exactly. A renamed item
					// falls through every branch and only closes the menu.
					if (title.toString().equals("App Info")) {
						
						Intent intent = new Intent(New_RailLineInfo.this,New_AppInfo.class);
						TabGroupActivity parentActivity = (TabGroupActivity) getParent();
						parentActivity.startChildActivity("BusScheduleInfo1", intent);
					}
					else if (title.toString().equals("Contact us")) {
						Intent intent = new Intent(New_RailLineInfo.this,New_Contactus.class);
						TabGroupActivity parentActivity = (TabGroupActivity) getParent();
						parentActivity.startChildActivity("Contactus", intent);
					}
					else if (title.toString().equals("Settings")) {
						Intent intent = new Intent(New_RailLineInfo.this,New_Settings.class);
						TabGroupActivity parentActivity = (TabGroupActivity) getParent();
						parentActivity.startChildActivity("Settings", intent);
					}
					else if (title.toString().equals("Trip Planner")) {
						Intent intent = new Intent(New_RailLineInfo.this,New_Tripplanner.class);
						TabGroupActivity parentActivity = (TabGroupActivity) getParent();
						parentActivity.startChildActivity("TripPlanner", intent);
					}
					else if (title.toString().equals("Trip Planner")) {
						Intent intent = new Intent(New_RailLineInfo.this,New_Tripplanner.class);
						TabGroupActivity parentActivity = (TabGroupActivity) getParent();
						parentActivity.startChildActivity("TripPlanner", intent);
					}
					else if (title.equals("Breeze Balance")){
						Intent intent = new Intent(New_RailLineInfo.this, New_BreezeBalanceCheck.class);
						TabGroupActivity parentActivity = (TabGroupActivity) getParent();
						parentActivity.startChildActivity("New_BreezeBalanceCheck", intent);
					}else if (title.toString().equals("MARTA Connect")) {
						Intent intent = new Intent(New_RailLineInfo.this, New_UberInfo.class);
						TabGroupActivity parentActivity = (TabGroupActivity) getParent();
						parentActivity.startChildActivity("New_UberInfo", intent);
					}
				}
					
				// Reached after every title branch, and also when no title matches, so the menu
				// closes after any such tap.
				quickAction.dismiss();
			}
		});

    	ImageButton button = (ImageButton) findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				// Opens the one menu built above, anchored to the tapped button, so its items and
				// click handler are reused each time it opens.
				quickAction.show(v);
			}
		});
	}
}
