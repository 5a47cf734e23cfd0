/*
 * Shows the streetcar connections screen and runs as a child of a TabGroupActivity. Tapping the
 * first connection opens rail station info for Peachtree Center, and a button opens a five-item
 * quick-action menu that leads to other child screens. Each creation of the screen also logs an
 * analytics event.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Both the connection link and the menu go through getParent() cast to TabGroupActivity, so this
 * screen works only inside that parent.
 */
public class New_StreetcarConn extends Activity {

    private final static int ID_UP = 1;
    private final static int ID_DOWN = 2;
    private final static int ID_SEARCH = 3;
    private final static int ID_INFO = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_streetcarconn);

        //go to respective rail station directly
        TextView tvconn1 = (TextView) findViewById(R.id.tvconn1);
        // The Station extra tells the rail station screen which station to open;
        // "New_RailStationsInfo" is the child id passed to the tab group.
        tvconn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(New_StreetcarConn.this, New_RailStationsInfo.class);
                intent.putExtra("Station", "Peachtree Center");
                ((TabGroupActivity) getParent()).startChildActivity("New_RailStationsInfo", intent);
            }
        });

        // Both run once per creation and after setContentView, because PopupMenu looks up the
        // button view in this layout.
        PopupMenu();
        LoadAnalytics();
    }

    /**
     * Logs a select-content event with the item name "Streetcar Connecting" on each creation. It
     * then turns collection on and sets the session timeout to 1000 * 60 * 5 = 300000 ms, which is
     * five minutes.
     */
    private void LoadAnalytics() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Streetcar Connecting");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000 * 60 * 5);

    }

    /**
     * Builds the same five items as the map screen's menu and opens them from the view with id
     * button; a click is routed by the item's title.
     */
    private void PopupMenu() {
        // Create quick action items
        PopupMenu_ActionItem info = new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo));
        PopupMenu_ActionItem contact = new PopupMenu_ActionItem(ID_UP, "Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
        PopupMenu_ActionItem tripplan = new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));
        PopupMenu_ActionItem balance = new PopupMenu_ActionItem(ID_UP, "Breeze Balance", getResources().getDrawable(R.drawable.popupmenu_breeze));
        PopupMenu_ActionItem marta_connect = new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));
        contact.setSticky(true);
        info.setSticky(true);

        final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(this, 1);

        // add action items into QuickAction
        quickAction.addActionItem(info);
        quickAction.addActionItem(contact);
        quickAction.addActionItem(tripplan);
        quickAction.addActionItem(balance);
        quickAction.addActionItem(marta_connect);

        //Set listener for action item clicked

        quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(PopupMenu_QuickAction source, int pos, int actionId) {
                PopupMenu_ActionItem clickedItem = quickAction.getActionItem(pos);
                //here we can filter which action item was clicked with pos or actionId parameter
                if (actionId == ID_SEARCH) {
                    Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
                    return;
                } else if (actionId == ID_INFO) {
                    Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Every item carries ID_UP or ID_DOWN, so the title picks the child screen and
                    // must match the titles given above exactly.
                    String title = clickedItem.getTitle();
                    if (title.equals("App Info")) {
                        // Each branch starts its target as a child of the parent TabGroupActivity
                        // under its own id; the cast requires that parent type.
                        Intent intent = new Intent(New_StreetcarConn.this, New_AppInfo.class);
                        ((TabGroupActivity) getParent()).startChildActivity("BusScheduleInfo1", intent);
                    } else if (title.equals("Contact us")) {
                        Intent intent = new Intent(New_StreetcarConn.this, New_Contactus.class);
                        ((TabGroupActivity) getParent()).startChildActivity("Contactus", intent);
                    } else if (title.equals("Settings")) {
                        Intent intent = new Intent(New_StreetcarConn.this, New_Settings.class);
                        ((TabGroupActivity) getParent()).startChildActivity("Settings", intent);
                    } else if (title.equals("Trip Planner")) {
                        Intent intent = new Intent(New_StreetcarConn.this, New_Tripplanner.class);
                        ((TabGroupActivity) getParent()).startChildActivity("TripPlanner", intent);
                    } else if (title.equals("MARTA Connect")) {
                        Intent intent = new Intent(New_StreetcarConn.this, New_UberInfo.class);
                        ((TabGroupActivity) getParent()).startChildActivity("New_UberInfo", intent);
                    } else if (title.equals("Breeze Balance")) {
                        Intent intent = new Intent(New_StreetcarConn.this, New_BreezeBalanceCheck.class);
                        ((TabGroupActivity) getParent()).startChildActivity("New_BreezeBalanceCheck", intent);
                    }

                }
                // Reached after any title branch, including a title that matches none; the two
                // toast branches return before this call.
                quickAction.dismiss();
            }

        });

        ImageButton button = (ImageButton) findViewById(R.id.button);

        //set listener for button to show popup window, as we do with normal quickaction
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickAction.show(v);
            }
        });
    }
}
