package com.milelia.voice.speech.easymemo.main;

import androidx.fragment.app.Fragment;

import com.milelia.voice.speech.easymemo.NavigationActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The List page as the app hosts it: the first tab of NavigationActivity. */
public final class ListPageHost {
    public final ActivityController<NavigationActivity> controller;
    public final NavigationActivity activity;
    public final ListFileActivity page;

    private ListPageHost(ActivityController<NavigationActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
        ListFileActivity found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ListFileActivity) found = (ListFileActivity) f;
        }
        this.page = found;
    }

    public static ListPageHost start() {
        return new ListPageHost(Robolectric.buildActivity(NavigationActivity.class).setup());
    }
}
