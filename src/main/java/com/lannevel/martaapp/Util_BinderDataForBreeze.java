package com.lannevel.martaapp;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of an account's Breeze cards (serial number and nickname), with the row's icon.
 */
public class Util_BinderDataForBreeze extends Util_BinderData {

    public Util_BinderDataForBreeze(Activity activity, List<HashMap<String, String>> data) {
        super(activity, data, new String[]{"header", "caption"}, new String[]{"icon"});
    }
}
