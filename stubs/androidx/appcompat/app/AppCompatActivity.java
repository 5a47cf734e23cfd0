package androidx.appcompat.app;

import android.app.Activity;
import android.app.FragmentManager;

/**
 * Stand-in for the support library's activity (its package is served only as an AAR whose
 * dependencies don't resolve here): a plain Activity whose support fragment manager is the
 * platform one.
 */
public class AppCompatActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
