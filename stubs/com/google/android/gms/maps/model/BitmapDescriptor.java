package com.google.android.gms.maps.model;

/**
 * Stand-in for the map renderer (which can't be had here): the members the app calls, drawing nothing; the map keeps what was added (markers, polylines, camera) so a screen's result can be read.
 */
public final class BitmapDescriptor {
}
