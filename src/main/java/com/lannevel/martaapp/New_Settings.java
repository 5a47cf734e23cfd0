/*
 * Lets the user choose one of two values, "Line" or "Time", and stores it in the "RTTPref"
 * preferences under the key "RTT". settings() reads the stored value to check the matching radio
 * button, and onRadioButtonClicked writes the new choice. Like the rail station screen, it also
 * builds a popup menu whose targets start as children of the parent TabGroupActivity, and it logs
 * an analytics event on creation.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

public class New_Settings extends Activity {

	private RadioGroup radioGroup;
	private RadioButton radioButton1, radioButton2;
	SharedPreferences settings;
	/**
	 * Holds the value last chosen in onRadioButtonClicked.
	 */
	String preference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_settings);

		PopupMenu();
		settings();

		LoadAnalytics();

	}

	/**
	 * Logs a SELECT_CONTENT event named "Settings", enables collection and sets a 300000 ms (5
	 * minute) session timeout.
	 */
	private void LoadAnalytics() {

		FirebaseAnalytics mFirebaseAnalytics;
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Settings");

		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
		mFirebaseAnalytics.setSessionTimeoutDuration(300000);

	}

	private void settings() {

		radioGroup = (RadioGroup) findViewById(R.id.radiortt);
		radioButton1 = (RadioButton) findViewById(R.id.radiobyline);
		radioButton2 = (RadioButton) findViewById(R.id.radiobytime);

		settings = getSharedPreferences("RTTPref", Context.MODE_PRIVATE);
		// An empty default, used when nothing is saved yet, matches neither branch, so no radio
		// button is checked.
		String preference = settings.getString("RTT", "");

		if (preference.equals("Line")) {
			radioGroup.check(radioButton1.getId());

		} else if (preference.equals("Time")) {
			radioGroup.check(radioButton2.getId());

		}

	}

	/**
	 * Handler for the clicked radio view: the value is set only when the view is checked, then
	 * written to "RTT". For example, checking the "by time" button stores "Time".
	 */
	public void onRadioButtonClicked(View view) {
		// Is the button now checked?
		boolean checked = ((RadioButton) view).isChecked();

		// Check which radio button was clicked
		switch (view.getId()) {
		case R.id.radiobyline:
			if (checked)
				preference = "Line";
			break;
		case R.id.radiobytime:
			if (checked)
				preference = "Time";
			break;
		}

		SharedPreferences settings = getSharedPreferences("RTTPref", Context.MODE_PRIVATE);

		SharedPreferences.Editor RTTPrefs = settings.edit();
		// The old value is removed and committed first, then the new value is put and committed.
		RTTPrefs.remove("RTT");
		RTTPrefs.commit();
		RTTPrefs.putString("RTT", preference);
		RTTPrefs.commit();

		Toast.makeText(getApplicationContext(), "Preference saved.", Toast.LENGTH_SHORT).show();

	}

	/**
	 * Builds the same five-item menu as the rail station screen and routes each click by the
	 * item's title.
	 */
	private void PopupMenu() {

		final PopupMenu_ActionItem appinfo = new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo));
		final PopupMenu_ActionItem contactus = new PopupMenu_ActionItem(ID_UP, "Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
		final PopupMenu_ActionItem tripplanner = new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));
		final PopupMenu_ActionItem breezebalance = new PopupMenu_ActionItem(ID_UP, "Breeze Balance", getResources().getDrawable(R.drawable.popupmenu_breeze));

		final PopupMenu_ActionItem martaconnect = new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));
		contactus.setSticky(true);
		appinfo.setSticky(true);

		final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(this, 1);

		quickAction.addActionItem(appinfo);
		quickAction.addActionItem(contactus);
		quickAction.addActionItem(tripplanner);
		quickAction.addActionItem(breezebalance);
		quickAction.addActionItem(martaconnect);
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

					String title = actionItem.getTitle();

					// Titles are matched exactly against the strings given to the items above.
					if (title.equals("App Info")) {

						Intent intent = new Intent(New_Settings.this, New_AppInfo.class);

						((TabGroupActivity) getParent()).startChildActivity("BusScheduleInfo1", intent);

					}

					else if (title.equals("Contact us")) {

						Intent intent = new Intent(New_Settings.this, New_Contactus.class);

						((TabGroupActivity) getParent()).startChildActivity("Contactus", intent);

					}

					else if (title.equals("Settings")) {

						Intent intent = new Intent(New_Settings.this, New_Settings.class);

						((TabGroupActivity) getParent()).startChildActivity("Settings", intent);

					}

					else if (title.equals("Trip Planner")) {

						Intent intent = new Intent(New_Settings.this, New_Tripplanner.class);

						((TabGroupActivity) getParent()).startChildActivity("TripPlanner", intent);

					}

					else if (title.equals("MARTA Connect")) {

						Intent intent = new Intent(New_Settings.this, New_UberInfo.class);

						((TabGroupActivity) getParent()).startChildActivity("New_UberInfo", intent);

					}

					else if (title.equals("Breeze Balance")) {

						Intent intent = new Intent(New_Settings.this, New_BreezeBalanceCheck.class);

						((TabGroupActivity) getParent()).startChildActivity("New_BreezeBalanceCheck", intent);

					}

				}
				// Reached by every title branch; only the ID_SEARCH and ID_INFO branches return
				// before it.
				quickAction.dismiss();
			}
		});

		// Tapping this header button opens the menu anchored to it.
		final ImageButton Popupbutton = (ImageButton) findViewById(R.id.button);

		Popupbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				quickAction.show(v);

			}

		});

	}

	/**
	 * Action ids for the menu items; the items here carry only ID_UP or ID_DOWN.
	 */
	private static final int ID_UP = 1;
	private static final int ID_DOWN = 2;
	private static final int ID_SEARCH = 3;
	private static final int ID_INFO = 4;

}
