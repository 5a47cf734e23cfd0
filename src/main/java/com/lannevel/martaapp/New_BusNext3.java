/*
 * Shows the next arrivals at one bus stop and refreshes them every ten seconds. onCreate reads the
 * stop id from the launching intent, then starts a handler loop. Each tick runs an AsyncTask that
 * fetches JSON and hands it through LoadRTB to populateList, which builds one row map per arrival
 * for a list adapter and sets the heading from the stop name. The fields station, stationname,
 * dialog and status are shared by the UI callbacks, the loop and the task. onPause and onResume
 * gate fetches through status, and onDestroy ends the loop. Dialogs and menu navigation go through
 * getParent(), so the screen expects to run inside a TabGroupActivity.
 */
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
import java.net.InetAddress;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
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
import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class New_BusNext3 extends Activity {
	/**
	 * Keys under which populateList stores each row's head sign, route text and wait text for the
	 * list adapter.
	 */
	static final String KEY_DESTINATION = "city";
	static final String KEY_ROUTE = "condition";
	static final String KEY_WAIT = "tempc";

	SharedPreferences settings;
	/**
	 * Action ids given to popup items; the click handler checks ID_SEARCH and ID_INFO first and
	 * sends every other id on by item title.
	 */
	private static final int ID_UP = 1;
	private static final int ID_DOWN = 2;
	private static final int ID_INFO = 4;
	private static final int ID_SEARCH = 3;

	ListView list;
	TextView tvheading;
	String station;
	String stationname;
	List<HashMap<String, String>> arrivalRows;
	Util_BinderData adapter = null;
	JSONArray rttarray;
	TextView tvRDT = null;
	String currentDateTimeString = null;

	Handler m_handler;
	ProgressDialog dialog;
	AlertDialog connectionAlert;
	/**
	 * Set true in onCreate and onResume and false in onPause; m_statusChecker starts a fetch only
	 * while it is true.
	 */
	Boolean status;
	/**
	 * Polling loop: each run dismisses the current progress dialog and fetches arrivals only while
	 * status is true. It then always reschedules itself, so the cycle keeps ticking while the
	 * activity is paused but skips the fetch, until onDestroy removes it.
	 */
	Runnable m_statusChecker = new Runnable() {
		@Override
		public void run() {
			// On the first call this dismisses the dialog shown in onCreate; onPreExecute of the
			// new task then shows its own and stores it in the same field.
			dialog.dismiss();
			if (status) {
				new LongRunningGetIO().execute(station);
			}

			// Refresh the arrivals again in 10 seconds
			m_handler.postDelayed(m_statusChecker, 10000);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_busnext3);

		// The extras must carry a "Station" string; it is both the favorites key and the stop part
		// of the request URL.
		station = getIntent().getExtras().getString("Station");
		System.out.println(station);
		tvheading = (TextView) findViewById(R.id.textViewHeader);
		tvRDT = (TextView) findViewById(R.id.textViewRDT);
		currentDateTimeString = DateFormat.getDateTimeInstance().format(
				new Date());
		tvRDT.setText("Last Updated:" + currentDateTimeString);
		// Built on getParent(), the hosting tab activity, rather than on this activity.
		dialog = new ProgressDialog(getParent());
		dialog.setIndeterminate(false);
		dialog.setCancelable(false);
		dialog.setMessage("Please wait...!");
		dialog.show();

		status = true;
		m_handler = new Handler();

		// This starts the first load in the background; LoadRTB shows it when the download ends.
		m_statusChecker.run();

		PopupMenu();
		LoadAnalytics();

		ImageButton btnFav = (ImageButton) this.findViewById(R.id.favorite);
		btnFav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addtoFavorites();
			}
		});

	}

	/**
	 * Stores the stop under its id in the "NearByBusStops" preferences, with the label that
	 * populateList built; an existing non-empty entry for the same id blocks a duplicate.
	 */
	private void addtoFavorites() {
		SharedPreferences fav = this.getSharedPreferences("NearByBusStops",
				Context.MODE_PRIVATE);
		if (fav.getString(station, "").length() == 0) {
			SharedPreferences.Editor editor = fav.edit();
			editor.putString(station, stationname);
			editor.commit();
			Toast.makeText(getApplicationContext(), "Favorite added.",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(),
					"It is already in Favorites.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Logs one SELECT_CONTENT event each time the screen is created and sets a 300000 ms
	 * (five-minute) session timeout.
	 */
	private void LoadAnalytics() {
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics
				.getInstance(this);
		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Bus Next3");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,
				params);
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
		mFirebaseAnalytics.setSessionTimeoutDuration(300000);
	}

	/**
	 * Builds the five-item quick action menu once and binds it to the menu button; a chosen item
	 * opens its screen as a child of the hosting TabGroupActivity under a fixed id, then the menu
	 * closes.
	 */
	private void PopupMenu() {
		final PopupMenu_ActionItem Appinfo = new PopupMenu_ActionItem(ID_DOWN,
				"App Info", getResources().getDrawable(
						R.drawable.popupmenu_appinfo));
		final PopupMenu_ActionItem contact = new PopupMenu_ActionItem(ID_UP,
				"Contact us", getResources().getDrawable(
						R.drawable.popupmenu_contact));
		final PopupMenu_ActionItem trip = new PopupMenu_ActionItem(ID_UP,
				"Trip Planner", getResources().getDrawable(
						R.drawable.popupmenu_tripplanner));
		final PopupMenu_ActionItem breeze = new PopupMenu_ActionItem(ID_UP,
				"Breeze Balance", getResources().getDrawable(
						R.drawable.popupmenu_breeze));
		final PopupMenu_ActionItem connect = new PopupMenu_ActionItem(ID_UP,
				"MARTA Connect", getResources().getDrawable(
						R.drawable.martaconnect3030));

		contact.setSticky(true);
		Appinfo.setSticky(true);

		final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(
				this, 1);

		quickAction.addActionItem(Appinfo);
		quickAction.addActionItem(contact);
		quickAction.addActionItem(trip);
		quickAction.addActionItem(breeze);
		quickAction.addActionItem(connect);

		quickAction
				.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(PopupMenu_QuickAction source,
							int pos, int actionId) {

						PopupMenu_ActionItem actionItem = quickAction
								.getActionItem(pos);

						if (actionId == ID_SEARCH) {
							Toast.makeText(getApplicationContext(),
									"Let's do some search action",
									Toast.LENGTH_SHORT).show();
						} else if (actionId == ID_INFO) {
							Toast.makeText(getApplicationContext(),
									"I have no info this time",
									Toast.LENGTH_SHORT).show();
						} else {
							// Items are told apart by title, because four of the five share ID_UP.
							String title = actionItem.getTitle();
							Intent intent;
							if (title.equals("App Info")) {
								intent = new Intent(New_BusNext3.this,
										New_AppInfo.class);
								TabGroupActivity parentActivity = (TabGroupActivity) getParent();
								parentActivity.startChildActivity(
										"BusScheduleInfo1", intent);
							} else if (title.equals("Contact us")) {
								intent = new Intent(New_BusNext3.this,
										New_Contactus.class);
								TabGroupActivity parentActivity = (TabGroupActivity) getParent();
								parentActivity.startChildActivity("Contactus",
										intent);
							} else if (title.equals("Settings")) {
								intent = new Intent(New_BusNext3.this,
										New_Settings.class);
								TabGroupActivity parentActivity = (TabGroupActivity) getParent();
								parentActivity.startChildActivity("Settings",
										intent);
							} else if (title.equals("Trip Planner")) {
								intent = new Intent(New_BusNext3.this,
										New_Tripplanner.class);
								TabGroupActivity parentActivity = (TabGroupActivity) getParent();
								parentActivity.startChildActivity(
										"TripPlanner", intent);
							} else if (title.equals("MARTA Connect")) {
								intent = new Intent(New_BusNext3.this,
										New_UberInfo.class);
								TabGroupActivity parentActivity = (TabGroupActivity) getParent();
								parentActivity.startChildActivity(
										"New_UberInfo", intent);
							} else if (title.equals("Breeze Balance")) {
							}

						}

						quickAction.dismiss();

					}
				});

		ImageButton imgbutton = (ImageButton) this.findViewById(R.id.button);
		imgbutton.setOnClickListener(new View.OnClickListener() {
			// Menu Popup Window on Button Click Event
			@Override
			public void onClick(View view) {

				quickAction.show(view);
			}
		});
	}


    /**
     * Takes the download that LongRunningGetIO hands on when the request completes.
     */
    private void LoadRTB(String result) {
        // The timestamp updates on every completed request, even one that failed.
        currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
        tvRDT.setText("Last Updated:" + currentDateTimeString);

		try {
			// doInBackground returns "" when no network is active or the request fails, as does a
			// stop with no arrivals. That case shows the connection alert instead of parsing, unless
			// the last one still shows.
			if (!result.equals("")) {
				// A body that is not a JSON array throws JSONException, which is only logged, so
				// the previous list stays on screen.
				rttarray = new JSONArray(result);
				populateList();
			} else if (connectionAlert == null || !connectionAlert.isShowing()) {
				AlertDialog.Builder dlgAlert = new AlertDialog.Builder(getParent());
				dlgAlert.setMessage("Your device may have connection problem, please retry later.");
				dlgAlert.setTitle("Bus Info");
				dlgAlert.setPositiveButton("OK", null);
				dlgAlert.setCancelable(true);
				connectionAlert = dlgAlert.create();
				connectionAlert.show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	/**
	 * Fetches the next-arrival JSON for one stop. It returns "" when offline or if the request or
	 * read fails.
	 */
	private class LongRunningGetIO extends AsyncTask<String, Void, String> {
		public boolean checkOnlineState() {
			ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

			// A network that is still connecting also counts as online.
			if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
				return true;
			} else
				return false;
		}

		/**
		 * Reads 4096-byte chunks until read() reports no more bytes, then closes the stream. The
		 * whole answer is decoded at once with the platform default charset.
		 */
		protected String getASCIIContentFromEntity(HttpEntity entity)
				throws IllegalStateException, IOException {
			InputStream in = entity.getContent();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// n starts at 1 only so the loop is entered; read() returns -1 at end of stream, and a
			// 0 would also end the loop.
			int n = 1;
			while (n > 0) {
				byte[] b = new byte[4096];
				n = in.read(b);
				if (n > 0)
					out.write(b, 0, n);
			}
			in.close();
			return out.toString();
		}

		@Override
		protected String doInBackground(String... params) {
			// A new client is made for each poll, and its connection manager is shut down in
			// finally, so no connection outlives one request.
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();

			// The stop id comes from the station field, not from params; spaces become %20 and
			// ",1" is appended, so "A B" gives the resource URL plus "A%20B,1".
			HttpGet httpGet = new HttpGet(
					getString(R.string.BusNextURL)
							+ station.replace(" ", "%20") + ",1");

			try {

				if (checkOnlineState()) {
					if (InetAddress.getByName("www.lannevel.com").isReachable(
							2000)) {
						HttpResponse response = httpClient.execute(httpGet,
								localContext);

						return getASCIIContentFromEntity(response
								.getEntity());
					} else {
						HttpResponse response = httpClient.execute(httpGet,
								localContext);
						return getASCIIContentFromEntity(response
								.getEntity());
					}
				} else {
					return "";
				}
			} catch (Exception e) {
				return "";

			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before each fetch and replaces the shared dialog field with a
			// new dialog, which onPostExecute dismisses.
			dialog = new ProgressDialog(getParent());
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			dialog.setMessage("Please wait...!");
			dialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			LoadRTB(result);
		}
	}

	private void populateList() {
		try {

			// A fresh row list replaces the previous one on every load, so rows never accumulate
			// across polls.
			arrivalRows = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < rttarray.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					// Each element is turned into text and parsed again as an object; an element
					// whose text is empty is skipped.
					if (rttarray.get(i).toString().length() > 0) {
						JSONObject json_data = new JSONObject(rttarray.get(i)
								.toString());

						map.put(KEY_DESTINATION, json_data.getString("HEAD_SIGN"));
						// Example: ROUTE "110" with ADHERENCE "S" gives "110 Line (Scheduled
						// time)"; any other adherence leaves "110 Line".
						String condition = json_data.getString("ROUTE")+" Line";
						if(json_data.getString("ADHERENCE").toString().equals("S")) condition += " (Scheduled time)";
						map.put(KEY_ROUTE, condition);
						// The three status words pass through unchanged; any other value is taken
						// as minutes, so "7" shows as "7 Min".
						if (json_data.getString("WAITING_TIME").equals(
								"Arriving")
								|| json_data.getString("WAITING_TIME").equals(
										"Boarding")
								|| json_data.getString("WAITING_TIME").equals(
										"Arrived"))
							map.put(KEY_WAIT,
									json_data.getString("WAITING_TIME"));
						else
							map.put(KEY_WAIT,
									json_data.getString("WAITING_TIME") + " Min");

						// Add node in map collection - Created above
						arrivalRows.add(map);

						// The heading and the favorite label are rewritten for every row, so the
						// STOP_NAME of the last row wins.
						tvheading.setText(json_data.getString("STOP_NAME"));
						stationname = "Nearby - "
								+ json_data.getString("STOP_NAME") + " - "
								+ station;
					}

				} catch (JSONException e) {

					// An element missing HEAD_SIGN, ROUTE, ADHERENCE or WAITING_TIME is not added;
					// one missing only STOP_NAME is added but leaves the heading unchanged.
					e.printStackTrace();
				}

			}

			// Each load sets a new adapter rather than updating the old one.
			Util_BinderDataForRTB binderData = new Util_BinderDataForRTB(this,
					arrivalRows);
			list = (ListView) findViewById(R.id.list);
			list.setAdapter(binderData);
		} catch (Exception e) {
			Log.e("Error", "Loading exception");
		}

	}

	/**
	 * Splits a seconds count into hours, minutes and seconds and drops any fraction; 3725.9 gives
	 * 3725, hours 1, remainder 125, minutes 2, seconds 5, so [1, 2, 5].
	 */
	public static int[] splitToComponentTimes(Double Seconds) {
		int[] timeComponentsArray = new int[3];
		int longval = (int) Seconds.longValue();
		int hours = longval / 3600;
		timeComponentsArray[0] = hours;
		int remainder = longval - (hours * 3600);
		int mins = remainder / 60;
		timeComponentsArray[1] = mins;
		int secs = remainder - (mins * 60);
		timeComponentsArray[2] = secs;

		return timeComponentsArray;
	}

	/**
	 * Returns the text of the element's first child when that child is character data, such as
	 * text or CDATA, else ""; a missing child or a leading child element also gives "".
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
	protected void onPause() {
		super.onPause();
		// A fetch already in flight still completes and updates the list.
		status = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs right after onCreate, when status is already true; after a pause, the
		// next tick, at most ten seconds away, resumes fetching.
		status = true;
	}

	// The 10-second refresh ends with the screen.
	@Override
	protected void onDestroy() {
		// Each run posts the next one, so removing the pending post stops the loop; a task already
		// running still delivers its result.
		m_handler.removeCallbacks(m_statusChecker);
		super.onDestroy();
	}

}
