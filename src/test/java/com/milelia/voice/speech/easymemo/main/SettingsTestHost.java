/*
 * Gives Settings tests the same launched NavigationActivity that ListPageHost.start builds, along
 * with direct handles on its Settings tab and its List tab. Tests that need both, such as turning
 * trash off and then deleting from the list, act on one app instance through this host.
 */
package com.milelia.voice.speech.easymemo.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.milelia.voice.speech.easymemo.TestSupport;
import com.milelia.voice.speech.easymemo.NavigationActivity;

import org.robolectric.android.controller.ActivityController;

/** The app as launched (NavigationActivity and its three tabs), with its Settings tab at hand. Tests reset
 * the app state (TestSupport.reset) first. */
public final class SettingsTestHost {
    public final ActivityController<NavigationActivity> controller;
    public final NavigationActivity activity;
    public final SettingActivity settings;
    private final ListFileActivity list;

    private SettingsTestHost() {
        ListPageHost launched = ListPageHost.start();
        controller = launched.controller;
        activity = launched.activity;
        // The Settings tab is taken from the tabs of the launch just started, so it shares an
        // activity with the List tab.
        settings = launched.tab(SettingActivity.class);
        list = launched.page;
    }

    public static SettingsTestHost open() throws Exception {
        return new SettingsTestHost();
    }

    /** The List tab of the same app. */
    public ListFileActivity list() {
        return list;
    }

    /**
     * requireView throws if the Settings tab has no view yet, so lookups fail loudly instead of
     * returning null.
     */
    public View view(int id) {
        return settings.requireView().findViewById(id);
    }

    /** Taps a settings row as a user would (past the tap debounce). */
    public void tap(int id) {
        TestSupport.tap(view(id));
    }

    /**
     * Runs the tasks queued on the main looper, for work a tap or a result callback posts rather
     * than does at once.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
