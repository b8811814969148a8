/*
 * Connects CloudActivity to its layout. The constructor fills the activity's loading overlay,
 * loading text, progress bar and title fields. It also puts click listeners on the back button and
 * the three provider buttons, which forward to the matching OnClick methods. unbind clears those
 * fields and listeners once, and a second call throws IllegalStateException.
 */
package com.milelia.voice.speech.easymemo.cloud;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.milelia.voice.speech.easymemo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CloudActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind. A null value means the bindings are already
     * gone.
     */
    public CloudActivity target;

    /**
     * Each button view is stored only so unbind can remove its listener later.
     */
    public View viewBack;
    public View viewGoogleDrive;
    public View viewDropbox;
    public View viewOneDrive;

    public CloudActivity_ViewBinding(final CloudActivity activity, View source) {
        this.target = activity;
        // The overlay is looked up as a plain View, because setLoadingState only changes its
        // visibility.
        activity.viewLoading = Utils.findRequiredView(source, R.id.view_loading, "field 'viewLoading'");
        // Typed lookups fail with the quoted field description if the id is missing or of another
        // type.
        activity.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
        activity.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
        activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.btn_back, "method 'OnClickBack'");
        this.viewBack = view;
        // Each click is routed through doClick of DebouncingOnClickListener.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                activity.OnClickBack();
            }
        });
        // The local view variable is reused for each button, and each one is stored in its own
        // field before its listener is set.
        view = Utils.findRequiredView(source, R.id.btn_google_drive, "method 'OnClickGoogleDrive'");
        this.viewGoogleDrive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                activity.OnClickGoogleDrive();
            }
        });
        // Listeners are attached to the Dropbox and OneDrive buttons even though CloudActivity
        // hides them in onCreate.
        view = Utils.findRequiredView(source, R.id.btn_dropbox, "method 'OnClickDropbox'");
        this.viewDropbox = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                activity.OnClickDropbox();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_onedrive, "method 'OnClickOneDrive'");
        this.viewOneDrive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                activity.OnClickOneDrive();
            }
        });
    }

    public void unbind() {
        CloudActivity activity = this.target;
        // target is cleared first, so any later unbind sees null and throws below.
        if (activity != null) {
            this.target = null;
            // Nulling the activity's fields drops its references to the layout views.
            activity.viewLoading = null;
            activity.tvLoading = null;
            activity.pbLoading = null;
            activity.tvTitle = null;
            // Removing each listener drops the anonymous class that holds the activity.
            this.viewBack.setOnClickListener(null);
            this.viewBack = null;
            this.viewGoogleDrive.setOnClickListener(null);
            this.viewGoogleDrive = null;
            this.viewDropbox.setOnClickListener(null);
            this.viewDropbox = null;
            this.viewOneDrive.setOnClickListener(null);
            this.viewOneDrive = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
