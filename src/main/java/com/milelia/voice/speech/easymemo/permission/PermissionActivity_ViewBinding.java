/*
 * Connects PermissionActivity to its layout: the constructor finds the OK and back views under the
 * given root and stores them in the activity's fields. It gives each a debouncing click listener
 * that calls OnClickBack, so rapid repeat taps are suppressed. unbind undoes all of this and works
 * once per binding; a second call finds target cleared and throws.
 */
package com.milelia.voice.speech.easymemo.permission;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milelia.voice.speech.easymemo.R;


public class PermissionActivity_ViewBinding implements Unbinder {
    public PermissionActivity target;
    public View okButtonView;
    public View backButtonView;

    public PermissionActivity_ViewBinding(PermissionActivity permissionActivity, View view) {
        this.target = permissionActivity;
        // findRequiredView throws when the id is absent, naming the field and method in its
        // message; the view is kept so unbind can later remove its listener.
        View okButton = Utils.findRequiredView(view, R.id.btn_ok, "field 'tvOk' and method 'OnClickBack'");
        permissionActivity.tvOk = Utils.findRequiredViewAsType(okButton, R.id.btn_ok, "field 'tvOk'", TextView.class);
        this.okButtonView = okButton;
        okButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                permissionActivity.OnClickBack();
            }
        });
        View backButton = Utils.findRequiredView(view, R.id.btn_back, "field 'btnBack' and method 'OnClickBack'");
        permissionActivity.btnBack = Utils.findRequiredViewAsType(backButton, R.id.btn_back, "field 'btnBack'", ImageView.class);
        this.backButtonView = backButton;
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                permissionActivity.OnClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        PermissionActivity permissionActivity = this.target;
        if (permissionActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind fail at the null check instead of touching
        // the fields a second time.
        this.target = null;
        permissionActivity.tvOk = null;
        permissionActivity.btnBack = null;
        this.okButtonView.setOnClickListener(null);
        this.okButtonView = null;
        this.backButtonView.setOnClickListener(null);
        this.backButtonView = null;
    }
}
