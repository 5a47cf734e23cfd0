/*
 * Adds a card through a single GET request. The button hands the trimmed serial and nickname to a
 * background task, which joins them with the account's username and password into one address.
 * AddCard then reads the JSON reply on the UI thread: added "true" shows the server's message as a
 * toast and reopens the card list with the same credentials, and every other outcome ends in a
 * dialog. The credentials come from the starting intent and stay in fields for both the task and
 * the next screen.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a Breeze card (serial number and nickname) to the account named by the extras "username"
 * and "password", then shows the account's card list again. The server's message tells why a card
 * was not added.
 */
public class New_Breeze_AddCard extends Activity {

    private static final int ID_UP = 1;
    private static final int ID_DOWN = 2;
    private static final int ID_SEARCH = 3;
    private static final int ID_INFO = 4;

    /**
     * Filled from the extras in onCreate and only read afterwards.
     */
    String username, password;
    EditText mSerial, mNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.breeze_addcard);

        // getExtras() is used without a null check, so the starting intent must carry extras.
        Bundle extras = getIntent().getExtras();
        username = extras.getString("username");
        password = extras.getString("password");

        mSerial = (EditText) findViewById(R.id.editTextSerial);
        mNickname = (EditText) findViewById(R.id.editTextNickname);
        final ImageButton button = (ImageButton) findViewById(R.id.btnAddCard);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An AsyncTask runs only once, so each tap makes a new one and sends its own
                // request.
                new LongRunningGetIO().execute(mSerial.getText().toString().trim(), mNickname.getText().toString().trim());
            }
        });

        PopupMenu();
    }

    /** Takes the answer that LongRunningGetIO downloaded in the background. */
    private void AddCard(String results) {
        // Kept when the reply is empty, meaning offline or a failed request, and when the text is
        // not JSON or "added" or "message" is missing.
        String message = "Your device may have connection problem, please retry later.";
        try {
            if (!results.equals("")) {
                JSONObject answer = new JSONObject(results);
                // Example: {"added":"false","message":"X"} skips this branch and the dialog shows
                // X.
                if (answer.getString("added").equals("true")) {
                    Toast.makeText(getApplicationContext(), answer.getString("message"), Toast.LENGTH_SHORT).show();
                    Intent newActivity = new Intent(New_Breeze_AddCard.this, New_Breeze_CardView.class);
                    newActivity.putExtra("username", username);
                    newActivity.putExtra("password", password);
                    ((TabGroupActivity) getParent()).startChildActivity("New_Breeze_CardView", newActivity);
                    // Returns so the dialog below is not shown as well.
                    return;
                }
                message = answer.getString("message");
            }
        } catch (JSONException e) {
            // Parse errors are only logged; the dialog still shows the message set so far.
            e.printStackTrace();
        }

        // Reached for an empty reply, a reply without added "true", and any parse error.
        AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
        builder.setMessage(message);
        builder.setTitle("Breeze Info");
        builder.setPositiveButton("OK", null);
        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * An inner class, so it reads the activity's fields, resources and connectivity service;
     * onPostExecute runs on the UI thread, where AddCard may touch views.
     */
    private class LongRunningGetIO extends AsyncTask<String, Void, String> {

        public boolean checkOnlineState() {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // No active network, or one neither connected nor connecting, skips the request.
            return netInfo != null && netInfo.isConnectedOrConnecting();
        }

        /**
         * Reads the body in 4096-byte chunks until read returns -1, decoding each chunk with the
         * platform default charset.
         */
        protected String getASCIIContentFromEntity(HttpEntity entity) throws IllegalStateException, IOException {
            InputStream in = entity.getContent();
            StringBuffer out = new StringBuffer();
            int n = 1;
            while (n > 0) {
                byte[] b = new byte[4096];
                n = in.read(b);
                if (n > 0) out.append(new String(b, 0, n));
            }
            return out.toString();
        }

        /** params: serial number, nickname. */
        @Override
        protected String doInBackground(String... params) {
            String text = "";

            HttpClient httpClient = new DefaultHttpClient();
            HttpContext localContext = new BasicHttpContext();
            // Uri.encode percent-encodes each value, commas included, so the commas between values
            // stay the only separators; e.g. username "a b" and password "p,1" become
            // "a%20b,p%2C1".
            String url = getResources().getString(R.string.AddCardURL) + Uri.encode(username) + "," + Uri.encode(password)
                    + "," + Uri.encode(params[0]) + "," + Uri.encode(params[1]);
            HttpGet httpGet = new HttpGet(url);
            // These headers ask any cache on the way not to answer from an earlier reply.
            httpGet.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
            httpGet.setHeader("Pragma", "no-cache");
            try {
                // Offline, text stays "", which AddCard reports as a connection problem.
                if (checkOnlineState()) {
                    HttpResponse response = httpClient.execute(httpGet, localContext);
                    text = getASCIIContentFromEntity(response.getEntity());
                }
            } catch (Exception e) {
                // On any error text is still "", since it is assigned only after the whole body
                // has been read.
                return text;
            }
            return text;
        }

        @Override
        protected void onPostExecute(String results) {
            AddCard(results);
        }
    }

    /**
     * Same items and title-based branches as the login screen's menu.
     */
    private void PopupMenu() {

        final PopupMenu_ActionItem AppInfo = new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo));
        final PopupMenu_ActionItem ContactUs = new PopupMenu_ActionItem(ID_UP, "Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
        final PopupMenu_ActionItem TripPlanner = new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));
        final PopupMenu_ActionItem MartaConnect = new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));
        ContactUs.setSticky(true);
        AppInfo.setSticky(true);

        final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(this, 1);

        //add action items into PopupMenu
        quickAction.addActionItem(AppInfo);
        quickAction.addActionItem(ContactUs);
        quickAction.addActionItem(TripPlanner);
        quickAction.addActionItem(MartaConnect);

        //Set listener for action item clicked
        quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(PopupMenu_QuickAction source, int pos, int actionId) {
                // Fetched by position to read the title, since the ID_UP items share an id.
                PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);

                if (actionId == ID_SEARCH) {
                    Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
                    return;
                } else if (actionId == ID_INFO) {
                    Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    String actionName = actionItem.getTitle();

                    if (actionName.equals("App Info")) {
                        // Each branch starts its screen in the tab group under the string id
                        // passed to startChildActivity.
                        Intent newActivity = new Intent(New_Breeze_AddCard.this, New_AppInfo.class);
                        ((TabGroupActivity) getParent()).startChildActivity("BusScheduleInfo1", newActivity);
                    } else if (actionName.equals("Contact us")) {
                        Intent newActivity = new Intent(New_Breeze_AddCard.this, New_Contactus.class);
                        ((TabGroupActivity) getParent()).startChildActivity("Contactus", newActivity);
                    } else if (actionName.equals("Trip Planner")) {
                        Intent newActivity = new Intent(New_Breeze_AddCard.this, New_Tripplanner.class);
                        ((TabGroupActivity) getParent()).startChildActivity("TripPlanner", newActivity);
                    } else if (actionName.equals("MARTA Connect")) {
                        Intent newActivity = new Intent(New_Breeze_AddCard.this, New_UberInfo.class);
                        ((TabGroupActivity) getParent()).startChildActivity("New_UberInfo", newActivity);
                    }
                }
                // Only items other than ID_SEARCH and ID_INFO close the menu here.
                quickAction.dismiss();
            }
        });

        ImageButton buttonMore = (ImageButton) findViewById(R.id.button);
        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickAction.show(v);
            }
        });
    }
}
