/*
 * Robolectric tests of the scheduled timetables read from the app's SQLite database: line grids
 * reached from Rail Lines, and station grids reached from Rail Stations and from the system map.
 * Favourites saved from these screens are checked too. The class also holds view-reading helpers
 * that other test classes import. texts flattens a view tree's TextViews depth-first, rows applies
 * it to each adapter row, and clickRow finds a row by that joined text. tapArea turns a named map
 * area into a touch at its centre, scaled to the view.
 */
package com.lannevel.martaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.ShadowSdkSandboxActivityAuthority.class, AppHost.ShadowEmbeddedActivity.class})
public class RailScheduleTest {

    @Test
    public void lineTimetableGridFromRailLines() {
        TabGroupActivity tab = AppHost.startTab(New_RailLines.class);
        clickRow(AppHost.top(tab).findViewById(R.id.list), "Blue Line");
        New_RailLineInfo info = AppHost.top(tab);
        assertEquals("Blue Line", texts(info.findViewById(R.id.textViewHeader)).get(0));
        info.findViewById(R.id.imageViewW11).performClick(); // weekday, eastbound
        // Advances the main looper 4 s so the delayed step that opens the schedule screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        New_RailLineSchedule schedule = AppHost.top(tab);
        assertEquals("Blue Line: Eastbound Weekday\n", texts(schedule.findViewById(R.id.textViewHeader)).get(0));
        List<String> stations = texts(schedule.findViewById(R.id.headertable));
        // One header per station, 15 in all, one for each column of the grid.
        assertEquals(15, stations.size());
        assertEquals(Arrays.asList("Hamilton E Holmes", "West Lake"), stations.subList(0, 2));
        TableLayout grid = schedule.findViewById(R.id.formTable);
        // One table row per trip; this line has three trips.
        assertEquals(3, grid.getChildCount());
        assertEquals(Arrays.asList("5:00 AM", "5:02 AM"), texts(grid.getChildAt(0)).subList(0, 2));
        // Index 14 is the last of the 15 columns, 30 minutes after the 5:00 AM departure from the
        // first station.
        assertEquals("5:30 AM", texts(grid.getChildAt(0)).get(14));
        assertEquals("5:40 AM", texts(grid.getChildAt(2)).get(0));
    }

    /** The list's "GWCC/CNN Center" reaches the database's Dome station; Saturday and Sunday columns hold services 3 and 4. */
    @Test
    public void stationTimetableFromStationList() {
        TabGroupActivity tab = AppHost.startTab(New_RailStations.class);
        clickRow(AppHost.top(tab).findViewById(R.id.list), "GWCC/CNN Center");
        New_RailStationsInfo info = AppHost.top(tab);
        assertEquals("GWCC/CNN Center Info", texts(info.findViewById(R.id.textViewHeader)).get(0));
        LinearLayout buttons = info.findViewById(R.id.linear_layout);
        // Sorted because only which lines appear is checked, not their order in the layout.
        assertEquals(Arrays.asList("Blue Line:", "Green Line:"), sorted(texts(buttons)));
        // Four image buttons, two for each of the two lines; buttonAfter takes the one right after
        // a label.
        assertEquals(4, count(buttons, ImageButton.class));
        buttonAfter(buttons, "Blue Line:").performClick(); // eastbound

        New_RailStationSchedule schedule = AppHost.top(tab);
        assertEquals("Blue Line - Dome - East Bound\n", texts(schedule.findViewById(R.id.textViewHeader)).get(0));
        // Each day is one column of the grid.
        assertEquals(Arrays.asList("Weekday", "Saturday", "Sunday", "Holiday"), texts(schedule.findViewById(R.id.headertable)));
        TableLayout grid = schedule.findViewById(R.id.formTable1);
        assertEquals(3, grid.getChildCount());
        // Row 0 by day: weekday 5:08, Saturday 5:38, Sunday 6:08, Holiday 5:38.
        assertEquals(Arrays.asList("5:08 AM", "5:38 AM", "6:08 AM", "5:38 AM"), texts(grid.getChildAt(0)));
        // Only the weekday has a third trip, so the other columns of row 2 are blank.
        assertEquals(Arrays.asList("5:48 AM", "", "", ""), texts(grid.getChildAt(2)));
    }

    /** A day with more trips than the day before it: each time stays under its own day. The stations' menu opens the ride-share page. */
    @Test
    public void stationTimetableKeepsEachDaysTimesUnderItsDay() {
        TabGroupActivity tab = AppHost.startTab(New_RailStations.class);
        // Opens the app's database file directly and adds a third service-4 trip at the Dome stop.
        // Sunday then has more trips than Saturday's two.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(tab.getDatabasePath("marta_schedule_android093025.sqlite").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("insert into railschedule (ROUTE, SERVICEID, Direction, TRIP, NODENAME, TIMEPOINT) values (0, 4, 0, 403, 'Dome/GWCC/CNN Center', '6:48 AM')");
        // Closed before the click, so the station screen reads the added row.
        db.close();
        clickRow(AppHost.top(tab).findViewById(R.id.list), "GWCC/CNN Center");
        buttonAfter(AppHost.top(tab).findViewById(R.id.linear_layout), "Blue Line:").performClick(); // eastbound

        TableLayout grid = AppHost.top(tab).findViewById(R.id.formTable1);
        assertEquals(3, grid.getChildCount());
        // The new 6:48 AM time must stay in the Sunday column of row 2 rather than moving left
        // into Saturday's empty place.
        assertEquals(Arrays.asList("5:48 AM", "", "6:48 AM", ""), texts(grid.getChildAt(2)));

        // Two backs leave the schedule and the info screen and return to the station list.
        tab.onBackPressed();
        tab.onBackPressed();
        AppHost.tapMenuItem(AppHost.top(tab), "MARTA Connect");
        assertEquals(New_UberInfo.class, AppHost.top(tab).getClass());
    }

