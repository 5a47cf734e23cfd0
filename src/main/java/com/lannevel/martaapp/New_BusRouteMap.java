package com.lannevel.martaapp;

import android.app.Activity;
import android.os.Bundle;

/**
 * A bus route's shape on the map.
 */
public class New_BusRouteMap extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_busroutemap);
    }
}
