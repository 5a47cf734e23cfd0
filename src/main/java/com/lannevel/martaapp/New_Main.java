package com.lannevel.martaapp;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import java.io.IOException;

/**
 * The launcher: copies the schedule database once, then shows one tab per root screen, each tab a
 * TabGroupActivity holding that screen's stack; a selected tab starts again from its root.
 */
public class New_Main extends TabActivity {

    static final String[] TAB_LABELS = {"Rail Lines", "Next Train", "Stations", "System Map", "Bus",
            "Streetcar", "Favorites", "Alerts", "Settings"};
    static final Class<?>[] TAB_ROOTS = {New_RailLines.class, New_RailRealTimeInfo.class, New_RailStations.class,
            New_SystemMap.class, New_BusRoutes.class, New_StreetcarLanding.class, New_Favorites.class,
            New_Alerts_1.class, New_Settings.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            new Util_DataBaseHelper(this).createDataBase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
        TabHost tabHost = getTabHost();
        for (int i = 0; i < TAB_ROOTS.length; i++) {
            Intent intent = new Intent(this, TabGroupActivity.class)
                    .putExtra(TabGroupActivity.EXTRA_ROOT, TAB_ROOTS[i].getName())
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            tabHost.addTab(tabHost.newTabSpec(TAB_LABELS[i]).setIndicator(TAB_LABELS[i]).setContent(intent));
        }
    }
}
