/*
 * Lists rail stations read from a bundled XML asset and opens the real-time screen for the tapped
 * one. onCreate builds the popup menu first, then GetSearchResults parses assets/stationsdata.xml
 * into Util_RailStations_ItemDetails items, and these back the ListView through
 * New_RailStationsListBaseAdapter. On a tap, three display names are rewritten to other station
 * strings before being passed as the "Station" extra to a child activity of the parent
 * TabGroupActivity. A SAX or I/O failure is printed and leaves the list with no adapter. The
 * analytics logging runs afterwards in every case.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.content.Intent;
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

public class New_RailRealTimeInfo_Station extends Activity {
	
	/**
	 * Tag names read from the XML: each KEY_TAG element is one station record, with KEY_ID and
	 * KEY_STATION children.
	 */
	static final String KEY_STATION = "city";
	static final String KEY_ICON = "icon";
	static final String KEY_ID = "id";
	static final String KEY_TAG = "weatherdata";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_railrealtimeinfo_station);
		PopupMenu();

		try {
			// Declared final so the click listener can index it by position; its order follows the
			// document order of the records.
			final ArrayList<Util_RailStations_ItemDetails> image_details = GetSearchResults();
			final ListView lv1 = (ListView) findViewById(R.id.listV_main);
			lv1.setAdapter(new New_RailStationsListBaseAdapter(this, image_details));
			lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
				{
					Intent i = new Intent();
					i.setClass(New_RailRealTimeInfo_Station.this, New_RailRealTime.class);
					// Looks up the item by the clicked position in the same list the adapter was
					// built from.
					Util_RailStations_ItemDetails station = image_details.get(position);
					// Example: a row named "Hightower" is sent as "Hamilton". Names not matched
					// here are sent unchanged.
					if (station.getName().equals("Edgewood Candler Park"))
					{
						i.putExtra("Station", "Edgewood");
					}
					else if(station.getName().equals("Hightower"))
					{
						i.putExtra("Station", "Hamilton");
					} else if (station.getName().equals("GWCC/CNN Center")) {
						i.putExtra("Station", "Dome");
					} else {
						i.putExtra("Station", station.getName());
					}
					((TabGroupActivity)getParent()).startChildActivity("New_RealTimeTrain",i);
				}
			});

		} catch (SAXException e) {
			// The exception is only printed, so the list view stays without an adapter and shows
			// no rows.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		// Outside the try block, so the screen is logged even when loading the stations failed.
		LoadAnalytics();
	}
	
	/**
	 * Logs a SELECT_CONTENT event naming this screen; the timeout is 1000 * 60 * 5 = 300000 ms.
	 */
	private void LoadAnalytics() {
		//create the firebase analytics
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Rail RealTime Info Station");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		// Sets whether analytics collection is enabled for this app on
        // this device.
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        // Ends a session after five minutes of inactivity.
        mFirebaseAnalytics.setSessionTimeoutDuration(1000 * 60 * 5);
	}
	
	/**
	 * Parses the asset into a DOM, then makes one item per record element with image number 1 and
	 * a trimmed name. SAX and I/O errors reach the caller; a parser configuration error is printed
	 * and an empty list is returned.
	 */
	private ArrayList<Util_RailStations_ItemDetails> GetSearchResults() throws SAXException, IOException {
		ArrayList<Util_RailStations_ItemDetails> imageList;
		imageList = new ArrayList<Util_RailStations_ItemDetails>();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
        // The stream is closed in finally, so it is released even when parse throws.
        InputStream in = getAssets().open("stationsdata.xml");
        Document doc;
        try {
            doc = db.parse(in);
        } finally {
            in.close();
        }
			
			// Normalizing merges adjacent text nodes, so item(0) below holds a child's whole text.
			doc.getDocumentElement().normalize();

			NodeList nodeList = doc.getElementsByTagName(KEY_TAG);

                        Util_RailStations_ItemDetails station;
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					station = new Util_RailStations_ItemDetails();
					station.setImageNumber(1);
					Element element = (Element) node;
					// Each record needs an id child and a city child, each with a text node. If
					// one is missing, a null is dereferenced and the NullPointerException is not
					// caught here.
					NodeList nameList = element.getElementsByTagName(KEY_ID);
					Element nameElement = (Element) nameList.item(0);
					nameList = nameElement.getChildNodes();
					
					station.setName(nameList.item(0).getNodeValue().trim());

					NodeList stationList = element.getElementsByTagName(KEY_STATION);
					Element stationElement = (Element) stationList.item(0);
					stationList = stationElement.getChildNodes();
					// The name stored on the item is the trimmed text of the record's first city
					// child; this text is what the list shows and what is sent on tap.
					station.setName(stationList.item(0).getNodeValue().trim());


					imageList.add(station);
				}
			}

		} catch (ParserConfigurationException e) {
			// A configuration failure happens before any record is read, so the caller gets an
			// empty list.
			e.printStackTrace();
		}
		
		return imageList;

	}
	
    /**
     * Same action ids as the map screen; the listener checks ID_SEARCH and ID_INFO before falling
     * back to title matching.
     */
    private static final int ID_UP         = 1;
    private static final int ID_DOWN     = 2;
    private static final int ID_SEARCH     = 3;
    private static final int ID_INFO     = 4;
    
    /**
     * Builds the same five-item popup menu as the map screen and opens it from the layout's
     * button; the taps are dispatched by item title.
     */
    private void PopupMenu()
    {
    	PopupMenu_ActionItem appInfoItem     = new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo));
    	PopupMenu_ActionItem contactItem     = new PopupMenu_ActionItem(ID_UP, "Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
    	PopupMenu_ActionItem tripPlanner     = new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));
    	PopupMenu_ActionItem breeze     = new PopupMenu_ActionItem(ID_UP, "Breeze Balance", getResources().getDrawable(R.drawable.popupmenu_breeze));
    	PopupMenu_ActionItem martaConnectItem     = new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));
    	
        contactItem.setSticky(true);
        appInfoItem.setSticky(true);
    	// Declared final so the anonymous listeners below can capture it.
    	final PopupMenu_QuickAction quickAction    = new PopupMenu_QuickAction(this, 1);
        // Insertion order fixes each item's position, which getActionItem(pos) resolves in the
        // listener.
        quickAction.addActionItem(appInfoItem);
        quickAction.addActionItem(contactItem);
        quickAction.addActionItem(tripPlanner);
        quickAction.addActionItem(breeze);
        quickAction.addActionItem(martaConnectItem);
               
    	quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {            
    		@Override
    		public void onItemClick(PopupMenu_QuickAction source, int pos, int actionId) {
    			PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);
    			
    			if (actionId == ID_SEARCH) {
    				Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
    				return;
    			} else if (actionId == ID_INFO) {
    				Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
    				return;
    			} else {
    				// Title text selects the screen to push, so these strings must match the
    				// titles set above exactly.
    				String title = actionItem.getTitle();
    				if (title.toString().equals("App Info")) {
		    			Intent i = new Intent(New_RailRealTimeInfo_Station.this, New_AppInfo.class);
		   	            ((TabGroupActivity)getParent()).startChildActivity("BusScheduleInfo1",i);  
		    		} else if (title.toString().equals("Contact us")) {
		    			Intent i = new Intent(New_RailRealTimeInfo_Station.this, New_Contactus.class);
		   	            ((TabGroupActivity)getParent()).startChildActivity("Contactus",i);  
    				} else if (title.toString().equals("Settings")) {
		    			Intent i = new Intent(New_RailRealTimeInfo_Station.this, New_Settings.class);
		   	            ((TabGroupActivity)getParent()).startChildActivity("Settings",i);  
    				} else if (title.toString().equals("Trip Planner")) {
    					Intent i = new Intent(New_RailRealTimeInfo_Station.this, New_Tripplanner.class);
		   	            ((TabGroupActivity)getParent()).startChildActivity("TripPlanner",i);  
    				} else if (title.toString().equals("Trip Planner")) {
    					Intent i = new Intent(New_RailRealTimeInfo_Station.this, New_Tripplanner.class);
		   	            ((TabGroupActivity)getParent()).startChildActivity("TripPlanner",i);  
    				}  else if (title.equals("Breeze Balance")) {
    					Intent myIntent = new Intent(New_RailRealTimeInfo_Station.this, New_BreezeBalanceCheck.class);
    					((TabGroupActivity)getParent()).startChildActivity("New_BreezeBalanceCheck",myIntent);  
    				} else if (title.toString().equals("MARTA Connect")) {
    					Intent myIntent = new Intent(New_RailRealTimeInfo_Station.this, New_UberInfo.class); 
    					((TabGroupActivity)getParent()).startChildActivity("New_UberInfo",myIntent);  
    				}  
    				
    			}

    			// Closes the popup after any title-based choice; the two toast branches return
    			// before reaching this.
    			quickAction.dismiss();
    			
    		}
    	});
    	

    	ImageButton menuButton = (ImageButton) findViewById(R.id.button);
    	
    	menuButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Shows the popup anchored to the tapped button.
			quickAction.show(v);			
		}
    	});
    }  

}
