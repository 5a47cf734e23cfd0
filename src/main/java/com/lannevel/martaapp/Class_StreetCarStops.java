/*
 * Holds one streetcar stop as plain public fields set once by the constructor; latitude and
 * longitude stay strings, so callers must parse them for a map.
 */
package com.lannevel.martaapp;

/**
 * A streetcar stop as the schedule database keeps it.
 */
public class Class_StreetCarStops {

    public int id;
    public String title;
    public String tag;
    public String lat;
    public String lon;
    public String stopid;

    public Class_StreetCarStops(int id, String title, String tag, String lat, String lon, String stopid) {
        this.id = id;
        this.title = title;
        this.tag = tag;
        this.lat = lat;
        this.lon = lon;
        this.stopid = stopid;
    }
}
