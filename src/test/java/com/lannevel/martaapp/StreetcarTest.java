/*
 * Drives the streetcar screens of one tab group end to end: the landing's rider-alert banner, the
 * list rows that open schedules, arrivals, map and connections, the arrival spinners, and the live
 * map's markers and stop popups. Several tests open a screen while holding the monitor on
 * AppHost.records(), so the screen must finish opening on the main thread, and they check the data
 * only after the block ends. Others withdraw one record so that a refresh which should have
 * stopped would visibly change the screen, and then put it back at its old index in finally. Time
 * moves either through the paused main looper's idleFor or through real sleeps followed by
 * AppHost.idle.
 */
package com.lannevel.martaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.ShadowSdkSandboxActivityAuthority.class, AppHost.ShadowEmbeddedActivity.class})
public class StreetcarTest {

    /** An alert starting in an hour is not shown yet; the 10 minutes' reload lists each alert once. */
    @Test
    public void landingShowsActiveAlertsOverHttpsAndEachRowOpensItsScreen() throws Exception {
        // The pipe is escaped because split takes a regex, and a bare | would split between every
        // character.
        String[] later = "scalert|Later|+1h|+2d|Peachtree Center stop closes for track work.".split("\\|");
        List<String[]> records = AppHost.records();
        // The record list is shared with other threads, so every change to it is made under its
        // monitor.
        synchronized (records) {
            records.add(later);
        }
        TabGroupActivity group;
        // The extra record is removed in finally whether or not the start succeeds, so it never
        // leaks into later tests.
        try {
            group = AppHost.startTab(New_StreetcarLanding.class);
        } finally {
            synchronized (records) {
                records.remove(later);
            }
        }
        New_StreetcarLanding landing = AppHost.top(group);
        TextView message = landing.findViewById(R.id.txtMessage);
        // The alert timers run on their own threads and post to the main thread.
        for (int i = 0; i < 200 && message.getText().length() == 0; i++) {
            // Polls at most 200 times at 50 ms, about 10 s in all, and stops as soon as the banner
            // has text.
            Thread.sleep(50);
            AppHost.idle();
        }
        assertEquals("Streetcar stops at Centennial Olympic Park are served by shuttle.", message.getText().toString().trim());
        assertEquals(View.VISIBLE, landing.findViewById(R.id.tbRiderAlerts).getVisibility());
        // Two alerts are counted, so the record whose start lies an hour ahead was left out.
        assertEquals(2, landing.messagecount);
        // A forced reload must leave menuItems at the same two entries; appending the reloaded
        // alerts would give four.
        AppHost.tick(landing, "LoadRiderAlerts");
        assertEquals(2, landing.menuItems.size());

        // Row i of the landing list must open screens[i], and performItemClick passes the row as
        // both position and id.
        Class<?>[] screens = {New_RailLineInfo.class, New_StreetCarRealTime.class, New_Streetcarmap.class, New_StreetcarConn.class};
        for (int row = 0; row < screens.length; row++) {
            ((ListView) landing.findViewById(R.id.list)).performItemClick(null, row, row);
            Activity screen = AppHost.top(group);
            assertEquals(screens[row], screen.getClass());
            if (row == 0)
                assertEquals("Streetcar Schedules", ((TextView) screen.findViewById(R.id.tvPageHeader)).getText().toString());
            if (row == 3) {
                screen.findViewById(R.id.tvconn1).performClick();
                Activity station = AppHost.top(group);
                assertEquals(New_RailStationsInfo.class, station.getClass());
                assertEquals("Peachtree Center", station.getIntent().getStringExtra("Station"));
                // The connections row needs two presses: this one leaves the station screen, and
                // the loop's own press below leaves the connections screen.
                group.onBackPressed();
            }
            // Each pass returns to the landing, so the next row is clicked on the landing's list.
            group.onBackPressed();
        }
    }

