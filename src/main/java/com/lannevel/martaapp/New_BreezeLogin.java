/*
 * Login screen run as a child of a TabGroupActivity. The button checks that both fields hold text,
 * then starts the card list as a sibling child with the credentials in its intent; if either field
 * is blank it shows a dialog instead. The popup menu built in onCreate opens other child screens
 * of the same group, chosen by item title. Every navigation casts getParent() to TabGroupActivity,
 * so the screen works only when that group hosts it.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

/**
 * Logs in to a Breeze account and opens its card list. The card list asks the server for the
 * account's cards, so a wrong username or password is told there.
 */
public class New_BreezeLogin extends Activity {

    /**
     * Ids given to the popup items and compared with the clicked actionId; several items share
     * ID_UP.
     */
    private static final int ID_UP = 1;
    private static final int ID_DOWN = 2;
    private static final int ID_SEARCH = 3;
    private static final int ID_INFO = 4;

    EditText mUsername, mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.breeze_login);

        mUsername = (EditText) findViewById(R.id.editTextUsername);
        mPassword = (EditText) findViewById(R.id.editTextPassword);
        final ImageButton button = (ImageButton) findViewById(R.id.btnLogin);

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The username is trimmed and the password is not, so spaces inside or around a
                // password are sent as typed.
                String username = mUsername.getText().toString().trim();
                String password = mPassword.getText().toString();
                // isBlankOrNull from New_BreezeBalanceCheck decides whether each input counts as
                // present.
                if (!New_BreezeBalanceCheck.isBlankOrNull(username) && !New_BreezeBalanceCheck.isBlankOrNull(password)) {
                    Intent newActivity = new Intent(New_BreezeLogin.this, New_Breeze_CardView.class);
                    // New_Breeze_AddCard reads back the same "username" and "password" keys, so
                    // these names must stay in step.
                    newActivity.putExtra("username", username);
                    newActivity.putExtra("password", password);
                    ((TabGroupActivity) getParent()).startChildActivity("New_Breeze_CardView", newActivity);
                } else {
                    // The parent activity, which hosts this child screen, serves as the dialog's
                    // context.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
                    builder.setMessage("Please enter username and password.");
                    builder.setTitle("Breeze Info");
                    builder.setPositiveButton("OK", null);
                    builder.setCancelable(true);
                    builder.create().show();
                }
            }
        });

        // Runs after the login button is wired; the menu lives as long as the listeners that
        // capture it.
        PopupMenu();
    }

    /**
     * Items are told apart by title in the click listener, so a new or renamed item needs a
     * matching equals branch.
     */
    private void PopupMenu() {

        final PopupMenu_ActionItem AppInfo = new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo));
        final PopupMenu_ActionItem ContactUs = new PopupMenu_ActionItem(ID_UP, "Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
        final PopupMenu_ActionItem TripPlanner = new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));
        final PopupMenu_ActionItem MartaConnect = new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));
        ContactUs.setSticky(true);
        AppInfo.setSticky(true);

        final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(this, 1);

        //add action items into PopupMenu
        quickAction.addActionItem(AppInfo);
        quickAction.addActionItem(ContactUs);
        quickAction.addActionItem(TripPlanner);
        quickAction.addActionItem(MartaConnect);

        //Set listener for action item clicked
        quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(PopupMenu_QuickAction source, int pos, int actionId) {
                // The item is fetched by position to read its title, because the actionId alone
                // cannot separate the ID_UP items.
                PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);

                if (actionId == ID_SEARCH) {
                    Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
                    return;
                } else if (actionId == ID_INFO) {
                    Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    String actionName = actionItem.getTitle();

                    if (actionName.equals("App Info")) {
                        // Each branch starts its screen in the tab group under the string id
                        // passed to startChildActivity.
                        Intent newActivity = new Intent(New_BreezeLogin.this, New_AppInfo.class);
                        ((TabGroupActivity) getParent()).startChildActivity("BusScheduleInfo1", newActivity);
                    } else if (actionName.equals("Contact us")) {
                        Intent newActivity = new Intent(New_BreezeLogin.this, New_Contactus.class);
                        ((TabGroupActivity) getParent()).startChildActivity("Contactus", newActivity);
                    } else if (actionName.equals("Trip Planner")) {
                        Intent newActivity = new Intent(New_BreezeLogin.this, New_Tripplanner.class);
                        ((TabGroupActivity) getParent()).startChildActivity("TripPlanner", newActivity);
                    } else if (actionName.equals("MARTA Connect")) {
                        Intent newActivity = new Intent(New_BreezeLogin.this, New_UberInfo.class);
                        ((TabGroupActivity) getParent()).startChildActivity("New_UberInfo", newActivity);
                    }
                }
                // Reached for every item except ID_SEARCH and ID_INFO, which return early and
                // leave the menu open.
                quickAction.dismiss();
            }
        });

        ImageButton buttonMore = (ImageButton) findViewById(R.id.button);
        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is shown anchored at the tapped button.
                quickAction.show(v);
            }
        });
    }
}
