package com.lannevel.martaapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.lannevel.standin.TransitServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test host: starts the app the way a device does (the launcher, then a tab's group and its root
 * screen), with the stand-in server up. Two shadows make Robolectric host embedded activities like
 * a device (see GUIDE.md): tests name them in {@code @Config(shadows = ...)}.
 */
public final class AppHost {

    private AppHost() {
    }

    /** On SDK 35 the host asks the SDK sandbox about every activity intent; none is one here. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class ShadowSdkSandboxActivityAuthority {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    /** Gives an embedded activity its real parent, the group that started it. */
    @Implements(Activity.class)
    public static class ShadowEmbeddedActivity extends ShadowActivity {
        @RealObject
        Activity realActivity;

        @Implementation
        protected Activity getParent() {
            try {
                Field parent = Activity.class.getDeclaredField("mParent");
                parent.setAccessible(true);
                return (Activity) parent.get(realActivity);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the launcher, then the tab whose root is the given screen; returns that tab's group. */
    public static TabGroupActivity startTab(Class<? extends Activity> root) {
        TransitServer.start();
        New_Main main = Robolectric.buildActivity(New_Main.class).setup().get();
        TabHost tabs = main.getTabHost();
        for (String label : New_Main.TAB_LABELS) {
            Intent intent = shadowOf(shadowOf(tabs).getSpecByTag(label)).getContentAsIntent();
            if (root.getName().equals(intent.getStringExtra(TabGroupActivity.EXTRA_ROOT))) {
                return Robolectric.buildActivity(TabGroupActivity.class, intent).setup().get();
            }
        }
        throw new AssertionError("no tab for " + root);
    }

    /** Runs what the screens posted to the main thread, and waits for the downloads they started. */
    public static void idle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        do {
            main.idle();
            CountDownLatch drained = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
            try {
                drained.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (!main.isIdle());
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T top(TabGroupActivity group) {
        idle();
        return (T) group.getTopActivity();
    }

    /** The records of this JVM's stand-in server: a test changes them under their lock and puts them back. */
    @SuppressWarnings("unchecked")
    static List<String[]> records() {
        TransitServer.start();
        try {
            Field field = TransitServer.class.getDeclaredField("records");
            field.setAccessible(true);
            return (List<String[]>) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the step while another thread holds the stand-in's records, so that the server answers
     * nothing (a stalled network) until the step is back or ten seconds have passed; true if the
     * step came back first, without waiting for a download.
     */
    static boolean returnsWhileStalled(Runnable step) {
        List<String[]> records = records();
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch back = new CountDownLatch(1);
        boolean[] first = new boolean[1];
        Thread stall = new Thread(() -> {
            synchronized (records) {
                held.countDown();
                try {
                    first[0] = back.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        stall.start();
        try {
            held.await();
            step.run();
            back.countDown();
            stall.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return first[0];
    }

    /**
     * Does now what the java.util.Timer that a screen's method schedules does at its next tick: runs
     * a copy of its TimerTask (posting to the main thread), then runs what it posted.
     */
    static void tick(Activity screen, String method) {
        try {
            for (int i = 1; ; i++) {
                Class<?> task = Class.forName(screen.getClass().getName() + "$" + i);
                if (TimerTask.class.isAssignableFrom(task) && task.getEnclosingMethod().getName().equals(method)) {
                    Constructor<?> make = task.getDeclaredConstructors()[0];
                    make.setAccessible(true);
                    ((TimerTask) make.newInstance(screen, new Handler(Looper.getMainLooper()))).run();
                    idle();
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a screen's popup menu from its top button and taps the item with that title. */
    public static void tapMenuItem(Activity screen, String title) {
        screen.findViewById(R.id.button).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) popup.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (((TextView) item).getText().toString().equals(title)) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }
}
