/*
 * Shows one rail station's details on a screen hosted inside a TabGroupActivity, using the station
 * name passed in the launching intent. onCreate sets the heading and fills the field `lines` from
 * the database before it builds the direction buttons, because LoadTheRemainingStations iterates
 * that list. It also wires a favorites button to SharedPreferences, lists bus routes read from a
 * bundled XML asset, builds the popup menu and logs an analytics event. Every screen it opens,
 * whether a schedule, a route or a menu target, is started through the parent's
 * startChildActivity.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class New_RailStationsInfo extends Activity {

	/**
	 * Created at field initialisation with this activity as context; used for GetLinesByStation
	 * and GetLineDirections.
	 */
	Util_DataBaseHelper myDBHelper = new Util_DataBaseHelper(this);
	/**
	 * Full-width, wrap-height parameters shared by every line label added to the direction layout.
	 */
	LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	/**
	 * Line ids as numeric strings, later parsed with Integer.parseInt; assigned in onCreate before
	 * loadEndLines runs.
	 */
	ArrayList<String> lines;
	/**
	 * Used for the heading, the favorites key, the route filter and the schedule intent extras.
	 */
	String station;
	/**
	 * The menu items below carry only ID_UP or ID_DOWN, so the listener's ID_SEARCH and ID_INFO
	 * branches are not reached by them and every item falls through to the title match.
	 */
	private static final int ID_UP = 1;
	private static final int ID_DOWN = 2;
	private static final int ID_SEARCH = 3;
	private static final int ID_INFO = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_railstationsinfo);

		// The launching intent must carry a "Station" string extra, because both the bundle and
		// the value are used without null checks.
		Bundle bd = getIntent().getExtras();
		station = bd.getString("Station");

		LinearLayout layout = (LinearLayout) findViewById(R.id.linear_layout);

		LinearLayout layout1 = (LinearLayout) findViewById(R.id.linear_layout1);

		PopupMenu();

		TextView heading = (TextView) findViewById(R.id.textViewHeader);
		// Two station keys get a display name that differs from the key: "Dome" shows "GWCC/CNN
		// Center Info", while "Airport", for example, shows "Airport Info".
		if (station.equals("Dome"))
			heading.setText("GWCC/CNN Center Info");
		else if (station.equals("Hamilton E. Holmes"))
			heading.setText("Hamilton E. Holmes Info");
		else
			heading.setText(station + " Info");

		heading.setTextColor(Color.parseColor("#FFFFFF"));

		// Must happen before loadEndLines, since the non-terminal branch reads this list.
		lines = myDBHelper.GetLinesByStation(station);

		loadEndLines(layout);

		final ImageButton favbutton = (ImageButton) findViewById(R.id.favorite);

		favbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each favorite is stored under the key "Station-<name>" with the name as value,
				// so "Airport" is stored as "Station-Airport" -> "Airport"; a missing key reads as
				// "", meaning not yet saved.
				SharedPreferences SettingsPreference = getSharedPreferences("MARTAPrefStation", Context.MODE_PRIVATE);

				String favorite = SettingsPreference.getString("Station-" + station, "");

				// Saving only on an empty value keeps repeated taps from writing the entry again.
				if (favorite.length() == 0) {
					SharedPreferences.Editor FavPrefs = SettingsPreference.edit();
					FavPrefs.putString("Station-" + station, station);
					// commit writes synchronously before the toast is shown.
					FavPrefs.commit();
					Toast.makeText(getApplicationContext(), "Favorite added.", Toast.LENGTH_SHORT).show();
				}

				else
					Toast.makeText(getApplicationContext(), "It is already in Favorites.", Toast.LENGTH_SHORT).show();

			}

		});

		XmlParser parser = new XmlParser();

		AssetManager assetManager = getAssets();

		try {
			// Routes serving each station, from a bundled XML file

			List<XmlParser.Entry> stationRoutes;

			// On an IOException or XmlPullParserException the trace is printed and the route list
			// stays empty or partial; onCreate then carries on and still logs analytics.
			stationRoutes = parser.parse(assetManager.open("RouteByStation.xml"));

			// Sized to every entry in the file, but only the first `position` slots are filled,
			// one per matching entry.
			final TextView[] newRouteButtons = new TextView[stationRoutes.size()];

			int position = 0;

			for (int i = 0; i < stationRoutes.size(); i++) {
				
				// Matching is trimmed, case-insensitive and by substring: station "Dome" matches
				// any entry whose name contains "DOME".
				String stationName=stationRoutes.get(i).stationame.trim().toUpperCase();

				if (stationName.contains(station.toUpperCase().trim())) {

					final String routeid = stationRoutes.get(i).lineabbr;
					// Two text forms are built: with lineabbr "110" and linename "Peachtree" the
					// label reads "110 (Peachtree)" and the RName extra is "110 - Peachtree".
					final String routename = routeid.trim() + " - " + stationRoutes.get(i).linename.trim();

					newRouteButtons[position] = new TextView(getApplicationContext());
					newRouteButtons[position].setText(routeid + " (" + stationRoutes.get(i).linename.trim() + ")");
					newRouteButtons[position].setPadding(0, 10, 0, 0);
					newRouteButtons[position].setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
					newRouteButtons[position].setTextColor(Color.parseColor("#ffffff"));
					// The route id and name are final locals, so each row's listener opens the
					// schedule for its own route.
					newRouteButtons[position].setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Toast.makeText(New_RailStationsInfo.this, "Route - " + routeid.trim(), Toast.LENGTH_SHORT).show();
							
							Intent ii = new Intent(New_RailStationsInfo.this, New_BusScheduleInfo1.class);

							ii.putExtra("RId", routeid.trim());
							ii.putExtra("RName", routename);

							((TabGroupActivity) getParent()).startChildActivity("ItemList", ii);

						}
					});

					// Routes go into the second layout, apart from the direction buttons in the
					// first.
					layout1.addView(newRouteButtons[position]);

					position++;
				}

			}

		} catch (IOException e) {

			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		// Placed after the try block so the event is logged even when the XML load fails.
		LoadAnalytics();

	}

	/**
	 * The five end-of-line keys get hard-coded buttons with fixed LineId and Direction extras; any
	 * other station builds its buttons from the database. The line codes 0-3 (Blue, Gold, Green,
	 * Red) and the direction-to-image pairing match those used in LoadTheRemainingStations.
	 */
	private void loadEndLines(LinearLayout layout) {

		// Eight slots, but this method uses only slots 0 and 1.
		final ImageButton[] EndOfLineButtons = new ImageButton[8];
		// Two labels are prepared because the Airport branch shows two lines.
		TextView endlinetv = new TextView(this);
		endlinetv.setTextColor(Color.parseColor("#FFFFFF"));

		endlinetv.setPadding(10, 0, 0, 0);
		TextView endlinetv1 = new TextView(this);
		endlinetv1.setTextColor(Color.parseColor("#FFFFFF"));

		endlinetv1.setPadding(10, 0, 0, 0);

		// End of line stations (Airport, Doraville, North Springs, Indian
		// Creek, Hamilton)

		if (station.equals("Airport")) {
			// Airport gets two buttons: Gold (LineId 1) and Red (LineId 3), both with Direction 2,
			// which is the code paired with the Doraville and North Springs images.
			endlinetv.setText("Gold Line:");
			layout.addView(endlinetv, textLayoutParams);

			EndOfLineButtons[0] = new ImageButton(getApplicationContext());
			EndOfLineButtons[0].setImageResource(R.drawable.dir_doraville);
			EndOfLineButtons[0].setBackgroundColor(Color.TRANSPARENT);
			// Each button gets its own wrap-size parameters with a 15 px left margin.
			LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			imgLayoutParams.setMargins(15, 0, 0, 0);
			EndOfLineButtons[0].setLayoutParams(imgLayoutParams);
			EndOfLineButtons[0].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent scheduleVal = new Intent(New_RailStationsInfo.this, New_RailStationSchedule.class);

					scheduleVal.putExtra("LineId", "1");
					scheduleVal.putExtra("Station", station);
					scheduleVal.putExtra("Direction", "2");

					((TabGroupActivity) getParent()).startChildActivity("New_StationSchedule", scheduleVal);

				}

			});

			layout.addView(EndOfLineButtons[0]);

			endlinetv1.setText("Red Line:");
			layout.addView(endlinetv1, textLayoutParams);

			EndOfLineButtons[1] = new ImageButton(getApplicationContext());
			EndOfLineButtons[1].setImageResource(R.drawable.dir_northsprings);
			EndOfLineButtons[1].setBackgroundColor(Color.TRANSPARENT);

			LinearLayout.LayoutParams imgLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			imgLayoutParams1.setMargins(15, 0, 0, 0);
			EndOfLineButtons[1].setLayoutParams(imgLayoutParams1);
			EndOfLineButtons[1].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent scheduleVal1 = new Intent(New_RailStationsInfo.this, New_RailStationSchedule.class);

					scheduleVal1.putExtra("LineId", "3");
					scheduleVal1.putExtra("Station", station);
					scheduleVal1.putExtra("Direction", "2");

					((TabGroupActivity) getParent()).startChildActivity("New_StationSchedule", scheduleVal1);

				}

			});

			layout.addView(EndOfLineButtons[1]);

		}

		else if (station.equals("Doraville")) {
			// Doraville offers only Gold toward Airport: LineId 1, Direction 3.
			endlinetv.setText("Gold Line:");
			layout.addView(endlinetv, textLayoutParams);

			EndOfLineButtons[0] = new ImageButton(getApplicationContext());
			EndOfLineButtons[0].setImageResource(R.drawable.dir_airport);
			EndOfLineButtons[0].setBackgroundColor(Color.TRANSPARENT);
			LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			imgLayoutParams.setMargins(15, 0, 0, 0);
			EndOfLineButtons[0].setLayoutParams(imgLayoutParams);
			EndOfLineButtons[0].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent scheduleVal = new Intent(New_RailStationsInfo.this, New_RailStationSchedule.class);

					scheduleVal.putExtra("LineId", "1");
					scheduleVal.putExtra("Station", station);
					scheduleVal.putExtra("Direction", "3");

					((TabGroupActivity) getParent()).startChildActivity("New_StationSchedule", scheduleVal);

				}

			});

			layout.addView(EndOfLineButtons[0]);

		}

		else if (station.equals("North Springs")) {
			// North Springs offers only Red toward Airport: LineId 3, Direction 3.
			endlinetv.setText("Red Line:");
			layout.addView(endlinetv, textLayoutParams);

			EndOfLineButtons[0] = new ImageButton(getApplicationContext());
			EndOfLineButtons[0].setImageResource(R.drawable.dir_airport);
			EndOfLineButtons[0].setBackgroundColor(Color.TRANSPARENT);
			LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			imgLayoutParams.setMargins(15, 0, 0, 0);
			EndOfLineButtons[0].setLayoutParams(imgLayoutParams);
			EndOfLineButtons[0].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent scheduleVal = new Intent(New_RailStationsInfo.this, New_RailStationSchedule.class);

					scheduleVal.putExtra("LineId", "3");
					scheduleVal.putExtra("Station", station);
					scheduleVal.putExtra("Direction", "3");

					((TabGroupActivity) getParent()).startChildActivity("New_StationSchedule", scheduleVal);

				}

			});

			layout.addView(EndOfLineButtons[0]);

		}

		else if (station.equals("Indiancreek")) {
			// Compared exactly against "Indiancreek"; offers Blue (LineId 0) with Direction 1,
			// shown with the Hamilton image.
			endlinetv.setText("Blue Line:");
			layout.addView(endlinetv, textLayoutParams);

			EndOfLineButtons[0] = new ImageButton(getApplicationContext());
			EndOfLineButtons[0].setImageResource(R.drawable.dir_hamilton);
			EndOfLineButtons[0].setBackgroundColor(Color.TRANSPARENT);
			LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			imgLayoutParams.setMargins(15, 0, 0, 0);
			EndOfLineButtons[0].setLayoutParams(imgLayoutParams);
			EndOfLineButtons[0].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent scheduleVal = new Intent(New_RailStationsInfo.this, New_RailStationSchedule.class);

					scheduleVal.putExtra("LineId", "0");
					scheduleVal.putExtra("Station", station);
					scheduleVal.putExtra("Direction", "1");

					((TabGroupActivity) getParent()).startChildActivity("New_StationSchedule", scheduleVal);

				}

			});

			layout.addView(EndOfLineButtons[0]);

		}

		else if (station.equals("Hamilton E. Holmes")) {
			// Matches the full key "Hamilton E. Holmes" but sends Station "Hamilton" in the extra,
			// with Blue LineId 0 and Direction 0.
			endlinetv.setText("Blue Line:");
			layout.addView(endlinetv, textLayoutParams);

			EndOfLineButtons[0] = new ImageButton(getApplicationContext());
			EndOfLineButtons[0].setImageResource(R.drawable.dir_indiancreek);
			EndOfLineButtons[0].setBackgroundColor(Color.TRANSPARENT);
			LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			imgLayoutParams.setMargins(15, 0, 0, 0);
			EndOfLineButtons[0].setLayoutParams(imgLayoutParams);
			EndOfLineButtons[0].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent scheduleVal = new Intent(New_RailStationsInfo.this, New_RailStationSchedule.class);

					scheduleVal.putExtra("LineId", "0");
					scheduleVal.putExtra("Station", "Hamilton");
					scheduleVal.putExtra("Direction", "0");

					((TabGroupActivity) getParent()).startChildActivity("New_StationSchedule", scheduleVal);

				}

			});

			layout.addView(EndOfLineButtons[0]);

		}

		else {
			// Every station that is not one of the five keys above.
			LoadTheRemainingStations(layout);
		}

	}

	/**
	 * For each line in `lines`, this adds a colour label, one image button per direction returned
	 * by GetLineDirections, and a 1 px rule after the buttons. Example: line "2" with directions
	 * "0" and "1" gives the label "Green Line:", an Edgewood button and a Bankhead button.
	 */
	private void LoadTheRemainingStations(LinearLayout layout) {

		for (int i = 0; i < lines.size(); i++) {

			// Directions come back as numeric strings and are parsed below.
			ArrayList<String> directions = myDBHelper.GetLineDirections(String.valueOf(lines.get(i)));

			TextView lineText = new TextView(this);
			lineText.setTextColor(Color.parseColor("#FFFFFF"));
			lineText.setPadding(10, 0, 0, 0);

			// Line codes other than 0-3 get a label with no text, but it is still added.
			final int line = Integer.parseInt(lines.get(i));

			if (line == 0)
				lineText.setText("Blue Line:");
			else if (line == 1)
				lineText.setText("Gold Line:");
			else if (line == 2)
				lineText.setText("Green Line:");
			else if (line == 3)
				lineText.setText("Red Line:");

			layout.addView(lineText, textLayoutParams);

			final ImageButton[] lineButton = new ImageButton[8];

			for (int j = 0; j < directions.size(); j++) {

				// Copied into a final local so the click listener captures this iteration's
				// direction.
				final int direction = Integer.parseInt(directions.get(j));

				lineButton[i] = new ImageButton(getApplicationContext());

				// The image depends on both codes. Direction 0 shows Edgewood for Green and Indian
				// Creek otherwise. Direction 1 shows Bankhead for Green or Hamilton for Blue.
				// Direction 2 shows Doraville for Gold or North Springs for Red. Direction 3
				// always shows Airport. Other pairs leave the button without an image.
				if (direction == 0) {

					if (line == 2)
						lineButton[i].setImageResource(R.drawable.dir_edgewood);
					else
						lineButton[i].setImageResource(R.drawable.dir_indiancreek);

				} else if (direction == 1) {

					if (line == 2)
						lineButton[i].setImageResource(R.drawable.dir_bankhead);
					else if (line == 0)
						lineButton[i].setImageResource(R.drawable.dir_hamilton);

				} else if (direction == 2) {

					if (line == 1)
						lineButton[i].setImageResource(R.drawable.dir_doraville);
					else if (line == 3)
						lineButton[i].setImageResource(R.drawable.dir_northsprings);

				} else if (direction == 3) {
					lineButton[i].setImageResource(R.drawable.dir_airport);
				}

				lineButton[i].setBackgroundColor(Color.TRANSPARENT);

				LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				imgLayoutParams.setMargins(15, 0, 0, 0);
				lineButton[i].setLayoutParams(imgLayoutParams);

				// Sends this iteration's line and direction as strings, with the station name, to
				// the schedule screen under the tag "New_StationSchedule".
				lineButton[i].setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent scheduleVal = new Intent(New_RailStationsInfo.this, New_RailStationSchedule.class);

						scheduleVal.putExtra("LineId", String.valueOf(line));
						scheduleVal.putExtra("Station", station);
						scheduleVal.putExtra("Direction", String.valueOf(direction));

						((TabGroupActivity) getParent()).startChildActivity("New_StationSchedule", scheduleVal);

					}

				});

				layout.addView(lineButton[i]);

			}

			// Horizontal line
			View ruler = new View(this);
			// Full width, 1 px tall, with a 5 px top margin.
			LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
			imgLayoutParams.setMargins(0, 5, 0, 0);
			imgLayoutParams.height = 1;
			ruler.setLayoutParams(imgLayoutParams);

			// Opaque red in ARGB form.
			ruler.setBackgroundColor(0xFFFF0000);

			layout.addView(ruler);

		}

	}

	/**
	 * Logs a SELECT_CONTENT event named "Rail Stations Info", enables collection and sets the
	 * session timeout to 300000 ms, which is 5 minutes.
	 */
	private void LoadAnalytics() {

		FirebaseAnalytics mFirebaseAnalytics;
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Rail Stations Info");

		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
		mFirebaseAnalytics.setSessionTimeoutDuration(300000);

	}

	private void PopupMenu() {

		// Each item pairs an action id, a title and an icon; the listener below routes by title,
		// so these strings must match the comparisons exactly.
		final PopupMenu_ActionItem appinfodemo = new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo));
		final PopupMenu_ActionItem contactusdemo = new PopupMenu_ActionItem(ID_UP, "Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
		final PopupMenu_ActionItem tripplannerdemo = new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));
		final PopupMenu_ActionItem breezebalancedemo = new PopupMenu_ActionItem(ID_UP, "Breeze Balance", getResources().getDrawable(R.drawable.popupmenu_breeze));

		final PopupMenu_ActionItem uberdemo = new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));
		contactusdemo.setSticky(true);
		appinfodemo.setSticky(true);

		// The menu is shown anchored to the view passed to show, here the header button.
		final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(this, 1);

		quickAction.addActionItem(appinfodemo);
		quickAction.addActionItem(contactusdemo);
		quickAction.addActionItem(tripplannerdemo);
		quickAction.addActionItem(breezebalancedemo);
		quickAction.addActionItem(uberdemo);
		quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(PopupMenu_QuickAction source, int pos, int actionId) {
				PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);

				// Only these two ids return before reaching dismiss; every title-matched branch
				// dismisses the menu afterwards.
				if (actionId == ID_SEARCH) {
					Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
					return;
				} else if (actionId == ID_INFO) {
					Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
					return;
				} else {

					String title = actionItem.getTitle();

					// Each branch starts its target as a child of the parent tab group, using a
					// fixed tag string.
					if (title.toString().equals("App Info")) {

						Intent resultsVal = new Intent(New_RailStationsInfo.this, New_AppInfo.class);

						((TabGroupActivity) getParent()).startChildActivity("BusScheduleInfo1", resultsVal);

					}

					else if (title.toString().equals("Contact us")) {

						Intent resultsVal = new Intent(New_RailStationsInfo.this, New_Contactus.class);

						((TabGroupActivity) getParent()).startChildActivity("Contactus", resultsVal);

					}

					else if (title.toString().equals("Settings")) {

						Intent resultsVal = new Intent(New_RailStationsInfo.this, New_Settings.class);

						((TabGroupActivity) getParent()).startChildActivity("Settings", resultsVal);

					}

					else if (title.toString().equals("Trip Planner")) {

						Intent resultsVal = new Intent(New_RailStationsInfo.this, New_Tripplanner.class);

						((TabGroupActivity) getParent()).startChildActivity("TripPlanner", resultsVal);

					}

					else if (title.toString().equals("Trip Planner")) {

						Intent resultsVal = new Intent(New_RailStationsInfo.this, New_Tripplanner.class);

						((TabGroupActivity) getParent()).startChildActivity("TripPlanner", resultsVal);

					} else if (title.equals("Breeze Balance")) {

						Intent BreezeBalance = new Intent(New_RailStationsInfo.this, New_BreezeBalanceCheck.class);

						((TabGroupActivity) getParent()).startChildActivity("New_BreezeBalanceCheck", BreezeBalance);

					}

					else if (title.toString().equals("MARTA Connect")) {

						Intent Uber = new Intent(New_RailStationsInfo.this, New_UberInfo.class);

						((TabGroupActivity) getParent()).startChildActivity("New_UberInfo", Uber);

					}

				}
				quickAction.dismiss();
			}
		});

		// Tapping this header button opens the menu built above.
		final ImageButton Popupbutton = (ImageButton) findViewById(R.id.button);

		Popupbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				quickAction.show(v);

			}

		});

	}

}
