package com.lannevel.martaapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Shows upcoming trains for one station and refreshes them every 5 seconds while the screen is in
 * the foreground. It runs inside a TabGroupActivity, which both launches it and receives the
 * screens it opens.
 */
public class New_RailRealTime extends Activity {

	ProgressDialog dialog;
	AlertDialog connectionAlert;

	// Time Preference values.
	// 0 - Line, 1 - Time
	String preference; // Real Time Train preference
	SharedPreferences settings;

	// Declare local variables
	JSONArray rttarray;

	List<HashMap<String,String>> arrivalRows;

	ListView list;
	TextView tvRDT;
	TextView tvheading;
	private String[] stationinfo;

	static final String KEY_RTTICON = "icon1";
	static final String KEY_ICON = "icon";
	static final String KEY_DESTINATION = "city";
	static final String KEY_WAIT = "tempc";
	static final String KEY_LINE = "line";

	private static final int ID_UP = 1;
	private static final int ID_DOWN = 2;
	private static final int ID_SEARCH = 3;
	private static final int ID_INFO = 4;

	Handler m_handler;

	Boolean status;

	// Check for New Real Time Rail data every 5 seconds
	Runnable m_statusChecker = new Runnable()
	{
		@Override
		public void run() {
			// status is set false in onPause and true in onResume, so a paused screen skips the
			// download but keeps the timer alive.
			if (status){
				new LongRunningGetIO().execute(station);
			}
			// The check reposts itself every time, whatever status is, so the 5000 ms cycle
			// continues until onDestroy removes the handler's callbacks.
			m_handler.postDelayed(m_statusChecker, 5000);
		}};

