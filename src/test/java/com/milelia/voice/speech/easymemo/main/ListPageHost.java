/*
 * Starts NavigationActivity through Robolectric and keeps its controller, the activity and its
 * ListFileActivity page, so tests can drive the lifecycle and reach any page. tab searches the
 * fragments the activity's fragment manager holds, so a page is found only once setup() has added
 * it.
 */
package com.milelia.voice.speech.easymemo.main;

import androidx.fragment.app.Fragment;

import com.milelia.voice.speech.easymemo.NavigationActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The app as launched, NavigationActivity with its pages, and its List page (the first tab) at hand. */
public final class ListPageHost {
    public final ActivityController<NavigationActivity> controller;
    public final NavigationActivity activity;
    public final ListFileActivity page;

    private ListPageHost(ActivityController<NavigationActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
        // Looked up once when built; page is null if no ListFileActivity fragment has been added
        // yet.
        this.page = tab(ListFileActivity.class);
    }

    public static ListPageHost start() {
        return new ListPageHost(Robolectric.buildActivity(NavigationActivity.class).setup());
    }

    /** The page of this type in NavigationActivity's pager. */
    public <T extends Fragment> T tab(Class<T> type) {
        // Returns the first fragment that isInstance accepts, so a subclass also matches; returns
        // null when none does.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }
}
