/*
 * Shows the trip planner page, whose address comes from the TripPlannerURL string resource, inside
 * a WebView with JavaScript on, and wires the layout's top button to a popup menu of other
 * screens. Choosing a menu entry pushes that screen onto the parent TabGroupActivity's stack, so
 * this screen has to run as a child of a tab group.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

/**
 * The trip planner, a web page shown in a WebView; its form's answers open in the same view.
 */
public class New_Tripplanner extends Activity {

    /**
     * Only ID_UP and ID_DOWN are given to the items below, and several items share ID_UP, so the
     * click handler tells them apart by title rather than by action id.
     */
    private static final int ID_UP = 1;
    private static final int ID_DOWN = 2;
    private static final int ID_SEARCH = 3;
    private static final int ID_INFO = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_tripplanner);
        // The popup is attached to a button in the layout, so it is set up only after
        // setContentView.
        PopupMenu();
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links and form submissions load in this WebView instead of
        // being handed to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.TripPlannerURL));
    }

    /**
     * The popup menu opened by the top button, dispatched by title like the other screens'.
     */
    private void PopupMenu() {
        final PopupMenu_ActionItem infoItem = new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo));
        final PopupMenu_ActionItem contactItem = new PopupMenu_ActionItem(ID_UP, "Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
        final PopupMenu_ActionItem tripplannerItem = new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));
        final PopupMenu_ActionItem breezeItem = new PopupMenu_ActionItem(ID_UP, "Breeze Balance", getResources().getDrawable(R.drawable.popupmenu_breeze));
        final PopupMenu_ActionItem uberItem = new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));

        // Sticky only stops the popup's own dismissal after a tap; the listener below still calls
        // dismiss after launching any of these items.
        contactItem.setSticky(true);
        infoItem.setSticky(true);

        // 1 equals LinearLayout.VERTICAL, so the items stack in a column.
        final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(this, 1);

        quickAction.addActionItem(infoItem);
        quickAction.addActionItem(contactItem);
        quickAction.addActionItem(tripplannerItem);
        quickAction.addActionItem(breezeItem);
        quickAction.addActionItem(uberItem);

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
                    // getParent is cast to TabGroupActivity, which holds only when this screen was
                    // started as a tab group child; the ids passed below are keys that the group
                    // makes unique by appending its stack size.
                    TabGroupActivity parentActivity = (TabGroupActivity) getParent();
                    if (title.equals("App Info")) {
                        parentActivity.startChildActivity("BusScheduleInfo1", new Intent(New_Tripplanner.this, New_AppInfo.class));
                    } else if (title.equals("Contact us")) {
                        parentActivity.startChildActivity("Contactus", new Intent(New_Tripplanner.this, New_Contactus.class));
                    } else if (title.equals("Trip Planner")) {
                        // Picking Trip Planner here pushes a second copy of this screen on top of
                        // the current one.
                        parentActivity.startChildActivity("TripPlanner", new Intent(New_Tripplanner.this, New_Tripplanner.class));
                    } else if (title.equals("Breeze Balance")) {
                        parentActivity.startChildActivity("New_BreezeBalanceCheck", new Intent(New_Tripplanner.this, New_BreezeBalanceCheck.class));
                    } else if (title.equals("MARTA Connect")) {
                        parentActivity.startChildActivity("New_UberInfo", new Intent(New_Tripplanner.this, New_UberInfo.class));
                    }
                }
                // The popup closes here after any of the title branches, sticky items included;
                // only the two early returns above skip it.
                quickAction.dismiss();
            }
        });

        final ImageButton btnMainMenu = (ImageButton) findViewById(R.id.button);
        btnMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup drops down below the tapped button.
                quickAction.show(v);
            }
        });
    }
}