		Util_BinderData adapter = null;
		String station;
		TextView tvRDT1 = null;
		String currentDateTimeString = null;

		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);

			setContentView(R.layout.new_railrealtime);

			Bundle extras = getIntent().getExtras();
			// The launching intent must carry a "Station" string. Without it the equals call below
			// throws.
			station = extras.getString("Station");


			// Changes the station name to the one used by the rail data
			if (station.equals("Hamilton E. Holmes"))
			{
				// The name is rewritten to the form the feed uses. populateList keeps only feed
				// rows whose STATION contains this name in upper case.
				station = "HAMILTON E HOLMES STATION";
			}

			new Util_DataBaseHelper(this);
			getPreference();

			tvheading= (TextView) this.findViewById(R.id.textViewHeader);
			tvRDT = (TextView) this.findViewById(R.id.textViewRDT);

			tvheading.setText(station);
			currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
			tvRDT.setText("Last Updated:" + currentDateTimeString);


			// Load the real time data now and then periodically
			status = true;

			// This must be created before the first run(), because run() posts the next check on
			// it.
			m_handler = new Handler();
			// The first load starts right here, during onCreate, in the background. Later loads
			// follow every 5 seconds.
			m_statusChecker.run();



			PopupMenu();

			ImageButton btnfavorites = (ImageButton) findViewById(R.id.favorite);
			btnfavorites.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					addtoFavorites();
				}
				});


			ImageButton btnConnectingbus = (ImageButton) findViewById(R.id.btnConnectingbus);
			btnConnectingbus.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(New_RailRealTime.this, New_RailStationsConnectingBus.class);
						intent.putExtra("Station", station);
						((TabGroupActivity)getParent()).startChildActivity("New_RailStationsConnectingBus", intent);
					}
			});

			LoadAnalytics();

		}


		private void LoadAnalytics() {
			// Obtain the FirebaseAnalytics instance.
			FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Rail Real Time");
			mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

			// opt-in > or set false for opt-out
			mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

			// How long until a session expires while in the background.
			mFirebaseAnalytics.setSessionTimeoutDuration(300000);

		}


		/**
		 * A favorite is stored under "Station-<name>" with the value "<name> Next Arrivals". A
		 * missing or empty value means it is not yet a favorite, so adding it a second time is
		 * refused.
		 */
		private void addtoFavorites() {

			SharedPreferences settings1 = getSharedPreferences("RTTMARTAPref", MODE_PRIVATE);
			String existingFavorite = settings1.getString("Station-" + station, "");
			if (existingFavorite.length() == 0) {

				SharedPreferences.Editor editor1 = settings1.edit();
				editor1.putString("Station-" + station, station + " Next Arrivals");

				editor1.commit();
				Toast.makeText(getApplicationContext(), "Favorite added.",
			                Toast.LENGTH_SHORT).show();


			} else {
				Toast.makeText(getApplicationContext(), "It is already in Favorites.",
		                Toast.LENGTH_SHORT).show();

				}
		}

		/**
		 * Resolves to "1" only for a stored "Time". "Line", a missing value or anything else gives
		 * "0".
		 */
		private void getPreference() {

			settings = getSharedPreferences("RTTPref", MODE_PRIVATE);
			preference = "0";
			String preferenceL = settings.getString("RTT", "");
			if (preferenceL.equals("Line")) {
				preference = "0";
			} else  if (preferenceL.equals("Time")) {
				preference = "1";
			}

	    }



		/**
		 * Clicks are dispatched by item title, so each title given here must match a title tested
		 * in the listener exactly.
		 */
		private void PopupMenu() {
			PopupMenu_ActionItem appInfo = new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo));
			PopupMenu_ActionItem contactus = new PopupMenu_ActionItem(ID_UP, "Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
            PopupMenu_ActionItem tripplaner = new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));
            PopupMenu_ActionItem breezeitem = new PopupMenu_ActionItem(ID_UP, "Breeze Card", getResources().getDrawable(R.drawable.popupmenu_breeze));
            PopupMenu_ActionItem martaconnect = new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));


            // use setSticky(true) to disable QuickAction dialog being
            // dismissed after an item is clicked
            contactus.setSticky(true);
            // Sticky items stay open after a click by themselves, but the listener still closes
            // the menu explicitly.
            appInfo.setSticky(true);

			// create QuickAction
			final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(this, 1);

			// add action items into QuickAction
            quickAction.addActionItem(appInfo);
            quickAction.addActionItem(contactus);
            quickAction.addActionItem(tripplaner);
            quickAction.addActionItem(breezeitem);
            quickAction.addActionItem(martaconnect);

            // Set listener for action item clicked
			quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(PopupMenu_QuickAction source, int pos, int actionId) {
			PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);

			// here we can filter which action item was clicked
			if (actionId == ID_SEARCH) {
                Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
                return;
            } else
            if (actionId == ID_INFO) {
                Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
                return;
            } else {
                String title = actionItem.getTitle();

                if (title.equals("App Info")) {
                    Intent launch = new Intent(New_RailRealTime.this, New_AppInfo.class);
                    ((TabGroupActivity) getParent()).startChildActivity("BusScheduleInfo1", launch);
                } else if (title.equals("Contact us")) {
                    Intent launch = new Intent(New_RailRealTime.this, New_Contactus.class);
                    ((TabGroupActivity) getParent()).startChildActivity("Contactus", launch);
                } else if (title.equals("Settings")) {

                    Intent launch = new Intent(New_RailRealTime.this, New_Settings.class);
                    ((TabGroupActivity) getParent()).startChildActivity("Settings", launch);

                } else if (title.equals("Trip Planner")) {

                    Intent launch = new Intent(New_RailRealTime.this, New_Tripplanner.class);
                    ((TabGroupActivity) getParent()).startChildActivity("TripPlanner", launch);

                } else if (title.equals("MARTA Connect")) {

                    Intent launch = new Intent(New_RailRealTime.this, New_UberInfo.class);
                    ((TabGroupActivity) getParent()).startChildActivity("New_UberInfo", launch);

                } else if (title.equals("Breeze Card")) {

                    // it is breeze card option
                    Intent launch = new Intent(New_RailRealTime.this, New_Breeze_Home.class);
                    ((TabGroupActivity) getParent()).startChildActivity("New_Breeze_Home", launch);
                }

            }
                        // This is reached for every title, including unmatched ones. Only the
                        // ID_SEARCH and ID_INFO branches return before it.
                        quickAction.dismiss();
            }
        });

        ImageButton btnAdd = (ImageButton) findViewById(R.id.button);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickAction.show(v);
            }
        });

    }


	/**
	 * Takes the download that LongRunningGetIO hands on once it completes or fails. An empty
	 * result, from any failure, shows the connection alert instead of updating the list, unless
	 * the last one still shows.
	 */
	private void LoadRTT(String result) {

		SystemClock.elapsedRealtime();

		try {
			if(!result.equals("")) {
				rttarray = new JSONArray(result);
				populateList();
			} else if (connectionAlert == null || !connectionAlert.isShowing())
			{

				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
				builder.setMessage("Your device may have connection problem, please retry later.");
				builder.setTitle("Rail Info");

				// Add the buttons
				builder.setPositiveButton("OK", null);

				// Create the AlertDialog
				connectionAlert = builder.create();
				builder.setCancelable(true);
				connectionAlert.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	private class LongRunningGetIO extends AsyncTask<String, Void, String> {

		/**
		 * Returns false when there is no active network or the active one is neither connected nor
		 * connecting.
		 */
		public boolean checkOnlineState() {

			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni == null || !ni.isConnectedOrConnecting())
			{
				return false;
			} else
			{
				return true;
			}
		}
		/**
		 * read returns -1 at end of stream, which ends the loop and closes the stream. Each chunk
		 * of up to 4096 bytes is appended as soon as it is read, and the whole is decoded at once.
		 */
		protected String getASCIIContentFromEntity(HttpEntity entity)
				throws IllegalStateException, IOException {
			InputStream in = entity.getContent();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int n = 1;
			while (n > 0) {
				byte[] b = new byte[4096];
				n =  in.read(b);
				if (n>0) out.write(b, 0, n);
			}
			in.close();
			return out.toString();
		}

		@Override
		protected String doInBackground(String... params) {
			HttpClient httpClient = new DefaultHttpClient();
			BasicHttpContext localContext = new BasicHttpContext();
			String address = getString(R.string.RailRealTimeURL);
			String result = "";
			HttpGet httpGet = new HttpGet(address);

			// These headers ask any cache on the way not to return a stored copy, so each poll
			// sees current arrivals.
			httpGet.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
			httpGet.setHeader("Pragma", "no-cache");

			try {

				// The request does not include the station. The whole feed comes back, and
				// populateList filters it.
				org.apache.http.HttpResponse response = httpClient.execute(httpGet, localContext);

				HttpEntity entity = response.getEntity();

				result = getASCIIContentFromEntity(entity);
			} catch (Exception e) {
				// Any failure, including having no network, becomes "", which LoadRTT treats as a
				// connection problem.
				result = "";
			}
			httpClient.getConnectionManager().shutdown();
			return result;
		}

		@Override
		protected void onPreExecute() {
		}

		// Runs on the main thread once the download ends, so the screen never waits for it.
		@Override
		protected void onPostExecute(String results) {
			super.onPostExecute(results);
			LoadRTT(results);
		}

	}


	/**
	 * Builds one row per arrival at this station. KEY_DESTINATION holds the destination, KEY_WAIT the
	 * wait, KEY_ICON the line drawable and KEY_RTTICON the realtime marker. The rows are sorted by
	 * wait before they are shown, and with preference "0" then by line, each line's trains kept in
	 * that order.
	 */
	private void populateList() {

		try {


			currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
			tvRDT.setText("Last Updated:" + currentDateTimeString);

			// New Rail Real Time Logic
			arrivalRows = new ArrayList<HashMap<String,String>>();

			for(int i=0; i<rttarray.length(); i++) {
				HashMap<String,String> map = new HashMap<String,String>();
					try{
						if (rttarray.get(i).toString().length() > 0)
						{
							JSONObject jsonObject = new JSONObject(rttarray.get(i).toString());
							// This is a substring test, so a name that also appears inside another
							// station's name matches that station's rows too.
							if (jsonObject.getString("STATION").contains( station.toUpperCase())) {
								if ((jsonObject.getString("WAITING_TIME").equals("") == true) || (jsonObject.getString("DESTINATION").equals("Invalid ID") == true)) {
									map.put(KEY_DESTINATION, jsonObject.getString("DESTINATION"));
								} else {
									map.put(KEY_DESTINATION, jsonObject.getString("DESTINATION"));
								}

								// A wait containing a digit loses " min" so the comparator can
								// compare it as a number, for example "5 min" becomes "5". A wait
								// without digits is kept as it is.
								if (jsonObject.getString("WAITING_TIME").matches(".*\\d.*")) {
									map.put(KEY_WAIT, jsonObject.getString("WAITING_TIME").replace(" min", ""));
								} else {
									map.put(KEY_WAIT, jsonObject.getString("WAITING_TIME"));
								}

								map.put(KEY_LINE, jsonObject.getString("LINE").toUpperCase());
								// For a LINE value other than these four colors, KEY_ICON is left
								// unset.
								if (jsonObject.getString("LINE").toLowerCase().equals("blue")) {
									map.put(KEY_ICON, "blue_line_rtt_new");
								} else if (jsonObject.getString("LINE").toLowerCase().equals("red")) {
									map.put(KEY_ICON, "red_line_rtt_new");
								} else if (jsonObject.getString("LINE").toLowerCase().equals("gold")) {
									map.put(KEY_ICON, "gold_line_rtt_new");
								} else if (jsonObject.getString("LINE").toLowerCase().equals("green")) {
									map.put(KEY_ICON, "green_line_rtt_new");
								}

								//check whether the data coming from API is Real time or not
								if (jsonObject.getString("IS_REALTIME").toLowerCase().equals("true")){

									//is_realtime is true,then set real time icon
									map.put(KEY_RTTICON, "realtimeicon");
								}else{
									//is_realtime is false,then set emptyicon
									map.put(KEY_RTTICON, "emptyicon");

								}

								arrivalRows.add(map);
							} // end of if
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			CustomComparator comparator = new CustomComparator();
			Collections.sort(arrivalRows, comparator);
			if (preference.equals("0")) {
				// The sort is stable, so each line's trains stay ordered by wait.
				Collections.sort(arrivalRows, new Comparator<HashMap<String, String>>() {
					@Override
					public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
						return o1.get(KEY_LINE).compareTo(o2.get(KEY_LINE));
					}
				});
			}

			// " min" is put back only after sorting, because the comparator needs the bare number.
			for (HashMap<String, String> item1 : arrivalRows) {
				if (item1.containsKey(KEY_WAIT)) {
					String waitingTime = item1.get(KEY_WAIT);
				    if (isNumeric(waitingTime)){
						item1.put(KEY_WAIT, waitingTime + " min");
					}
				}
			}

			Util_BinderDataForRTT adapter = new Util_BinderDataForRTT(this, arrivalRows);
			list=(ListView)findViewById(R.id.list);
			list.setAdapter(adapter);

		} catch (Exception e) {
			Log.e("Error","Loading exception");
		}
	}

    /**
     * Numeric waits sort ascending. Non-numeric waits come before all numeric ones, ordered as
     * strings among themselves. For example, "Boarding","12","Arriving","3" sorts to
     * "Arriving","Boarding","3","12".
     */
    public class CustomComparator implements Comparator<HashMap<String, String>> {
        @Override
        public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
            // Extract "tempc" values
            String tempc1 = o1.get(KEY_WAIT);
            String tempc2 = o2.get(KEY_WAIT);

            // Check if the values are numeric
            boolean isNumeric1 = isNumeric(tempc1);
            boolean isNumeric2 = isNumeric(tempc2);

            // If both are numeric, compare them numerically
            if (isNumeric1 && isNumeric2) {
                return Integer.valueOf(Integer.parseInt(tempc1)).compareTo(Integer.valueOf(Integer.parseInt(tempc2)));
            }

            // If both are non-numeric, compare them lexicographically
            if (!isNumeric1 && !isNumeric2) {
                return tempc1.compareTo(tempc2);
            }

            // If one is numeric and the other is not, the non-numeric one comes first
            return isNumeric1 ? 1 : -1;
        }
    }

	/**
	 * Accepts whatever Double.parseDouble accepts, such as "3", "2.5" or "1e3". A null argument
	 * throws NullPointerException instead of returning false.
	 */
	static boolean isNumeric(String str)
	{
		try
		{
			double d = Double.parseDouble(str);
			return true;
		}
		catch(NumberFormatException nfe)
		{
			return false;
		}
	}

	/**
	 * Splits a count of seconds into {hours, minutes, seconds} and drops the fraction. For
	 * example, 3725.9 gives {1, 2, 5}. Values outside int range wrap in the cast.
	 */
	public static int[] splitToComponentTimes(Double seconds)
	{
		int longVal = (int) seconds.longValue();
		int hours = longVal / 3600;
		int remainder = longVal - hours * 3600;
		int mins = remainder / 60;
		int secs = remainder - mins * 60;

		return new int[]{hours , mins , secs};
	}


	/**
	 * Returns the text only when the first child is character data such as text or CDATA.
	 * Otherwise it returns "", including when there are no children.
	 */
	public static String getCharacterDataFromElement(Element e) {
		Node child = e.getFirstChild();
		if (child instanceof CharacterData) {
			CharacterData cd = (CharacterData) child;
			return cd.getData();
		}
		return "";
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		status = false;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		status = true;
	}

	// The 5-second refresh ends with the screen.
	@Override
	protected void onDestroy()
	{
		m_handler.removeCallbacks(m_statusChecker);
		super.onDestroy();
	}

}
