/*
 * Shows the user's saved favorites in one sectioned list, built from the values of six
 * SharedPreferences files, each sorted into its own section. Tapping an entry parses its display
 * text to pick a destination screen and its extras. A long press asks for confirmation; RemoveItem
 * then rebuilds the preference key from that same text, deletes it and restarts this screen so
 * onCreate rereads the files. The SharedPreferences fields set in onCreate are shared with
 * RemoveItem. Every navigation goes through getParent() cast to TabGroupActivity, so the activity
 * must run as that group's child.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;
import java.util.Map;

public class New_Favorites extends Activity {
    /**
     * Assigned in onCreate before RemoveFavoriteEvent and navigate attach their listeners to it.
     */
    ListView list;
    Intent i;

    private static final int ID_UP = 1;
    private static final int ID_DOWN = 2;
    private static final int ID_SEARCH = 3;
    private static final int ID_INFO = 4;
    /**
     * Assigned in onCreate and read again by RemoveItem, so removal only works after onCreate has
     * run. Each field holds one favorites category.
     */
    SharedPreferences Bussettings, Stationsettings, RTBsettings, RTTsettings, NearByBusStops;
    /**
     * Reassigned to a fresh editor for whichever file RemoveItem deletes from.
     */
    SharedPreferences.Editor editor;
    SharedPreferences RailSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_favorites);

        // The values, not the keys, are shown. Every value must be a
        // String, or the cast below throws ClassCastException. An empty file gives a zero-length
        // array.
        Bussettings = getSharedPreferences("BusMARTAPref", MODE_PRIVATE);
        Map<String, ?> keys = Bussettings.getAll();
        // Sized from the entry count, so the loop fills every slot exactly once, with the index
        // advancing once per entry.
        String busRoutes[] = new String[keys.entrySet().size()];
        int busRouteIndex = 0;

        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            busRoutes[busRouteIndex] = (String) entry.getValue();
            busRouteIndex = busRouteIndex + 1;
        }
        // Arrays.sort compares Strings character by character, so a route starting "10 " sorts
        // before one starting "2 ", and uppercase letters sort before lowercase.
        Arrays.sort(busRoutes);

        Stationsettings = getSharedPreferences("MARTAPrefStation", MODE_PRIVATE);
        keys = Stationsettings.getAll();
        String stations[] = new String[keys.entrySet().size()];
        int stationIndex = 0;

        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            stations[stationIndex] = (String) entry.getValue();
            stationIndex = stationIndex + 1;
        }
        Arrays.sort(stations);


        // Same copy-and-sort pattern as above. Per RemoveItem, this file's keys are the line
        // numbers "0" to "4", not the names shown.
        RailSettings = getSharedPreferences("RailMARTAPref", MODE_PRIVATE);
        keys = RailSettings.getAll();
        String railLines[] = new String[keys.entrySet().size()];
        int railLineIndex = 0;

        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            railLines[railLineIndex] = (String) entry.getValue();
            railLineIndex = railLineIndex + 1;
        }
        Arrays.sort(railLines);


        // Real-time bus values contain "bus real-time", which is how navigate and RemoveItem tell
        // them apart from plain bus routes that also start with a digit.
        RTBsettings = getSharedPreferences("RTBMARTAPrefNew11", MODE_PRIVATE);
        keys = RTBsettings.getAll();
        String realTimeBuses[] = new String[keys.entrySet().size()];
        int realTimeBusIndex = 0;

        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            realTimeBuses[realTimeBusIndex] = (String) entry.getValue();
            realTimeBusIndex = realTimeBusIndex + 1;
        }
        Arrays.sort(realTimeBuses);



        RTTsettings = getSharedPreferences("RTTMARTAPref", MODE_PRIVATE);
        keys = RTTsettings.getAll();
        String trainArrivals[] = new String[keys.entrySet().size()];
        int trainArrivalIndex = 0;

        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            trainArrivals[trainArrivalIndex] = (String) entry.getValue();
            trainArrivalIndex = trainArrivalIndex + 1;
        }
        Arrays.sort(trainArrivals);


        // These values carry the stop id after their last " - ", and RemoveItem uses that id as
        // the key.
        NearByBusStops = getSharedPreferences("NearByBusStops", MODE_PRIVATE);
        keys = NearByBusStops.getAll();
        String nearbyStops[] = new String[keys.entrySet().size()];
        int nearbyStopIndex = 0;

        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            nearbyStops[nearbyStopIndex] = (String) entry.getValue();
            nearbyStopIndex = nearbyStopIndex + 1;
        }
        Arrays.sort(nearbyStops);


        // one section per favorites category
        SeparatedListAdapter adapter = new SeparatedListAdapter(this);
        adapter.addSection("Rail Lines", new ArrayAdapter<String>(this, R.layout.list_item_header_favorites, railLines));
        adapter.addSection("Rail Stations", new ArrayAdapter<String>(this, R.layout.list_item_header_favorites, stations));
        adapter.addSection("Bus Routes", new ArrayAdapter<String>(this, R.layout.list_item_header_favorites, busRoutes));
        adapter.addSection("Real-time Bus", new ArrayAdapter<String>(this, R.layout.list_item_header_favorites, realTimeBuses));
        adapter.addSection("Next Train Arrivals", new ArrayAdapter<String>(this, R.layout.list_item_header_favorites, trainArrivals));

        adapter.addSection("Nearby Bus Stops", new ArrayAdapter<String>(this, R.layout.list_item_header_favorites, nearbyStops));

        list = (ListView) findViewById(R.id.listfavorite);
        list.setAdapter(adapter);


        // Both listener setups read the list field, so they must run after it is assigned above.
        RemoveFavoriteEvent();
        navigate();
        PopupMenu();
        LoadAnalytics();

    }


    /**
     * Logs SELECT_CONTENT tagged "Favorites" on every onCreate, including the restart RemoveItem
     * triggers after each removal.
     */
    private void LoadAnalytics() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Favorites");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        analytics.setAnalyticsCollectionEnabled(true);
        // The timeout is in milliseconds: 300000 ms is five minutes.
        analytics.setSessionTimeoutDuration(300000);
    }

    private void RemoveFavoriteEvent() {
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The row item's text is all RemoveItem needs to rebuild the key. It is final so
                // the dialog listener can still read it after this method returns.
                final String item = list.getItemAtPosition(position).toString();

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(
                ) {
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons share this listener. Only the positive "Yes" button
                        // removes; "No" matches no case, so the dialog simply closes.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                RemoveItem(item);
                                break;

                        }

                    }
                };

                new AlertDialog.Builder(getParent()).setMessage("Do you want to remove this from favorites?").setPositiveButton("Yes",
                        listener).setNegativeButton("No", listener).show();


                // Returning true consumes the long press, so the same touch does not also fire
                // navigate's click listener.
                return true;
            }
        });


    }

    private void navigate() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> a, View v, int position,
                                    long id) {
                String entry = (String) a.getItemAtPosition(position);


                // Rail line names map to LineId "0" Blue, "1" Gold, "2" Green and "3" Red, the
                // same keys RemoveItem deletes.
                if (entry.equals("Red Line") || entry.equals("Gold Line") || entry.equals("Green Line") || entry.equals("Blue Line")) {

                    if (entry.equals("Blue Line")) {
                        entry = "0";

                    } else if (entry.equals("Gold Line")) {
                        entry = "1";

                    } else if (entry.equals("Green Line")) {
                        entry = "2";

                    } else if (entry.equals("Red Line")) {
                        entry = "3";

                    }


                    Intent myIntent = new Intent(New_Favorites.this, New_RailLineInfo.class);

                    myIntent.putExtra("LineId", entry);
                    TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                    parentActivity.startChildActivity("New_RailLineScheduleInfo", myIntent);


                } else if (entry.contains("Streetcar")) {
                    Intent myIntent = new Intent(New_Favorites.this, New_RailLineInfo.class);
                    myIntent.putExtra("LineId", "4");
                    TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                    parentActivity.startChildActivity("New_RailLineScheduleInfo1", myIntent);

                } else if (entry.contains("bus real-time")) {
                    Intent myIntent = new Intent(New_Favorites.this, New_BusRealTime.class);
                    myIntent.putExtra("RId", entry.substring(0, entry.indexOf(" ")));
                    myIntent.putExtra("RName", entry.replace(" (bus real-time)", ""));
                    TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                    parentActivity.startChildActivity("New_BusScheduleInfo1", myIntent);

                } else if (entry.substring(0, 1).matches("[0-9]")) {
                    Intent myIntent = new Intent(New_Favorites.this, New_BusScheduleInfo1.class);
                    myIntent.putExtra("RId", entry.substring(0, entry.indexOf(" ")));
                    myIntent.putExtra("RName", entry);
                    TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                    parentActivity.startChildActivity("New_BusScheduleInfo1", myIntent);


                } else if (entry.contains("Next Arrivals")) {

                    Intent myIntent = new Intent(New_Favorites.this, New_RailRealTime.class);
                    // Strips the suffix to leave the station name: "X Next Arrivals" becomes "X".
                    myIntent.putExtra("Station", entry.replace(" Next Arrivals", ""));
                    TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                    parentActivity.startChildActivity("New_RailRealTime", myIntent);

                } else if (entry.contains("Nearby"))
                {
                    // Takes the text after the last " - ", so "Nearby - Main St - 4021" gives
                    // "4021". If " - " is absent, lastIndexOf returns -1 and the substring starts
                    // at index 2.
                    String NearbyStop = entry.substring(entry.lastIndexOf(" - ") + 3);
                    Intent myIntent = new Intent(New_Favorites.this, New_BusNext3.class);
                    myIntent.putExtra("Station", NearbyStop);

                    TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                    parentActivity.startChildActivity("New_BusNext3", myIntent);
                }



                else {
                    // Any entry no test above matched is treated as a rail station name and passed
                    // unchanged.
                    Intent myIntent = new Intent(New_Favorites.this, New_RailStationsInfo.class);
                    myIntent.putExtra("Station", entry);

                    TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                    parentActivity.startChildActivity("New_RailStationsInfo", myIntent);


                }


            }
        });
    }


    /**
     * Builds the pop-up menu of other screens and opens it from R.id.button. Choices are routed by
     * exact title through the parent TabGroupActivity.
     */
    private void PopupMenu() {

        // Only "App Info" gets ID_DOWN and the rest ID_UP. Neither is ID_SEARCH or ID_INFO, so
        // every item reaches the title-matching branch.
        final PopupMenu_ActionItem infoItem = new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo));


        final PopupMenu_ActionItem contactUsItem = new PopupMenu_ActionItem(ID_UP, "Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
        final PopupMenu_ActionItem tripPlannerItem = new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));

        final PopupMenu_ActionItem breezeBalanceItem = new PopupMenu_ActionItem(ID_UP, "Breeze Balance", getResources().getDrawable(R.drawable.popupmenu_breeze));
        final PopupMenu_ActionItem mconnect = new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));

        contactUsItem.setSticky(true);
        infoItem.setSticky(true);
        // 1 = vertical orientation
        final PopupMenu_QuickAction mQuickAction = new PopupMenu_QuickAction(this, 1);


        // add action items into QuickAction
        mQuickAction.addActionItem(infoItem);
        mQuickAction.addActionItem(contactUsItem);
        mQuickAction.addActionItem(tripPlannerItem);
        mQuickAction.addActionItem(breezeBalanceItem);
        mQuickAction.addActionItem(mconnect);
        //setup the action item click listener
        mQuickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(PopupMenu_QuickAction source, int pos,
                                    int actionId) {
                PopupMenu_ActionItem actionItem = mQuickAction.getActionItem(pos);

                //here we can filter which action item was clicked with pos or actionId parameter
                if (actionId == ID_SEARCH) {
                    Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
                } else if (actionId == ID_INFO) {
                    Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
                } else {
                    String actionTitle = actionItem.getTitle();

                    // actionTitle is already a String, so toString() returns the same value.
                    // Matching is by exact, case-sensitive title.
                    if (actionTitle.toString().equals("App Info")) {
                        Intent myIntent = new Intent(New_Favorites.this, New_AppInfo.class);
                        TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("BusScheduleInfo1", myIntent);
                    } else if (actionTitle.toString().equals("Contact us")) {
                        Intent myIntent = new Intent(New_Favorites.this, New_Contactus.class);
                        TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("Contactus", myIntent);
                    } else if (actionTitle.toString().equals("Settings")) {
                        Intent myIntent = new Intent(New_Favorites.this, New_Settings.class);

                        TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("Settings", myIntent);

                    } else if (actionTitle.toString().equals("Trip Planner")) {
                        Intent myIntent = new Intent(New_Favorites.this, New_Tripplanner.class);

                        TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("TripPlanner", myIntent);
                    } else if (actionTitle.toString().equals("Trip Planner")) {

                        Intent myIntent = new Intent(New_Favorites.this, New_Tripplanner.class);

                        TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("TripPlanner", myIntent);
                    } else if (actionTitle.equals("Breeze Balance"))
                    {
                        Intent myIntent = new Intent(New_Favorites.this, New_BreezeBalanceCheck.class);
                        TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("New_BreezeBalanceCheck", myIntent);
                    }
                    else if (actionTitle.toString().equals("MARTA Connect"))
                    {
                        Intent myIntent = new Intent(New_Favorites.this, New_UberInfo.class);
                        TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("New_UberInfo", myIntent);
                    }

                    // Closes the menu after any title branch, matched or not, but not after either
                    // toast.
                    mQuickAction.dismiss();
                }
            }
        });

        final ImageButton mMoreIv = (ImageButton) findViewById(R.id.button);
        mMoreIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mQuickAction.show(v);
            }
        });

    }

    /**
     * Rebuilds each file's key from the display text. Rail lines use "0" to "3" ("4" the
     * streetcar), and bus routes use the text itself. Real-time bus uses the text minus " (bus
     * real-time)". Nearby stops use the stop id after the last " - ". Train arrivals and stations
     * use "Station-" plus the name.
     */
    public void RemoveItem(String entry) {
        String key = "";

        // Within this branch one of the five exact names always matches, so key is never left
        // empty.
        if (entry.equals("Red Line") || entry.equals("Gold Line") || entry.equals("Green Line") || entry.equals("Blue Line") || entry.equals("Streetcar")) {

            if (entry.equals("Streetcar")) {
                key = "4";
            } else if (entry.equals("Blue Line")) {
                key = "0";
            } else if (entry.equals("Gold Line")) {
                key = "1";
            } else if (entry.equals("Green Line")) {
                key = "2";

            } else if (entry.equals("Red Line")) {
                key = "3";

            }


            // commit writes synchronously, so the file is updated before the restart below rereads
            // it.
            editor = RailSettings.edit();
            editor.remove(key);
            editor.commit();


        } else if ((entry.substring(0, 1).matches("[0-9]")) && (!entry.contains("bus real-time"))) {
            editor = Bussettings.edit();
            editor.remove(entry);
            editor.commit();

        } else if ((entry.substring(0, 1).matches("[0-9]")) && (entry.contains("bus real-time"))) {
            editor = RTBsettings.edit();
            editor.remove(entry.replace(" (bus real-time)", ""));
            editor.commit();

        } else if (entry.contains("Next Arrivals")) {

            editor = RTTsettings.edit();
            // "X Next Arrivals" becomes the key "Station-X".
            editor.remove("Station" + "-" + entry.replace(" Next Arrivals", ""));
            editor.commit();

        } else if (entry.contains("Nearby")) {
            editor = NearByBusStops.edit();
            // "Nearby - Main St - 4021" gives the key "4021", matching the value navigate passes
            // as Station.
            editor.remove(entry.substring(entry.lastIndexOf(" - ") + 3));
            editor.commit();

        } else {
            editor = Stationsettings.edit();
            editor.remove("Station" + "-" + entry);
            editor.commit();

        }


        // Restarting this screen is what refreshes the list, because the arrays are only built in
        // onCreate. The restart also logs the analytics event again.
        Intent myIntent = new Intent(New_Favorites.this, New_Favorites.class);
        TabGroupActivity parentActivity = (TabGroupActivity) getParent();
        parentActivity.startChildActivity("New_Favorites", myIntent);


    }

}
