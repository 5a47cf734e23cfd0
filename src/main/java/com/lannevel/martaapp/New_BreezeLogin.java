package com.lannevel.martaapp;

import android.app.Activity;
import android.os.Bundle;

/**
 * Logs in to a Breeze account and opens its card list.
 */
public class New_BreezeLogin extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.breeze_login);
    }
}
