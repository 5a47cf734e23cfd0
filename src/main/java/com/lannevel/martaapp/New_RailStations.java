/*
 * Lists the rail stations read from the bundled stationsdata.xml asset and opens a station detail
 * screen when one is tapped. onCreate sets up the popup menu first. GetSearchResults then parses
 * the asset into item objects, and the same list backs both the adapter and the click handler, so
 * a tapped position maps straight to its item. Three display names are swapped for other values
 * before the name is passed on as the Station extra. Parse failures are only logged, which leaves
 * the list empty or without an adapter.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class New_RailStations extends Activity {
    /**
     * Action ids for popup items; as in the click listener below, only ID_SEARCH and ID_INFO are
     * handled by id, and every other id is routed by title.
     */
    private static final int ID_UP = 1;
    private static final int ID_DOWN = 2;
    private static final int ID_SEARCH = 3;
    private static final int ID_INFO = 4;
    /**
     * The tag names that GetSearchResults reads.
     */
    static final String KEY_ID = "id";
    static final String KEY_STATION = "city";
    ListView list;
    Util_BinderData adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_railstations);

        // The menu is built before parsing, so it still works if parsing throws below.
        PopupMenu();
        try {
            // Declared final so the click listener can capture it; position indexes this same list
            // that backs the adapter.
            final ArrayList<Util_RailStations_ItemDetails> image_details = GetSearchResults();
            ListView lv = (ListView)findViewById(R.id.list);
            lv.setAdapter(new New_RailStationsListBaseAdapter(this, image_details));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                    Intent myIntent = new Intent();
                    myIntent.setClass(New_RailStations.this, New_RailStationsInfo.class);
                    Util_RailStations_ItemDetails station = image_details.get(position);
                    // These three names are replaced by different Station values; any other name
                    // is passed on unchanged.
                    if(station.getName().equals("Edgewood Candler Park")){
                        myIntent.putExtra("Station", "Edgewood");

                    }
                    else if(station.getName().equals("Hightower")){
                        myIntent.putExtra("Station", "Hamilton");
                    }
                    else if(station.getName().equals("GWCC/CNN Center")){
                        myIntent.putExtra("Station", "Dome");
                    }
                    else{
                        myIntent.putExtra("Station",station.getName());
                    }
                    ((TabGroupActivity) New_RailStations.this.getParent())
                            .startChildActivity(
                                    "New_RailStationsInfo", myIntent);

                }
            });
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LoadAnalytics();
    }

    /**
     * Same event logging as on the other screens, labelled Rail Stations, with a five-minute
     * session timeout of 300000 ms.
     */
    private void LoadAnalytics(){
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Rail Stations");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setSessionTimeoutDuration(5*60*1000);
    }

    /**
     * Builds one item per weatherdata element, in document order, each with image number 1. It
     * returns an empty list if no parser can be configured, while SAX and I/O errors propagate to
     * onCreate.
     */
    private ArrayList<Util_RailStations_ItemDetails> GetSearchResults() throws SAXException, IOException {
        ArrayList<Util_RailStations_ItemDetails> results = new ArrayList<Util_RailStations_ItemDetails>();

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            AssetManager am = getAssets();

            InputStream is = am.open("stationsdata.xml");

            Document dom;
            // The finally block closes the asset stream whether or not the parse succeeds.
            try {
                dom = db.parse(is);
            } finally {
                is.close();
            }

            // normalize merges adjacent text nodes, so the first child read below holds the whole
            // text of a tag.
            dom.getDocumentElement().normalize();

            NodeList queryList = dom.getElementsByTagName("weatherdata");


            for (int i = 0; i < queryList.getLength(); i++) {
                Node queryNode = queryList.item(i);
                if (queryNode.getNodeType() == Node.ELEMENT_NODE) {
                    Util_RailStations_ItemDetails station = new Util_RailStations_ItemDetails();
                    station.setImageNumber(1);
                    Element e = (Element) queryNode;
                    {
                        // The name kept is the trimmed text of the city tag, since it is set last.
                        // Every record needs non-empty id and city tags, because a missing tag or
                        // empty text makes item(0) return null and throws an uncaught
                        // NullPointerException.
                        station.setName(((Element)e.getElementsByTagName(KEY_ID).item(0)).getChildNodes().item(0).getNodeValue().trim());
                        station.setName(((Element)e.getElementsByTagName(KEY_STATION).item(0)).getChildNodes().item(0).getNodeValue().trim());
                    }
                    results.add(station);
                }
            }
        } catch (ParserConfigurationException pce) {
            pce.printStackTrace();
        }
        return results;
    }

    /**
     * Builds the same five-item quick-action menu as the schedule screen and binds it to the
     * header button. A click is routed by exact title match, and the menu is dismissed after
     * routing, whether or not a title matched.
     */
    private void PopupMenu() {
        PopupMenu_ActionItem appInfo = new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo));
        PopupMenu_ActionItem contactUs = new PopupMenu_ActionItem(ID_UP,"Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
        PopupMenu_ActionItem tripPlanner = new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));
        PopupMenu_ActionItem breeze = new PopupMenu_ActionItem(ID_UP, "Breeze Balance", getResources().getDrawable(R.drawable.popupmenu_breeze));
        PopupMenu_ActionItem martaConnect = new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));
        contactUs.setSticky(true);
        appInfo.setSticky(true);

        final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(this, 1);
