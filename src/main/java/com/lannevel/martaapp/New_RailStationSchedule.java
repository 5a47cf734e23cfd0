/*
 * Shows the timetable for one rail line, station and direction, built from intent extras and a
 * local database, plus a rider alert that can be downloaded over HTTP. onCreate runs the setup in
 * a fixed order. LoadVariables reads the extras into the line, station, direction and lineName
 * fields. LoadHeaderReg binds the data table and fills the header table, and LoadDataReg then
 * appends one row per time slot to that table. LongRunningGetIO fetches the alerts for lineName on
 * a background thread and hands the text to LoadRiderAlert on the main thread, which shows or
 * hides the alert table. A popup menu opens other screens as children of the TabGroupActivity
 * parent.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class New_RailStationSchedule extends Activity {
    /**
     * Created in LongRunningGetIO.onPreExecute and dismissed in onPostExecute, so it holds a live
     * dialog only while a download is running.
     */
    ProgressDialog dialog;
    /**
     * Foreground flag: true after onResume, false after onPause, and null before the first
     * onResume.
     */
    Boolean status;
    /**
     * Alert array from the most recent LoadRiderAlert call; only its first element is ever read.
     */
    JSONArray rttarray;

    /**
     * Action ids for popup items. The click listener handles ID_SEARCH and ID_INFO itself and
     * routes every other id by the item's title, so the ID_UP and ID_DOWN values given below do
     * not affect which screen opens.
     */
    private static final int ID_UP = 1;
    private static final int ID_DOWN = 2;
    private static final int ID_SEARCH = 3;
    private static final int ID_INFO = 4;
    /**
     * Raw extras from the starting intent: line and direction are digit codes and station is a
     * name. lineName is the colour word derived from line, and it is appended to the alert request
     * path.
     */
    String direction;
    String station;
    String line;
    String lineName;
    /**
     * table receives the schedule rows from LoadDataReg; tbrideralerts wraps the alert text and is
     * switched between visible and gone by LoadRiderAlert.
     */
    TableLayout table;
    TableLayout tbrideralerts;
    TextView txtRiderAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_railstationschedule);
        // Order matters: LoadHeaderReg and LoadDataReg read the fields set by LoadVariables, and
        // LoadDataReg adds rows to the table that LoadHeaderReg looks up.
        LoadVariables();
        LoadHeaderReg();
        LoadDataReg();
        PopupMenu();
        LoadAnalytics();
    }

    /**
     * Logs one select-content event tagged with this screen's name each time the activity is
     * created. It then turns collection on and sets the session timeout to 5*60*1000 = 300000 ms,
     * which is five minutes.
     */
    private void LoadAnalytics(){
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Rail Stations Schedule");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setSessionTimeoutDuration(5*60*1000);
    }

    /**
     * Background download of the rider alerts for the current lineName. onPreExecute shows a
     * blocking dialog, doInBackground fetches the body as text, and onPostExecute dismisses the
     * dialog and passes the text to LoadRiderAlert.
     */
    private class LongRunningGetIO extends AsyncTask<String, Void, String> {

        /**
         * Returns true only when an active network exists and is connected or connecting. With no
         * active network, getActiveNetworkInfo returns null and the result is false.
         */
        public boolean checkOnlineState() {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = cm.getActiveNetworkInfo();
            if (netinfo != null && netinfo.isConnectedOrConnecting()) {
                return true;
            }
            return false;
        }

        /**
         * Reads the whole body in 4096-byte chunks and joins them, decoding each chunk with the
         * platform default charset.
         */
        protected String getASCIIContentFromEntity(HttpEntity entity) throws IllegalStateException, IOException {
            InputStream in = entity.getContent();

            StringBuffer out = new StringBuffer();
            // Starting at 1 makes the loop body run at least once; read returns -1 at the end of
            // the stream, which ends the loop.
            int n = 1;
            while (n > 0) {
                byte[] b = new byte[4096];
                n = in.read(b);

                // Skips the final -1 read, because a String built with a negative length would
                // throw.
                if (n > 0)
                    out.append(new String(b, 0, n));
            }

            return out.toString();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpContext localContext = new BasicHttpContext();
            String url = "https://developer.lannevel.com/SingleTrackingService/RestServiceSingleTracking.svc/GetSingleTrackingAlerts/" + lineName;
            HttpGet httpGet = new HttpGet(url);
            String result = "";
            try {
                if (checkOnlineState()) {
                    // A failed host-name lookup throws here and lands in the catch below.
                    // Otherwise the same request is sent whichever way the probe turns out, after
                    // up to 2000 ms of waiting for it.
                    InetAddress address = InetAddress.getByName("www.lannevel.com");
                    boolean reachable = address.isReachable(2000);
                    if (reachable) {
                        HttpResponse response = httpClient.execute(httpGet, localContext);
                        result = getASCIIContentFromEntity(response.getEntity());
                    } else {
                        HttpResponse response = httpClient.execute(httpGet, localContext);
                        result = getASCIIContentFromEntity(response.getEntity());
                    }
                }
            } catch (Exception e) {
                return e.getLocalizedMessage();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            // The dialog uses the parent activity as its context, because this screen runs as a
            // child inside the TabGroupActivity. It cannot be cancelled, so the user waits until
            // onPostExecute dismisses it.
            dialog = new ProgressDialog(New_RailStationSchedule.this.getParent());
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.setMessage("Please wait...!");
            dialog.show();
        }

        // Runs on the main thread once the download ends, so the screen never waits for it.
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            try {
                // A ParseException from the date handling is only logged, so the alert table keeps
                // whatever visibility it had before.
                LoadRiderAlert(result);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds the five-item quick-action menu and binds it to the header button. A click is routed
     * by the item's title text, and each matched title starts its screen as a child of the
     * TabGroupActivity under a fixed id.
     */
    private void PopupMenu() {
        PopupMenu_ActionItem actionOne = new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo));
        PopupMenu_ActionItem actionTwo = new PopupMenu_ActionItem(ID_UP,"Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
        PopupMenu_ActionItem actionThree = new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));
        PopupMenu_ActionItem actionFour = new PopupMenu_ActionItem(ID_UP, "Breeze Balance", getResources().getDrawable(R.drawable.popupmenu_breeze));
        PopupMenu_ActionItem actionFive = new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));
        actionTwo.setSticky(true);
        actionOne.setSticky(true);

        final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(this, 1);
