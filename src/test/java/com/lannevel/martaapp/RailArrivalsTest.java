/*
 * Robolectric tests of the real-time arrivals screen for one rail station, reached from
 * New_RailRealTimeInfo through either the system map or the station list. They reuse
 * RailScheduleTest's helpers to click rows, tap map areas and read row texts. Ordering depends on
 * the "RTT" value in RTTPref, which one test saves before the tab starts. The refresh tests add or
 * remove rail records while holding AppHost.records()'s lock, then advance the main looper by the
 * 5 s period and let background work finish. Each restores the records in finally.
 */
package com.lannevel.martaapp;

import static com.lannevel.martaapp.RailScheduleTest.clickRow;
import static com.lannevel.martaapp.RailScheduleTest.rows;
import static com.lannevel.martaapp.RailScheduleTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.ShadowSdkSandboxActivityAuthority.class, AppHost.ShadowEmbeddedActivity.class})
public class RailArrivalsTest {

    @Test
    public void stationFromMapShowsItsTrainsSorted() {
        TabGroupActivity tab = AppHost.startTab(New_RailRealTimeInfo.class);
        clickRow(AppHost.top(tab).findViewById(R.id.list), "Select from the system map");
        // Taps the centre of the station's area on the map, which opens the arrivals screen.
        RailScheduleTest.tapArea(AppHost.top(tab).findViewById(R.id.map), "Peachtree Center");

        New_RailRealTime arrivals = AppHost.top(tab);
        assertEquals("Peachtree Center", texts(arrivals.findViewById(R.id.textViewHeader)).get(0));
        // Each row joins the destination with its wait; with no saved choice, Boarding comes
        // before 5 min here.
        assertEquals(Arrays.asList("DORAVILLE STATION Boarding", "AIRPORT STATION 5 min"), rows(arrivals.findViewById(R.id.list)));
    }

    // Clicks two rows, first the list mode and then the station, and returns the arrivals screen
    // now on top.
    private static New_RailRealTime fivePoints(TabGroupActivity tab) {
        clickRow(AppHost.top(tab).findViewById(R.id.list), "Select from the station list");
        clickRow(AppHost.top(tab).findViewById(R.id.listV_main), "Five Points");
        return AppHost.top(tab);
    }

    /**
     * By time: words first, then minutes in order; the station's favourite and its connecting buses;
     * back from those, the 5 s refresh shows a train the feed adds.
     */
    @Test
    public void stationFromListShowsItsTrainsSortedWithFavoriteAndBuses() {
        // Saves "Time" before the tab starts, so the screen sorts by wait: Arriving first, then 3,
        // 7 and 12 min.
        RuntimeEnvironment.getApplication().getSharedPreferences("RTTPref", 0).edit().putString("RTT", "Time").commit();
        TabGroupActivity tab = AppHost.startTab(New_RailRealTimeInfo.class);
        New_RailRealTime arrivals = fivePoints(tab);
        assertEquals(Arrays.asList("NORTH SPRINGS STATION Arriving", "AIRPORT STATION 3 min", "INDIANCREEK STATION 7 min",
                "BANKHEAD STATION 12 min"), rows(arrivals.findViewById(R.id.list)));
        // The favourite is stored in RTTMARTAPref under "Station-" plus the station name, with the
        // name plus " Next Arrivals" as its value.
        arrivals.findViewById(R.id.favorite).performClick();
        assertEquals("Five Points Next Arrivals", arrivals.getSharedPreferences("RTTMARTAPref", Context.MODE_PRIVATE)
                .getString("Station-Five Points", ""));
        arrivals.findViewById(R.id.btnConnectingbus).performClick();
        assertEquals(Arrays.asList("110 (Peachtree St/Buckhead)"),
                texts(AppHost.top(tab).findViewById(R.id.linear_layout1)));

        // Back must return to the same arrivals instance, whose refresh should still be scheduled.
        tab.onBackPressed();
        assertSame(arrivals, AppHost.top(tab));
        // A train to Doraville at 9 min on the GOLD line, in the same field layout as the feed's
        // rail records.
        String[] added = "rail|FIVE POINTS STATION|DORAVILLE STATION|GOLD|9 min|true".split("\\|");
        List<String[]> records = AppHost.records();
        synchronized (records) {
            records.add(added);
        }
        try {
            // Advances the main looper through one 5 s period; AppHost.idle then lets the load it
            // started finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            AppHost.idle();
            // By time, 9 min sorts after 7 and before 12, so it lands at index 3: Arriving, 3, 7,
            // 9, 12.
            assertEquals("DORAVILLE STATION 9 min", rows(arrivals.findViewById(R.id.list)).get(3));
        } finally {
            synchronized (records) {
                // Removed by identity, so only the added record goes.
                records.remove(added);
            }
        }
    }

