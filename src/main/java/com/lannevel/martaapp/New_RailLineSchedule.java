/*
 * Shows the timetable for one rail or streetcar line, direction and day as a grid that scrolls
 * sideways. onCreate sets the layout. LoadVariables then turns the intent extras into code fields
 * and header text, and LoadData fills a station header row and rows of times from
 * Util_DataBaseHelper. A popup menu opens other screens inside the parent TabGroupActivity, and
 * one analytics event is logged each time the screen is created. The nested LongRunningGetIO task
 * downloads single-tracking alerts for lineName and passes the text to LoadRiderAlert on the main
 * thread, which decides whether the alert table is shown.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.HorizontalScrollView;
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
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class New_RailLineSchedule extends Activity{

	/**
	 * Only ID_SEARCH and ID_INFO are compared below. The menu items here use ID_UP and ID_DOWN,
	 * so they always fall through to the title checks.
	 */
	private static final int ID_UP = 1;
	private static final int ID_DOWN 	= 2;
	private static final int ID_SEARCH 	= 3;
	private static final int ID_INFO 	= 4;
	/**
	 * These hold the raw code strings from the intent extras. LoadVariables sets them, and
	 * LoadData passes all three to each database query.
	 */
	String lineId,Direction,Day;
	/**
	 * The three header parts start as empty strings, so a code that matches no branch in
	 * LoadVariables leaves that part of the header blank instead of printing null.
	 */
	String FullDay=new String();
	String FullDirection=new String();
	String FullLineName=new String();
	TextView txtRiderAlert;
	ProgressDialog dialog;
	TableLayout tbrideralerts;
	/**
	 * Set to true in onResume and false in onPause. Because it is a Boolean object, it is null
	 * until onResume first runs.
	 */
	Boolean status;
	/**
	 * Becomes the last path segment of the alert URL. It stays empty for the streetcar code "4"
	 * and for any unmatched line code.
	 */
	String lineName = "";
	/**
	 * Holds the array parsed from the last alert response; only element 0 is read.
	 */
	JSONArray rttarray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before LoadVariables and LoadData, because both look up views in this
		// layout with findViewById.
		setContentView(R.layout.new_raillineschedule);
		
		//Get variables
		LoadVariables();
		// Depends on LoadVariables having set lineId, Direction, Day and the header strings.
		LoadData();
		PopupMenu();
		LoadAnalytics();

		// Keep the station header and the schedule table scrolled together
		final HorizontalScrollView svheader=(HorizontalScrollView)findViewById(R.id.headerScrollView);
		final HorizontalScrollView svcontent=(HorizontalScrollView)findViewById(R.id.contentScrollView);
		// OnScrollChangeListener exists only from API 23 (M), so on older devices the header and
		// the table scroll independently.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			svheader.setOnScrollChangeListener(new View.OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int dx, int dy, int oldX, int oldY) {
			// Despite their names, dx and dy are the new absolute scroll offsets. scrollTo
			// therefore copies the exact position, and calling it with the position the partner
			// already holds causes no further scroll change, so the two listeners do not keep
			// calling each other.
			svcontent.scrollTo(dx,dy);
			}
			});
			}

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			svcontent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int dx, int dy, int oldX, int oldY) {
			// This mirrors the listener above, so dragging the timetable also moves the station
			// header.
			svheader.scrollTo(dx,dy);
			}
			});
			}
		
		
	}

	private void LoadAnalytics(){
		// Obtain the FirebaseAnalytics instance.
		FirebaseAnalytics mFirebaseAnalytics;
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		Bundle bundle = new Bundle();
		// One SELECT_CONTENT event naming this screen is logged each time onCreate runs.
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Rail Line Schedule");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
		mFirebaseAnalytics.setSessionTimeoutDuration(300000);//5min timeout
	}

	private void PopupMenu(){

		// The click handler routes by title, so each title here must match its string in that
		// handler exactly.
		final PopupMenu_ActionItem appinfo 			= new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo));
		final PopupMenu_ActionItem contactus 		= new PopupMenu_ActionItem(ID_UP, "Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
		final PopupMenu_ActionItem tripplanner 		= new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));
		final PopupMenu_ActionItem breezebalancecheck 	= new PopupMenu_ActionItem(ID_UP, "Breeze Balance", getResources().getDrawable(R.drawable.popupmenu_breeze));
		final PopupMenu_ActionItem martaconnect 	= new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));

		//use setSticky(true) to disable QuickAction dialog being dismissed after an item is clicked
		contactus.setSticky(true);
		appinfo.setSticky(true);

		final PopupMenu_QuickAction quickAction 	= new PopupMenu_QuickAction(this, 1);

		quickAction.addActionItem(appinfo); 
		quickAction.addActionItem(contactus);
		quickAction.addActionItem(tripplanner);
		quickAction.addActionItem(breezebalancecheck);
		quickAction.addActionItem(martaconnect);

		//Set listener for action item clicked
		quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {			
			@Override

			public void onItemClick(PopupMenu_QuickAction source, int pos, int actionId) 
			{				
				// The item is fetched by pos because the branches below compare its title.
				PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);

				//here we can filter which action item was clicked with pos or actionId parameter
				if (actionId == ID_SEARCH) {
					Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
					return;
				} 
				else if (actionId == ID_INFO) {
					Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
					return;
				}

				String title=actionItem.getTitle();


				if (title.toString().equals("App Info")){
					// Each branch opens the screen through the parent TabGroupActivity under a
					// fixed tag. If this activity is not hosted by a TabGroupActivity, the cast
					// throws.
					Intent intent = new Intent(New_RailLineSchedule.this, New_AppInfo.class);
					((TabGroupActivity)New_RailLineSchedule.this.getParent()).startChildActivity("BusScheduleInfo1", intent);	}

				else if (title.toString().equals("Contact us")){
					Intent intent = new Intent(New_RailLineSchedule.this, New_Contactus.class);
					((TabGroupActivity)New_RailLineSchedule.this.getParent()).startChildActivity("Contactus", intent);}
				else if (title.toString().equals("Settings")){
					Intent intent = new Intent(New_RailLineSchedule.this, New_Settings.class);
					((TabGroupActivity)New_RailLineSchedule.this.getParent()).startChildActivity("Settings", intent);}
				else if (title.toString().equals("Trip Planner")){
					Intent intent = new Intent(New_RailLineSchedule.this, New_Tripplanner.class);
					((TabGroupActivity)New_RailLineSchedule.this.getParent()).startChildActivity("TripPlanner", intent);}
				else if (title.toString().equals("Trip Planner")){
					Intent intent = new Intent(New_RailLineSchedule.this, New_Tripplanner.class);
					((TabGroupActivity)New_RailLineSchedule.this.getParent()).startChildActivity("TripPlanner", intent);}
				else if (title.equals("Breeze Balance")){
					Intent intent = new Intent(New_RailLineSchedule.this, New_BreezeBalanceCheck.class);
					((TabGroupActivity)New_RailLineSchedule.this.getParent()).startChildActivity("New_BreezeBalanceCheck", intent);

				}
				else if (title.toString().equals("MARTA Connect")){
					Intent intent = new Intent(New_RailLineSchedule.this, New_UberInfo.class);
					((TabGroupActivity)New_RailLineSchedule.this.getParent()).startChildActivity("New_UberInfo", intent);

				}

				// This runs for every title that passes the two ID checks, so the sticky items are
				// closed here too.
				quickAction.dismiss();
			}
		});

		ImageButton btndrawerMenu=(ImageButton)findViewById(R.id.button);
		btndrawerMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The popup is anchored to the tapped menu button.
				quickAction.show (view);


			}
		});
	}

	/**
	 * Takes the single-tracking alerts that LongRunningGetIO hands on and shows the first alert's
	 * Description. It is shown only while its ExpTime is on a later day, or on today with an hour
	 * at or after the current hour. Otherwise the alert table is hidden. On failure the JSON parse
	 * below throws, leaving the views unchanged.
	 */
	private void LoadRiderAlert(String result) throws ParseException {

		try{
			// An empty array makes get(0) throw JSONException, which is caught at the end of the
			// method.
			rttarray = new JSONArray(result);

			String alertJson = rttarray.get(0).toString();
			JSONObject alert = new JSONObject(alertJson);
			String dateAndTime = alert.getString("ExpTime");
			// ExpTime is split at its first space. With a time part of 14:30, time becomes "
			// 14:30", and its leading space is removed by trim below. If the value has no space,
			// indexOf returns -1 and substring throws StringIndexOutOfBoundsException, which the
			// JSONException catch does not handle.
			String time = dateAndTime.substring(dateAndTime.indexOf(" "), dateAndTime.length());
			String date = dateAndTime.substring(0, dateAndTime.indexOf(" "));
			SimpleDateFormat dfr = new SimpleDateFormat("MM/dd/yyyy");
			Date alertdate=dfr.parse(date);
			Date mydate=new Date();
			// Today's date is formatted in the device's locale date format and then parsed back
			// with MM/dd/yyyy, which drops the time of day so equals can match an alert expiring
			// today. If the locale format cannot be parsed as MM/dd/yyyy, this throws
			// ParseException, which onPostExecute catches.
			String DateToStr=DateFormat.getDateFormat(getApplicationContext()).format(mydate);
			mydate=dfr.parse(DateToStr);
			Calendar calendar = Calendar.getInstance();
			
			
			if(alertdate.after(mydate))
			{
				tbrideralerts.setVisibility(View.VISIBLE);
				txtRiderAlert.setText(alert.getString("Description")); 
			}
			else if(alertdate.equals(mydate))
			{
				String hour = time.substring(0, time.indexOf(":"));
				// Only hours are compared. An alert expiring at 14:30 still shows at 14:59 because
				// 14 >= 14, and it is hidden from 15:00.
				if(Integer.parseInt(hour.trim()) >= calendar.get(Calendar.HOUR_OF_DAY)){
					tbrideralerts.setVisibility(View.VISIBLE);
					txtRiderAlert.setText(alert.getString("Description")); 
				}
				else
					tbrideralerts.setVisibility(View.GONE);
			}
			
			else
				tbrideralerts.setVisibility(View.GONE);
		} catch (JSONException e) {
			// Malformed JSON is only logged, and the alert views stay as they were.
			e.printStackTrace();
		}
	}

	/**
	 * Runs the download off the main thread. The String that doInBackground returns is passed to
	 * onPostExecute.
	 */
	private class LongRunningGetIO extends AsyncTask<String,Void,String > {

		/**
		 * Returns true when an active network exists and is connected or connecting, and false
		 * when there is no active network.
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
		 * Reads the body in 4096-byte chunks and decodes each chunk with the platform default
		 * charset.
		 */
		protected String getASCIIContentFromEntity(HttpEntity entity) throws IllegalStateException, IOException {
			InputStream inputstream = entity.getContent();
			StringBuffer buffer = new StringBuffer();   

			// Starting at 1 makes the loop body run at least once; the loop ends when read returns
			// -1 at end of stream.
			int ch = 1;

			while(ch > 0) {
				byte bytes[] = new byte[4096];
				ch = inputstream.read(bytes);

				if(ch > 0) {  
					buffer.append(new String(bytes,0,ch));  
				}
			}
			return buffer.toString();  
		}

		@Override
		protected String doInBackground(String... params) {
			// The result is the body text, the exception's localized message on any failure, or an
			// empty string when offline. All three go to LoadRiderAlert, where text that is not a
			// JSON array fails to parse.
			HttpClient httpclient = new DefaultHttpClient();
			BasicHttpContext localContext = new BasicHttpContext();
			// lineName is appended as the final path segment. For the streetcar it is empty, so
			// the path ends at the slash.
			String url="https://api.transit.example/SingleTrackingService/RestServiceSingleTracking.svc/GetSingleTrackingAlerts/" + lineName;

			HttpGet httpGet = new HttpGet(url);

			try {
				if(checkOnlineState()){
					// The same request is sent whether or not the host answers the probe
					InetAddress ipAddr = InetAddress.getByName("www.transit.example");
					// This blocks for up to 2000 ms. Because both branches send the same request,
					// the probe only adds delay.
					if (ipAddr.isReachable(2000))
					{

						HttpResponse response = httpclient.execute(httpGet,localContext);
						return getASCIIContentFromEntity( response.getEntity() );
					}
					else{
						HttpResponse response = httpclient.execute(httpGet,localContext);
						return getASCIIContentFromEntity( response.getEntity());
					}  										
				}
			} catch (Exception e) {
				// Any failure, including the host lookup above, comes back as its message string
				// instead of throwing.
				return e.getLocalizedMessage();
			}
			// This is reached only when checkOnlineState reports no network.
			return "";
		}

		@Override
		protected void onPostExecute(String results) {
			// Runs on the main thread once the download ends, so the screen never waits for it.
			super.onPostExecute(results);
			try {
				// Only ParseException is caught here; runtime exceptions from LoadRiderAlert
				// propagate.
				LoadRiderAlert(results);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		@Override
		protected void onPreExecute() {

		}
	}

	private void LoadVariables(){
		//Load Route Id, Direction and Day Parameters
		Bundle inbundle = getIntent().getExtras();
		// The extras must contain LineNo, Direction and Day. A missing bundle or key leads to a
		// NullPointerException in the equals calls below.
		lineId=inbundle.getString("LineNo");
		TextView viewRoot = (TextView) findViewById(R.id.tvPageHeader1);
		// Code "4" means streetcar; every other code titles the page as rail.
		if(lineId.equals("4"))
			viewRoot.setText("Streetcar Schedules");
		else
			viewRoot.setText("Rail Schedules");
		Direction= inbundle.getString("Direction"); 
		Day= inbundle.getString("Day"); 


		// Day codes 5, 3 and 4 each select a string resource; any other code leaves FullDay empty.
		if(Day.equals("5"))
		{
			FullDay=getString(R.string.W);
		}
		else if(Day.equals("3"))
		{
			FullDay=getString(R.string.Sa);
		}
		else if(Day.equals("4"))
		{
			FullDay=getString(R.string.Su);
		}

		// Direction codes 0 to 3 each select a string resource; any other code leaves
		// FullDirection empty.
		if(Direction.equals("0"))
		{
			FullDirection=getString(R.string.D0);
		}
		else if(Direction.equals("1"))
		{
			FullDirection=getString(R.string.D1);
		}
		else if(Direction.equals("2"))
		{
			FullDirection=getString(R.string.D2);
		}
		else if(Direction.equals("3"))
		{
			FullDirection=getString(R.string.D3);
		}

		// Codes 0 to 3 set both the header label and lineName. Code "4" sets only the label, so
		// lineName stays empty for the streetcar.
		if(lineId.equals("0")) {
			FullLineName= "Blue Line:";
			lineName="Blue" ;
		}
		else if(lineId.equals("1")) {
			FullLineName= "Gold Line:";
			lineName="Gold" ;
		}
		else if(lineId.equals("2")){
			FullLineName= "Green Line";
			lineName="Green" ;
		}
		else if(lineId.equals("3"))
		{
			FullLineName= "Red Line:";
			lineName="Red" ;
		}
		else if(lineId.equals("4"))
			FullLineName = "Streetcar:";
	}

	private void LoadData() {
		TextView txtHeaderText = (TextView) findViewById(R.id.textViewHeader);

		// For example, Red Line gives the header "Red Line:" followed by the direction and day
		// strings.
		txtHeaderText.setText(FullLineName+" "+FullDirection+" "+FullDay+"\n");
		Cursor c= null;
		Util_DataBaseHelper MyDB= new Util_DataBaseHelper(this);

		// The streetcar uses its own query; the rail lines share GetLineSchedule.
		if(lineId.equals("4")) {
			c= MyDB.GetStreetcarSchedule(lineId, Direction, Day);
		}
		else {
			c= MyDB.GetLineSchedule(lineId, Direction, Day);
		}


		// record_count is the number of timepoints per trip, and it sets how many cells go in each
		// grid row.
		int record_count=MyDB.GetLineTimpointsCount(lineId, Direction, Day);  	  
		TableLayout table = (TableLayout) findViewById(R.id.formTable);
		TableLayout tbtitle = (TableLayout) findViewById(R.id.headertable);
		TableRow row_station = new TableRow(this); 
		row_station.setBackgroundColor(Color.parseColor("#FFFFFF"));
		tbtitle.setBackgroundColor(getResources().getColor(android.R.color.background_light));
		// Each station becomes one header cell. Its width of 300 and right padding of 15 match the
		// time cells below, so the columns line up.
		ArrayList<String> TrainStops = MyDB.GetTrainStationsByLine(lineId, Direction, Day);
		for(int i=0; i<TrainStops.size(); i++){
			TextView s = new TextView(this);
			s.setText(TrainStops.get(i));
			s.setPadding(0,0,15,0);
			s.setTextSize(17);
			s.setTextColor(Color.BLACK);
			s.setHorizontallyScrolling(false);
			s.setWidth(300);

			row_station.addView(s);
		}
		tbtitle.addView(row_station); 
		try {
			if (c != null) {

				// The cursor is expected to list times trip by trip, record_count rows at a time.
				// With record_count 4 and 10 rows, two table rows are added and the last two times
				// are never added. With record_count 0, cntr never matches, so no rows appear.
				if  (c.moveToFirst()) {
					TableRow Trows = new TableRow(this); //each row of Main layout
					int cntr =0;
					do {
						TextView txtnumber = new TextView(this);
						// Column 1 of the cursor holds the time text shown in each cell.
						txtnumber.setText(c.getString(1));
						txtnumber.setPadding(0,0,15,0);
						txtnumber.setTextSize(17);
						txtnumber.setHorizontallyScrolling(false);
						txtnumber.setTextColor(Color.WHITE);
						txtnumber.setWidth(300);
						Trows.addView(txtnumber);
						// start a new table row once every timepoint of the trip is added
						cntr= cntr+1;
						if(cntr==record_count){
							table.addView(Trows);
							Trows = new TableRow(this);
							cntr=0;
						}


					} while(c.moveToNext());

				}

			}
		}
		catch(Exception ex) {
			// Any error while building rows is swallowed here, and the rows already added stay on
			// screen.
			c.close();
		}

		finally {
			// The cursor is closed once the grid has been built or an error has stopped the build.
			c.close();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// status becomes false while the screen is paused.
		status = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		status = true;
	}

}
