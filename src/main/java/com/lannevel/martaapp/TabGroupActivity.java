package com.lannevel.martaapp;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.ArrayList;

/**
 * Hosts the screens of one tab as a stack of embedded activities. The tab's intent names its root
 * screen under EXTRA_ROOT; every screen pushes the next one with startChildActivity, and Back (or a
 * child finishing) drops the top screen and resumes and shows the one below, finishing the group
 * when none is left. Ids may repeat, so each pushed screen gets its own entry in the
 * LocalActivityManager.
 */
public class TabGroupActivity extends ActivityGroup {

    public static final String EXTRA_ROOT = "root";

    private final ArrayList<String> mIdList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String root = getIntent().getStringExtra(EXTRA_ROOT);
        if (root != null) {
            startChildActivity(root, new Intent().setClassName(this, root));
        }
    }

    public void startChildActivity(String id, Intent intent) {
        String key = id + "#" + mIdList.size();
        Window window = getLocalActivityManager().startActivity(key, intent);
        if (window != null) {
            mIdList.add(key);
            setContentView(window.getDecorView());
        }
    }

    /** The screen on top of this tab's stack. */
    public Activity getTopActivity() {
        return mIdList.isEmpty() ? null : getLocalActivityManager().getActivity(mIdList.get(mIdList.size() - 1));
    }

    @Override
    public void finishFromChild(Activity child) {
        LocalActivityManager manager = getLocalActivityManager();
        int index = mIdList.size() - 1;
        if (index < 1) {
            finish();
            return;
        }
        manager.destroyActivity(mIdList.remove(index), true);
        String id = mIdList.get(index - 1);
        // Starting the screen below again with its own intent resumes it.
        setContentView(manager.startActivity(id, manager.getActivity(id).getIntent()).getDecorView());
    }

    @Override
    public void onBackPressed() {
        Activity top = getTopActivity();
        if (top != null) {
            finishFromChild(top);
        } else {
            finish();
        }
    }
}