    /** The map's "Hamilton E. Holmes" (end of the Blue line) opens its info, whose one button finds the station's times; back on the map, it opens again. */
    @Test
    public void systemMapStationOpensInfoAndItsTimetable() {
        TabGroupActivity tab = AppHost.startTab(New_SystemMap.class);
        tapArea(AppHost.top(tab).findViewById(R.id.map), "Hamilton E. Holmes");
        New_RailStationsInfo info = AppHost.top(tab);
        assertEquals("Hamilton E. Holmes Info", texts(info.findViewById(R.id.textViewHeader)).get(0));
        LinearLayout buttons = info.findViewById(R.id.linear_layout);
        // The end station of one line has a single button.
        assertEquals(1, count(buttons, ImageButton.class));
        buttonAfter(buttons, "Blue Line:").performClick();

        New_RailStationSchedule schedule = AppHost.top(tab);
        TableLayout grid = schedule.findViewById(R.id.formTable1);
        assertEquals(3, grid.getChildCount());
        assertEquals(Arrays.asList("5:00 AM", "5:30 AM", "6:00 AM", "5:30 AM"), texts(grid.getChildAt(0)));

        // Two backs return to the map itself.
        tab.onBackPressed();
        tab.onBackPressed();
        tapArea(AppHost.top(tab).findViewById(R.id.map), "Hamilton E. Holmes");
        New_RailStationsInfo again = AppHost.top(tab);
        // Tapping the area again must open a new info screen, not bring back the earlier instance.
        assertTrue(again != info);
        assertEquals("Hamilton E. Holmes Info", texts(again.findViewById(R.id.textViewHeader)).get(0));
    }

    @Test
    public void favoriteLineAndStationShowInFavorites() {
        TabGroupActivity lines = AppHost.startTab(New_RailLines.class);
        clickRow(AppHost.top(lines).findViewById(R.id.list), "Red Line");
        AppHost.top(lines).findViewById(R.id.favorite).performClick();

        TabGroupActivity stations = AppHost.startTab(New_RailStations.class);
        clickRow(AppHost.top(stations).findViewById(R.id.list), "Five Points");
        New_RailStationsInfo info = AppHost.top(stations);
        assertEquals(Arrays.asList("110 (Peachtree St/Buckhead)"), texts(info.findViewById(R.id.linear_layout1)));
        info.findViewById(R.id.favorite).performClick();

        List<String> favorites = rows(AppHost.top(AppHost.startTab(New_Favorites.class)).findViewById(R.id.listfavorite));
        int railLines = favorites.indexOf("Rail Lines");
        int railStations = favorites.indexOf("Rail Stations");
        assertEquals("Red Line", favorites.get(railLines + 1));
        // Red Line is the only rail line entry, so the Rail Stations header directly follows it.
        assertEquals(railLines + 2, railStations);
        assertEquals("Five Points", favorites.get(railStations + 1));
    }

    /** The texts of every TextView in the view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The texts each row of the list shows, joined per row. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Texts within one row are joined with spaces, e.g. "AIRPORT STATION" and "3 min" give
            // "AIRPORT STATION 3 min".
            rows.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
        }
        return rows;
    }

    static void clickRow(ListView list, String text) {
        // Needs an exact match on the joined text; the assert message names the missing row.
        int position = rows(list).indexOf(text);
        assertTrue(text, position >= 0);
        // Passes a freshly built row as the clicked view, with the position as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps the middle of the named station's area, in the map's own pixels scaled to the view. */
    static void tapArea(Util_ImageMap map, String name) {
        for (int i = 0; i < map.mIdToArea.size(); i++) {
            Util_ImageMap.Area area = map.mIdToArea.valueAt(i);
            if (area.getName().equals(name)) {
                // The drawable's intrinsic width defines the map's pixel space. The scale maps it
                // to the view, e.g. an image width of 2000 in a 1000-wide view gives 0.5. It falls
                // back to 1 before layout, when the width is 0.
                int imageWidth = map.getResources().getDrawable(R.drawable.systemmap).getIntrinsicWidth();
                float scale = map.getWidth() > 0 ? (float) map.getWidth() / imageWidth : 1f;
                // Only an up event is sent, with down time, event time and meta state all 0.
                map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                        area.bounds.centerX() * scale, area.bounds.centerY() * scale, 0));
                return;
            }
        }
        throw new AssertionError("no area " + name);
    }

    private static View buttonAfter(ViewGroup layout, String label) {
        // Stops before the last child, since a matching label needs a sibling after it.
        for (int i = 0; i < layout.getChildCount() - 1; i++) {
            if (texts(layout.getChildAt(i)).contains(label)) {
                return layout.getChildAt(i + 1);
            }
        }
        throw new AssertionError("no " + label);
    }

    // Counts direct children only; buttons nested deeper are not counted.
    private static int count(ViewGroup layout, Class<?> type) {
        int n = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            n += type.isInstance(layout.getChildAt(i)) ? 1 : 0;
        }
        return n;
    }

    private static List<String> sorted(List<String> list) {
        // Sorts in place in natural order and returns the same list.
        list.sort(null);
        return list;
    }
}
