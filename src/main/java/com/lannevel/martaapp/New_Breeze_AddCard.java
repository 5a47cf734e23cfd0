package com.lannevel.martaapp;

import android.app.Activity;
import android.os.Bundle;

/**
 * Adds a Breeze card to an account.
 */
public class New_Breeze_AddCard extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.breeze_addcard);
    }
}
