/*
 * Each test starts a tab through AppHost and drives the bus screens by clicks, reading the next
 * screen from the group's top after AppHost idles and waits for downloads. Routes and timetables
 * come from the shipped schedule database, whose Route table holds route "2" at row 0 and "110" at
 * row 1. Vehicle positions and arrival times come from the JVM's TransitServer. The map screens
 * expose their mGoogleMap, whose polylines and markers lists show what was drawn. Favorites are
 * read back from SharedPreferences, and refresh timing is driven by advancing the main looper's
 * clock.
 */
package com.lannevel.martaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

/**
 * Runs with the two AppHost shadows so that screens embedded in a tab's group see the group as
 * their parent, the way they do on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.ShadowSdkSandboxActivityAuthority.class, AppHost.ShadowEmbeddedActivity.class})
public class BusTest {

    /** Bus tab, the route's row (0 = "2", 1 = "110" as the Route table holds them); returns its menu screen. */
    private static New_BusScheduleInfo1 openRoute(TabGroupActivity group, int row) {
        // Passes a real row view built by the adapter rather than null, so a click handler that
        // reads the clicked view gets one; the caller must have the route list on top.
        New_BusRoutes routes = AppHost.top(group);
        ListView list = routes.getListView();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return AppHost.top(group);
    }

    /** Route menu, View Schedule, then the direction/day image. */
    private static New_BusSchedule openSchedule(TabGroupActivity group, int row, int imageId) {
        ((ListView) openRoute(group, row).findViewById(R.id.list)).performItemClick(null, 0, 0);
        // Route menu row 0 is View Schedule; the image id then picks the direction and day to
        // open.
        New_BusRouteScheduleInfo days = AppHost.top(group);
        days.findViewById(imageId).performClick();
        return AppHost.top(group);
    }

    private static String text(View row, int cell) {
        // Cell 0 of each timetable row is blank, and the timepoints start at cell 1.
        return ((TextView) ((TableRow) row).getChildAt(cell)).getText().toString();
    }

    /** Opens the Favorites tab and taps the entry with that text. */
    private static <T extends Activity> T openFavorite(String entry) {
        // Each call launches the app and the Favorites tab afresh, so it works from any state the
        // test left.
        TabGroupActivity group = AppHost.startTab(New_Favorites.class);
        ListView list = (ListView) AppHost.top(group).findViewById(R.id.listfavorite);
        int i = favoriteRow(list, entry);
        list.performItemClick(null, i, i);
        return AppHost.top(group);
    }

    // Matches adapter items by equals against the entry, so the favorites list must hold the
    // entries as plain strings; throws when no row matches.
    private static int favoriteRow(ListView list, String entry) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError("no favorite " + entry);
    }

    @Test
    public void routeMenuScheduleAndTimetable() {
        TabGroupActivity group = AppHost.startTab(New_BusRoutes.class);
        New_BusRoutes routes = AppHost.top(group);
        assertEquals("110 - Peachtree St/Buckhead", routes.getListAdapter().getItem(1));

        New_BusScheduleInfo1 menu = openRoute(group, 1);
        assertEquals("Route 110", ((TextView) menu.findViewById(R.id.tvBusRoutesHeader)).getText().toString());
        // The second tap must be recognised as a duplicate of the first and show the "already"
        // toast rather than add the route again.
        menu.findViewById(R.id.favorite).performClick();
        assertEquals("Favorite added.", ShadowToast.getTextOfLatestToast());
        menu.findViewById(R.id.favorite).performClick();
        assertEquals("It is already in Favorites.", ShadowToast.getTextOfLatestToast());
        // Back returns to the route list, which openSchedule needs on top.
        group.onBackPressed();

        New_BusSchedule schedule = openSchedule(group, 1, R.id.imageViewW1);
        assertEquals("Route 110 - Northbound Weekday", ((TextView) schedule.findViewById(R.id.textViewHeader)).getText().toString());
        View header = ((TableLayout) schedule.findViewById(R.id.headertable)).getChildAt(0);
        // For Northbound Weekday on route 110, FIVEPTS is the first timepoint (cell 1) and
        // LENOXSTA the last (cell 6).
        assertEquals("FIVEPTS", text(header, 1));
        assertEquals("LENOXSTA", text(header, 6));
        TableLayout grid = (TableLayout) schedule.findViewById(R.id.formTable);
        // Row 0 is the first trip, from 5:15 AM at its first timepoint to 5:51 AM at its last; the
        // second trip starts at 5:55 AM.
        assertEquals("5:15 AM", text(grid.getChildAt(0), 1));
        assertEquals("5:51 AM", text(grid.getChildAt(0), 6));
        assertEquals("5:55 AM", text(grid.getChildAt(1), 1));

        // This image on the schedule screen opens a dialog listing each timepoint as "stop name -
        // code".
        schedule.findViewById(R.id.imageViewW2).performClick();
        AlertDialog names = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Peachtree St & 10th St - PCH10TH", shadowOf(names).getItems()[1].toString());

        schedule.findViewById(R.id.btnRouteMap).performClick();
        New_BusRouteMap map = AppHost.top(group);
        assertEquals("Route 110", ((TextView) map.findViewById(R.id.textViewHeader)).getText().toString());
    }

    @Test
    public void timetableColumnsFollowDirectionAndDay() {
        // Route 110 has six timepoints and route 2 has five, so the expected cell counts are 7 and
        // 6; trips are the timetable's row count.
        int[][] cases = {
                // route row, image, cells a row (blank + timepoints), trips
                {1, R.id.imageViewW1, 7, 3}, {1, R.id.imageViewW4, 7, 2},
                {0, R.id.imageViewW5, 6, 2}, {0, R.id.imageViewW2, 6, 3}};
        for (int[] c : cases) {
            // Each case starts a fresh tab, so one case's back stack cannot affect the next.
            New_BusSchedule schedule = openSchedule(AppHost.startTab(New_BusRoutes.class), c[0], c[1]);
            TableRow header = (TableRow) ((TableLayout) schedule.findViewById(R.id.headertable)).getChildAt(0);
            assertEquals(c[2], header.getChildCount());
            TableLayout grid = (TableLayout) schedule.findViewById(R.id.formTable);
            assertEquals(c[3], grid.getChildCount());
            for (int r = 0; r < grid.getChildCount(); r++) {
                // Every trip row must be exactly as wide as the header, so the times line up under
                // their timepoints.
                assertEquals(c[2], ((TableRow) grid.getChildAt(r)).getChildCount());
            }
        }
    }

    @Test
    public void routeMapDrawsTheRouteSegments() {
        // Route 2's menu row 2 opens its route map.
        TabGroupActivity group = AppHost.startTab(New_BusRoutes.class);
        ((ListView) openRoute(group, 0).findViewById(R.id.list)).performItemClick(null, 2, 2);
        New_BusRouteMap map = AppHost.top(group);

        // Route 2 is drawn as six polylines; the first runs from (33.7716, -84.387) to (33.7725,
        // -84.3718), and the camera centres on that first point's latitude.
        assertEquals(6, map.mGoogleMap.polylines.size());
        PolylineOptions first = map.mGoogleMap.polylines.get(0);
        assertEquals(33.7716, first.points.get(0).latitude, 1e-9);
        assertEquals(-84.387, first.points.get(0).longitude, 1e-9);
        assertEquals(33.7725, first.points.get(1).latitude, 1e-9);
        assertEquals(-84.3718, first.points.get(1).longitude, 1e-9);
        assertEquals(33.7716, map.mGoogleMap.cameraPosition.target.latitude, 1e-9);
    }

    @Test
    public void realTimeBusesWithDirectionAndTheirFavorite() throws InterruptedException {
        // Route 110's menu row 1 is the real-time map.
        TabGroupActivity group = AppHost.startTab(New_BusRoutes.class);
        ((ListView) openRoute(group, 1).findViewById(R.id.list)).performItemClick(null, 1, 1);
        // The menu opens the map screen a second after the tap; it opens at once on a stalled network.
        assertTrue("the screen waited for the stalled download",
                AppHost.returnsWhileStalled(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))));
        // top() waits for the vehicle download that the stall held back, so both markers are
        // placed.
        New_BusRealTime buses = AppHost.top(group);

        // One marker per vehicle, in the server's order: the northbound bus (vehicle 1401,
        // latitude 33.7717) and then the southbound one.
        assertEquals(2, buses.mGoogleMap.markers.size());
        Marker north = buses.mGoogleMap.markers.get(0);
        assertEquals("Northbound", north.getTitle());
        assertEquals("Vehicle - 1401", north.getSnippet());
        assertEquals(33.7717, north.getPosition().latitude, 1e-9);
        assertEquals("Southbound", buses.mGoogleMap.markers.get(1).getTitle());

        // The favorite is stored in "RTBMARTAPrefNew11" under the route's name, with " (bus
        // real-time)" appended to the value; that value is what the Favorites list shows.
        buses.findViewById(R.id.favorite).performClick();
        assertEquals("110 - Peachtree St/Buckhead (bus real-time)", buses.getSharedPreferences("RTBMARTAPrefNew11", Context.MODE_PRIVATE)
                .getString("110 - Peachtree St/Buckhead", ""));

        // Opening the saved entry from a new Favorites tab leads back to the real-time map with
        // the same two buses.
        New_BusRealTime again = openFavorite("110 - Peachtree St/Buckhead (bus real-time)");
        assertEquals(2, again.mGoogleMap.markers.size());
        assertEquals("Vehicle - 1417", again.mGoogleMap.markers.get(1).getSnippet());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void nextArrivalsAtANearbyStop() {
        String entry = "Nearby - PEACHTREE ST NE @ 10TH ST - 212112";
        // Nearby stops are kept in "NearByBusStops" keyed by stop id, with "Nearby - name - id" as
        // value; commit() writes synchronously, so the entry is there before the tab opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("NearByBusStops", Context.MODE_PRIVATE)
                .edit().putString("212112", entry).commit();
        New_BusNext3 next = openFavorite(entry);

        // The header shows only the stop's name, without the "Nearby - " prefix or the id.
        assertEquals("PEACHTREE ST NE @ 10TH ST", ((TextView) next.findViewById(R.id.textViewHeader)).getText().toString());
        ListView list = (ListView) next.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        // Each arrival row is a map: "city" holds the destination, "condition" the line (with "
        // (Scheduled time)" for a non-live time) and "tempc" the wait.
        HashMap<String, String> first = (HashMap<String, String>) list.getAdapter().getItem(0);
        assertEquals("TO FIVE POINTS STATION", first.get("city"));
        assertEquals("110 Line", first.get("condition"));
        assertEquals("4 Min", first.get("tempc"));
        assertEquals("Arriving", ((HashMap<String, String>) list.getAdapter().getItem(1)).get("tempc"));
        assertEquals("110 Line (Scheduled time)", ((HashMap<String, String>) list.getAdapter().getItem(2)).get("condition"));
        // Ten seconds later the arrivals are fetched and listed again.
        Object shown = list.getAdapter();
        // Advancing the clock ten seconds runs the scheduled refresh, and AppHost.idle then waits
        // for its download and the posted result; the list is checked by identity to show that it
        // got a new adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppHost.idle();
        assertTrue(list.getAdapter() != shown);
        assertEquals(3, list.getAdapter().getCount());

        // After the stored entries are cleared, the screen's favorite button writes this stop back
        // under its id with the same entry text.
        next.getSharedPreferences("NearByBusStops", Context.MODE_PRIVATE).edit().clear().commit();
        next.findViewById(R.id.favorite).performClick();
        assertEquals(entry, next.getSharedPreferences("NearByBusStops", Context.MODE_PRIVATE).getString("212112", ""));
    }

    @Test
    public void emptyNextArrivalsAnswerShowsTheConnectionDialog() {
        // Stop 999999 gets an empty arrivals answer, which the screen treats like a failed
        // download.
        String entry = "Nearby - NOWHERE - 999999";
        RuntimeEnvironment.getApplication().getSharedPreferences("NearByBusStops", Context.MODE_PRIVATE)
                .edit().putString("999999", entry).commit();
        New_BusNext3 next = openFavorite(entry);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bus Info", shadowOf(dialog).getTitle().toString());
        assertEquals("Your device may have connection problem, please retry later.", shadowOf(dialog).getMessage().toString());
        // With no arrivals, no adapter is set at all, not even an empty one.
        assertTrue(((ListView) next.findViewById(R.id.list)).getAdapter() == null);
        // The next refresh, still empty, adds no second dialog while the first shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After a second empty refresh, only one "Bus Info" dialog has been shown in total.
        AppHost.idle();
        assertEquals(1, ShadowAlertDialog.getShownDialogs().stream()
                .filter(d -> "Bus Info".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))).count());
    }

    @Test
    public void nextArrivalsLoadWithoutHoldingTheScreenAndStopRefreshingWithIt() throws InterruptedException {
        String entry = "Nearby - PEACHTREE ST NE @ 10TH ST - 212112";
        RuntimeEnvironment.getApplication().getSharedPreferences("NearByBusStops", Context.MODE_PRIVATE)
                .edit().putString("212112", entry).commit();
        // Opened through the Favorites row while the server is stalled, so the first arrivals
        // download must run off the main thread.
        TabGroupActivity group = AppHost.startTab(New_Favorites.class);
        ListView favorites = (ListView) AppHost.top(group).findViewById(R.id.listfavorite);
        int row = favoriteRow(favorites, entry);
        assertTrue("the screen waited for the stalled download",
                AppHost.returnsWhileStalled(() -> favorites.performItemClick(null, row, row)));
        New_BusNext3 next = AppHost.top(group);
        // The three arrivals arrive once the stall ends and top() waits for the download.
        assertEquals(3, ((ListView) next.findViewById(R.id.list)).getAdapter().getCount());

        // Leaving the screen ends its 10 s refresh.
        group.onBackPressed();
        // Leaving the screen must remove its pending status-checker runnable from m_handler, or
        // the ten-second refresh keeps firing.
        assertFalse("the refresh outlives the screen", next.m_handler.hasCallbacks(next.m_statusChecker));
    }
}
