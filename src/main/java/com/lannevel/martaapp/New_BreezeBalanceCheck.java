/*
 * Lets the user enter a Breeze card serial number and opens the balance screen for it inside the
 * hosting tab group. onCreate restores the last saved number from the private "MARTABreeze"
 * preferences into the edit box. It then wires the balance button and the popup menu and logs an
 * analytics event. A tap with a non-blank number saves it and starts New_BreezeBalanceNew with the
 * trimmed number as the "BreezeNo" extra; a blank entry shows a dialog instead.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

public class New_BreezeBalanceCheck extends Activity{

    /**
     * Holds the card number. It is read again on each tap, and its untrimmed text is what
     * SaveBreezeCard stores.
     */
    EditText mEdit;
    Intent i;
    ListView list;
    TextView txtRiderAlert;
    TableLayout tbrideralerts;

    ArrayList<HashMap<String, String>> menuItems = new ArrayList<>();
    String alertsxml = "";

    boolean stopTImer = false;
    int messagecount = 0;
    int currentmessage = 0;

    private static final int ID_UP = 1;
    private static final int ID_DOWN = 2;
    private static final int ID_SEARCH = 3;
    private static final int ID_INFO = 4;

    String[] web = { "View Schedule", "Next Train Arrivals", "System Map" };

    Integer[] imageId = {R.drawable.viewschedule3030, R.drawable.nexttrain3030,
            R.drawable.systemmap3030};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.breeze_balancecheck);

        final ImageButton button = (ImageButton) findViewById(R.id.btnGetBalance);
        mEdit = (EditText)findViewById(R.id.editTextBreeze);
        SharedPreferences MARTAPrefs;
        MARTAPrefs = getSharedPreferences("MARTABreeze", Activity.MODE_PRIVATE);
        // The empty default leaves the box empty on first use, when nothing is saved under
        // "breezeval" yet.
        mEdit.setText(MARTAPrefs.getString("breezeval",""));

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The trimmed text is checked, so an entry of only spaces counts as blank and
                // shows the dialog.
                if(!isBlankOrNull(mEdit.getText().toString().trim())) {
                    // Saving before the next screen starts means the number is restored into the
                    // box when this screen is created again.
                    SaveBreezeCard();
                    Intent breezeIntent = new Intent(New_BreezeBalanceCheck.this, New_BreezeBalanceNew.class);
                    // The extra carries the trimmed number, while the saved value keeps any
                    // surrounding spaces.
                    breezeIntent.putExtra("BreezeNo", mEdit.getText().toString().trim());
                    // getParent() must be a TabGroupActivity, or this cast throws
                    // ClassCastException.
                    final TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                    parentActivity.startChildActivity("New_BreezeBalanceNew", breezeIntent);
                    System.out.println(mEdit.getText().toString().trim());
                }else
                {
                    // The dialog uses the hosting parent activity as its context.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
                    builder.setMessage("Please enter Breeze card serial number.");
                    builder.setTitle("Breeze Info");
                    builder.setPositiveButton("OK", null);
                    builder.setCancelable(true);
                    builder.create().show();
                }
            }
        });

        PopupMenu();

        LoadAnalytics();
    }
    /**
     * Logs the same event type as the App Info screen, here with item name "Breeze Balance Check".
     * The value 300000 ms sets a 5-minute session timeout.
     */
    private void LoadAnalytics(){
// Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        final String SCREEN_LABEL = "Breeze Balance Check";

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, SCREEN_LABEL);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setSessionTimeoutDuration(300000);
    }
    /**
     * commit writes synchronously on the calling thread, here the main thread, and stores the raw
     * text including any spaces.
     */
    public void SaveBreezeCard(){
        SharedPreferences.Editor editor;
        editor = getSharedPreferences("MARTABreeze", Activity.MODE_PRIVATE).edit();
        editor.putString("breezeval", mEdit.getText().toString());
        editor.commit();
    }
    /**
     * True for null, "" and any text that trim reduces to empty. trim drops leading and trailing
     * characters at or below the space character, so tabs and newlines also count as blank.
     */
    public static boolean isBlankOrNull( final String str ) {
        return null== str || 0== str.trim().length();
    }
    /**
     * Builds the popup menu opened by the top button, with five items added. Clicks are
     * dispatched by title, so branch strings must match item labels exactly.
     */
    private void PopupMenu(){
        final PopupMenu_ActionItem helpItem = new PopupMenu_ActionItem(ID_DOWN, "App Info", this.getResources().getDrawable(R.drawable.popupmenu_appinfo));
        final PopupMenu_ActionItem contactItem = new PopupMenu_ActionItem(ID_UP, "Contact us", this.getResources().getDrawable(R.drawable.popupmenu_contact));
        final PopupMenu_ActionItem tripplannerItem = new PopupMenu_ActionItem(ID_UP, "Trip Planner", this.getResources().getDrawable(R.drawable.popupmenu_tripplanner));
        // Labelled "Breeze Card" in this menu, and its branch below opens New_Breeze_Home rather
        // than this balance screen.
        final PopupMenu_ActionItem breezeItem = new PopupMenu_ActionItem(ID_UP, "Breeze Card", this.getResources().getDrawable(R.drawable.popupmenu_breeze));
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
                // Ids 3 and 4 show a toast and return before dismiss; any other id falls through
                // to the title checks.
                PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);

                if (actionId == ID_SEARCH) {
                    Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
                    return;
                } else if (actionId == ID_INFO) {
                    Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    String title = actionItem.getTitle();
                    if (title.toString().equals("App Info")) {
                        // App Info opens New_AppInfo under the id "BusScheduleInfo1", the same id
                        // the App Info screen uses.
                        Intent intent = new Intent(New_BreezeBalanceCheck.this, New_AppInfo.class);
                        // This cast needs a TabGroupActivity host, as do the casts in the branches
                        // below.
                        final TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("BusScheduleInfo1", intent);
                    } else if (title.toString().equals("Contact us")) {
                        Intent intent = new Intent(New_BreezeBalanceCheck.this, New_Contactus.class);
                        final TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("Contactus", intent);
                    } else if (title.toString().equals("Settings")) {
                        Intent intent = new Intent(New_BreezeBalanceCheck.this, New_Settings.class);
                        final TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("Settings", intent);
                    } else if (title.toString().equals("Trip Planner")) {
                        Intent intent = new Intent(New_BreezeBalanceCheck.this, New_Tripplanner.class);
                        final TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("TripPlanner", intent);
                    } else if (title.toString().equals("Trip Planner")) {
                        Intent intent = new Intent(New_BreezeBalanceCheck.this, New_Tripplanner.class);
                        final TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("TripPlanner", intent);
                    } else if (title.equals("Breeze Card")) {
                        Intent breezeIntent = new Intent(New_BreezeBalanceCheck.this, New_Breeze_Home.class);
                        final TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("New_Breeze_Home", breezeIntent);
                    } else if (title.toString().equals("MARTA Connect")) {
                        Intent intent = new Intent(New_BreezeBalanceCheck.this, New_UberInfo.class);
                        final TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                        parentActivity.startChildActivity("New_UberInfo", intent);
                    }
                }
                // Runs after any title branch, including a title that matched none; only the toast
                // branches skip it.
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
}