    /** Opened on a stalled network, the landing shows its alerts once it answers; the banner turns once each 8 s after a reload, and its timers end with it. */
    @Test
    public void landingAlertsLoadWithoutHoldingTheScreenTurnOnceEach8SecondsAndStopWithIt() throws Exception {
        List<String[]> records = AppHost.records();
        TabGroupActivity group;
        // startTab runs with the monitor held, so the landing must finish opening before any alert
        // data is available, and the banner can fill in only after the block ends.
        synchronized (records) {
            // The stand-in answers nothing while its records are held.
            group = AppHost.startTab(New_StreetcarLanding.class);
        }
        New_StreetcarLanding landing = AppHost.top(group);
        TextView message = landing.findViewById(R.id.txtMessage);
        for (int i = 0; i < 200 && message.getText().length() == 0; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        assertEquals("Streetcar stops at Centennial Olympic Park are served by shuttle.", message.getText().toString().trim());

        // Forces a reload, then waits 200 ms for it to settle, so the snapshot below is the text
        // shown after the reload.
        AppHost.tick(landing, "LoadRiderAlerts");
        Thread.sleep(200);
        AppHost.idle();
        String shown = message.getText().toString();
        int changes = 0;
        // Compares the banner every 50 ms for about 8.3 s; with one turn each 8 s exactly one
        // change is seen, and a reload that started a second rotation timer would give two.
        for (long end = System.currentTimeMillis() + 8300; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            AppHost.idle();
            if (!message.getText().toString().equals(shown))
                changes++;
            shown = message.getText().toString();
        }
        assertEquals(1, changes);

        // Destroys all of the group's activities, including the landing; a rotateText tick
        // afterwards must leave the banner as it was.
        group.getLocalActivityManager().dispatchDestroy(true);
        AppHost.tick(landing, "rotateText");
        assertEquals(shown, message.getText().toString());
    }

    @Test
    public void arrivalsListTheMinutesForTheChosenStopAndDirection() {
        New_StreetCarRealTime arrivals = openArrivals();
        assertEquals("[5 min, 20 min]", shown(arrivals.findViewById(R.id.arrivalsList)));
        assertEquals(6, ((Spinner) arrivals.findViewById(R.id.spinnerDestination)).getCount());

        select(arrivals, R.id.spinnerStops, "King Historic District");
        assertEquals("[9 min, 24 min]", shown(arrivals.findViewById(R.id.arrivalsList)));

        // Changing direction must keep the chosen stop and show that stop's Westbound minutes, not
        // reset the stop spinner.
        select(arrivals, R.id.spinnerDirections, "Westbound");
        assertEquals("King Historic District", ((Spinner) arrivals.findViewById(R.id.spinnerStops)).getSelectedItem());
        assertEquals("[1 min, 16 min]", shown(arrivals.findViewById(R.id.arrivalsList)));
    }

    /** Opened on a stalled network, the arrivals load once it answers; each refresh cycle ends with its stop and its screen. */
    @Test
    public void arrivalsLoadWithoutHoldingTheScreenAndRefreshOnlyForTheCurrentStop() {
        TabGroupActivity group = AppHost.startTab(New_StreetcarLanding.class);
        New_StreetcarLanding landing = AppHost.top(group);
        List<String[]> records = AppHost.records();
        // The row click and the draining of the looper both happen while the monitor is held, so
        // the arrivals screen must appear and its connection dialog must be closed without any
        // prediction data.
        synchronized (records) {
            // The stand-in answers nothing while its records are held.
            ((ListView) landing.findViewById(R.id.list)).performItemClick(null, 1, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        New_StreetCarRealTime arrivals = AppHost.top(group);
        assertFalse("the connection dialog shows", ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[5 min, 20 min]", shown(arrivals.findViewById(R.id.arrivalsList)));

        // The first stop's 100 s cycle is due at 100 s, the second stop's at 150 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        // At 50 s the stop changes; the prediction record found next is then withdrawn, so any
        // later refresh for that stop would change the list.
        select(arrivals, R.id.spinnerStops, "King Historic District");
        int at = 0;
        String[] withdrawn;
        synchronized (records) {
            // Finds the first record whose kind is scpred and whose second field is 93007, keeping
            // its index so it can be restored in place; the scan assumes such a record exists.
            while (!records.get(at)[0].equals("scpred") || !records.get(at)[1].equals("93007"))
                at++;
            withdrawn = records.remove(at);
        }
        try {
            // The clock reaches 110 s, past the first stop's cycle at 100 s; a list still showing
            // the second stop's minutes proves that cycle ended with the stop change.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            AppHost.idle();
            assertEquals("[9 min, 24 min]", shown(arrivals.findViewById(R.id.arrivalsList)));

            group.onBackPressed();
            // The clock reaches 210 s, past the second stop's cycle at 150 s; with its record
            // withdrawn a refresh would alter the list, so unchanged minutes prove the cycle ended
            // with the screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
            AppHost.idle();
            assertEquals("[9 min, 24 min]", shown(arrivals.findViewById(R.id.arrivalsList)));
        } finally {
            synchronized (records) {
                // Restoring the record at the same index keeps the record order that the index
                // scans in later tests rely on.
                records.add(at, withdrawn);
            }
        }
    }

    @Test
    public void martaConnectOpensFromTheMapAndConnectingStationsMenus() {
        TabGroupActivity group = AppHost.startTab(New_StreetcarLanding.class);
        New_StreetcarLanding landing = AppHost.top(group);
        // Rows 2 and 3 open the map and the connections screen; each has the same menu item, and
        // two back presses return first to that screen and then to the landing.
        for (int row = 2; row <= 3; row++) {
            ((ListView) landing.findViewById(R.id.list)).performItemClick(null, row, row);
            AppHost.tapMenuItem(AppHost.top(group), "MARTA Connect");
            assertEquals(New_UberInfo.class, AppHost.top(group).getClass());
            group.onBackPressed();
            group.onBackPressed();
        }
    }

    @Test
    public void stopWithNoPredictionsSaysSo() {
        New_StreetCarRealTime arrivals = openArrivals();
        select(arrivals, R.id.spinnerStops, "Hurt Park");
        assertEquals("[No current prediction for your selections.]", shown(arrivals.findViewById(R.id.arrivalsList)));
    }

    @Test
    public void liveMapHoldsTrackStopsAndVehiclesAndAStopPopupShowsItsPredictions() {
        New_StreetCarRealTime arrivals = openArrivals();
        TabGroupActivity group = (TabGroupActivity) arrivals.getParent();
        // The view with id favorite on the arrivals screen opens the live map.
        arrivals.findViewById(R.id.favorite).performClick();
        New_StreetCarRealTimeMap screen = AppHost.top(group);
        // The counts the fixture data gives: 21 polylines, 12 stop markers and 2 vehicle markers,
        // told apart by the Streetcar title.
        assertEquals(21, screen.mGoogleMap.polylines.size());
        assertEquals(12, titled(screen, false).size());
        assertEquals(2, titled(screen, true).size());

        for (Marker m : titled(screen, false))
            if (m.getTitle().equals("King Historic District"))
                screen.mGoogleMap.tapMarker(m);
        AppHost.idle();
        // The popup is taken from the last PopupWindow the application shadow recorded, so it must
        // come from the tap above.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String[] expected = {"Route - Downtown Loop", "Stop - King Historic District", "Direction - Eastbound",
                "Arrivals - 9 min, 24 min", "Direction - Westbound", "Arrivals - 1 min, 16 min"};
        int[] ids = {R.id.tvRoute, R.id.tvStop, R.id.tvDirection1, R.id.tvArrivals1, R.id.tvDirection2, R.id.tvArrivals2};
        for (int i = 0; i < ids.length; i++)
            assertEquals(expected[i], ((TextView) popup.findViewById(ids[i])).getText().toString());

        // The 10 s refresh draws the vehicles again in place of the old ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppHost.idle();
        // After the refresh there are still 2 vehicles and 14 markers in all (12 stops plus 2
        // vehicles), so the old vehicle markers were removed before the new ones were drawn.
        assertEquals(2, titled(screen, true).size());
        assertEquals(14, screen.mGoogleMap.markers.size());
    }

    /** Opened and tapped on a stalled network, the live map draws once it answers; a stop's popup replaces the one before; the refresh ends with the screen. */
    @Test
    public void liveMapLoadsWithoutHoldingTheScreenShowsOnePopupAndStopsWithIt() {
        New_StreetCarRealTime arrivals = openArrivals();
        TabGroupActivity group = (TabGroupActivity) arrivals.getParent();
        List<String[]> records = AppHost.records();
        synchronized (records) {
            // The stand-in answers nothing while its records are held.
            arrivals.findViewById(R.id.favorite).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        New_StreetCarRealTimeMap screen = AppHost.top(group);
        // Vehicles are drawn once the block ends, even though the map opened while it was held.
        assertEquals(2, titled(screen, true).size());

        PopupWindow first = null;
        for (Marker m : titled(screen, false)) {
            if (m.getTitle().equals("King Historic District")) {
                // The marker tap is also made under the monitor, so the popup must open without
                // waiting for the stop's predictions.
                synchronized (records) {
                    screen.mGoogleMap.tapMarker(m);
                }
                AppHost.idle();
                first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            }
        }
        assertTrue("the stop's popup shows", first != null && first.isShowing());
        assertEquals("Stop - King Historic District", ((TextView) first.getContentView().findViewById(R.id.tvStop)).getText().toString());
        for (Marker m : titled(screen, false))
            if (m.getTitle().equals("Woodruff Park"))
                screen.mGoogleMap.tapMarker(m);
        AppHost.idle();
        PopupWindow second = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Tapping a second stop must dismiss the first popup rather than stack a new one on it.
        assertFalse("the first popup still shows", first.isShowing());
        second.getContentView().findViewById(R.id.ib_close).performClick();
        assertFalse(second.isShowing());

        // After leaving the map, one vehicle record is withdrawn; a 10 s refresh that kept running
        // would redraw from the shorter list, so two vehicles still drawn show that the refresh
        // ended.
        group.onBackPressed();
        int at = 0;
        String[] withdrawn;
        synchronized (records) {
            while (!records.get(at)[0].equals("scvehicle"))
                at++;
            withdrawn = records.remove(at);
        }
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            AppHost.idle();
            assertEquals(2, titled(screen, true).size());
        } finally {
            synchronized (records) {
                records.add(at, withdrawn);
            }
        }
    }

    // Opens the landing in a new tab group, clicks row 1 and returns the screen then on top of the
    // group, which the tests use as the arrivals screen.
    private static New_StreetCarRealTime openArrivals() {
        TabGroupActivity group = AppHost.startTab(New_StreetcarLanding.class);
        New_StreetcarLanding landing = AppHost.top(group);
        ((ListView) landing.findViewById(R.id.list)).performItemClick(null, 1, 1);
        return AppHost.top(group);
    }

    // Selects by scanning every position for an equal item; if several match the last one wins,
    // and if none matches the final assertion fails. AppHost.idle runs pending work first, so a
    // screen that reloads on selection has done so before the caller reads it.
    private static void select(Activity screen, int spinnerId, String item) {
        Spinner spinner = screen.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).equals(item))
                spinner.setSelection(i);
        AppHost.idle();
        assertEquals(item, spinner.getSelectedItem());
    }

    // Collects the adapter's items into a list, so its string form, such as [5 min, 20 min], can
    // be compared in one assertion.
    private static String shown(ListView list) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            items.add(list.getAdapter().getItem(i));
        return items.toString();
    }

    // Splits markers by title: markers titled Streetcar count as vehicles, and all others count as
    // stops.
    private static List<Marker> titled(New_StreetCarRealTimeMap screen, boolean vehicles) {
        List<Marker> found = new ArrayList<Marker>();
        for (Marker m : screen.mGoogleMap.markers)
            if (m.getTitle().equals("Streetcar") == vehicles)
                found.add(m);
        return found;
    }
}
