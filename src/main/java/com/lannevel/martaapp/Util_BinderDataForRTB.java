package com.lannevel.martaapp;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of the next buses at a stop (head sign, route and wait).
 */
public class Util_BinderDataForRTB extends Util_BinderData {

    public Util_BinderDataForRTB(Activity activity, List<HashMap<String, String>> data) {
        super(activity, data, new String[]{"city", "condition", "tempc"}, new String[]{});
    }
}
