/*
 * Once the Google map is ready, it downloads the route's vehicles as a JSON array through
 * Class_GetStreetCarRealTimeInfo, given the bus address, and repeats this on a Handler chain. Each
 * reply goes to LoadRealTimeLocations on the UI thread. That method stamps the update time and,
 * for a reply that parses, swaps all previous markers for one per bus. Each marker is titled by
 * the direction Util_DataBaseHelper finds for the bus's block and trip. The favorite button writes
 * the route name into shared preferences, and the popup menu opens other screens of the tab group.
 */
package com.lannevel.martaapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A bus route's buses in real time on the map, each marked with its direction, redrawn every 10
 * seconds once the map is ready. The favorite button saves the route for the Favorites screen.
 */
public class New_BusRealTime extends AppCompatActivity implements OnMapReadyCallback {
    // constants
    private final static int ID_UP = 1;
    private final static int ID_DOWN = 2;
    private final static int ID_SEARCH = 3;
    private final static int ID_INFO = 4;
    /**
     * Shows when the last reply arrived, empty or not.
     */
    TextView tvRDT = null;
    String currentDateTimeString = null;
    /**
     * Markers from the last parsed reply, kept so the next one can remove them first.
     */
    List<Marker> markers = new ArrayList<Marker>();
    /**
     * Created in onCreate, before onMapReady can run, so replies can look up directions.
     */
    Util_DataBaseHelper myDBHelper;
    GoogleMap mGoogleMap;
    String routeid;
    String routename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_busrealtime);

        // "RId" is the route's LineAbbr (the vehicles address takes it), "RName" its
        // "LineAbbr - LineName" (the favorite's key).
        Bundle extras = getIntent().getExtras();
        // getExtras() has no null check, so the starting intent must carry these extras.
        routeid = extras.getString("RId");
        routename = extras.getString("RName");
        ((TextView) findViewById(R.id.textViewHeader)).setText("Route " + routeid);
        tvRDT = (TextView) findViewById(R.id.textViewRDT);

        PopupMenu();

        ImageButton btnFav = (ImageButton) findViewById(R.id.favorite);
        btnFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addtoFavorites();
            }
        });

        // One helper serves all direction lookups for this screen.
        myDBHelper = new Util_DataBaseHelper(New_BusRealTime.this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later on the main thread, and downloads start only then, so every
        // reply has a map to draw on.
        mapFragment.getMapAsync(this);
    }

    /**
     * The entry New_Favorites shows and opens: key RName, value RName + " (bus real-time)".
     */
    private void addtoFavorites() {
        // Stored in the "RTBMARTAPrefNew11" file under the route name, so each route has at most
        // one entry.
        SharedPreferences prefs = getSharedPreferences("RTBMARTAPrefNew11", MODE_PRIVATE);
        // A missing or empty value counts as absent; once saved, later taps only show the
        // "already" toast.
        if (prefs.getString(routename, "").length() == 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(routename, routename + " (bus real-time)");
            // commit writes synchronously on the main thread before the toast appears.
            editor.commit();
            Toast.makeText(getApplicationContext(), "Favorite added.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "It is already in Favorites.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        mGoogleMap = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // The download helper, given the bus vehicles address; the route id ends it. The
        // locations are shown once it ends, so the screen never waits for it.
        new Class_GetStreetCarRealTimeInfo(getString(R.string.BusRealTimeURL)) {
            @Override
            protected void onPostExecute(String api_response) {
                // onPostExecute runs on the main thread, where map and view calls are allowed.
                LoadRealTimeLocations(googleMap, api_response);
            }
        }.execute(routeid);
        // Made on the main thread in onMapReady, so its posts run on the main thread too.
        final Handler handler = new Handler();
        // Reposts itself every 10000 ms (10 s) until the screen is destroyed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first post comes 10000 ms after the first download starts, so requests go
                // out at about 0, 10, 20 s; a destroyed activity returns here without reposting,
                // ending the chain.
                if (isDestroyed()) return;
                new Class_GetStreetCarRealTimeInfo(getString(R.string.BusRealTimeURL)) {
                    @Override
                    protected void onPostExecute(String api_response) {
                        LoadRealTimeLocations(googleMap, api_response);
                    }
                }.execute(routeid);
                // Reposting right after starting a download paces requests by the clock, not by
                // when replies come back.
                handler.postDelayed(this, 10000);
            }
        }, 10000);
    }

    private void LoadRealTimeLocations(GoogleMap googleMap, String api_response) {
        // Stamped on every call, so a failed download still moves the time forward.
        currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
        tvRDT.setText("Last Updated:" + currentDateTimeString);

        // An empty reply leaves the earlier markers on the map.
        if (!api_response.equals("")) {
            try {
                JSONArray buses = new JSONArray(api_response);

                // Old markers go only once the reply has parsed as an array; text that is not a
                // JSON array leaves them in place.
                for (Marker m : markers) {
                    m.remove();
                }
                markers.clear();

                for (int i = 0; i < buses.length(); i++) {
                    JSONObject bus = buses.getJSONObject(i);
                    // Each bus needs LATITUDE, LONGITUDE, BLOCK_ID, TRIP_ID and VEHICLE; a missing
                    // key throws and stops the loop at that bus, keeping the markers added before
                    // it.
                    LatLng newloc = new LatLng(bus.getDouble("LATITUDE"), bus.getDouble("LONGITUDE"));
                    MarkerOptions options = new MarkerOptions();
                    options.position(newloc);
                    // The direction (e.g. "Northbound") from the bus's block and trip.
                    options.title(myDBHelper.GetRTBDirection(bus.getString("BLOCK_ID"), bus.getString("TRIP_ID")));
                    options.snippet("Vehicle - " + bus.getString("VEHICLE"));
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.realtimebus));
                    markers.add(googleMap.addMarker(options));

                    // On every reply the camera jumps to the first bus at zoom 13, so a panned
                    // view returns there every 10 s.
                    if (i == 0) {
                        CameraPosition cameraPosition = new CameraPosition.Builder().target(newloc).zoom(13).build();
                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Adds a Breeze Balance item, opening New_BreezeBalanceCheck, to the menu the other tab
     * screens use.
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
                // Looked up by position to read the title, since all items but App Info share
                // ID_UP.
                PopupMenu_ActionItem clickedItem = quickAction.getActionItem(pos);

                if (actionId == ID_SEARCH) {
                    Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
                    return;
                } else if (actionId == ID_INFO) {
                    Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    String title = clickedItem.getTitle();
                    if (title.equals("App Info")) {
                        // Each branch starts its screen in the tab group under the string id
                        // passed to startChildActivity.
                        Intent intent = new Intent(New_BusRealTime.this, New_AppInfo.class);
                        ((TabGroupActivity) getParent()).startChildActivity("BusScheduleInfo1", intent);
                    } else if (title.equals("Contact us")) {
                        Intent intent = new Intent(New_BusRealTime.this, New_Contactus.class);
                        ((TabGroupActivity) getParent()).startChildActivity("Contactus", intent);
                    } else if (title.equals("Trip Planner")) {
                        Intent intent = new Intent(New_BusRealTime.this, New_Tripplanner.class);
                        ((TabGroupActivity) getParent()).startChildActivity("TripPlanner", intent);
                    } else if (title.equals("Breeze Balance")) {
                        Intent intent = new Intent(New_BusRealTime.this, New_BreezeBalanceCheck.class);
                        ((TabGroupActivity) getParent()).startChildActivity("New_BreezeBalanceCheck", intent);
                    } else if (title.equals("MARTA Connect")) {
                        Intent intent = new Intent(New_BusRealTime.this, New_UberInfo.class);
                        ((TabGroupActivity) getParent()).startChildActivity("New_UberInfo", intent);
                    }
                }
                // Only items other than ID_SEARCH and ID_INFO close the menu.
                quickAction.dismiss();
            }
        });

        ImageButton button = (ImageButton) findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickAction.show(v);
            }
        });
    }
}
