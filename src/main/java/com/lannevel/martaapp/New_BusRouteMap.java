/*
 * Draws one bus route from coordinates stored in the schedule database. Once the Google map is
 * ready, it reads the route's segments through Util_DataBaseHelper and draws each as its own blue
 * polyline 10 pixels wide. It then centres the camera at zoom 13 on the start of the first
 * segment. The route id comes from the "RId" extra and also labels the header, and the popup menu
 * opens other screens of the tab group, Breeze Balance included.
 */
package com.lannevel.martaapp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

/**
 * A bus route's shape on the map: one line per segment of the route's map table, the camera on the
 * route's first point.
 */
public class New_BusRouteMap extends AppCompatActivity implements OnMapReadyCallback {
    // constants
    private final static int ID_UP = 1;
    private final static int ID_DOWN = 2;
    private final static int ID_SEARCH = 3;
    private final static int ID_INFO = 4;
    /**
     * Set in onCreate before the map is requested, so onMapReady always has it.
     */
    String routeid;
    GoogleMap mGoogleMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_busroutemap);

        // "RId" is the route's LineAbbr; "RName" is not needed here (the schedule's map button
        // passes only "RId").
        routeid = getIntent().getExtras().getString("RId");
        ((TextView) findViewById(R.id.textViewHeader)).setText("Route " + routeid);

        // Built before the map is requested, so the menu works while the map is still loading.
        PopupMenu();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Drawing waits for onMapReady, which is called later on the main thread.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // Each entry is one segment {lat1, lon1, lat2, lon2}.
        List<Double[]> segments = new Util_DataBaseHelper(this).GetRouteMapCoord(routeid);
        for (Double[] s : segments) {
            // Segments are drawn one by one, so a gap or overlap in the stored data shows on the
            // map; e.g. {a,b,c,d} and {c,d,e,f} give two lines meeting at (c,d). Width is in
            // screen pixels.
            googleMap.addPolyline((new PolylineOptions())
                    .add(new LatLng(s[0], s[1]), new LatLng(s[2], s[3])).width(10).color(Color.BLUE));
        }

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // With no segments the map has no lines and keeps its default camera, and segments.get(0)
        // is never reached.
        if (!segments.isEmpty()) {
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(segments.get(0)[0], segments.get(0)[1])).zoom(13).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Same items and title-based branches as New_BusRealTime's menu.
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
                        Intent intent = new Intent(New_BusRouteMap.this, New_AppInfo.class);
                        ((TabGroupActivity) getParent()).startChildActivity("BusScheduleInfo1", intent);
                    } else if (title.equals("Contact us")) {
                        Intent intent = new Intent(New_BusRouteMap.this, New_Contactus.class);
                        ((TabGroupActivity) getParent()).startChildActivity("Contactus", intent);
                    } else if (title.equals("Trip Planner")) {
                        Intent intent = new Intent(New_BusRouteMap.this, New_Tripplanner.class);
                        ((TabGroupActivity) getParent()).startChildActivity("TripPlanner", intent);
                    } else if (title.equals("Breeze Balance")) {
                        Intent intent = new Intent(New_BusRouteMap.this, New_BreezeBalanceCheck.class);
                        ((TabGroupActivity) getParent()).startChildActivity("New_BreezeBalanceCheck", intent);
                    } else if (title.equals("MARTA Connect")) {
                        Intent intent = new Intent(New_BusRouteMap.this, New_UberInfo.class);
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
                // Shown anchored at the tapped button.
                quickAction.show(v);
            }
        });
    }
}
