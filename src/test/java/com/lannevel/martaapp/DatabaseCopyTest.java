package com.lannevel.martaapp;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start copies the shipped schedule database to where the screens' queries read it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseCopyTest {

    @Test
    public void startCopiesTheScheduleDatabase() {
        New_Main main = Robolectric.buildActivity(New_Main.class).setup().get();

        assertEquals(Arrays.asList("2 - Ponce de Leon Ave/Druid Hills", "110 - Peachtree St/Buckhead"),
                new Util_DataBaseHelper(main).GetRoutes());
    }
}
