/*
 * Sets up a contact screen whose text fields turn phone numbers (and, in three fields, every link
 * type Linkify knows) into tappable yellow links, then wires a pop-up menu and logs an analytics
 * event. onCreate inflates the layout before any findViewById call, then calls PopupMenu and
 * LoadAnalytics in that order. The menu's listener routes each choice by its title to another
 * screen, started through the parent TabGroupActivity. The activity therefore has to run as a
 * child of one, because getParent() is cast and used without a check.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

public class New_Contactus extends Activity {

    /**
     * Action ids given to menu items. The click listener compares the tapped item's id against
     * ID_SEARCH and ID_INFO, and for any other id falls back to matching the item's title.
     */
    private static final int ID_UP = 1;
    private static final int ID_DOWN = 2;
    private static final int ID_SEARCH = 3;
    private static final int ID_INFO = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_contactus);

        TextView textViewContactUs1 = (TextView) findViewById(R.id.textViewContactUs1);
        // PHONE_NUMBERS links only text that Linkify recognises as a phone number, as a tel: link;
        // all other text in the view stays plain.
        Linkify.addLinks(textViewContactUs1, Linkify.PHONE_NUMBERS);
        // #FFFF00 is pure yellow. Every linked field on this screen gets the same link color.
        textViewContactUs1.setLinkTextColor(Color.parseColor("#FFFF00"));


        TextView textViewContactUs4 = (TextView) findViewById(R.id.textViewContactUs4);
        Linkify.addLinks(textViewContactUs4, Linkify.PHONE_NUMBERS);
        textViewContactUs4.setLinkTextColor(Color.parseColor("#FFFF00"));



        TextView textViewContactUs6 = (TextView) findViewById(R.id.textViewContactUs6);
        Linkify.addLinks(textViewContactUs6, Linkify.PHONE_NUMBERS);
        textViewContactUs6.setLinkTextColor(Color.parseColor("#FFFF00"));


        TextView textViewContactUs7 = (TextView) findViewById(R.id.textViewContactUs7);
        textViewContactUs7.setText(textViewContactUs7.getText());
        // setLinkTextColor colors every link span the view draws, so setting it before Linkify,
        // unlike the other fields, still gives the same yellow.
        textViewContactUs7.setLinkTextColor(Color.parseColor("#FFFF00"));
        Linkify.addLinks(textViewContactUs7, Linkify.PHONE_NUMBERS);


        TextView textViewContactUs10 = (TextView) findViewById(R.id.textViewContactUs10);
        Linkify.addLinks(textViewContactUs10, Linkify.PHONE_NUMBERS);
        textViewContactUs10.setLinkTextColor(Color.parseColor("#FFFF00"));


        TextView textViewContactUs12 = (TextView) findViewById(R.id.textViewContactUs12);
        Linkify.addLinks(textViewContactUs12, Linkify.PHONE_NUMBERS);
        textViewContactUs12.setLinkTextColor(Color.parseColor("#FFFF00"));


        TextView textViewContactUs13 = (TextView) findViewById(R.id.textViewContactUs13);
        Linkify.addLinks(textViewContactUs13, Linkify.PHONE_NUMBERS);
        textViewContactUs13.setLinkTextColor(Color.parseColor("#FFFF00"));



        TextView textViewContactUs2 = (TextView) findViewById(R.id.textViewContactUs2);
        // Linkify.ALL also links web and email addresses found in the text, not only phone
        // numbers.
        Linkify.addLinks(textViewContactUs2, Linkify.ALL);
        textViewContactUs2.setLinkTextColor(Color.parseColor("#FFFF00"));



        TextView textViewContactUs5 = (TextView) findViewById(R.id.textViewContactUs5);
        Linkify.addLinks(textViewContactUs5, Linkify.ALL);
        textViewContactUs5.setLinkTextColor(Color.parseColor("#FFFF00"));



        TextView textViewContactUs8 = (TextView) findViewById(R.id.textViewContactUs8);
        Linkify.addLinks(textViewContactUs8, Linkify.ALL);
        textViewContactUs8.setLinkTextColor(Color.parseColor("#FFFF00"));

        // PopupMenu looks up R.id.button, so it must run after setContentView above.
        PopupMenu();
        LoadAnalytics();

    }

    private void LoadAnalytics() {
        // Logs one SELECT_CONTENT event tagged "Contact us" each time onCreate runs, so reopening
        // or recreating the screen logs it again.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Contact us");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        analytics.setAnalyticsCollectionEnabled(true);
        // The timeout is in milliseconds: 300000 ms is five minutes of inactivity before a new
        // session starts.
        analytics.setSessionTimeoutDuration(300000);
    }


    private void PopupMenu() {

        // Only "App Info" gets ID_DOWN (2) and the rest share ID_UP (1). Neither equals ID_SEARCH
        // (3) or ID_INFO (4), so every item here reaches the title-matching branch.
        final PopupMenu_ActionItem infoItem = new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo));
        final PopupMenu_ActionItem contactItem = new PopupMenu_ActionItem(ID_UP, "Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
        final PopupMenu_ActionItem tripPlannerItem = new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));
        final PopupMenu_ActionItem breezeItem = new PopupMenu_ActionItem(ID_UP, "Breeze Balance", getResources().getDrawable(R.drawable.popupmenu_breeze));
        final PopupMenu_ActionItem mconnect = new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));

        contactItem.setSticky(true);
        infoItem.setSticky(true);
        // 1 = vertical orientation
        final PopupMenu_QuickAction mQuickAction 	= new PopupMenu_QuickAction(this, 1);


        // add action items into QuickAction
        mQuickAction.addActionItem(infoItem);
        mQuickAction.addActionItem(contactItem);
        mQuickAction.addActionItem(tripPlannerItem);
        mQuickAction.addActionItem(breezeItem);
        mQuickAction.addActionItem(mconnect);

        //setup the action item click listener
        mQuickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(PopupMenu_QuickAction source, int pos, int actionId) {
                // The tapped item is fetched by pos so that its title can drive the routing below.
                PopupMenu_ActionItem actionItem = mQuickAction.getActionItem(pos);

                //here we can filter which action item was clicked with pos or actionId parameter
                if (actionId == ID_SEARCH) {
                    Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
                } else if (actionId == ID_INFO) {
                    Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
                } else {
                    String actionTitle = actionItem.getTitle();

                    // Titles must match the strings passed to the PopupMenu_ActionItem
                    // constructors exactly, since equals is case-sensitive. Renaming an item
                    // without updating its branch leaves that choice doing nothing but closing the
                    // menu.
                    if (actionTitle.equals("App Info")) {
                        Intent myIntent = new Intent(New_Contactus.this, New_AppInfo.class);
                        TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("BusScheduleInfo1", myIntent);
                    } else if (actionTitle.equals("Contact us")) {

                        // Choosing "Contact us" here starts a new instance of this same screen
                        // under the tab group id "Contactus".
                        Intent myIntent = new Intent(New_Contactus.this, New_Contactus.class);
                        TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("Contactus", myIntent);
                    } else if (actionTitle.equals("Settings")) {
                        Intent myIntent = new Intent(New_Contactus.this, New_Settings.class);
                        TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("Settings", myIntent);
                    } else if (actionTitle.equals("Trip Planner")) {
                        Intent myIntent = new Intent(New_Contactus.this, New_Tripplanner.class);
                        TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("TripPlanner", myIntent);
                    } else if (actionTitle.equals("Trip Planner")) {
                        Intent myIntent = new Intent(New_Contactus.this, New_Tripplanner.class);
                        TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("TripPlanner", myIntent);
                    } else if (actionTitle.equals("Breeze Balance"))
                    {
                        Intent myIntent = new Intent(New_Contactus.this, New_BreezeBalanceCheck.class);
                        TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("New_BreezeBalanceCheck", myIntent);
                    }
                    else if (actionTitle.equals("MARTA Connect"))
                    {
                        Intent myIntent = new Intent(New_Contactus.this, New_UberInfo.class);
                        TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("New_UberInfo", myIntent);
                    }

                    // Runs after every title branch, including a title that matched none, but not
                    // after either toast branch.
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
}
