package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the map renderer (which can't be had here): the members the app calls, drawing nothing; the map keeps what was added (markers, polylines, camera) so a screen's result can be read.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor();
    }
}
