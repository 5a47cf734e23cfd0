package com.lannevel.martaapp;

import android.content.Context;

/**
 * Downloads the streetcar vehicles XML (the argument to execute is appended to the address, "" for
 * all vehicles). The result is the answer's text, or "" when the download fails.
 */
public class Class_GetStreetCarRealTimeLocation extends Class_GetStreetCarRealTimeInfo {

    public Class_GetStreetCarRealTimeLocation(Context context) {
        super(context.getString(R.string.StreetcarVehiclesURL));
    }
}
