/*
 * Binds NavigationActivity's views. The constructor looks up each required view in the given root
 * by id, stores it in the activity's fields and attaches debounced click listeners for the delay
 * overlay and the record-now button. unbind clears the fields and listeners and may run only once.
 */
package com.milelia.voice.speech.easymemo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gauravk.bubblenavigation.BubbleNavigationLinearView;
import com.milelia.voice.speech.easymemo.ui.ViewPagerMain;


public class NavigationActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind sees null and throws.
     */
    public NavigationActivity target;

    /**
     * The views that carry click listeners are kept so that unbind can remove those listeners.
     */
    public View viewDelayView;
    public View recordNowView;

    public NavigationActivity_ViewBinding(NavigationActivity navigationActivity, View view) {
        target = navigationActivity;

        // findRequiredViewAsType throws when the id is missing or the view has the wrong type, and
        // the quoted text names the field in the error.
        navigationActivity.navigationView = Utils.findRequiredViewAsType(view, R.id.bottom_navigation_view, "field 'navigationView'", BubbleNavigationLinearView.class);

        navigationActivity.mViewPager = Utils.findRequiredViewAsType(view, R.id.view_pager_main, "field 'mViewPager'", ViewPagerMain.class);

        navigationActivity.lineList = Utils.findRequiredView(view, R.id.line_list, "field 'lineList'");
        navigationActivity.lineRecord = Utils.findRequiredView(view, R.id.line_record, "field 'lineRecord'");
        navigationActivity.lineSetting = Utils.findRequiredView(view, R.id.line_setting, "field 'lineSetting'");

        // view_delay is both a field and a click target, so it is found once, kept untyped for the
        // listener and then cast for the field.
        View viewDelay = Utils.findRequiredView(view, R.id.view_delay, "field 'viewDelay' and method 'OnClickViewDelay'");
        viewDelayView = viewDelay;
        navigationActivity.viewDelay = Utils.castView(viewDelay, R.id.view_delay, "field 'viewDelay'", FrameLayout.class);

        viewDelay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Clicks on the overlay go to OnClickViewDelay.
                navigationActivity.OnClickViewDelay();
            }
        });

        navigationActivity.tvCountDelay = Utils.findRequiredViewAsType(view, R.id.tv_count_delay, "field 'tvCountDelay'", TextView.class);

        // The record-now button has no field; it is only looked up to attach its listener.
        View recordNow = Utils.findRequiredView(view, R.id.tv_record_now, "method 'OnClickRecordNow'");
        recordNowView = recordNow;

        // Click handling goes through DebouncingOnClickListener, not a plain OnClickListener.
        recordNow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                navigationActivity.OnClickRecordNow();
            }
        });
    }

    @Override
    public void unbind() {
        NavigationActivity activity = target;
        if (activity == null) {
            // Calling unbind twice throws.
            throw new IllegalStateException("Bindings already cleared.");
        }

        // target is cleared before anything else, so a repeated call is caught even if the
        // clearing below throws.
        target = null;

        activity.navigationView = null;
        activity.mViewPager = null;
        activity.lineList = null;
        activity.lineRecord = null;
        activity.lineSetting = null;
        activity.viewDelay = null;
        activity.tvCountDelay = null;

        // Listeners are removed before the stored views are set to null.
        viewDelayView.setOnClickListener(null);
        viewDelayView = null;

        recordNowView.setOnClickListener(null);
        recordNowView = null;
    }
}
