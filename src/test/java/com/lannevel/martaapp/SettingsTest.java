/*
 * Taps the by-time radio button on New_Settings, checks that "Time" is saved under "RTT" in
 * RTTPref, then starts Settings again and checks that the button is shown as checked.
 */
package com.lannevel.martaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.ShadowSdkSandboxActivityAuthority.class, AppHost.ShadowEmbeddedActivity.class})
public class SettingsTest {

    @Test
    public void choiceIsSavedAndShownAgain() {
        New_Settings settings = AppHost.top(AppHost.startTab(New_Settings.class));
        ((RadioButton) settings.findViewById(R.id.radiobytime)).performClick();
        assertEquals("Time", settings.getSharedPreferences("RTTPref", Context.MODE_PRIVATE).getString("RTT", ""));

        // The second startTab builds a new screen, so the checked state must come from the saved
        // preference rather than from the earlier view.
        New_Settings reopened = AppHost.top(AppHost.startTab(New_Settings.class));
        assertTrue(((RadioButton) reopened.findViewById(R.id.radiobytime)).isChecked());
    }
}
