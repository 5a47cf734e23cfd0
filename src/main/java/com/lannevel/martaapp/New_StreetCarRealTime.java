package com.lannevel.martaapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class New_StreetCarRealTime extends Activity {

	private static final int ID_UP = 1;
	private static final int ID_SEARCH =3;
	private static final int ID_INFO = 4;
	private static final int ID_DOWN = 2;
	Spinner spinnerDirections;
	Spinner spinnerStops;
	Spinner spinnerRoutes;
	Spinner spinnerDestinations;
	ImageButton imgButton;
	TextView tvRealTimeInfo;
	ProgressDialog dialog;
	Boolean status;
	Boolean status1;
	Handler m_handler;

	
	// Refreshes the arrival predictions and schedules the next refresh
	Runnable m_statusChecker = new Runnable() {
	      @Override 
	      public void run() {
     
	         	// Closes the wait dialog shown on stop selection; on later runs the dialog has
	         	// already been dismissed.
	         	dialog.dismiss();
	        
	    		if(status ==true)
	    		{
					// The download runs in the background and hands its answer to GetRealTimeInfo.
					new Class_GetStreetCarRealTimeInfo(New_StreetCarRealTime.this) {
						@Override
						protected void onPostExecute(String responseString) {
							GetRealTimeInfo(responseString);
						}
					}.execute(GetStopID());
	    		}
	    		
	         // Re-posts itself every 100,000 ms (100 seconds) whatever the status, so once started
	         // the refresh keeps repeating until the next stop selection or the screen's end.
	         m_handler.postDelayed(m_statusChecker, 100000);
	      }
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Inflates with the parent's inflater so the view belongs to the hosting tab group.
		View view = LayoutInflater.from(getParent()).inflate(R.layout.activity_main, null);
	    // set the new content.
	    setContentView(view);
	 
		spinnerRoutes = (Spinner) findViewById(R.id.spinnerRoutes);
		spinnerDirections = (Spinner) findViewById(R.id.spinnerDirections);
		spinnerStops = (Spinner) findViewById(R.id.spinnerStops);
		spinnerDestinations = (Spinner) findViewById(R.id.spinnerDestination);
		
		//Populate the Spinners
		final Util_DataBaseHelper myDBHelper =  new Util_DataBaseHelper(this);
		
		
		spinnerRoutes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long rowId) {
				
			}
			
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		
		spinnerDirections.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long rowId) {
				
				ArrayList<String> stops;								
				// Reloads the stops for the chosen route and direction; the new stops adapter
				// drives the stop listener, which loads destinations and starts the refresh.
				stops =  myDBHelper.GetStreetCarStops(spinnerRoutes.getSelectedItem().toString(),spinnerDirections.getSelectedItem().toString());
				ArrayAdapter<String> dataAdapt;
				dataAdapt = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_spinner_item,stops );							
				dataAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerStops.setAdapter(dataAdapt);
				
			}
			
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		
		
		spinnerStops.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long rowId) {
				
				ArrayList<String> destinations;								
				// Destinations are the stops after the selected one on the same route and
				// direction.
				destinations =  myDBHelper.GetStreetCarAfterStops(spinnerRoutes.getSelectedItem().toString(),spinnerDirections.getSelectedItem().toString(), spinnerStops.getSelectedItem().toString());
				
				ArrayAdapter<String> dataAdapt;
				dataAdapt = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_spinner_item,destinations );							
				dataAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerDestinations.setAdapter(dataAdapt);
				
			// Uses the parent as the window owner because this activity is hosted inside a tab
			// group; it cannot be cancelled by the user and only the next refresh closes it.
			dialog = new ProgressDialog(getParent());
			
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			dialog.setMessage("Please wait...!");
			
			dialog.show();
				
				status = true;
				// A new handler is created on every stop selection, and the refresh cycle is
				// started from it once the previous selection's cycle is stopped.
				if (m_handler != null)
					m_handler.removeCallbacks(m_statusChecker);
				m_handler = new Handler();
				// Starts the first refresh at once on the UI thread; run() then schedules each
				// following one on the new handler.
				m_statusChecker.run() ;
				
			}
			
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		
		ArrayList<String>routes;
		
		routes = myDBHelper.GetStreetCarRoutes();
		

		// Create an ArrayAdapter using the list and a default spinner layout
		
		ArrayAdapter<String> routeAdapter;
		routeAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, routes);
		// Specify the layout to use when the list of choices appears
		routeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		
		// Apply the adapter to the spinner
		
		spinnerRoutes.setAdapter(routeAdapter);
		
		
		ArrayList<String>directions;
		
		
		// Each list is read from the item currently selected in the spinner before it, so routes,
		// directions and stops must all be non-empty when the screen starts.
		directions = myDBHelper.GetStreetCarDirection(spinnerRoutes.getSelectedItem().toString());
		
		// Create an ArrayAdapter using the list and a default spinner layout
		
		ArrayAdapter<String> directionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,directions);
		// Specify the layout to use when the list of choices appears
		directionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		
		spinnerDirections.setAdapter(directionAdapter);
		
		

		ArrayList<String>stops;
		
		
		stops =  myDBHelper.GetStreetCarStops(spinnerRoutes.getSelectedItem().toString(),spinnerDirections.getSelectedItem().toString());
		
		// Create an ArrayAdapter using the list and a default spinner layout
		
		ArrayAdapter<String> stopsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stops );
		
					// Specify the layout to use when the list of choices appears
		stopsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		spinnerStops.setAdapter(stopsAdapter);

		
		PopupMenu();
		
		
		// Opens the map inside the hosting tab group, which must be a TabGroupActivity.
		ImageButton favorite = (ImageButton)findViewById(R.id.favorite);
		favorite.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				
						Intent intent = new Intent(New_StreetCarRealTime.this, New_StreetCarRealTimeMap.class);
						((TabGroupActivity) getParent()).startChildActivity("New_StreetCarRealTimeMap", intent);

			}
			
		});
		
		 
	}
	
	
	    private void PopupMenu() {
		// Items are dispatched by title below, not by id, so each title here must match the
		// strings compared in the listener.
		PopupMenu_ActionItem appInfoItem      = new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo));
		PopupMenu_ActionItem contactUsItem      = new PopupMenu_ActionItem(ID_UP, "Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
		PopupMenu_ActionItem tripPlannerItem      = new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));
		PopupMenu_ActionItem breezeBalanceItem      = new PopupMenu_ActionItem(ID_UP, "Breeze Balance", getResources().getDrawable(R.drawable.popupmenu_breeze));
		PopupMenu_ActionItem martaconnectitem      = new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));
		//use setSticky to keep QuickAction open after an action has been clicked
		contactUsItem.setSticky(true);
		// Sticky items keep the menu open after they are clicked until the dismiss below runs.
		appInfoItem.setSticky(true);
				
		final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(this, 1);
		
		quickAction.addActionItem(appInfoItem);
		quickAction.addActionItem(contactUsItem);
		quickAction.addActionItem(tripPlannerItem);
		quickAction.addActionItem(breezeBalanceItem);
		quickAction.addActionItem(martaconnectitem);

		quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {			
			
			// Action ids are only ID_UP or ID_DOWN, so the search and info branches are never
			// reached and the title branch handles every click.
			public void onItemClick(PopupMenu_QuickAction source, int pos, int actionId) {				
				PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);
				
				//here we can filter which action item was clicked with pos or actionId parameter
				if (actionId == ID_SEARCH) {
					Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
				} else if (actionId == ID_INFO) {
					Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
				} else {
				    
					String action = actionItem.getTitle();
					
					if(action.equals("App Info"))
					{
						
						Intent intent = new Intent(New_StreetCarRealTime.this, New_AppInfo.class);
						((TabGroupActivity) getParent()).startChildActivity("BusScheduleInfo1", intent);
						
						
					}else if(action.equals("Contact us"))
					{
						
						Intent intent = new Intent(New_StreetCarRealTime.this, New_Contactus.class);
						((TabGroupActivity) getParent()).startChildActivity("Contactus", intent);
					
						
					}else if(action.equals("Settings"))
					{
						Intent intent = new Intent(New_StreetCarRealTime.this, New_Settings.class);
						((TabGroupActivity) getParent()).startChildActivity("Settings", intent);
					
						
						
					}else if(action.equals("Trip Planner"))
					{
						Intent intent = new Intent(New_StreetCarRealTime.this, New_Tripplanner.class);
						((TabGroupActivity) getParent()).startChildActivity("TripPlanner", intent);
						
					
						
					}else if (action.equals("MARTA Connect"))
					{
						
						Intent intent = new Intent(New_StreetCarRealTime.this, New_UberInfo.class);
						((TabGroupActivity) getParent()).startChildActivity("New_UberInfo", intent);
					
						
					}
					else if(action.equals("Breeze Balance"))
					{
						
						Intent intent = new Intent(New_StreetCarRealTime.this, New_BreezeBalanceCheck.class);
						((TabGroupActivity) getParent()).startChildActivity("New_BreezeBalanceCheck", intent);
					
						
					}
					// Closes the menu for every title.
					quickAction.dismiss();
				}
			}
		});
		
		final ImageButton button = (ImageButton)findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {	
			
			public void onClick(View v) {
				
				quickAction.show(v);
			}
		});
	}
	
	
	private String GetStopID()
	{
		Util_DataBaseHelper myDBHelper =  new Util_DataBaseHelper(this);
		
		// The stop ID is looked up by stop name alone, without the route or direction.
		return myDBHelper.GetStreetCarStopID(spinnerStops.getSelectedItem().toString());
	
	}
	
	/**
	 * Takes the predictions that the background download for the selected stop hands on; if the
	 * download failed, responseString is empty and the connection alert is shown.
	 */
	private void GetRealTimeInfo(String responseString)
	{
		// An empty response means the request produced nothing, so an alert is shown instead of
		// the arrivals list.
		if (!"".equals(responseString)) {
			try {
			    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			    DocumentBuilder builder = factory.newDocumentBuilder();
			    InputSource source = new InputSource();
			    source.setCharacterStream(new StringReader(responseString));
			    Document document = builder.parse(source);
			    document.getDocumentElement().normalize();
			    XPath xPath =  XPathFactory.newInstance().newXPath();
			    // The spinner text must match the feed's direction title exactly, e.g. a title T
			    // gives //predictions/direction[@title='T']/prediction.
			    String xpathExpression = "//predictions/direction[@title=" + "'" + spinnerDirections.getSelectedItem().toString() + "'" + "]/prediction";
			    NodeList predictionNodes = (NodeList) xPath.compile(xpathExpression).evaluate(document, XPathConstants.NODESET);
			    String[] arrivalLabels;
			    // With no matches the list shows a single message row, and the loop below does not
			    // run because the length is 0.
			    if(predictionNodes.getLength() > 0) 
			    	arrivalLabels = new String[predictionNodes.getLength()];
			    else
			    	arrivalLabels = new String[] {"No current prediction for your selections."};
			    for (int i = 0; i < predictionNodes.getLength(); i++)  { 
			    	// Every prediction element needs a minutes attribute; minutes="7" is shown as
			    	// "7 min".
			    	arrivalLabels[i] = predictionNodes.item(i).getAttributes().getNamedItem("minutes").getNodeValue() + " min";
			    }
			    ListView listView = (ListView) findViewById(R.id.arrivalsList);
				listView.setAdapter(new ArrayAdapter<String>(this, R.layout.streetcar_arrival_item, arrivalLabels));

				}
				catch (ParserConfigurationException e) {
				    e.printStackTrace();
				}
				catch (SAXException e) { }
				catch (IOException e) { }
				catch (XPathExpressionException e) { }
						
			}
			else
			{
				AlertDialog.Builder alertbox = new AlertDialog.Builder(getParent());
				alertbox.setMessage("Your device may have connection problem, please retry later.");
				alertbox.setTitle("Streetcar Info");
				alertbox.setPositiveButton("OK", null);
				alertbox.setCancelable(true);
				
				alertbox.create().show();
				
			}
		 
	}

	// The refresh ends with the screen.
	@Override
	protected void onDestroy() {
		status = false;
		if (m_handler != null)
			m_handler.removeCallbacks(m_statusChecker);
		super.onDestroy();
	}

	/**
	 * Returns a Context suitable for use as the owner of a dialog. If this Activity is within a 
	 * group, returns the group to make the Dialog modal within the parent.
	 */
	private Context getDialogContext() {
	    Context context;
	    if (getParent() != null) context = getParent();
	    else context = this;
	    return context;
	}
		
}
