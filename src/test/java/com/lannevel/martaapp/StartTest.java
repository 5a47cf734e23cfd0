/*
 * Starts the launcher activity under Robolectric with the two AppHost shadows installed, and
 * checks that every tab label maps to an intent for TabGroupActivity. It then drives one tab's
 * navigation inside the group: each menu tap pushes a new screen, AppHost.top reads the newest
 * one, and back presses pop screens in reverse order until the group finishes.
 */
package com.lannevel.martaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.ShadowSdkSandboxActivityAuthority.class, AppHost.ShadowEmbeddedActivity.class})
public class StartTest {

    @Test
    public void launcherTabsReachRootsAndPopupOpensChildrenThatBackCloses() {
        // setup() drives the activity through create, start and resume, so the tab host is filled
        // before the specs are read.
        New_Main main = Robolectric.buildActivity(New_Main.class).setup().get();
        for (String label : New_Main.TAB_LABELS) {
            TabHost.TabSpec tab = shadowOf(main.getTabHost()).getSpecByTag(label);
            assertEquals(label, shadowOf(tab).getIndicatorLabel());
            // Each tab's content is an intent for the group activity, so screens opened in a tab
            // are the group's children and not the tab contents themselves.
            assertEquals(TabGroupActivity.class.getName(), shadowOf(tab).getContentAsIntent().getComponent().getClassName());
        }

        TabGroupActivity group = AppHost.startTab(New_Settings.class);
        New_Settings settings = AppHost.top(group);

        AppHost.tapMenuItem(settings, "App Info");
        New_AppInfo info = AppHost.top(group);
        assertEquals("Version: 1.0", ((TextView) info.findViewById(R.id.txtAppVersion)).getText().toString());

        AppHost.tapMenuItem(info, "Contact us");
        New_Contactus contact = AppHost.top(group);
        // Tapping the same item from the contact screen must push a second, distinct instance
        // rather than reuse the one on top, which the reference check proves.
        AppHost.tapMenuItem(contact, "Contact us");
        New_Contactus contactAgain = AppHost.top(group);
        assertTrue(contactAgain != contact);

        // One screen is popped per press: first back to the first contact screen, then two more
        // through info to settings, and a fourth with only the root left finishes the group.
        group.onBackPressed();
        assertSame(contact, AppHost.top(group));
        group.onBackPressed();
        group.onBackPressed();
        assertSame(settings, AppHost.top(group));
        group.onBackPressed();
        assertTrue(group.isFinishing());
    }
}
