/*
 * Connects CloudSettingActivity to its layout. The constructor fills the two switches, the account
 * label and the title into the activity's fields. It also sets click listeners on the back button
 * and the Wi-Fi, auto-upload and delete rows, which forward to the matching OnClick methods.
 * unbind clears these fields and listeners once, and a second call throws IllegalStateException.
 */
package com.milelia.voice.speech.easymemo.cloud;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.milelia.voice.speech.easymemo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CloudSettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bindings are live. unbind clears it and uses it to detect a repeated call.
     */
    public CloudSettingActivity target;

    public View viewBack;
    /**
     * Listeners are put on the rows, not the switches, so a tap anywhere on a row reaches
     * OnClickWiFi or OnClickAuto.
     */
    public View viewWifi;
    public View viewAutoUpload;
    public View viewDelete;

    public CloudSettingActivity_ViewBinding(final CloudSettingActivity activity, View source) {
        this.target = activity;
        // Both switches must exist as SwitchCompat, or the lookup fails with the quoted field
        // description.
        activity.swAuto = Utils.findRequiredViewAsType(source, R.id.toggle_auto_upload, "field 'swAuto'", SwitchCompat.class);
        activity.swWiFi = Utils.findRequiredViewAsType(source, R.id.toggle_wifi, "field 'swWiFi'", SwitchCompat.class);
        activity.tvAccountActive = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccountActive'", TextView.class);
        activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.btn_back, "method 'OnClickBack'");
        this.viewBack = view;
        // DebouncingOnClickListener filters rapid repeat taps before doClick forwards to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                activity.OnClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.ln_wifi, "method 'OnClickWiFi'");
        this.viewWifi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                activity.OnClickWiFi();
            }
        });
        view = Utils.findRequiredView(source, R.id.ln_auto_upload, "method 'OnClickAuto'");
        this.viewAutoUpload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                activity.OnClickAuto();
            }
        });
        // The delete row opens the confirmation dialog through OnClickDelete.
        view = Utils.findRequiredView(source, R.id.ln_delete, "method 'OnClickDelete'");
        this.viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                activity.OnClickDelete();
            }
        });
    }

    public void unbind() {
        CloudSettingActivity activity = this.target;
        // target is cleared first, so a later unbind reaches the exception below.
        if (activity != null) {
            this.target = null;
            // Nulling these fields drops the activity's references to the switches and labels.
            activity.swAuto = null;
            activity.swWiFi = null;
            activity.tvAccountActive = null;
            activity.tvTitle = null;
            // Removing each listener drops the anonymous class that holds the activity.
            this.viewBack.setOnClickListener(null);
            this.viewBack = null;
            this.viewWifi.setOnClickListener(null);
            this.viewWifi = null;
            this.viewAutoUpload.setOnClickListener(null);
            this.viewAutoUpload = null;
            this.viewDelete.setOnClickListener(null);
            this.viewDelete = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