//add action items into PopupMenu_QuickAction
        quickAction.addActionItem(actionOne);
        quickAction.addActionItem(actionTwo);
        quickAction.addActionItem(actionThree);
        quickAction.addActionItem(actionFour);
        quickAction.addActionItem(actionFive);

//Set listener for action item clicked
        quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(PopupMenu_QuickAction source, int pos, int actionId) {
                // The item is looked up by position, so pos follows the order in which the items
                // were added: 0 App Info, 1 Contact us, 2 Trip Planner, 3 Breeze Balance, 4 MARTA
                // Connect.
                PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);
//here we can filter which action item was clicked with pos or actionId parameter
                if (actionId == ID_SEARCH) {
                    Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
                } else if (actionId == ID_INFO) {
                    Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
                } else {
                    // Titles are compared exactly and case-sensitively. A title that matches no
                    // branch opens nothing, but the menu is still dismissed below.
                    String title =actionItem.getTitle();
                    if (title.toString().equals("App Info")){
                        Intent i = new Intent(New_RailStationSchedule.this,New_AppInfo.class);
                        ((TabGroupActivity) New_RailStationSchedule.this.getParent())
                                .startChildActivity(
                                        "BusScheduleInfo1", i);
                    }
                    else if (title.toString().equals("Contact us")){
                        Intent i = new Intent(New_RailStationSchedule.this, New_Contactus.class);
                        ((TabGroupActivity) New_RailStationSchedule.this.getParent())
                                .startChildActivity(
                                        "Contactus", i);
                    }
                    else if (title.toString().equals("Settings")){
                        Intent i = new Intent(New_RailStationSchedule.this, New_Settings.class);
                        ((TabGroupActivity) New_RailStationSchedule.this.getParent())
                                .startChildActivity(
                                        "Settings", i);
                    }
                    else if (title.toString().equals("Trip Planner")){
                        Intent intent = new Intent(New_RailStationSchedule.this, New_Tripplanner.class);
                        ((TabGroupActivity) New_RailStationSchedule.this.getParent())
                                .startChildActivity(
                                        "TripPlanner", intent);
                    }
                    else if (title.toString().equals("Trip Planner")){
                        Intent intent = new Intent(New_RailStationSchedule.this, New_Tripplanner.class);
                        ((TabGroupActivity) New_RailStationSchedule.this.getParent())
                                .startChildActivity(
                                        "TripPlanner", intent);
                    }
                    else if (title.equals("Breeze Balance")) {
                        Intent i = new Intent(New_RailStationSchedule.this,New_BreezeBalanceCheck.class);
                        ((TabGroupActivity) New_RailStationSchedule.this.getParent()).startChildActivity("New_BreezeBalanceCheck", i);
                    }
                    else if (title.toString().equals("MARTA Connect")){
                        Intent i = new Intent(New_RailStationSchedule.this,New_UberInfo.class);
                        ((TabGroupActivity) New_RailStationSchedule.this.getParent()).startChildActivity("New_UberInfo", i);

                    }
                    quickAction.dismiss();
                }
            }
        });
        // The menu is shown anchored to the tapped button view.
        final ImageButton button = (ImageButton) findViewById(R.id.button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickAction.show(v);
            }
        });
    }

    /**
     * Takes the download that LongRunningGetIO hands on and shows the first alert's Description
     * only if its ExpTime date is strictly after today. ExpTime is read as "MM/dd/yyyy" followed
     * by a space and a time. An empty download makes the JSONArray constructor throw the
     * JSONException caught below.
     */
    private void LoadRiderAlert(String resultsString) throws ParseException {

        try {
            rttarray = new JSONArray(resultsString);
            // Only the first alert is examined. An empty array makes get(0) throw a JSONException,
            // which is caught below and leaves the table unchanged.
            JSONObject object = new JSONObject(rttarray.get(0).toString());
            String expTime = object.getString("ExpTime");
            // Keeps the text before the first space, so an ExpTime of the form MM/dd/yyyy hh:mm
            // keeps only its MM/dd/yyyy part. With no space, indexOf gives -1 and substring throws
            // a StringIndexOutOfBoundsException, which is not caught here.
            String date = expTime.substring(0, expTime.indexOf(" "));
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            Date expiryDate = sdf.parse(date);
            Date nowdate = new Date();
            // Today is formatted with the device's locale date format and then parsed with the
            // MM/dd/yyyy pattern, so the comparison relies on the two agreeing. Both dates come
            // out at midnight, which drops the time of day.
            Date todaysDate = sdf.parse(android.text.format.DateFormat.getDateFormat(this.getApplicationContext()).format(nowdate));
            // after is strict: an alert that expires today is hidden, while one that expires
            // tomorrow is shown.
            if (expiryDate.after(todaysDate)) {
                tbrideralerts.setVisibility(View.VISIBLE);
                txtRiderAlert.setText(object.getString("Description"));
            } else {
                tbrideralerts.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each list is padded with blanks to the longest one, so every row has a cell under each
     * header column and no list's entries are cut off.
     */
    private void LoadDataReg() {
        Util_DataBaseHelper DB=new Util_DataBaseHelper(this);

        // The four lists share line, direction and station and differ only in the day-type code
        // passed.
        ArrayList<String> weekdayTimes=DB.GetStationSchedule(line ,direction,"5",station);
        ArrayList<String> saturdayTimes = DB.GetStationSchedule(line ,direction,"3",station);
        ArrayList<String> sundayTimes = DB.GetStationSchedule(line ,direction,"4",station);
        ArrayList<String> holidayTimes = DB.GetStationSchedule(line ,direction,"3",station);
        // rows is the size of the longest list. For example, sizes 40, 30, 25 and 30 give 40, and
        // the shorter lists gain 10, 15 and 10 blanks.
        int rows = Math.max(Math.max(weekdayTimes.size(), saturdayTimes.size()), Math.max(sundayTimes.size(), holidayTimes.size()));
        for (ArrayList<String> data : Arrays.asList(weekdayTimes, saturdayTimes, sundayTimes, holidayTimes))
            while (data.size() < rows) data.add("");

        // After padding, every list has rows entries, so the i < size checks below always pass and
        // each row gets four cells.
        for (int i=0; i <weekdayTimes.size(); i++ ){
            TableRow tr = new TableRow(this);
            TextView t1=new TextView(this);
            t1.setText(weekdayTimes.get(i));
            t1.setPadding(0, 0, 12, 0);
            t1.setTextSize(20);
            t1.setTextColor(Color.WHITE);
            // Width 0 with weight 1 splits the row evenly among the cells. The header cells use
            // the same parameters, so the columns line up.
            t1.setLayoutParams(new TableRow.LayoutParams(
                    0,
                    TableRow.LayoutParams.WRAP_CONTENT,
                    1));
            tr.addView(t1);

            if (i< saturdayTimes.size()) {
                    TextView t2 = new TextView(this);
                    t2.setText(saturdayTimes.get(i));
                    t2.setPadding(0, 0, 12, 0);
                    t2.setTextSize(20);
                    t2.setTextColor(Color.WHITE);
                    t2.setLayoutParams(new TableRow.LayoutParams(
                            0,
                            TableRow.LayoutParams.WRAP_CONTENT,
                            1));
                    tr.addView(t2);

            }


            if (i< sundayTimes.size()) {
                    TextView t3 = new TextView(this);
                    t3.setText(sundayTimes.get(i));
                    t3.setPadding(0, 0, 12, 0);
                    t3.setTextSize(20);
                    t3.setTextColor(Color.WHITE);
                    t3.setLayoutParams(new TableRow.LayoutParams(
                            0,
                            TableRow.LayoutParams.WRAP_CONTENT,
                            1));
                    tr.addView(t3);
            }

            if (i<holidayTimes.size()) {
                    TextView t4 = new TextView(this);
                    t4.setText(holidayTimes.get(i));
                    t4.setPadding(0, 0, 12, 0);
                    t4.setTextSize(20);
                    t4.setTextColor(Color.WHITE);
                    t4.setLayoutParams(new TableRow.LayoutParams(
                            0,
                            TableRow.LayoutParams.WRAP_CONTENT,
                            1));
                    tr.addView(t4);
            }

            table.addView(tr);
        }

    }

    private void LoadVariables() {
        // getExtras is null when the intent carries no extras, and a missing LineId or Direction
        // makes equals throw a NullPointerException. Callers must therefore supply all three
        // extras.
        Bundle bundle = getIntent().getExtras();
        line = bundle.getString("LineId");
        station = bundle.getString("Station");
        direction =bundle.getString("Direction");
        String Hdirection="";
        String sline = "";
        // Codes 0 to 3 map to Blue, Gold, Green and Red. Any other code leaves lineName null and
        // sline empty, and the alert URL then ends in the text null.
        if (line.equals("0")) {
           lineName="Blue";
            sline="Blue Line";
        } else if (line.equals("1")) {
            lineName="Gold";
            sline = "Gold Line";
        } else if (line.equals("2")) {
            lineName="Green";
            sline = "Green Line";
        } else if (line.equals("3")) {
            lineName="Red";
            sline = "Red Line";
        }

        // Codes 0 to 3 map to East, West, North and South Bound; any other code leaves the label
        // empty.
        if (direction.equals("0")) {
            Hdirection = "East Bound";
        } else if (direction.equals("1")) {
            Hdirection = "West Bound";
        } else if (direction.equals("2")) {
            Hdirection = "North Bound";
        } else if (direction.equals("3")) {
            Hdirection = "South Bound";
        }

        TextView txtheader=(TextView) findViewById(R.id.textViewHeader);
        txtheader.setText(sline + " - " + station + " - " + Hdirection + "\n");
    }

    private void LoadHeaderReg() {
        // Binds table here so that LoadDataReg, which runs next, can append rows to it.
        table = (TableLayout) findViewById(R.id.formTable1);
        TableLayout thtable=(TableLayout)findViewById(R.id.headertable);

        TableRow rowName = new TableRow(this);
        rowName.setBackgroundColor(Color.GRAY);
        thtable.setBackgroundColor(getResources().getColor(android.R.color.background_light));
        TextView textview = new TextView(this);
        textview.setText(direction);

        textview.setPadding(0, 0, 12, 0);
        textview.setTextSize(20);
        textview.setTextColor(Color.BLACK);
        textview.setLayoutParams(new TableRow.LayoutParams(
                0,
                TableRow.LayoutParams.WRAP_CONTENT,
                1));
        rowName.addView(textview);

        TableRow rowHdr = new TableRow(this);
        rowHdr.setBackgroundColor(Color.parseColor("#FFFFFF"));
        thtable.setBackgroundColor(getResources().getColor(android.R.color.background_light));

        // The column order Weekday, Saturday, Sunday, Holiday must match the order in which
        // LoadDataReg adds cells to each row.
        TextView t1=new TextView(this);
        t1.setText("Weekday");
        t1.setPadding(0, 0, 12, 0);
        t1.setTextSize(20);
        t1.setTextColor(Color.BLACK);
        t1.setLayoutParams(new TableRow.LayoutParams(
                0,
                TableRow.LayoutParams.WRAP_CONTENT,
                1));
        rowHdr.addView(t1);

        TextView t2=new TextView(this);
        t2.setText("Saturday");
        t2.setPadding(0, 0, 12, 0);
        t2.setTextSize(20);
        t2.setTextColor(Color.BLACK);
        t2.setLayoutParams(new TableRow.LayoutParams(
                0,
                TableRow.LayoutParams.WRAP_CONTENT,
                1));
        rowHdr.addView(t2);

        TextView t3=new TextView(this);
        t3.setText("Sunday");
        t3.setPadding(0, 0, 12, 0);
        t3.setTextSize(20);
        t3.setTextColor(Color.BLACK);
        t3.setLayoutParams(new TableRow.LayoutParams(
                0,
                TableRow.LayoutParams.WRAP_CONTENT,
                1));
        rowHdr.addView(t3);

        TextView t4 = new TextView(this);
        t4.setText("Holiday");
        t4.setPadding(0, 0, 12, 0);
        t4.setTextSize(20);
        t4.setTextColor(Color.BLACK);
        t4.setLayoutParams(new TableRow.LayoutParams(
                0,
                TableRow.LayoutParams.WRAP_CONTENT,
                1));
        rowHdr.addView(t4);

        thtable.addView(rowHdr);

    }

    protected void onPause() {
        super.onPause();
        status = false;
    }

    protected void onResume() {
        super.onResume();
        status = true;
    }

}
