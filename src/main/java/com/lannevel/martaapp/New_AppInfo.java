/*
 * Shows the app's version name and gives access to the shared popup menu, which opens other
 * screens inside the hosting tab group. onCreate sets the layout and writes "Version: " plus the
 * package's versionName into the text view. It then wires the menu to the top button and logs one
 * analytics event for the screen. Menu choices are matched by title, and each opens its screen
 * through the parent TabGroupActivity, so this activity must be hosted by one.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

public class New_AppInfo extends Activity implements View.OnClickListener {

    TextView appinfo;

    Intent i;
    private static final int ID_UP = 1;
    private static final int ID_DOWN = 2;
    private static final int ID_SEARCH = 3;
    private static final int ID_INFO = 4;

    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_appinfo);


        appinfo = (TextView)findViewById(R.id.txtAppVersion);

        String value = "";
        try {
            // versionName comes from the installed package and passes through Html.fromHtml, so
            // any markup characters in it are read as HTML. If the lookup fails, the view keeps
            // its layout text.
            value =  "Version: " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            appinfo.setText(Html.fromHtml(value));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        PopupMenu();

        LoadAnalytics();
    }
    /**
     * Logs a SELECT_CONTENT event whose item name is "App Info" and turns collection on. The
     * session timeout of 300000 ms is 5 minutes.
     */
    private void LoadAnalytics(){
// Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        final String SCREEN_LABEL = "App Info";

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, SCREEN_LABEL);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setSessionTimeoutDuration(300000);
    }
    /**
     * Of the five items built here, App Info carries ID_DOWN and the others ID_UP, so none carries
     * ID_SEARCH or ID_INFO.
     */
    private void PopupMenu(){
        final PopupMenu_ActionItem helpItem = new PopupMenu_ActionItem(ID_DOWN, "App Info", this.getResources().getDrawable(R.drawable.popupmenu_appinfo));
        final PopupMenu_ActionItem contactItem = new PopupMenu_ActionItem(ID_UP, "Contact us", this.getResources().getDrawable(R.drawable.popupmenu_contact));
        final PopupMenu_ActionItem tripplannerItem = new PopupMenu_ActionItem(ID_UP, "Trip Planner", this.getResources().getDrawable(R.drawable.popupmenu_tripplanner));
        final PopupMenu_ActionItem breezeItem = new PopupMenu_ActionItem(ID_UP, "Breeze Balance", this.getResources().getDrawable(R.drawable.popupmenu_breeze));
        final PopupMenu_ActionItem uberItem = new PopupMenu_ActionItem(ID_UP, "MARTA Connect", this.getResources().getDrawable(R.drawable.martaconnect3030));

        contactItem.setSticky(true);
        helpItem.setSticky(true);

        //create QuickAction
        final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(this, 1);

        //add action items into QuickAction
        quickAction.addActionItem(helpItem);
        quickAction.addActionItem(contactItem);
        quickAction.addActionItem(tripplannerItem);
        quickAction.addActionItem(breezeItem);
        quickAction.addActionItem(uberItem);

        //Set listener for action item clicked
        quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener(){
            @Override
            public void onItemClick(PopupMenu_QuickAction source, int pos, int actionId) {
                // pos selects the clicked item, whose title picks the screen; actionId is checked
                // first only for the values 3 and 4.
                PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);

                if (actionId == ID_SEARCH) {
                    Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
                    return;
                } else if (actionId == ID_INFO) {
                    Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    String title = actionItem.getTitle();
                    // App Info here starts another New_AppInfo, under the id "BusScheduleInfo1".
                    if (title.toString().equals("App Info")) {
                        Intent intent = new Intent(New_AppInfo.this, New_AppInfo.class);
                        // getParent() must be a TabGroupActivity; any other host makes this cast
                        // throw ClassCastException.
                        final TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("BusScheduleInfo1", intent);
                    } else if (title.equals("Contact us")) {
                        Intent intent = new Intent(New_AppInfo.this, New_Contactus.class);
                        final TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("Contactus", intent);
                    } else if (title.equals("Settings")) {
                        Intent intent = new Intent(New_AppInfo.this, New_Settings.class);
                        final TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("Settings", intent);
                    } else if (title.equals("Trip Planner")) {
                        Intent intent = new Intent(New_AppInfo.this, New_Tripplanner.class);
                        final TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("TripPlanner", intent);
                    } else if (title.equals("MARTA Connect")) {
                        Intent intent = new Intent(New_AppInfo.this, New_UberInfo.class);
                        final TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("New_UberInfo", intent);
                    } else if (title.equals("Breeze Balance")) {
                        Intent breezeIntent = new Intent(New_AppInfo.this, New_BreezeBalanceCheck.class);
                        final TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("New_BreezeBalanceCheck", breezeIntent);
                    }
                }
                // Reached after every title branch, matched or not; the two toast branches return
                // before it and skip it.
                quickAction.dismiss();
            }
        });

        final ImageButton btnMainMenu = (ImageButton)findViewById(R.id.button);
        btnMainMenu.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickAction.show(v);
            }
        });
    }

    /**
     * Empty body: taps on views that use this activity as their listener do nothing. The menu
     * button uses its own listener instead.
     */
    @Override
    public void onClick(View v) {
    }
}
