package com.lannevel.martaapp;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The trip planner, a web page shown in a WebView.
 */
public class New_Tripplanner extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_tripplanner);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getString(R.string.TripPlannerURL));
    }
}
