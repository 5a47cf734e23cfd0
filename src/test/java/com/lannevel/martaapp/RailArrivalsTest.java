package com.lannevel.martaapp;

import static com.lannevel.martaapp.RailScheduleTest.clickRow;
import static com.lannevel.martaapp.RailScheduleTest.rows;
import static com.lannevel.martaapp.RailScheduleTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ListView;

import com.lannevel.standin.TransitServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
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
        RailScheduleTest.tapArea(AppHost.top(tab).findViewById(R.id.map), "Peachtree Center");

        New_RailRealTime arrivals = AppHost.top(tab);
        assertEquals("Peachtree Center", texts(arrivals.findViewById(R.id.textViewHeader)).get(0));
        assertEquals(Arrays.asList("DORAVILLE STATION Boarding", "AIRPORT STATION 5 min"), rows(arrivals.findViewById(R.id.list)));
    }

    /** Words first, then minutes in order; the station's favourite and its connecting buses. */
    @Test
    public void stationFromListShowsItsTrainsSortedWithFavoriteAndBuses() {
        TabGroupActivity tab = AppHost.startTab(New_RailRealTimeInfo.class);
        clickRow(AppHost.top(tab).findViewById(R.id.list), "Select from the station list");
        clickRow(AppHost.top(tab).findViewById(R.id.listV_main), "Five Points");

        New_RailRealTime arrivals = AppHost.top(tab);
        assertEquals(Arrays.asList("NORTH SPRINGS STATION Arriving", "AIRPORT STATION 3 min", "INDIANCREEK STATION 7 min",
                "BANKHEAD STATION 12 min"), rows(arrivals.findViewById(R.id.list)));
        arrivals.findViewById(R.id.favorite).performClick();
        assertEquals("Five Points Next Arrivals", arrivals.getSharedPreferences("RTTMARTAPref", Context.MODE_PRIVATE)
                .getString("Station-Five Points", ""));
        arrivals.findViewById(R.id.btnConnectingbus).performClick();
        assertEquals(Arrays.asList("110 (Peachtree St/Buckhead)"),
                texts(AppHost.top(tab).findViewById(R.id.linear_layout1)));
    }

    /** The server's trains are taken away for this test (the server must be this JVM's). */
    @Test
    @SuppressWarnings("unchecked")
    public void emptyFeedShowsConnectionDialog() throws Exception {
        TransitServer.start();
        Field field = TransitServer.class.getDeclaredField("records");
        field.setAccessible(true);
        List<String[]> records = (List<String[]>) field.get(null);
        List<String[]> trains = new ArrayList<String[]>();
        synchronized (records) {
            for (String[] r : records)
                if (r[0].equals("rail"))
                    trains.add(r);
            records.removeAll(trains);
        }
        try {
            TabGroupActivity tab = AppHost.startTab(New_RailRealTimeInfo.class);
            clickRow(AppHost.top(tab).findViewById(R.id.list), "Select from the station list");
            clickRow(AppHost.top(tab).findViewById(R.id.listV_main), "Five Points");

            New_RailRealTime arrivals = AppHost.top(tab);
            assertEquals("Your device may have connection problem, please retry later.",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertNull(((ListView) arrivals.findViewById(R.id.list)).getAdapter());
        } finally {
            synchronized (records) {
                records.addAll(trains);
            }
        }
    }
}
