/*
 * Builds a timetable screen for one route, direction and day. It reads the three codes from the
 * launching intent, turns them into a header label, and fills two tables from Util_DataBaseHelper
 * queries: a header row of timepoint abbreviations and a body grid of schedule times. The body
 * grid is made by cutting the flat schedule cursor into rows of as many cells as there are
 * timepoints, so header and body line up only while both queries agree on that count. An icon
 * opens a dialog of full timepoint names, while a popup menu and a route-map click open other
 * screens as child activities of the enclosing TabGroupActivity. Each creation also logs a
 * Firebase Analytics event.
 */
package com.lannevel.martaapp;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Runs inside a TabGroupActivity parent: every navigation casts getParent() to that type and calls
 * startChildActivity on it, so starting this screen without such a parent makes the first menu or
 * map click throw.
 */
public class New_BusSchedule extends ListActivity {

    /**
     * Route id read from the intent in onCreate, kept as a field so the map click handler can pass
     * it on as the "RId" extra.
     */
    String routeId = "";

    /**
     * Action ids for the popup items. The items are built with ID_UP and ID_DOWN only, and the
     * click handler tests ID_SEARCH and ID_INFO before falling back to matching on the item title.
     */
    private static final int ID_UP = 1;
    private static final int ID_DOWN = 2;
    private static final int ID_SEARCH = 3;
    private static final int ID_INFO = 4;

