/*
 * Shows the Breeze cards registered to an account in a list, and fetches them over HTTP off the
 * main thread. onCreate reads the username and password extras, links the add button to
 * New_Breeze_AddCard, starts LongRunningGetIO and builds the popup menu. LongRunningGetIO returns
 * the raw response body, or an empty string when the device is offline or the request fails, and
 * passes it to LoadCards on the UI thread. LoadCards parses the body into arrayCards, and
 * populateList turns each card object into a row map for Util_BinderDataForBreeze. All navigation
 * goes through the parent TabGroupActivity, so this activity must be hosted in one.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

public class New_Breeze_CardView extends Activity {

    //constants
    final static String KEY_HEADER = "header";
    final static String KEY_CAPTION = "caption";
    final static String KEY_VALUE = "value";
    final static String KEY_ICON = "icon";

    //Action Bar declare
    private static final int ID_UP = 1;
    private static final int ID_DOWN = 2;
    private static final int ID_SEARCH = 3;
    private static final int ID_INFO = 4;

    /**
     * Account credentials taken from the launching intent; they are passed on to the add-card
     * screen and sent in the card request URL.
     */
    String username, password;

    //arrays of data
    JSONArray arrayCards;

    Intent intent;
    ListView list;
    /**
     * Row maps built by populateList, one for each card that parses, keyed by the KEY_ constants.
     */
    List<HashMap<String, String>> cardCollection;
    ProgressDialog dialog;
    Boolean status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.breeze_cards_view);

        // The launching intent must carry extras; if it has none, getExtras returns null and the
        // next line throws.
        Bundle extras = this.getIntent().getExtras();
        username = extras.getString("username");
        password = extras.getString("password");

        final ImageButton buttonAdd = (ImageButton) findViewById(R.id.favorite);
        final TextView textViewMessage = (TextView) findViewById(R.id.tvBusRoutesHeader);
        buttonAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Passes on the same credentials so the add-card screen works with the same
                // account.
                Intent newActivity = new Intent(New_Breeze_CardView.this, New_Breeze_AddCard.class);

                newActivity.putExtra("username",username);
                newActivity.putExtra("password",password);

                ((TabGroupActivity) getParent()).startChildActivity("New_Breeze_AddCard", newActivity);



            }
        });

        // doInBackground does not read the username argument; it builds its URL from the username
        // and password fields. The result arrives later in LoadCards.
        new LongRunningGetIO().execute(username);
        PopupMenu();

    }


    /// Methods
    // Takes the cards that LongRunningGetIO downloaded in the background.
    private void LoadCards(String results)
    {

        // An empty string is how LongRunningGetIO reports no network or a failed request; any
        // other body is treated as a JSON array of cards.
        try
        {
            if (!results.equals(""))
            {

                // A body that is not a JSON array throws here and is only printed, so the list is
                // left unchanged and no alert is shown.
                arrayCards = new JSONArray(results);
                populateList();

            }
            else
            {

                AlertDialog.Builder builder = new AlertDialog.Builder(this.getParent());
                builder.setMessage("Your device may have connection problem, please retry later.");
                builder.setTitle("Breeze Info");
                builder.setPositiveButton("OK", null);
                builder.setCancelable(true);
                builder.create().show();

            }
        }



        catch (JSONException e)
        {
            e.printStackTrace();
        }



    }

    /**
     * Rebuilds cardCollection from arrayCards and binds it to the list view. Elements are
     * converted one at a time, so a bad element is skipped and the rest are kept. For example,
     * three elements where the second lacks nickName give a list of two rows.
     */
    private void populateList() {
        try{

            cardCollection = new ArrayList<HashMap<String, String>>();


            for(int i = 0; i<arrayCards.length();i++)
            {


                HashMap<String, String> map = new HashMap<String, String>();

                try
                {

                    // Each element is turned back into text and parsed again as a JSONObject; an
                    // element that is not an object fails the parse and is caught below.
                    if (arrayCards.get(i).toString().length() > 0)
                    {

                        JSONObject card = new JSONObject(arrayCards.get(i).toString());
                        map.put(KEY_HEADER, card.getString("serialNumber"));
                        map.put(KEY_CAPTION, card.getString("nickName"));
                        // The value is left empty and every row gets the same icon name, so rows
                        // differ only by serial number and nickname.
                        map.put(KEY_VALUE, "");
                        map.put(KEY_ICON, "breezebalance3030");
                        cardCollection.add(map);

                    }


                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }


            // A new adapter is set on each call, which replaces any earlier rows.
            Util_BinderDataForBreeze adapter = new Util_BinderDataForBreeze(New_Breeze_CardView.this, cardCollection);



            list =(ListView)findViewById(R.id.list);
            list.setAdapter(adapter);


        }
        catch(Exception e)
        {

            // Any other failure, such as a missing list view, is logged without the exception and
            // leaves the screen without rows.
            Log.e("Error","Loading exception");
        }
    }

    /**
     * Runs the card request on a background thread and delivers the body as a string to
     * onPostExecute, which runs on the UI thread.
     */
    private class LongRunningGetIO extends AsyncTask<String, Void, String> {

        /**
         *
         * @return true if there is internet connection, else false
         */
        public boolean checkOnlineState() {
            // With no active network, NetworkInfo is null and the device counts as offline; a
            // network that is still connecting counts as online.
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                return true;
            }
            return false;
        }

        /**
         * Reads the whole entity body into a string in chunks of 4096 chars, looping until read
         * returns -1 at the end of the stream.
         */
        protected String getASCIIContentFromEntity(HttpEntity entity) throws IllegalStateException, IOException {
            InputStreamReader in = new InputStreamReader(entity.getContent());
            StringBuffer out = new StringBuffer();
            int n = 1;
            while (n > 0) {
                char[] b = new char[4096];
                n = in.read(b);
                if (n>0) out.append(b, 0, n);
            }
            return out.toString();
        }

        @Override
        protected String doInBackground(String... params) {
            String text = "";

            HttpClient httpClient = new DefaultHttpClient();
            HttpContext localContext = new BasicHttpContext();
            // The credentials are URI-encoded, joined by a comma and appended to the GetAllCardURL
            // resource. Uri.encode escapes commas, so the joining comma stays unique: user "a,b"
            // with password "p q" gives "a%2Cb,p%20q".
            String url = getResources().getString(R.string.GetAllCardURL) + Uri.encode(username) + "," + Uri.encode(password);
            HttpGet httpGet = new HttpGet(url);
            // These headers ask caches along the way not to serve a stored card list.
            httpGet.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
            httpGet.setHeader("Pragma", "no-cache");
            try {

                // When offline, the request is skipped and text stays empty, which LoadCards
                // treats as a connection problem.
                if (checkOnlineState()) {
                    HttpResponse response = httpClient.execute(httpGet, localContext);
                    HttpEntity entity = response.getEntity();
                    text = getASCIIContentFromEntity(entity);
                }
            } catch (Exception e) {
                // Any failure, including a null entity or a read that breaks partway, returns the
                // still-empty text, because text is only assigned after a complete read.
                return text;
            } finally {
                // Runs on every path, including the early return above, and releases the client's
                // connections.
                httpClient.getConnectionManager().shutdown();
            }
            return text;
        }

        @Override
        protected void onPostExecute(String results) {
            LoadCards(results);
        }
    }

    /**
     * Builds the overflow popup, links item clicks to navigation and shows the popup from the more
     * button; onCreate calls it once.
     */
    private void PopupMenu()
    {

        final PopupMenu_ActionItem AppInfo = new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo));
        final PopupMenu_ActionItem ContactUs = new PopupMenu_ActionItem(ID_UP, "Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
        final PopupMenu_ActionItem TripPlanner = new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));
        final PopupMenu_ActionItem BreezeActionItem = new PopupMenu_ActionItem(ID_UP, "Breeze Card", getResources().getDrawable(R.drawable.popupmenu_breeze));
        final PopupMenu_ActionItem MartaConnect = new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));

        ContactUs.setSticky(true);
        AppInfo.setSticky(true);

        final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(this, 1);


        //add action items into PopupMenu
        quickAction.addActionItem(AppInfo);
        // Four items are added here: App Info, Contact us, Trip Planner and MARTA Connect.
        quickAction.addActionItem(ContactUs);
        quickAction.addActionItem(TripPlanner);
        quickAction.addActionItem(MartaConnect);

        //Set listener for action item clicked
        quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(PopupMenu_QuickAction source, int pos,
                                    int actionId) {
                // The clicked item is looked up by position so that its title can decide where to
                // navigate.
                PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);

                if (actionId == ID_SEARCH) {
                    Toast.makeText(getApplicationContext(),"Let's do some search action",Toast.LENGTH_SHORT).show();
                    return;
                }
                else if(actionId == ID_INFO) {
                    Toast.makeText(getApplicationContext(),"I have no info this time",Toast.LENGTH_SHORT).show();
                    return;
                }
                else {
                    // The destination is chosen by the item's title, not its id. Each match starts
                    // the target as a child of the parent TabGroupActivity under the tag given.
                    String actionName = actionItem.getTitle();

                    if (actionName.toString().equals("App Info")) {
                        Intent newActivity = new Intent(New_Breeze_CardView.this, New_AppInfo.class);

                        ((TabGroupActivity) getParent()).startChildActivity("BusScheduleInfo1", newActivity);

                    } else if (actionName.toString().equals("Contact us")) {
                        Intent newActivity = new Intent(New_Breeze_CardView.this, New_Contactus.class);
                        ((TabGroupActivity) getParent()).startChildActivity("Contactus", newActivity);
                    } else if (actionName.toString().equals("Settings")) {
                        Intent newActivity = new Intent(New_Breeze_CardView.this, New_Settings.class);
                        ((TabGroupActivity) getParent()).startChildActivity("Settings", newActivity);
                    } else if (actionName.toString().equals("Trip Planner")) {
                        Intent newActivity = new Intent(New_Breeze_CardView.this, New_Tripplanner.class);
                        ((TabGroupActivity) getParent()).startChildActivity("TripPlanner", newActivity);
                    } else if (actionName.toString().equals("Trip Planner")) {
                        Intent newActivity = new Intent(New_Breeze_CardView.this, New_Tripplanner.class);
                        ((TabGroupActivity) getParent()).startChildActivity("TripPlanner", newActivity);
                    }
                    else if (actionName.equals("Breeze Card")) {

                        Intent newActivity = new Intent(New_Breeze_CardView.this, New_Breeze_Home.class);
                        ((TabGroupActivity) getParent()).startChildActivity("New_Breeze_Home", newActivity);

                    }
                    else if (actionName.toString().equals("MARTA Connect")) {
                        Intent newActivity = new Intent(New_Breeze_CardView.this, New_UberInfo.class);
                        ((TabGroupActivity) getParent()).startChildActivity("New_UberInfo", newActivity);
                    }


                }
                // Dismissal follows any title branch, including a title that matched none; the two
                // id branches above return before reaching it.
                quickAction.dismiss();
            }

        });

        ImageButton buttonMore = (ImageButton) findViewById(R.id.button);
        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the button that was tapped.
                quickAction.show(v);

            }
        });



    }



}
