/*
 * Shows the option screen for one bus route. The header shows the route id from the intent, a
 * disclaimer resource is rendered as HTML, a favorite button stores the route name in shared
 * preferences, and an icon list leads to the schedule, real-time and route-map screens. Every
 * destination opens as a child activity of the enclosing TabGroupActivity and receives the route
 * id and name as "RId" and "RName". The same overflow popup as the schedule screen is wired to a
 * button, and each creation logs a Firebase Analytics event.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Like the schedule screen, it needs a TabGroupActivity parent, since all navigation goes through
 * getParent().
 */
public class New_BusScheduleInfo1 extends Activity {

    ListView list;
    int progress = 0;
    ProgressBar spinner;

    /**
     * List labels, parallel to imageId: entry i is shown with icon i. The click handler dispatches
     * on the label text, so an entry can be moved freely, but renaming it means changing the
     * matching equals test too.
     */
    String[] web = {
            "View Schedule",
            "Real-time Bus",
            "View Route Map"

    };
    /**
     * One icon per label in web, kept in the same order.
     */
    Integer[] imageId = {
            R.drawable.viewschedules,
            R.drawable.realtimebus,
            R.drawable.view_route_map


    };

    /**
     * Action ids given to the popup items; only ID_UP and ID_DOWN are used when building them.
     */
    private static final int ID_UP = 1;
    private static final int ID_DOWN = 2;
    private static final int ID_SEARCH = 3;
    private static final int ID_INFO = 4;

    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        super.setContentView(R.layout.new_busscheduleinfo1);
        // The spinner starts hidden and becomes visible only while the real-time screen is
        // pending.
        spinner = (ProgressBar)findViewById(R.id.progressBar1);
        spinner.setVisibility(View.GONE);
        ImageButton imageButton = (ImageButton) findViewById(R.id.favorite);
        TextView tvHeader = (TextView)findViewById(R.id.tvBusRoutesHeader);

        TextView tvDisclaimer = (TextView)findViewById(R.id.textViewDisclaimer);
        String disclaimer = getString(R.string.BusScheduleDisclaimer);
        // Html.fromHtml renders the markup in the disclaimer resource instead of showing its tags
        // as text.
        tvDisclaimer.setText(Html.fromHtml(disclaimer));

        Bundle extras = getIntent().getExtras();
        // The intent must carry extras, or getExtras() returns null and this line throws. Both
        // values are final so the click listeners can capture them.
        final String routeId = extras.getString("RId");
        final String routeName = extras.getString("RName");

        // Only the route id goes into the header; the name is kept for the favorite and the
        // extras.
        tvHeader.setText("Route " + routeId);

        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("Loading...");

        imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Favorites live in the private "BusMARTAPref" preferences file.
                // A missing or empty value under the route name key counts as not yet a favorite.
                SharedPreferences prefs = getSharedPreferences("BusMARTAPref", MODE_PRIVATE);
                if (prefs.getString(routeName, "").length() == 0)  {
                    // Add favorite
                    SharedPreferences.Editor editor = prefs.edit();
                    // The route name is both key and value, so after the first tap the stored
                    // value is non-empty and later taps report it as already a favorite.
                    editor.putString(routeName, routeName);
                    // commit() writes synchronously, so the favorite is already stored when the
                    // confirmation toast appears.
                    editor.commit();

                    Toast.makeText(getApplicationContext(), "Favorite added.", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(getApplicationContext(), "It is already in Favorites.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The adapter gets both parallel arrays, so a list position indexes straight into web.
        ListWithIconArrayAdapter adapter = new ListWithIconArrayAdapter(New_BusScheduleInfo1.this, web, imageId);
        list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                // Dispatch compares web[position] with literal labels; a label matching none of
                // the three branches does nothing.
                if (New_BusScheduleInfo1.this.web[position].equals("View Schedule")){

                    Intent intent = new Intent(New_BusScheduleInfo1.this, New_BusRouteScheduleInfo.class);
                    intent.putExtra("RId",routeId);
                    intent.putExtra("RName",routeName);
                    ((TabGroupActivity)getParent()).startChildActivity("New_BusRouteScheduleInfo", intent);

                } else if (New_BusScheduleInfo1.this.web[position].equals("View Route Map")){

                    Intent intent = new Intent(New_BusScheduleInfo1.this, New_BusRouteMap.class);
                    intent.putExtra("RId",routeId);
                    intent.putExtra("RName",routeName);
                    ((TabGroupActivity)getParent()).startChildActivity("New_BusRouteMap", intent);

                } else if (New_BusScheduleInfo1.this.web[position].equals("Real-time Bus")){

                    // The spinner is shown, and the real-time screen starts 1000 ms later through
                    // a main-thread Handler, which then hides the spinner again.
                    spinner.setVisibility(View.VISIBLE);
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // The real-time screen is started under the child id "GoogleMaps",
                            // unlike the class-name ids used for the other two destinations.
                            Intent intent = new Intent(New_BusScheduleInfo1.this, New_BusRealTime.class);
                            intent.putExtra("RId",routeId);
                            intent.putExtra("RName",routeName);
                            ((TabGroupActivity)getParent()).startChildActivity("GoogleMaps", intent);
                            spinner.setVisibility(View.GONE);
                        }
                    }, 1000);

                }

            }
        });

        PopupMenu();
        LoadAnalytics();

    }

    private void setProgressValue(final int progress) {

        spinner.setProgress(progress);

        // performs background task
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                setProgressValue(progress + 10);
            }
        }).start();
    }


    /**
     * Same logging as the schedule screen, with the item name "Bus Schedule Info1"; the 300000 ms
     * session timeout is five minutes.
     */
    private void LoadAnalytics() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Bus Schedule Info1");

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setSessionTimeoutDuration(300000);
    }

    /**
     * The same overflow menu as the schedule screen, dispatched by title.
     */
    private void PopupMenu() {
        // Same five items as the schedule screen; the contact and app-info items are the ones made
        // sticky.
        PopupMenu_ActionItem popupMenu_appinfo = new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo));
        PopupMenu_ActionItem popupMenu_contact  = new PopupMenu_ActionItem(ID_UP, "Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
        PopupMenu_ActionItem popupMenu_tripPlanner  = new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));
        PopupMenu_ActionItem popupMenu_breezeBalance  = new PopupMenu_ActionItem(ID_UP, "Breeze Balance", getResources().getDrawable(R.drawable.popupmenu_breeze));
        PopupMenu_ActionItem popupMenu_uber  = new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));


        popupMenu_contact.setSticky(true);
        popupMenu_appinfo.setSticky(true);
        final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(this, 1);
        quickAction.addActionItem(popupMenu_appinfo);
        quickAction.addActionItem(popupMenu_contact);
        quickAction.addActionItem(popupMenu_tripPlanner);
        quickAction.addActionItem(popupMenu_breezeBalance);
        quickAction.addActionItem(popupMenu_uber);

        quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {
            public void onItemClick(PopupMenu_QuickAction source, int pos, int actionId) {

                PopupMenu_ActionItem clickedItem = quickAction.getActionItem(pos);
                // ID_SEARCH and ID_INFO only toast and return, leaving the popup open; every other
                // id falls through to dispatch by title.
                if (actionId == ID_SEARCH) {
                    Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
                    return;
                } else if (actionId == ID_INFO) {
                    Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
                    return;
                } else {

                    // Titles must match the strings passed to the constructors above; an unmatched
                    // title only dismisses the popup.
                    String title = clickedItem.getTitle();
                    if (title.equals("App Info")){
                        Intent intent = new Intent(New_BusScheduleInfo1.this, New_AppInfo.class);
                        ((TabGroupActivity)getParent()).startChildActivity("BusScheduleInfo1", intent);
                    }
                    else if (title.equals("Contact us")){
                        Intent intent = new Intent(New_BusScheduleInfo1.this, New_Contactus.class);
                        ((TabGroupActivity)getParent()).startChildActivity("Contactus", intent);
                    }
                    else if (title.equals("Settings")){
                        Intent intent = new Intent(New_BusScheduleInfo1.this, New_Settings.class);
                        ((TabGroupActivity)getParent()).startChildActivity("Settings", intent);
                    }
                    else if (title.equals("Trip Planner")){
                        Intent intent = new Intent(New_BusScheduleInfo1.this, New_Tripplanner.class);
                        ((TabGroupActivity)getParent()).startChildActivity("TripPlanner", intent);
                    }
                    else if (title.equals("MARTA Connect")){
                        Intent intent = new Intent(New_BusScheduleInfo1.this, New_UberInfo.class);
                        ((TabGroupActivity)getParent()).startChildActivity("New_UberInfo", intent);
                    }
                    else if (title.equals("Breeze Balance")){
                        Intent intent = new Intent(New_BusScheduleInfo1.this, New_BreezeBalanceCheck.class);
                        ((TabGroupActivity)getParent()).startChildActivity("New_BreezeBalanceCheck", intent);
                    }

                }
                // Runs after any title branch, or after none matched, so every title-dispatched
                // click closes the popup.
                quickAction.dismiss();
            }
        });

        ImageButton pButton = (ImageButton) findViewById(R.id.button);
        pButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The popup is anchored to the view that was tapped.
                quickAction.show(v);
            }
        });
    }
}
