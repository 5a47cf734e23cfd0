/*
 * Shows the Breeze landing screen: a two-row list that leads to registration or balance checking,
 * plus the shared overflow popup menu. onCreate binds the labels and icons to
 * ListWithIconArrayAdapter and routes row clicks by label. It then builds the popup and logs an
 * analytics event. Every destination is started through the parent TabGroupActivity, which must
 * host this activity.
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

public class New_Breeze_Home extends Activity {
    /**
     * Runs in parallel with imageId: entry i of each array forms row i. Clicks are matched on
     * these exact strings, so renaming a label here also requires changing the comparison in the
     * click listener.
     */
    String[] web = {"Breeze Registration", "Breeze Balance"};
    Integer[] imageId = {
            R.drawable.breezeregistration3030,
            R.drawable.breezebalance3030,
    };
    //Action Bar declare
    private static final int ID_UP = 1;
    private static final int ID_DOWN = 2;
    private static final int ID_SEARCH = 3;
    private static final int ID_INFO = 4;
    Intent intent;
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.breeze_home);

        // The adapter receives the labels and icons together, and row positions follow the array
        // order.
        ListWithIconArrayAdapter adapter = new ListWithIconArrayAdapter(this, web, imageId);
        list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes web, so row 0 opens New_BreezeLogin and row 1 opens
                // New_BreezeBalanceCheck; a label that matches neither does nothing.
                if (web[position].equals("Breeze Registration")) {
                    Intent newActivity = new Intent(New_Breeze_Home.this, New_BreezeLogin.class);
                    ((TabGroupActivity) getParent()).startChildActivity("New_BreezeLogin", newActivity);
                } else if (web[position].equals("Breeze Balance")) {
                    Intent newActivity = new Intent(New_Breeze_Home.this, New_BreezeBalanceCheck.class);
                    ((TabGroupActivity) getParent()).startChildActivity("New_BreezeBalanceCheck", newActivity);
                }
            }
        });

        // The popup is built before the analytics call, so the more button is ready even if
        // logging does nothing.
        PopupMenu();
        LoadAnalytics();
    }

    /**
     * Records a SELECT_CONTENT event with item name Breeze Home each time this screen is created.
     */
    private void LoadAnalytics(){
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Breeze Home");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // Collection is switched on after the event is logged; the call leaves the event above
        // unaffected.
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // 300000 ms is five minutes of inactivity before the next activity starts a new session.
        mFirebaseAnalytics.setSessionTimeoutDuration(300000); //millisecond
    }

    /**
     * Builds the same popup as the card view, but with five items that include Breeze Card. Clicks
     * are routed by title through the parent TabGroupActivity.
     */
    private void PopupMenu() {

        final PopupMenu_ActionItem AppInfo = new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo));
        final PopupMenu_ActionItem ContactUs = new PopupMenu_ActionItem(ID_UP, "Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
        final PopupMenu_ActionItem TripPlanner = new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));
        final PopupMenu_ActionItem BreezeActionItem = new PopupMenu_ActionItem(ID_UP, "Breeze Card", getResources().getDrawable(R.drawable.popupmenu_breeze));
        final PopupMenu_ActionItem MartaConnect = new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));
        ContactUs.setSticky(true);
        AppInfo.setSticky(true);

        // The popup is created once for each onCreate and captured by both listeners below.
        final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(this, 1);

        //add action items into PopupMenu
        quickAction.addActionItem(AppInfo);
        // Items are added in this order, and the click handler looks them up by that same
        // position.
        quickAction.addActionItem(ContactUs);
        quickAction.addActionItem(TripPlanner);
        quickAction.addActionItem(BreezeActionItem);
        quickAction.addActionItem(MartaConnect);

        //Set listener for action item clicked
        quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(PopupMenu_QuickAction source, int pos,
                                    int actionId) {
                PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);

                // The search and info ids return early and skip the dismiss at the end of the
                // handler.
                if (actionId == ID_SEARCH) {
                    Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
                    return;
                } else if (actionId == ID_INFO) {
                    Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The branches compare titles, so an item's title must match these strings
                    // exactly for its click to navigate.
                    String actionName = actionItem.getTitle();

                    if (actionName.toString().equals("App Info")) {
                        Intent newActivity = new Intent(New_Breeze_Home.this, New_AppInfo.class);

                        ((TabGroupActivity) getParent()).startChildActivity("BusScheduleInfo1", newActivity);

                    } else if (actionName.toString().equals("Contact us")) {
                        Intent newActivity = new Intent(New_Breeze_Home.this, New_Contactus.class);
                        ((TabGroupActivity) getParent()).startChildActivity("Contactus", newActivity);
                    } else if (actionName.toString().equals("Settings")) {
                        Intent newActivity = new Intent(New_Breeze_Home.this, New_Settings.class);
                        ((TabGroupActivity) getParent()).startChildActivity("Settings", newActivity);
                    } else if (actionName.toString().equals("Trip Planner")) {
                        Intent newActivity = new Intent(New_Breeze_Home.this, New_Tripplanner.class);
                        ((TabGroupActivity) getParent()).startChildActivity("TripPlanner", newActivity);
                    } else if (actionName.toString().equals("Trip Planner")) {
                        Intent newActivity = new Intent(New_Breeze_Home.this, New_Tripplanner.class);
                        ((TabGroupActivity) getParent()).startChildActivity("TripPlanner", newActivity);
                    } else if (actionName.equals("Breeze Card")) {

                        // Breeze Card starts another New_Breeze_Home as a child under the
                        // New_Breeze_Home tag, giving a fresh copy of this screen.
                        Intent newActivity = new Intent(New_Breeze_Home.this, New_Breeze_Home.class);
                        ((TabGroupActivity) getParent()).startChildActivity("New_Breeze_Home", newActivity);

                    } else if (actionName.toString().equals("MARTA Connect")) {
                        Intent newActivity = new Intent(New_Breeze_Home.this, New_UberInfo.class);
                        ((TabGroupActivity) getParent()).startChildActivity("New_UberInfo", newActivity);
                    }


                }
                // Runs after any title branch, even one that matched nothing.
                quickAction.dismiss();
            }

        });

        // The more button shows the popup anchored to itself.
        ImageButton buttonMore = (ImageButton) findViewById(R.id.button);
        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickAction.show(v);

            }
        });


    }


}
