/*
 * Shows the schedule entry points for one route. The route id arrives as the "RId" intent extra,
 * is written into the header, and is passed to Util_DataBaseHelper to get the route's direction
 * codes. Each known code puts an arrow image on three of the six image views. It also gives each
 * of those views a click listener that opens New_BusSchedule with the direction, a day code and
 * the route id. All navigation, from these views and from the popup menu built in PopupMenu, goes
 * through the parent TabGroupActivity, so this screen must run as one of its children.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.ArrayList;

// bus schedule info
public class New_BusRouteScheduleInfo extends Activity {	
	
	/**
	 * Action ids for the popup items; the items built in PopupMenu carry ID_UP or ID_DOWN, so the
	 * click listener tells them apart by their titles rather than by these ids.
	 */
	private static final int ID_UP = 1;
    private static final int ID_DOWN = 2;
    private static final int ID_SEARCH = 3;
    private static final int ID_INFO = 4;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must hold the six image views, the header and the menu button looked up
		// below, since findViewById returns null for an id it does not contain.
		setContentView(R.layout.new_busroutescheduleinfo);	
		
		// The six views form two groups: W1, W3 and W5 serve the codes "0" and "2", while W2, W4
		// and W6 serve "1", "3" and "9". Within each group the first, second and third view send
		// the day codes "5", "3" and "4".
		ImageView imageViewW1;
		imageViewW1 = (ImageView) findViewById(R.id.imageViewW1);
		
		ImageView imageViewW2;
		imageViewW2 = (ImageView) findViewById(R.id.imageViewW2);
		
		ImageView imageViewW3;
		imageViewW3 = (ImageView) findViewById(R.id.imageViewW3);
		
		ImageView imageViewW4;
		imageViewW4 = (ImageView) findViewById(R.id.imageViewW4);
		
		
		ImageView imageViewW5;
		imageViewW5 = (ImageView) findViewById(R.id.imageViewW5);
		
		ImageView imageViewW6;
		imageViewW6 = (ImageView) findViewById(R.id.imageViewW6);
		
 		
		final TextView tvBusRoutesHeader = (TextView) findViewById(R.id.tvBusRoutesHeader);
		// getExtras returns null when the starting intent has no extras, so the next line then
		// throws; with extras but no "RId" entry, routeId is null and the header reads "Route
		// null".
		Bundle extras = getIntent().getExtras();
		final String routeId = extras.getString("RId");
		
		tvBusRoutesHeader.setText("Route " +  routeId );
		
		
		
		//open db
		Util_DataBaseHelper myDbHelper = new Util_DataBaseHelper(this); 
        // createDataBase runs before any query. An IOException from it is turned into an Error,
        // which is unchecked, so onCreate ends there and nothing below runs.
        try {     	 
        		myDbHelper.createDataBase();  
        	} 
    	catch (IOException ioe)
    	{
    		throw new Error("Unable to create database.");
    	}
        
        // get directions for the route and set images and click handlers accordingly
        ArrayList<String> directions = myDbHelper.GetDirections(routeId );
     
        // With no directions, no image or listener is set, and the six views keep what the layout
        // gives them.
        if (!directions.isEmpty()) 
        {
             // Codes are handled in list order, and codes other than the five matched below are
             // skipped. Two codes of one group, such as "0" then "2", both write to W1, W3 and W5,
             // so the later code's arrows and listeners replace the earlier one's.
             for(int i = 0; i < directions.size(); i++) 
             {
            	  // dir and routeid are final locals so the anonymous listeners can capture this
            	  // pass's values; each listener keeps the values of the pass that created it.
            	  final String dir = directions.get(i);
            	  // String.valueOf on a String gives the same text, or "null" when routeId is
            	  // null, so RouteId11 always receives a non-null string.
            	  final String routeid = String.valueOf(routeId);
            	
            	
            	

				  if (dir.equals("0")) // EASTbound 0
				  {
    					imageViewW1.setImageResource(R.drawable.eastbound);
						imageViewW3.setImageResource(R.drawable.eastbound);
						imageViewW5.setImageResource(R.drawable.eastbound);
						
						// A tap pushes New_BusSchedule into the tab group under the id
						// "BusSchedule", carrying the direction code, day code "5" and the route
						// id under the key RouteId11.
						imageViewW1.setOnClickListener(new View.OnClickListener() {
			        		public void onClick(View view) {
			        			Intent intent = new Intent(New_BusRouteScheduleInfo.this, New_BusSchedule.class);
			      		    	intent.putExtra("Direction", dir);
			      		    	intent.putExtra("Day", "5");
			    				intent.putExtra("RouteId11", routeid);
			    				((TabGroupActivity)getParent()).startChildActivity("BusSchedule", intent);	
			        		}
			        	});
			
						// Same as the W1 listener except for day code "3".
						imageViewW3.setOnClickListener(new View.OnClickListener() {
			        		public void onClick(View view) {
			        			Intent intent = new Intent(New_BusRouteScheduleInfo.this, New_BusSchedule.class);
			      		    	intent.putExtra("Direction", dir);
			      		    	intent.putExtra("Day", "3");
			    				intent.putExtra("RouteId11", routeid);
			    				((TabGroupActivity)getParent()).startChildActivity("BusSchedule", intent);	
			        		}
			        	});
			
						// Same as the W1 listener except for day code "4".
						imageViewW5.setOnClickListener(new View.OnClickListener() {
			        		public void onClick(View view) {
			        			Intent intent = new Intent(New_BusRouteScheduleInfo.this, New_BusSchedule.class);
			      		    	intent.putExtra("Direction", dir);
			      		    	intent.putExtra("Day", "4");
			    				intent.putExtra("RouteId11", routeid);
			    				((TabGroupActivity)getParent()).startChildActivity("BusSchedule", intent);	
			        		}
			        	});
				  }
				  else if (dir.equals("1")) //WESTbound 1
				  {
    						// The even-numbered group follows the same pattern. For directions
    						// ["0","1"], W1, W3 and W5 show the east arrow and W2, W4 and W6 the
    						// west arrow. Tapping W4 then sends Direction "1", Day "3" and the
    						// route id.
    						imageViewW2.setImageResource(R.drawable.westbound);
    						imageViewW4.setImageResource(R.drawable.westbound);
    						imageViewW6.setImageResource(R.drawable.westbound);
    						
    						imageViewW2.setOnClickListener(new View.OnClickListener() {
    			        		public void onClick(View view) {
    			        			Intent intent = new Intent(New_BusRouteScheduleInfo.this, New_BusSchedule.class);
    			      		    	intent.putExtra("Direction", dir);
    			      		    	intent.putExtra("Day", "5");
    			    				intent.putExtra("RouteId11", routeid);
    			    				((TabGroupActivity)getParent()).startChildActivity("BusSchedule", intent);	
    			        		}
    			        	});
    			
    						imageViewW4.setOnClickListener(new View.OnClickListener() {
    			        		public void onClick(View view) {
    			        			Intent intent = new Intent(New_BusRouteScheduleInfo.this, New_BusSchedule.class);
    			      		    	intent.putExtra("Direction", dir);
    			      		    	intent.putExtra("Day", "3");
    			    				intent.putExtra("RouteId11", routeid);
    			    				((TabGroupActivity)getParent()).startChildActivity("BusSchedule", intent);	
    			        		}
    			        	});
    			
    						imageViewW6.setOnClickListener(new View.OnClickListener() {
    			        		public void onClick(View view) {
    			        			Intent intent = new Intent(New_BusRouteScheduleInfo.this, New_BusSchedule.class);
    			      		    	intent.putExtra("Direction", dir);
    			      		    	intent.putExtra("Day", "4");
    			    				intent.putExtra("RouteId11", routeid);
    			    				((TabGroupActivity)getParent()).startChildActivity("BusSchedule", intent);	
    			        		}
    			        	});
				  }  
				  else if (dir.equals("2")) //NORTHbound 2
				  {
    						// Code "2" writes the same three views as code "0", so a route listing
    						// both shows only the arrows and listeners of whichever code comes
    						// later.
    						imageViewW1.setImageResource(R.drawable.northbound);
    						imageViewW3.setImageResource(R.drawable.northbound);
    						imageViewW5.setImageResource(R.drawable.northbound);
    						
    						imageViewW1.setOnClickListener(new View.OnClickListener() {
    			        		public void onClick(View view) {
    			        			Intent intent = new Intent(New_BusRouteScheduleInfo.this, New_BusSchedule.class);
    			      		    	intent.putExtra("Direction", dir);
    			      		    	intent.putExtra("Day", "5");
    			    				intent.putExtra("RouteId11", routeid);
    			    				((TabGroupActivity)getParent()).startChildActivity("BusSchedule", intent);	
    			        		}
    			        	});
    			
    						imageViewW3.setOnClickListener(new View.OnClickListener() {
    			        		public void onClick(View view) {
    			        			Intent intent = new Intent(New_BusRouteScheduleInfo.this, New_BusSchedule.class);
    			      		    	intent.putExtra("Direction", dir);
    			      		    	intent.putExtra("Day", "3");
    			    				intent.putExtra("RouteId11", routeid);
    			    				((TabGroupActivity)getParent()).startChildActivity("BusSchedule", intent);	
    			        		}
    			        	});
    			
    						imageViewW5.setOnClickListener(new View.OnClickListener() {
    			        		public void onClick(View view) {
    			        			Intent intent = new Intent(New_BusRouteScheduleInfo.this, New_BusSchedule.class);
    			      		    	intent.putExtra("Direction", dir);
    			      		    	intent.putExtra("Day", "4");
    			    				intent.putExtra("RouteId11", routeid);
    			    				((TabGroupActivity)getParent()).startChildActivity("BusSchedule", intent);	
    			        		}
    			        	});
				  }
				  else if (dir.equals("3")) //SOUTHbound 3
				  {
    						// Code "3" shares W2, W4 and W6 with codes "1" and "9"; the last of
    						// these in the list decides what the three views show and send.
    						imageViewW2.setImageResource(R.drawable.southbound);
    						imageViewW4.setImageResource(R.drawable.southbound);
    						imageViewW6.setImageResource(R.drawable.southbound);
    						
    						imageViewW2.setOnClickListener(new View.OnClickListener() {
    			        		public void onClick(View view) {
    			        			Intent intent = new Intent(New_BusRouteScheduleInfo.this, New_BusSchedule.class);
    			      		    	intent.putExtra("Direction", dir);
    			      		    	intent.putExtra("Day", "5");
    			    				intent.putExtra("RouteId11", routeid);
    			    				((TabGroupActivity)getParent()).startChildActivity("BusSchedule", intent);	
    			        		}
    			        	});
    			
    						imageViewW4.setOnClickListener(new View.OnClickListener() {
    			        		public void onClick(View view) {
    			        			Intent intent = new Intent(New_BusRouteScheduleInfo.this, New_BusSchedule.class);
    			      		    	intent.putExtra("Direction", dir);
    			      		    	intent.putExtra("Day", "3");
    			    				intent.putExtra("RouteId11", routeid);
    			    				((TabGroupActivity)getParent()).startChildActivity("BusSchedule", intent);	
    			        		}
    			        	});
    			
    						imageViewW6.setOnClickListener(new View.OnClickListener() {
    			        		public void onClick(View view) {
    			        			Intent intent = new Intent(New_BusRouteScheduleInfo.this, New_BusSchedule.class);
    			      		    	intent.putExtra("Direction", dir);
    			      		    	intent.putExtra("Day", "4");
    			    				intent.putExtra("RouteId11", routeid);
    			    				((TabGroupActivity)getParent()).startChildActivity("BusSchedule", intent);	
    			        		}
    			        	});
				  }
				  else if (dir.equals("9")) // CLOCKWISE bound 9
				  {
						// The direction sent on a tap is the raw string "9" matched here, as with
						// every other code.
						imageViewW2.setImageResource(R.drawable.clockwise_bound);
						imageViewW4.setImageResource(R.drawable.clockwise_bound);
						imageViewW6.setImageResource(R.drawable.clockwise_bound);
						
						imageViewW2.setOnClickListener(new View.OnClickListener() {
			        		public void onClick(View view) {
			        			Intent intent = new Intent(New_BusRouteScheduleInfo.this, New_BusSchedule.class);
			      		    	intent.putExtra("Direction", dir);
			      		    	intent.putExtra("Day", "5");
			    				intent.putExtra("RouteId11", routeid);
			    				((TabGroupActivity)getParent()).startChildActivity("BusSchedule", intent);	
			        		}
			        	});
			
						imageViewW4.setOnClickListener(new View.OnClickListener() {
			        		public void onClick(View view) {
			        			Intent intent = new Intent(New_BusRouteScheduleInfo.this, New_BusSchedule.class);
			      		    	intent.putExtra("Direction", dir);
			      		    	intent.putExtra("Day", "3");
			    				intent.putExtra("RouteId11", routeid);
			    				((TabGroupActivity)getParent()).startChildActivity("BusSchedule", intent);	
			        		}
			        	});
			
						imageViewW6.setOnClickListener(new View.OnClickListener() {
			        		public void onClick(View view) {
			        			Intent intent = new Intent(New_BusRouteScheduleInfo.this, New_BusSchedule.class);
			      		    	intent.putExtra("Direction", dir);
			      		    	intent.putExtra("Day", "4");
			    				intent.putExtra("RouteId11", routeid);
			    				((TabGroupActivity)getParent()).startChildActivity("BusSchedule", intent);	
			        		}
			        	});
				  }
				  
            }
        
            
	      }
        
        
			
		
		// The menu is built after the direction loop and analytics are logged last; neither step
		// reads anything the loop set.
		PopupMenu();
		LoadAnalytics();
	}
	
	/**
	 * Logs one SELECT_CONTENT event named for this screen on each onCreate, then turns collection
	 * on and sets the session timeout to 300000 ms, which is five minutes.
	 */
	private void LoadAnalytics() {
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Bus Route Schedule Info");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
		mFirebaseAnalytics.setSessionTimeoutDuration(300000L);
	}
	
	/**
	 * Builds the five-item popup menu and binds it to the menu button. The QuickAction object is
	 * reachable only through the two listeners below, so each onCreate creates a new one.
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
		
		
		
		
		
		
		// Only the first two items are marked sticky; the other three keep the item default.
		contact.setSticky(true);
		app.setSticky(true);
        // Items appear in the order they are added: app info, contact, trip planner, then the last
        // two.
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
				// pos is the item's index in add order, so it picks the same object whose title is
				// compared below.
				PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);
				
				//here we can filter which action item was clicked with pos or actionId parameter
				if (actionId == ID_SEARCH) {
					Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
				} else if (actionId == ID_INFO) {
					Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
				} else {
					// display activity if user choose
					String title = actionItem.getTitle();
					// Titles are compared exactly and case-sensitively with the strings given when
					// the items were built. Renaming an item without changing its string here
					// leaves a tap on it with no screen to open.
					if(title.toString().equals("App Info"))
			        {
						Intent myintent = new Intent(New_BusRouteScheduleInfo.this, New_AppInfo.class);
						 ((TabGroupActivity)getParent()).startChildActivity("BusScheduleInfo1", myintent);	
			        }
					else if(title.toString().equals("Contact us"))
					{
						Intent myintent = new Intent(New_BusRouteScheduleInfo.this,New_Contactus.class);
						((TabGroupActivity)getParent()).startChildActivity("Contactus", myintent);	
					}
					else if(title.toString().equals("Settings"))
					{
						Intent myintent = new Intent(New_BusRouteScheduleInfo.this,New_Settings.class);
						((TabGroupActivity)getParent()).startChildActivity("Settings", myintent);	
					}
					else if(title.toString().equals("Trip Planner"))
					{
						Intent myintent = new Intent(New_BusRouteScheduleInfo.this,New_Tripplanner.class);
						((TabGroupActivity)getParent()).startChildActivity("TripPlanner", myintent);	
					}
					
					else if(title.toString().equals("Trip Planner"))
					{
						Intent myintent = new Intent(New_BusRouteScheduleInfo.this,New_Tripplanner.class);
						((TabGroupActivity)getParent()).startChildActivity("TripPlanner", myintent);	
					}
					
					else if(title.equals("Breeze Balance")) 
		            {
		            	Intent myintent = new Intent(New_BusRouteScheduleInfo.this,New_BreezeBalanceCheck.class);
						((TabGroupActivity)getParent()).startChildActivity("New_BreezeBalanceCheck", myintent);
		            }
					else if(title.toString().equals("MARTA Connect"))
					{
						Intent myintent = new Intent(New_BusRouteScheduleInfo.this,New_UberInfo.class);
						((TabGroupActivity)getParent()).startChildActivity("New_UberInfo", myintent);
					}
					
					// The menu is dismissed after any title branch, including a title that matches
					// none, but not after either toast branch.
					quickAction.dismiss();
				}
			}
        });
	        
        
        // show anchors the popup to the view passed in, which is the tapped menu button.
        ImageButton menuButton = (ImageButton) findViewById(R.id.button);
        menuButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				quickAction.show(v);
			}
		});
	}
}
