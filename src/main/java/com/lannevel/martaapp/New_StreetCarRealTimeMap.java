/*
 * Shows a Google map of the streetcar system, with route lines and stop markers read from the
 * local database helper and live vehicle positions parsed from XML downloads. onCreate sets up the
 * timestamp label, the quick-action menu and the database helper, then asks for the map.
 * onMapReady draws three stored paths, adds the stop markers, starts one vehicle fetch at once and
 * then schedules repeats on a Handler. Stop and vehicle markers share one list, and vehicle
 * markers are told apart by their title "Streetcar". Tapping a stop fetches its predictions and
 * shows them in a popup centered on the root layout.
 */
package com.lannevel.martaapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Runs as a child of a TabGroupActivity: menu navigation casts getParent() to that type, and the
 * error dialog is built on getParent().
 */
public class New_StreetCarRealTimeMap extends AppCompatActivity implements OnMapReadyCallback {
    // constants
    private final static int ID_UP = 1;
    private final static int ID_DOWN = 2;
    private final static int ID_SEARCH = 3;
    private final static int ID_INFO = 4;
    ProgressDialog dialog;
    TextView tvRDT = null;
    /**
     * Rewritten on every vehicle refresh, in the default locale's date-time format, and shown
     * after "Last Updated:".
     */
    String currentDateTimeString = null;
    /**
     * Holds every marker this screen adds, stops and vehicles alike; removeMarkers uses the
     * "Streetcar" title to take only vehicles off the map.
     */
    List<Marker> markers = new ArrayList<Marker>();
    Util_DataBaseHelper myDBHelper;
    private LinearLayout mLayout;
    private PopupWindow mPopupWindow;
    SupportMapFragment mapFragment;
    GoogleMap mGoogleMap;
    /**
     * True between onResume and onPause and false after a pause; null until the first onResume,
     * since it is a boxed Boolean.
     */
    Boolean status;
    /**
     * Created in onMapReady, so it stays null if the map never loads; onDestroy checks for that
     * before removing callbacks.
     */
    Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_streetcarrealtimemap);

        mLayout = (LinearLayout) findViewById(R.id.r1);

        tvRDT = (TextView) findViewById(R.id.textViewRDT);
        currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());

        tvRDT.setText("Last Updated:" + currentDateTimeString);

        // Must run after setContentView, because it looks up the view with id button in the
        // inflated layout.
        PopupMenu();

        // Created before getMapAsync, so the helper is ready when onMapReady reads paths and stops
        // from it.
        myDBHelper = new Util_DataBaseHelper(New_StreetCarRealTimeMap.this);


        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map is handed over later through onMapReady; no drawing or marker work can happen
        // before that callback.
        mapFragment.getMapAsync(this);
    }


    /**
     * Returns the hosting parent activity when this screen runs as a child of one, and otherwise
     * this activity itself.
     */
    private Context getDialogContext() {
        Context context;
        if (getParent() != null) context = getParent();
        else context = this;
        return context;
    }

    /**
     * Vehicle markers leave the map, while stop markers stay visible but are dropped from the
     * list, because the whole list is cleared. Stops are added only once, so after the first
     * refresh the list holds vehicle markers alone.
     */
    private void removeMarkers() {
        for (Marker m : markers) {
            if (m.getTitle().equals("Streetcar")) {
                m.remove();
            }
        }
        markers.clear();
    }

    /**
     * Builds the five-item quick-action menu and opens it from the button. A click is routed by
     * the item's title, so a title changed here must also change in the matching branch below.
     */
    private void PopupMenu() {
        // Create quick action items
        PopupMenu_ActionItem info = new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo));
        PopupMenu_ActionItem contactUs = new PopupMenu_ActionItem(ID_UP, "Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
        PopupMenu_ActionItem tripplan = new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));
        PopupMenu_ActionItem balance = new PopupMenu_ActionItem(ID_UP, "Breeze Balance", getResources().getDrawable(R.drawable.popupmenu_breeze));
        PopupMenu_ActionItem marta_connect = new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));

        contactUs.setSticky(true);
        info.setSticky(true);

        final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(this, 1);

        // add action items into QuickAction
        quickAction.addActionItem(info);
        quickAction.addActionItem(contactUs);
        quickAction.addActionItem(tripplan);
        quickAction.addActionItem(balance);
        quickAction.addActionItem(marta_connect);

        //Set listener for action item clicked
        quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(PopupMenu_QuickAction source, int pos, int actionId) {
                PopupMenu_ActionItem clickedItem = quickAction.getActionItem(pos);

                //here we can filter which action item was clicked with pos or actionId parameter
                if (actionId == ID_SEARCH) {
                    Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
                    return;
                } else if (actionId == ID_INFO) {
                    Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Every item above carries ID_UP or ID_DOWN, so clicks reach this branch and
                    // the title string picks the target screen.
                    String title = clickedItem.getTitle();
                    if (title.toString().equals("App Info")) {
                        // Each target starts as a child of the parent TabGroupActivity under its
                        // own string id; the cast requires that parent type.
                        Intent intent = new Intent(New_StreetCarRealTimeMap.this, New_AppInfo.class);
                        ((TabGroupActivity) getParent()).startChildActivity("BusScheduleInfo1", intent);
                    } else if (title.toString().equals("Contact us")) {
                        Intent intent = new Intent(New_StreetCarRealTimeMap.this, New_Contactus.class);
                        ((TabGroupActivity) getParent()).startChildActivity("Contactus", intent);
                    } else if (title.toString().equals("Settings")) {
                        Intent intent = new Intent(New_StreetCarRealTimeMap.this, New_Settings.class);
                        ((TabGroupActivity) getParent()).startChildActivity("Settings", intent);
                    } else if (title.toString().equals("Trip Planner")) {
                        Intent intent = new Intent(New_StreetCarRealTimeMap.this, New_Tripplanner.class);
                        ((TabGroupActivity) getParent()).startChildActivity("TripPlanner", intent);
                    } else if (title.toString().equals("Trip Planner")) {
                        Intent intent = new Intent(New_StreetCarRealTimeMap.this, New_Tripplanner.class);
                        ((TabGroupActivity) getParent()).startChildActivity("TripPlanner", intent);
                    } else if (title.equals("Breeze Balance")) {
                        Intent intent = new Intent(New_StreetCarRealTimeMap.this, New_BreezeBalanceCheck.class);
                        ((TabGroupActivity) getParent()).startChildActivity("New_BreezeBalanceCheck", intent);
                    }
                    else if (title.toString().equals("MARTA Connect"))
                    {
                        Intent intent = new Intent(New_StreetCarRealTimeMap.this, New_UberInfo.class);
                        ((TabGroupActivity) getParent()).startChildActivity("New_UberInfo", intent);
                    }

                }
                quickAction.dismiss();
            }
        });

        ImageButton button = (ImageButton) findViewById(R.id.button);

        //set listener for button to show popup window, as we do with normal quickaction
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickAction.show(v);
            }
        });

    }

    /**
     * Draws the route as black segments 10 px wide between consecutive "lat,lon" entries, so n
     * points give n-1 segments. For example "33.75,-84.38" followed by "33.76,-84.39" draws one
     * line between those two points. The camera then moves to a fixed point at zoom 15, whatever
     * the path holds.
     */
    private void DrawPath(GoogleMap googleMap, List<String> list) {

        LatLng selected_latlng = null;
        try {

            for (int i = 0; i < list.size(); i++) {

                String s1 = list.get(i);
                // Each entry must be "latitude,longitude"; a missing part or a bad number throws,
                // and the catch below then also skips the camera move, while segments drawn so far
                // stay on the map.
                String[] ar = s1.split(",");
                double latitude1 = Double.parseDouble(ar[0]);
                double longitude1 = Double.parseDouble(ar[1]);

                // The same constant is set on every pass, so every call centers the camera on one
                // point whichever path it draws.
                selected_latlng = new LatLng(33.755538, -84.383130);

                // The last point has no successor, so it only ends the previous segment.
                if (i < list.size() - 1) {
                    String s2 = list.get(i + 1);
                    String[] ar2 = s2.split(",");
                    double latitude2 = Double.parseDouble(ar2[0]);
                    double longitude2 = Double.parseDouble(ar2[1]);

                    googleMap.addPolyline((new PolylineOptions())
                            .add(new LatLng(latitude1, longitude1), new LatLng(latitude2, longitude2)).width(10).color(Color.BLACK));
                }
            }

            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            CameraPosition cameraPosition = new CameraPosition.Builder().target(selected_latlng).zoom(15).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Paths 1 to 3 are drawn in turn, each call moving the camera to the same point. Stops are
     * loaded before any vehicle fetch, so they are in the marker list before removeMarkers first
     * clears it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        List<String> paths = myDBHelper.GetStreetCarPath(1);
        DrawPath(googleMap, paths);
        paths = myDBHelper.GetStreetCarPath(2);
        DrawPath(googleMap, paths);
        paths = myDBHelper.GetStreetCarPath(3);
        DrawPath(googleMap, paths);

        LoadStations(googleMap);
        new Class_GetStreetCarRealTimeLocation(this) {
            @Override
            protected void onPostExecute(String api_response) {
                LoadRealTimeLocations(googleMap, api_response);
            }
        }.execute("");
        handler = new Handler();
        // The first refresh starts right away above, and this runnable then reposts itself every
        // 10000 ms (10 s) until the screen ends. Each run replaces the streetcar markers.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Class_GetStreetCarRealTimeLocation(New_StreetCarRealTimeMap.this) {
                    @Override
                    protected void onPostExecute(String api_response) {
                        LoadRealTimeLocations(googleMap, api_response);
                    }
                }.execute("");
                handler.postDelayed(this, 10000);
            }
        }, 10000);
    }

    //LOCATIONS FROM TIMER

    // Takes the vehicles that the background download hands on, on the main thread.
    private void LoadRealTimeLocations(GoogleMap googleMap, String api_response) {
        // The timestamp is refreshed before the answer is read, so the label changes even when
        // the fetch fails or returns nothing.
        currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
        tvRDT.setText("Last Updated:" + currentDateTimeString);

        if (api_response != "") {
            try {
                // Parses the response as one XML document and selects every vehicle element at any
                // depth; each must carry lat, lon and id attributes.
                DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance()
                        .newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(api_response));
                Document doc = docBuilder.parse(is);
                doc.getDocumentElement().normalize();

                XPath xPath = XPathFactory.newInstance().newXPath();
                String expression = "//vehicle";
                // Parsing and selection both happen before removeMarkers below, so a response that
                // fails to parse leaves the previous vehicle markers on the map.
                NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);

                //remove list first
                removeMarkers();

                //add new markers
                for (int j = 0; j < nodeList.getLength(); j++) {
                    Node nNode = nodeList.item(j);

                    // A vehicle with lat="33.75", lon="-84.38" and id="1001" becomes a marker at
                    // that point with the snippet "Vehicle - 1001". A missing attribute throws
                    // into the catch below, which keeps the vehicles already added and skips the
                    // rest.
                    LatLng newloc = new LatLng(Double.parseDouble(nNode.getAttributes().getNamedItem("lat").getNodeValue()), Double.parseDouble(nNode.getAttributes().getNamedItem("lon").getNodeValue()));
                    MarkerOptions options = new MarkerOptions();
                    options.position(newloc);
                    options.title("Streetcar");
                    options.snippet("Vehicle - " + nNode.getAttributes().getNamedItem("id").getNodeValue());
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.streetcar_moving_icon));

                    Marker m = googleMap.addMarker(options);
                    // Kept in the shared list so that the next refresh can remove it.
                    markers.add(m);
                }
            } catch (Exception ex) {
                //nodata .. need some condition for no streetcar
            }
        }
    }

    /**
     * Adds one marker per stop from the database, all using the same 18x18 red dot that is drawn
     * once into a bitmap. It then installs the map's only marker click listener.
     */
    private void LoadStations(GoogleMap googleMap) {
        Bitmap bitmap = Bitmap.createBitmap(18, 18, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable shape = getResources().getDrawable(R.drawable.map_dot_red);
        shape.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        shape.draw(canvas);

        List<Class_StreetCarStops> stops = myDBHelper.GetStreetCarStops();
        for (Class_StreetCarStops stop : stops) {
            // Stop coordinates are stored as strings and parsed here. A bad value throws out of
            // this method, so the stops after it and the click listener are never added.
            LatLng newloc = new LatLng(Double.parseDouble(stop.lat), Double.parseDouble(stop.lon));
            MarkerOptions options = new MarkerOptions();
            options.position(newloc);
            options.title(stop.title);
            // The snippet carries the stop id, and the click listener downloads that stop's
            // predictions for GetRealTimeInfo.
            options.snippet(stop.stopid);
            options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));

            Marker m = googleMap.addMarker(options);
            markers.add(m);
        }

        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Vehicle markers are titled "Streetcar", so any other title means a stop; tapping
                // a vehicle only opens its own info window.
                if (!marker.getTitle().equals("Streetcar")) {
                    new Class_GetStreetCarRealTimeInfo(New_StreetCarRealTimeMap.this) {
                        @Override
                        protected void onPostExecute(String api_response) {
                            GetRealTimeInfo(api_response);
                        }
                    }.execute(marker.getSnippet());
                }
                // Returning false keeps the map's default behavior of centering on the tapped
                // marker and opening its info window.
                return false;
            }
        });
    }

    // Takes the predictions that the background download for the tapped stop hands on.
    private void GetRealTimeInfo(String api_response) {
        if (api_response != "") {
            try {
                // Expects predictions elements with routeTitle and stopTitle attributes, whose
                // direction children have a title and hold prediction elements with a minutes
                // attribute.
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();

                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(api_response));
                Document doc = builder.parse(is);
                doc.getDocumentElement().normalize();

                XPath xPath = XPathFactory.newInstance().newXPath();
                String expression = "//predictions";
                NodeList nodeList = (NodeList) xPath.compile(expression).evaluate(doc, XPathConstants.NODESET);

                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View customView = inflater.inflate(R.layout.streetcar_popup, null);
                // A new popup is built on every stop tap in place of the one shown before, and the
                // field holds the latest one. The close button dismisses the popup the field refers to.
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
                mPopupWindow = new PopupWindow(customView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

                // Set an elevation value for popup window
                mPopupWindow.setElevation(5.0f);

                ImageButton closeButton = (ImageButton) customView.findViewById(R.id.ib_close);
                closeButton.setOnClickListener(new View.OnClickListener() { // Set a click listener for popup's button widget
                    @Override
                    public void onClick(View view) { // Dismiss the popup window
                        mPopupWindow.dismiss();
                    }
                });

                // Only the first predictions element supplies the route and stop titles shown at
                // the top of the popup.
                Node node = nodeList.item(0);
                ((TextView) customView.findViewById(R.id.tvRoute)).setText("Route - " + node.getAttributes().getNamedItem("routeTitle").getNodeValue());
                ((TextView) customView.findViewById(R.id.tvStop)).setText("Stop - " + node.getAttributes().getNamedItem("stopTitle").getNodeValue());

                TextView tvDirection1 = (TextView) customView.findViewById(R.id.tvDirection1);
                TextView tvArrivals1 = (TextView) customView.findViewById(R.id.tvArrivals1);
                TextView tvDirection2 = (TextView) customView.findViewById(R.id.tvDirection2);
                TextView tvArrivals2 = (TextView) customView.findViewById(R.id.tvArrivals2);

                String directionExpression = "//predictions/direction";
                NodeList directionNodes = (NodeList) xPath.compile(directionExpression).evaluate(doc, XPathConstants.NODESET);

                // Only the first two directions fill the two fixed rows, and any later ones are
                // read but not shown. A direction with no prediction elements shows "Arrivals - "
                // with nothing after it.
                for (int i = 0; i < directionNodes.getLength(); i++) {
                    Node directionNode = directionNodes.item(i);
                    // Selects the prediction elements under this direction.
                    String predictionExpression = "prediction";
                    NodeList predictionNodes = (NodeList) xPath.compile(predictionExpression).evaluate(directionNode, XPathConstants.NODESET);
                    String aminutes = "";
                    // Joins the minutes with ", " and writes no separator after the last one; for
                    // example minutes 3, 8 and 15 give "3 min, 8 min, 15 min".
                    for (int j = 0; j < predictionNodes.getLength(); j++) {
                        Node prediction = predictionNodes.item(j);
                        if (j < predictionNodes.getLength() - 1) {
                            aminutes += prediction.getAttributes().getNamedItem("minutes").getNodeValue() + " min, ";
                        } else {
                            aminutes += prediction.getAttributes().getNamedItem("minutes").getNodeValue() + " min";
                        }
                    }

                    if (i == 0) { //first direction
                        tvArrivals1.setText("Arrivals - " + aminutes);
                        tvDirection1.setText("Direction - " + directionNode.getAttributes().getNamedItem("title").getNodeValue());
                    }

                    if (i == 1) { //second direction
                        tvDirection2.setText("Direction - " + directionNode.getAttributes().getNamedItem("title").getNodeValue());
                        tvArrivals2.setText("Arrivals - " + aminutes);
                    }

                }

                // Display the popup window at specific location
                mPopupWindow.showAtLocation(mLayout, Gravity.CENTER, 0, 0);

            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
            } catch (IOException e) {
            } catch (XPathExpressionException e) {
            }
        } else {

            // Otherwise the user is told of a connection problem in a cancelable dialog built on
            // the parent activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
            builder.setMessage("Your device may have connection problem, please retry later.");
            builder.setTitle("Streetcar Info");
            builder.setPositiveButton("OK", null);
            builder.setCancelable(true);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Only records that the screen is no longer in the foreground; the 10 s refresh keeps
        // posting until onDestroy removes it.
        status = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        status = true;
    }

    // The 10 s refresh ends with the screen.
    @Override
    protected void onDestroy() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