    /**
     * Cursor read by GetTripComment, which uses its column 2 as the trip id and columns 3 and 4 as
     * the two comment texts.
     */
    Cursor tripcomments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.new_busschedule);

        Bundle extras = getIntent().getExtras();
        // The intent must carry all three extras: the day and direction codes are compared with
        // equals below, so a missing one throws a NullPointerException.
        routeId = extras.getString("RouteId11");
        String directionCode = extras.getString("Direction");
        String dayCode = extras.getString("Day");

        // Day codes "5", "3" and "4" each pick a string resource; any other code leaves the label
        // empty, and the header then simply ends after the direction text and a space.
        String dayLabel = new String();
        if (dayCode.equals("5")) {
            dayLabel = getString(R.string.W);
        }
        else if (dayCode.equals("3")) {
            dayLabel = getString(R.string.Sa);
        }
        else if (dayCode.equals("4")) {
            dayLabel = getString(R.string.Su);
        }

        // Direction codes "0" to "3" each map to their own resource; an unknown code gives an
        // empty label.
        String directionLabel = new String();
        if (directionCode.equals("0")) {
            directionLabel = getString(R.string.D0);
        }
        else if (directionCode.equals("1")) {
            directionLabel = getString(R.string.D1);
        }
        else if (directionCode.equals("2")) {
            directionLabel = getString(R.string.D2);
        }
        else if (directionCode.equals("3")) {
            directionLabel = getString(R.string.D3);
        }

        TextView textViewHeader = (TextView) findViewById(R.id.textViewHeader);
        // Example: route "110", direction "0" and day "5" give "Route 110 - " followed by the D0
        // text, a space and the W text.
        textViewHeader.setText("Route " + routeId + " - " + directionLabel + " " +dayLabel);

        Util_DataBaseHelper myDBHelper = new Util_DataBaseHelper(this);


        // Full timepoint names for the dialog; final so the anonymous listeners below can capture
        // them.
        final String[] timepoints = myDBHelper.GetTimpointsWithAbbr(routeId, directionCode, dayCode);

        ImageView w2 = (ImageView) findViewById(R.id.imageViewW2);
        w2.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {

                // The dialog is built on getParent(), the hosting tab activity, wrapped in
                // AlertDialogTheme.
                ContextThemeWrapper themedContext = new ContextThemeWrapper( getParent(), R.style.AlertDialogTheme );
                AlertDialog.Builder builder = new AlertDialog.Builder(themedContext );
                builder.setTitle("Timepoint Abbreviations");
                builder.setItems(timepoints, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        Context context = getApplicationContext();
                        int duration = Toast.LENGTH_SHORT;

                        // Tapping an entry toasts the same full name, found by the clicked
                        // position in timepoints.
                        Toast toast = Toast.makeText(context, timepoints[item], duration);
                        toast.show();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        //Header Table
        ArrayList<String> arrayList = myDBHelper.GetTimpointsAbbr(routeId, directionCode, dayCode);

        // Header row: one blank leading cell, then one cell per abbreviation. Every cell has width
        // 0 and weight 1.0, so all columns share the row width equally and line up with the body
        // rows, which use the same layout and the same blank leading cell.
        TableLayout HeaderTableLayout = (TableLayout) findViewById(R.id.headertable);

        TableRow HeaderTableRow = new TableRow(this);
        HeaderTableRow.setBackgroundColor(Color.WHITE);


        // White text on the white row background; the cell only reserves the leading column above
        // the body rows' blank cells.
        TextView blankHeaderCell = new TextView(this);
        blankHeaderCell.setTextSize(15);
        blankHeaderCell.setTextColor(Color.WHITE);
        blankHeaderCell.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        HeaderTableRow.addView(blankHeaderCell);

        for (int i = 0; i < arrayList.size(); i++) {


            TextView tv = new TextView(this);
            tv.setText(arrayList.get(i));
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(15);
            tv.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
            HeaderTableRow.addView(tv);
        }

        HeaderTableLayout.addView(HeaderTableRow);


        //FormTable
        TableLayout FormTableLayout = (TableLayout) findViewById(R.id.formTable);

        // The cursor holds one schedule cell per row, read from column 1 in query order; the
        // grid's width comes from GetTimpointsCount, not from the cursor.
        Cursor _cursor = myDBHelper.GetBusSchedule(routeId, directionCode, dayCode);

        int _columnsCount = myDBHelper.GetTimpointsCount(routeId,directionCode,dayCode);

        if (_cursor != null){
            try {

                if (_cursor.moveToFirst()) {

                    // i counts the cells already placed in contentRow. At i == 0 a blank leading
                    // cell goes in first; when i reaches _columnsCount - 1 the row is attached and
                    // a new one started, and i is set to -1 so the following i++ brings it back to
                    // 0. Example with 3 timepoints and 7 cursor rows: cells 1-3 and 4-6 become two
                    // table rows, and the seventh cell stays in a row that is never attached.
                    int i = 0;
                    TableRow contentRow = new TableRow(this);
                    do {
                        if (i == 0){

                            TextView blankCell = new TextView(this);
                            blankCell.setTextSize(15);
                            blankCell.setTextColor(Color.WHITE);
                            blankCell.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
                            contentRow.addView(blankCell);
                        }

                        TextView tv = new TextView(this);
                        tv.setText(_cursor.getString(1));
                        tv.setTextSize(15);
                        tv.setTextColor(Color.WHITE);
                        tv.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
                        contentRow.addView(tv);

                        if (i == _columnsCount - 1){

                            FormTableLayout.addView(contentRow);
                            contentRow = new TableRow(this);
                            i = -1;
                        }
                        i++;
                    } while (_cursor.moveToNext());

                }

            }
            catch (Exception ex) {
                _cursor.close();
            }
            catch (Error err) {
                _cursor.close();
                throw err;
            }
        }
        _cursor.close(); // Close the cursor.

        PopupMenu();
        LoadAnalytics();

    }

    /**
     * Scans every row of tripcomments from the start and returns {column 4, column 3} of a row
     * whose trimmed column 2 equals tid. If several rows match, the last one wins; with no match
     * both entries stay null.
     */
    private String[] GetTripComment(String tid){
        int cnt = tripcomments.getCount();
        String[] trimcomment = new String[2];

        if (tripcomments != null) {
            if(tripcomments.getCount() > 0) {
                tripcomments.moveToFirst();
                while (true) {
                    if (tid.equals(tripcomments.getString(2).trim())) {
                        trimcomment[0] = tripcomments.getString(4);
                        trimcomment[1] = tripcomments.getString(3);
                    }
                    if (!tripcomments.moveToNext()) break;
                }
            }
        }
        return trimcomment;
    }

    /**
     * Logs a SELECT_CONTENT event tagged "Bus Schedule", then turns collection on and sets the
     * session timeout to 300000 ms, which is five minutes.
     */
    private void LoadAnalytics() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Bus Schedule");

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setSessionTimeoutDuration(300000);
    }

    /**
     * Public click handler that opens the route map for routeId as a child activity of the parent
     * tab group, under the id "New_BusRouteMap".
     */
    public void onClick(View src) {

        Intent intent = new Intent(this, New_BusRouteMap.class);
        intent.putExtra("RId",routeId);
        ((TabGroupActivity) getParent()).startChildActivity("New_BusRouteMap", intent);
    }

    /**
     * Builds the overflow popup and binds it to the view with id button. Clicks are matched on
     * item titles, so a title changed in the constructor calls here must also be changed in the
     * dispatch below.
     */
    private void PopupMenu() {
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

                PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);
                if (actionId == ID_SEARCH) {
                    Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
                    return;
                } else if (actionId == ID_INFO) {
                    Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
                    return;
                } else {

                    // Titles are compared as plain strings; a title with no matching branch only
                    // dismisses the popup.
                    String title = actionItem.getTitle();
                    if (title.toString().equals("App Info")){
                        Intent intent = new Intent(New_BusSchedule.this, New_AppInfo.class);
                        ((TabGroupActivity)getParent()).startChildActivity("BusScheduleInfo1", intent);
                    }
                    else if (title.toString().equals("Contact us")){
                        Intent intent = new Intent(New_BusSchedule.this, New_Contactus.class);
                        ((TabGroupActivity)getParent()).startChildActivity("Contactus", intent);
                    }
                    else if (title.toString().equals("Settings")){
                        Intent intent = new Intent(New_BusSchedule.this, New_Settings.class);
                        ((TabGroupActivity)getParent()).startChildActivity("Settings", intent);
                    }
                    else if (title.toString().equals("Trip Planner")){
                        Intent intent = new Intent(New_BusSchedule.this, New_Tripplanner.class);
                        ((TabGroupActivity)getParent()).startChildActivity("TripPlanner", intent);
                    }
                    else if (title.toString().equals("Trip Planner")){
                        Intent intent = new Intent(New_BusSchedule.this, New_Tripplanner.class);
                        ((TabGroupActivity)getParent()).startChildActivity("TripPlanner", intent);
                    }
                    else if (title.equals("Breeze Balance")){
                        Intent intent = new Intent(New_BusSchedule.this, New_BreezeBalanceCheck.class);
                        ((TabGroupActivity)getParent()).startChildActivity("New_BreezeBalanceCheck", intent);
                    }
                    else if (title.toString().equals("MARTA Connect")){
                        Intent intent = new Intent(New_BusSchedule.this, New_UberInfo.class);
                        ((TabGroupActivity)getParent()).startChildActivity("New_UberInfo", intent);
                    }

                }
                // Reached for every action id except ID_SEARCH and ID_INFO, whose branches return
                // before it.
                quickAction.dismiss();
            }
        });

        ImageButton pButton = (ImageButton) findViewById(R.id.button);
        pButton.setOnClickListener(new View.OnClickListener() {
            // The popup is shown anchored to the tapped button.
            public void onClick(View v) {
                quickAction.show(v);
            }
        });
    }


    private Context getDialogContext(){
        Context context;
        if (getParent() != null) context = getParent();
        else context = this;
        return context;
    }

}
