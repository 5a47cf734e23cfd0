package com.lannevel.martaapp;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of the next trains at a station (destination and wait), with the line's and the real-time icons.
 */
public class Util_BinderDataForRTT extends Util_BinderData {

    public Util_BinderDataForRTT(Activity activity, List<HashMap<String, String>> data) {
        super(activity, data, new String[]{"city", "tempc"}, new String[]{"icon", "icon1"});
    }
}