    /** By line (also when nothing is saved): each line's trains together by wait, a line of no known colour without its icon. */
    @Test
    public void byLineGroupsEachLinesTrainsAndListsAnyLine() {
        // Adds a GOLD train and a SILVER train to the feed for this test only.
        List<String[]> added = Arrays.asList("rail|FIVE POINTS STATION|DORAVILLE STATION|GOLD|9 min|true".split("\\|"),
                "rail|FIVE POINTS STATION|STADIUM STATION|SILVER|1 min|true".split("\\|"));
        List<String[]> records = AppHost.records();
        synchronized (records) {
            records.addAll(added);
        }
        try {
            // No RTT value is saved in this test, so the screen takes its default ordering.
            ListView list = fivePoints(AppHost.startTab(New_RailRealTimeInfo.class)).findViewById(R.id.list);
            assertEquals(Arrays.asList("INDIANCREEK STATION 7 min", "AIRPORT STATION 3 min", "DORAVILLE STATION 9 min",
                    "BANKHEAD STATION 12 min", "NORTH SPRINGS STATION Arriving", "STADIUM STATION 1 min"), rows(list));
            // Inflates row 5, the SILVER train, and expects its view to hold exactly two children.
            assertEquals(1, ((ViewGroup) list.getAdapter().getView(5, null, list)).getChildCount() - 1);
        } finally {
            synchronized (records) {
                records.removeAll(added);
            }
        }
    }


    /** On a stalled network the station opens at once and its trains follow; its menu opens the ride-share page; leaving it ends the 5 s refresh. */
    @Test
    public void arrivalsLoadWithoutHoldingTheScreenAndStopRefreshingWithIt() throws InterruptedException {
        TabGroupActivity tab = AppHost.startTab(New_RailRealTimeInfo.class);
        clickRow(AppHost.top(tab).findViewById(R.id.list), "Select from the station list");
        ListView stations = AppHost.top(tab).findViewById(R.id.listV_main);
        // The station click must come back while the feed is held; the message explains the
        // failure if it blocked.
        assertTrue("the screen waited for the stalled download", AppHost.returnsWhileStalled(() -> clickRow(stations, "Five Points")));
        New_RailRealTime arrivals = AppHost.top(tab);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Once the load completes, the four rail records the feed starts with are listed.
        assertEquals(4, rows(arrivals.findViewById(R.id.list)).size());

        AppHost.tapMenuItem(arrivals, "MARTA Connect");
        assertEquals(New_UberInfo.class, AppHost.top(tab).getClass());
        tab.onBackPressed();
        assertSame(arrivals, AppHost.top(tab));
        tab.onBackPressed();
        // After the second back the screen is gone, and its handler must hold no pending refresh
        // runnable.
        assertFalse("the refresh outlives the screen", arrivals.m_handler.hasCallbacks(arrivals.m_statusChecker));
    }

    /** The server's trains are taken away for this test (the server must be this JVM's). */
    @Test
    public void emptyFeedShowsConnectionDialog() {
        List<String[]> records = AppHost.records();
        List<String[]> trains = new ArrayList<String[]>();
        synchronized (records) {
            // Rail records are collected first and removed afterwards, so the list is not changed
            // while it is being iterated.
            for (String[] r : records)
                if (r[0].equals("rail"))
                    trains.add(r);
            records.removeAll(trains);
        }
        try {
            New_RailRealTime arrivals = fivePoints(AppHost.startTab(New_RailRealTimeInfo.class));
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Your device may have connection problem, please retry later.",
                    shadowOf(shown).getMessage().toString());
            // An empty feed leaves the list without any adapter.
            assertNull(((ListView) arrivals.findViewById(R.id.list)).getAdapter());
            // The next refresh, still empty, adds no second dialog while the first shows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            AppHost.idle();
            // assertSame shows the latest dialog is still the first one, so the empty refresh
            // raised no second dialog.
            assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            synchronized (records) {
                // addAll appends, so the rail records return at the end of the list, not at their
                // old places.
                records.addAll(trains);
            }
        }
    }
}
