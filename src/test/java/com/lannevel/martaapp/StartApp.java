package com.lannevel.martaapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app as a device would (README: "Start the app"): the launcher with the stand-in server
 * up, then prints its tabs and what the first tab's screen and the Settings tab show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.ShadowSdkSandboxActivityAuthority.class, AppHost.ShadowEmbeddedActivity.class})
public class StartApp {

    @Test
    public void start() {
        System.out.println("Tabs: " + String.join(" | ", New_Main.TAB_LABELS));
        for (Class<? extends Activity> root : new Class[]{New_RailLines.class, New_Settings.class}) {
            Activity screen = AppHost.top(AppHost.startTab(root));
            System.out.println("Tab " + screen.getClass().getSimpleName() + " shows:");
            print(screen.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println("  - " + list.getItemAtPosition(i));
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