//add action items into PopupMenu_QuickAction
        quickAction.addActionItem(appInfo);
        quickAction.addActionItem(contactUs);
        quickAction.addActionItem(tripPlanner);
        quickAction.addActionItem(breeze);
        quickAction.addActionItem(martaConnect);

//Set listener for action item clicked
        quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(PopupMenu_QuickAction source, int pos, int actionId) {
                // pos follows the order of the addActionItem calls above, from 0 for App Info to 4
                // for MARTA Connect.
                PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);
//here we can filter which action item was clicked with pos or actionId parameter
                if (actionId == ID_SEARCH) {
                    Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
                } else if (actionId == ID_INFO) {
                    Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
                } else {
                    String title =actionItem.getTitle();
                    if (title.equals("App Info")){
                        Intent i = new Intent(New_RailStations.this,New_AppInfo.class);
                        ((TabGroupActivity) New_RailStations.this.getParent())
                                .startChildActivity(
                                        "BusScheduleInfo1", i);
                    }
                    else if (title.equals("Contact us")){
                        Intent i = new Intent(New_RailStations.this, New_Contactus.class);
                        ((TabGroupActivity) New_RailStations.this.getParent())
                                .startChildActivity(
                                        "Contactus", i);
                    }
                    else if (title.equals("Settings")){
                        Intent i = new Intent(New_RailStations.this, New_Settings.class);
                        ((TabGroupActivity) New_RailStations.this.getParent())
                                .startChildActivity(
                                        "Settings", i);
                    }
                    else if (title.equals("Trip Planner")){
                        Intent intent = new Intent(New_RailStations.this, New_Tripplanner.class);
                        ((TabGroupActivity) New_RailStations.this.getParent())
                                .startChildActivity(
                                        "TripPlanner", intent);
                    }
                    else if (title.equals("MARTA Connect")){
                        Intent intent = new Intent(New_RailStations.this, New_UberInfo.class);
                        ((TabGroupActivity) New_RailStations.this.getParent())
                                .startChildActivity(
                                        "New_UberInfo", intent);
                    }
                    else if (title.equals("Breeze Balance")) {
                        Intent i = new Intent(New_RailStations.this,New_BreezeBalanceCheck.class);
                        ((TabGroupActivity) New_RailStations.this.getParent()).startChildActivity("New_BreezeBalanceCheck", i);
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

}
