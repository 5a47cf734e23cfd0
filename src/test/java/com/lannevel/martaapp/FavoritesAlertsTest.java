/*
 * Robolectric tests that seed shared-preference files or edit the feed's records, start a screen
 * inside its tab group through AppHost, and read the favourites list, the alerts' expandable list
 * or a web view back as strings to compare. The favourites tests write entries with store, then
 * use rows, position, open and longPress. Each helper reads the current top screen from
 * AppHost.top, so it sees whatever a click pushed or a removal left. The alerts tests change
 * AppHost.records() only while holding its lock, force a refresh with AppHost.tick, and put each
 * record back in a finally block so later tests see the same feed.
 */
package com.lannevel.martaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Favourites, service alerts, the ride-share page and the trip planner. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.ShadowSdkSandboxActivityAuthority.class, AppHost.ShadowEmbeddedActivity.class})
public class FavoritesAlertsTest {

    // Used as both key and value in the bus files. The asserts expect the opened screen to get RId
    // 110 together with this whole text as RName.
    private static final String ROUTE = "110 - Peachtree St/Buckhead";
    // Stored as the value under key 212112 in NearByBusStops. The row shows this text, while the
    // opened screen is given only the key as Station.
    private static final String NEARBY = "Nearby - PEACHTREE ST NE @ 10TH ST - 212112";

    /** Stores favourites under the files and keys the rail, bus, real-time and arrivals screens use. */
    private static void store(String file, String key, String value) {
        // commit() writes synchronously, so the entry is in place before the screen started
        // afterwards reads the file; mode 0 is private.
        RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).edit().putString(key, value).commit();
    }

    // Reads the same files store writes, so a test can check what a long-press removal left
    // behind.
    private static SharedPreferences prefs(String file) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, 0);
    }

    // Joins every item the list reports, section headers and entries alike, each followed by '|'.
    // With nothing stored the result is just the six headers, from "Rail Lines|" to "Nearby Bus
    // Stops|".
    private static String rows(New_Favorites favorites) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < favorites.list.getCount(); i++)
            sb.append(favorites.list.getItemAtPosition(i)).append('|');
        return sb.toString();
    }

    // Matches the row's item text exactly and returns the first match. It fails the test by name
    // instead of returning -1, so a missing row is reported clearly.
    private static int position(New_Favorites favorites, String row) {
        for (int i = 0; i < favorites.list.getCount(); i++)
            if (row.equals(favorites.list.getItemAtPosition(i)))
                return i;
        throw new AssertionError("no row " + row);
    }

    /** Taps a row; returns the screen it opened with the extras it was given, then goes back. */
    private static String open(TabGroupActivity group, String row) {
        New_Favorites favorites = AppHost.top(group);
        int at = position(favorites, row);
        // The view argument is null; only the position, also passed as the id, reaches the click
        // listener.
        favorites.list.performItemClick(null, at, at);
        // Reads the top again because the click pushed the opened screen onto the group.
        Activity opened = AppHost.top(group);
        Bundle extras = opened.getIntent().getExtras();
        // A TreeMap orders the extras by key so the text is stable, e.g. "{RId=110, RName=...}"
        // lists RId first.
        TreeMap<String, Object> given = new TreeMap<String, Object>();
        for (String key : extras.keySet())
            given.put(key, extras.get(key));
        // Back pops the opened screen, so the next call finds New_Favorites on top again.
        group.onBackPressed();
        return opened.getClass().getSimpleName() + " " + given;
    }

    @Test
    public void favouritesListWhatTheScreensStoredAndOpenEachKind() {
        store("RailMARTAPref", "0", "Blue Line");
        store("MARTAPrefStation", "Station-Five Points", "Five Points");
        store("BusMARTAPref", ROUTE, ROUTE);
        store("RTBMARTAPrefNew11", ROUTE, ROUTE + " (bus real-time)");
        store("RTTMARTAPref", "Station-FIVE POINTS STATION", "FIVE POINTS STATION Next Arrivals");
        store("NearByBusStops", "212112", NEARBY);
        // The group starts only after all six files are written, so the screen finds them when it
        // is created.
        TabGroupActivity group = AppHost.startTab(New_Favorites.class);

        assertEquals("Rail Lines|Blue Line|Rail Stations|Five Points|Bus Routes|" + ROUTE + "|Real-time Bus|" + ROUTE
                + " (bus real-time)|Next Train Arrivals|FIVE POINTS STATION Next Arrivals|Nearby Bus Stops|" + NEARBY + "|",
                rows(AppHost.top(group)));
        // Each call taps one kind of row and checks which screen opened and which extras it
        // received.
        assertEquals("New_RailLineInfo {LineId=0}", open(group, "Blue Line"));
        assertEquals("New_RailStationsInfo {Station=Five Points}", open(group, "Five Points"));
        assertEquals("New_BusScheduleInfo1 {RId=110, RName=" + ROUTE + "}", open(group, ROUTE));
        assertEquals("New_BusRealTime {RId=110, RName=" + ROUTE + "}", open(group, ROUTE + " (bus real-time)"));
        assertEquals("New_RailRealTime {Station=FIVE POINTS STATION}", open(group, "FIVE POINTS STATION Next Arrivals"));
        assertEquals("New_BusNext3 {Station=212112}", open(group, NEARBY));
    }

    /** Long-presses a row and answers the dialog; returns the screen on top afterwards. */
    private static New_Favorites longPress(TabGroupActivity group, String row, int button) {
        New_Favorites favorites = AppHost.top(group);
        int at = position(favorites, row);
        // Calls the long-click listener directly with a null view, as a long press on that
        // position would.
        favorites.list.getOnItemLongClickListener().onItemLongClick(favorites.list, null, at, at);
        // The dialog the long press just showed; the message check proves it is the removal prompt
        // and not some earlier dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to remove this from favorites?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Read again because answering the dialog may rebuild or replace the favourites screen.
        return AppHost.top(group);
    }

    @Test
    public void longPressRemovesAnEntryAfterYesOnly() {
        store("RailMARTAPref", "0", "Blue Line");
        store("RailMARTAPref", "4", "Streetcar");
        store("NearByBusStops", "212112", NEARBY);
        TabGroupActivity group = AppHost.startTab(New_Favorites.class);

        // Answering No must keep Blue Line listed; otherwise the next call could not find the row
        // and would fail in position.
        longPress(group, "Blue Line", DialogInterface.BUTTON_NEGATIVE);
        longPress(group, "Blue Line", DialogInterface.BUTTON_POSITIVE);
        longPress(group, "Streetcar", DialogInterface.BUTTON_POSITIVE);
        // After the last removal, every header must remain even when its section is empty.
        New_Favorites favorites = longPress(group, NEARBY, DialogInterface.BUTTON_POSITIVE);

        assertEquals("Rail Lines|Rail Stations|Bus Routes|Real-time Bus|Next Train Arrivals|Nearby Bus Stops|", rows(favorites));
        // Sum of the entry counts in both files. Zero means removal deleted the stored keys, not
        // only the rows.
        assertEquals(0, prefs("RailMARTAPref").getAll().size() + prefs("NearByBusStops").getAll().size());
    }

    /** Selects a launcher tab as TabHost does, through the launcher's LocalActivityManager; returns its group. */
    private static TabGroupActivity select(New_Main main, String label) {
        // Takes the intent the launcher's tab spec was built with, so the test starts exactly what
        // the launcher would.
        Intent intent = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(label)).getContentAsIntent();
        // The label is the manager's id, the same key that getActivity reads back on the next
        // line.
        main.getLocalActivityManager().startActivity(label, intent);
        return (TabGroupActivity) main.getLocalActivityManager().getActivity(label);
    }

    @Test
    public void favoritesTabSelectedAgainShowsWhatWasAddedSince() {
        // setup() runs create, start and resume, so the tab host and its specs exist before select
        // reads them.
        New_Main main = Robolectric.buildActivity(New_Main.class).setup().get();
        assertEquals("Rail Lines|Rail Stations|Bus Routes|Real-time Bus|Next Train Arrivals|Nearby Bus Stops|",
                rows(AppHost.top(select(main, "Favorites"))));
        // Green Line is favourited in another tab after the Favorites tab was already created. The
        // second read therefore checks that selecting the tab again refreshes the list.
        TabGroupActivity lines = select(main, "Rail Lines");
        RailScheduleTest.clickRow(AppHost.top(lines).findViewById(R.id.list), "Green Line");
        AppHost.top(lines).findViewById(R.id.favorite).performClick();

        assertEquals("Rail Lines|Green Line|Rail Stations|Bus Routes|Real-time Bus|Next Train Arrivals|Nearby Bus Stops|",
                rows(AppHost.top(select(main, "Favorites"))));
    }

    /** Each group of the Alerts tab as "title: row / row". */
    private static String group(New_Alerts_1 alerts, int g) {
        // The lvExp adapter; indexes 0 to 4 are the five groups whose titles the tests assert.
        ExpandableListAdapter adapter = ((ExpandableListView) alerts.findViewById(R.id.lvExp)).getExpandableListAdapter();
        StringBuilder sb = new StringBuilder(adapter.getGroup(g) + ":");
        for (int c = 0; c < adapter.getChildrenCount(g); c++)
            sb.append(' ').append(adapter.getChild(g, c).toString().replaceAll("\nExpires: \\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d", " (expires)"));
        return sb.toString();
    }

    @Test
    public void alertsShowEachGroupsCurrentAlerts() {
        New_Alerts_1 alerts = AppHost.top(AppHost.startTab(New_Alerts_1.class));

        // Groups 0 to 4 hold Bus, Train, Streetcar, Escalator Elevator and Restroom alerts, going
        // by the titles asserted here and below.
        assertEquals(5, alerts.expListView.getExpandableListAdapter().getGroupCount());
        assertEquals("Train Alerts: Red line trains single track between Lindbergh Center and Arts Center. (expires)", group(alerts, 1));
        assertEquals("Streetcar Alerts: Streetcar service runs every 20 minutes this evening. (expires)", group(alerts, 2));
        assertEquals("Escalator Elevator Alerts: Escalator at Five Points (Forsyth St entrance) is out of service. (expires)"
                + " Elevator at Peachtree Center is out of service. (expires)", group(alerts, 3));

        // The minute's refresh: with an open group shrinking, the list shows what the feed holds now.
        alerts.expListView.expandGroup(3);
        // The feed's record list is shared with the code that serves it, so every edit below holds
        // its lock.
        List<String[]> records = AppHost.records();
        // Split on '|' into fields; the matches in these tests read only the first two.
        String[] added = "alert|1|+1d|Route 2 runs on its Saturday schedule.".split("\\|");
        int at = 0;
        String[] withdrawn;
        synchronized (records) {
            // Finds the first alert record whose second field is "5". The expected list later
            // lacks the Peachtree Center elevator row, so that record is the one withdrawn.
            while (!records.get(at)[0].equals("alert") || !records.get(at)[1].equals("5"))
                at++;
            // remove(int) returns the record, so the finally block can put it back at the same
            // index and keep the feed's order.
            withdrawn = records.remove(at);
            records.add(added);
        }
        try {
            // Runs the screen's refresh now instead of waiting for its timer, with group 3 still
            // expanded from above.
            AppHost.tick(alerts, "onCreate");
            // Expanding group 0 as well lets the flat walk below include both groups' children.
            alerts.expListView.expandGroup(0);
            StringBuilder shown = new StringBuilder();
            // The flat list holds every group title plus the children of expanded groups only, so
            // Train, Streetcar and Restroom appear as titles alone; the regex drops each expiry
            // line.
            for (int i = 0; i < alerts.expListView.getCount(); i++)
                shown.append(alerts.expListView.getItemAtPosition(i).toString().replaceAll("\nExpires: .*", "")).append('|');
            assertEquals("Bus Alerts|Route 110 detours around Peachtree St NE at 10th St.|Route 2 runs on its Saturday schedule.|"
                    + "Train Alerts|Streetcar Alerts|Escalator Elevator Alerts|Escalator at Five Points (Forsyth St entrance) is out of service.|"
                    + "Restroom Alerts|", shown.toString());
        } finally {
            synchronized (records) {
                // Arrays use identity equals, so remove(Object) takes out exactly the added
                // record.
                records.remove(added);
                records.add(at, withdrawn);
            }
        }
    }

    @Test
    public void alertsLoadWithoutHoldingTheScreenAndStopRefreshingWithIt() {
        List<String[]> records = AppHost.records();
        TabGroupActivity group;
        // Holding the lock across startTab keeps the feed from answering until the tab has opened.
        // Returning here shows the screen did not wait on the load.
        synchronized (records) {
            // The stand-in answers nothing while its records are held: the screen opens on a stalled network.
            group = AppHost.startTab(New_Alerts_1.class);
        }
        New_Alerts_1 alerts = AppHost.top(group);
        // No dialog was raised while the load was held.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        String train = "Train Alerts: Red line trains single track between Lindbergh Center and Arts Center. (expires)";
        // Once the lock is released, the load completes and group 1 shows the train alert.
        assertEquals(train, group(alerts, 1));

        // Leaving the tab ends the minute's refresh.
        group.getLocalActivityManager().dispatchDestroy(true);
        int at = 0;
        String[] withdrawn;
        synchronized (records) {
            // Withdraws the first alert whose second field is "2", so a refresh that still ran
            // could redraw from a changed feed.
            while (!records.get(at)[0].equals("alert") || !records.get(at)[1].equals("2"))
                at++;
            withdrawn = records.remove(at);
        }
        try {
            // After the destroy, a refresh must leave group 1 with the text it had before.
            AppHost.tick(alerts, "onCreate");
            assertEquals(train, group(alerts, 1));
        } finally {
            synchronized (records) {
                records.add(at, withdrawn);
            }
        }
    }

    @Test
    public void expiredAlertIsNotShownAndAGroupWithNoneSaysSo() {
        New_Alerts_1 alerts = AppHost.top(AppHost.startTab(New_Alerts_1.class));

        // Group 0 lists a single alert, the one still current.
        assertEquals("Bus Alerts: Route 110 detours around Peachtree St NE at 10th St. (expires)", group(alerts, 0));
        // A group with no current alert shows one placeholder child instead of none.
        assertEquals("Restroom Alerts: No service advisories at this time.", group(alerts, 4));
    }

    /** Reached from App Info's menu; it opens before the stand-in answers, and its own menu leads to Breeze. */
    @Test
    public void rideSharePageShowsTheServedHtml() {
        TabGroupActivity group = AppHost.startTab(New_Favorites.class);
        AppHost.tapMenuItem(AppHost.top(group), "App Info");
        New_AppInfo info = AppHost.top(group);
        // returnsWhileStalled is true when the tap comes back while the feed is held, so the page
        // opened before its content arrived.
        assertTrue(AppHost.returnsWhileStalled(() -> AppHost.tapMenuItem(info, "MARTA Connect")));
        New_UberInfo page = AppHost.top(group);

        // No connection-problem dialog was raised while the page loaded.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Compares, whole, the HTML that was last passed to the web view's loadData.
        assertEquals("<h2>Ride-share connections</h2><p>Book a ride to or from any rail station. Pick-up points are at the station's kiss-ride lot.</p>",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadData().data);
        AppHost.tapMenuItem(page, "Breeze Card");
        assertEquals(New_Breeze_Home.class, AppHost.top(group).getClass());
    }

    @Test
    public void tripPlannerLoadsItsPage() {
        TabGroupActivity group = AppHost.startTab(New_Favorites.class);
        AppHost.tapMenuItem(AppHost.top(group), "Trip Planner");
        New_Tripplanner planner = AppHost.top(group);

        // Compares the URL that was last passed to loadUrl.
        assertEquals("http://127.0.0.1:18080/tripplanner",
                shadowOf((WebView) planner.findViewById(R.id.web_view)).getLastLoadedUrl());
        AppHost.tapMenuItem(planner, "MARTA Connect");
        assertEquals(New_UberInfo.class, AppHost.top(group).getClass());
    }
}
