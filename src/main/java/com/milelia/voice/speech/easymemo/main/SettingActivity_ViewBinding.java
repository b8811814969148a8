/*
 * Binds a SettingActivity to its settings layout with Butterknife. The constructor looks up each
 * required view under the given root, stores typed views in the activity's fields, and attaches
 * listeners that forward clicks and switch changes to the activity's handler methods. Every view
 * that gets a listener is also kept in this object's own fields, so unbind can detach the
 * listeners later. A missing id or wrong view type throws while binding, and the quoted
 * description in each lookup names the field or method that needed the view. unbind clears the
 * activity's view fields and the listeners, and a second call throws.
 */
package com.milelia.voice.speech.easymemo.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.milelia.voice.speech.easymemo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements Butterknife's Unbinder so the owner can release all bindings with one unbind call;
 * one instance serves one activity and one layout root.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Activity receiving the bindings; set in the constructor and nulled by unbind, where null
     * marks that unbind already ran.
     */
    public SettingActivity target;
    /**
     * These 22 fields keep each view that got a listener, apart from the activity's own fields, so
     * unbind can still detach the listener after it has nulled the activity fields; for rows the
     * activity has no field for, this is the only reference.
     */
    public View toggleKeepNotificationView;
    public View layoutRemoveAdsView;
    public View locationRecordingView;
    public View layoutTrashFileView;
    public View toggleIgnoreView;
    public View lnToggleIgnoreView;
    public View layoutCloudView;
    public View layoutPrefixFileView;
    public View layoutKeepNotificationView;
    public View layoutKeepScreenOnView;
    public View layoutPauseDuringView;
    public View layoutMicroAdjustView;
    public View layoutStyleBgView;
    public View lnToggleTrashView;
    public View layoutAskSaveView;
    public View layoutPrivacyPolicyView;
    public View layoutShareAppView;
    public View layoutFeedbackView;
    public View layoutPermissionView;
    public View layoutConfigRecordView;
    public View layoutCategoryView;
    public View layoutRateAppView;

    /**
     * Every lookup searches source, the root of the settings layout; the first missing id or wrong
     * type throws and stops the rest of the binding, so the layout must contain all these ids.
     */
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType looks up and casts in one step; the quoted text is used only in
        // the exception message when the view is missing or not a SwitchCompat.
        target.toggleKeepScreenOn = Utils.findRequiredViewAsType(source, R.id.toggle_keep_screen_on, "field 'toggleKeepScreenOn'", SwitchCompat.class);
        // When a view needs both a field and a listener, lookup and cast are split: castView gives
        // the typed field, while the untyped view is kept here for detaching the listener in
        // unbind.
        View view = Utils.findRequiredView(source, R.id.toggle_keep_notification, "field 'toggleNotification' and method 'OnCheckedNotification'");
        target.toggleNotification = Utils.castView(view, R.id.toggle_keep_notification, "field 'toggleNotification'", SwitchCompat.class);
        toggleKeepNotificationView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs on every checked change, including changes made from code with setChecked,
                // not only taps by the user.
                target.OnCheckedNotification(buttonView, isChecked);
            }
        });
        // Switches bound only as fields get no listener from this binding, so any reaction to them
        // is up to the activity's own code.
        target.togglePauseDuring = Utils.findRequiredViewAsType(source, R.id.toggle_pause_during, "field 'togglePauseDuring'", SwitchCompat.class);
        target.toggleTrash = Utils.findRequiredViewAsType(source, R.id.toggle_trash, "field 'toggleTrash'", SwitchCompat.class);
        // The activity receives this row as a plain View, so no cast is done and any view type in
        // the layout is accepted.
        view = Utils.findRequiredView(source, R.id.layout_remove_ads, "field 'layoutRemoveAds' and method 'OnClickRemoveAds'");
        target.layoutRemoveAds = view;
        layoutRemoveAdsView = view;
        // DebouncingOnClickListener ignores a click that comes before the previous debounced click
        // has been handled and the main thread has moved on, so a quick double tap calls the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickRemoveAds();
            }
        });
        view = Utils.findRequiredView(source, R.id.location_recording, "field 'viewLocation' and method 'OnClickLocation'");
        target.viewLocation = view;
        locationRecordingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLocation();
            }
        });
        target.locationRecorder = Utils.findRequiredViewAsType(source, R.id.location_path, "field 'locationRecorder'", TextView.class);
        target.tvPrefix = Utils.findRequiredViewAsType(source, R.id.tv_prefix_settings, "field 'tvPrefix'", TextView.class);
        target.tvSizeTrash = Utils.findRequiredViewAsType(source, R.id.tv_size_trash, "field 'tvSizeTrash'", TextView.class);
        // Unlike the rows above, expandTrash is cast to RelativeLayout, so changing that layout
        // element to another container type makes castView throw here.
        view = Utils.findRequiredView(source, R.id.layout_trash_file, "field 'expandTrash' and method 'OnClickSizeTrash'");
        target.expandTrash = Utils.castView(view, R.id.layout_trash_file, "field 'expandTrash'", RelativeLayout.class);
        layoutTrashFileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickSizeTrash();
            }
        });
        target.toggleAskName = Utils.findRequiredViewAsType(source, R.id.toggle_ask_name, "field 'toggleAskName'", SwitchCompat.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type_record, "field 'tvType'", TextView.class);
        target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
        target.tvSampleRate = Utils.findRequiredViewAsType(source, R.id.tv_sample_rate, "field 'tvSampleRate'", TextView.class);
        target.tvBitRate = Utils.findRequiredViewAsType(source, R.id.tv_bit_rate, "field 'tvBitRate'", TextView.class);
        target.tvAccountActive = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccountActive'", TextView.class);
        target.tvTypeCloud = Utils.findRequiredViewAsType(source, R.id.tv_type_cloud, "field 'tvTypeCloud'", TextView.class);
        target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category_settings, "field 'tvCategory'", TextView.class);
        // The switch gets a checked listener here, while ln_toggle_ignore gets a click listener
        // below, so the activity has two separate entry points, OnCheckedIgnore and OnClickIgnore.
        view = Utils.findRequiredView(source, R.id.toggle_ignore, "field 'toggleIgnore' and method 'OnCheckedIgnore'");
        target.toggleIgnore = Utils.castView(view, R.id.toggle_ignore, "field 'toggleIgnore'", SwitchCompat.class);
        toggleIgnoreView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.OnCheckedIgnore(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ln_toggle_ignore, "field 'viewIgnoreBattery' and method 'OnClickIgnore'");
        target.viewIgnoreBattery = view;
        lnToggleIgnoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickIgnore();
            }
        });
        // lineIgnore and headerCloud are bound with no listener; they are only looked up here and
        // nulled in unbind.
        target.lineIgnore = Utils.findRequiredView(source, R.id.line_ignore, "field 'lineIgnore'");
        view = Utils.findRequiredView(source, R.id.layout_cloud, "field 'viewCloud' and method 'OnClickCloud'");
        target.viewCloud = view;
        layoutCloudView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickCloud();
            }
        });
        target.headerCloud = Utils.findRequiredView(source, R.id.header_backup, "field 'headerCloud'");
        // viewAds only needs to be a ViewGroup, so any container type in the layout passes the
        // cast.
        target.viewAds = Utils.findRequiredViewAsType(source, R.id.ll_ads, "field 'viewAds'", ViewGroup.class);
        // From here on each row is bound for its click only: the activity gets no field for it,
        // and the description text names just the handler that needs the view.
        view = Utils.findRequiredView(source, R.id.layout_prefix_file, "method 'OnClickPrefix'");
        layoutPrefixFileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickPrefix();
            }
        });
        // This row's click goes to OnClickNotification, distinct from OnCheckedNotification on the
        // toggle_keep_notification switch, so a click here and a checked change there reach
        // different handlers.
        view = Utils.findRequiredView(source, R.id.layout_keep_notification, "method 'OnClickNotification'");
        layoutKeepNotificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickNotification();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_keep_screen_on, "method 'OnClickKeepScreen'");
        layoutKeepScreenOnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickKeepScreen();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_pause_during, "method 'OnClickPauseDuring'");
        layoutPauseDuringView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickPauseDuring();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_micro_audjust, "method 'OnClickMicro'");
        layoutMicroAdjustView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickMicro();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_style_bg, "method 'OnClickChangeBG'");
        layoutStyleBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickChangeBG();
            }
        });
        view = Utils.findRequiredView(source, R.id.ln_toggle_trash, "method 'OnClickTrash'");
        lnToggleTrashView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickTrash();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_ask_save, "method 'OnClickAskSave'");
        layoutAskSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickAskSave();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_privacy_policy, "method 'OnClickPriPolicy'");
        layoutPrivacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickPriPolicy();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_share_app, "method 'OnClickShareApp'");
        layoutShareAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickShareApp();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_feedback, "method 'OnClickFeedback'");
        layoutFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickFeedback();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_permission, "method 'OnClickPermission'");
        layoutPermissionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickPermission();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_config_record, "method 'OnClickConfigRecord'");
        layoutConfigRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickConfigRecord();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_category, "method 'OnClickCategory'");
        layoutCategoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickCategory();
            }
        });
        // Last binding; every view kept in this object's fields now has exactly one listener that
        // unbind will remove.
        view = Utils.findRequiredView(source, R.id.layout_rate_app, "method 'OnClickRateApp'");
        layoutRateAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickRateApp();
            }
        });
    }

    /**
     * Releases the bindings; it may run only once, after which the activity's bound fields are
     * null.
     */
    @Override
    public void unbind() {
        // Read into a local so the activity's fields can still be cleared after this.target is
        // nulled.
        SettingActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of touching
        // views that were already cleared.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest so any later call fails the check above.
        this.target = null;
        // Nulls all 25 view fields set on the activity; any later use of them by the activity
        // throws a NullPointerException.
        target.toggleKeepScreenOn = null;
        target.toggleNotification = null;
        target.togglePauseDuring = null;
        target.toggleTrash = null;
        target.layoutRemoveAds = null;
        target.viewLocation = null;
        target.locationRecorder = null;
        target.tvPrefix = null;
        target.tvSizeTrash = null;
        target.expandTrash = null;
        target.toggleAskName = null;
        target.tvVersion = null;
        target.tvType = null;
        target.tvChannel = null;
        target.tvSampleRate = null;
        target.tvBitRate = null;
        target.tvAccountActive = null;
        target.tvTypeCloud = null;
        target.tvCategory = null;
        target.toggleIgnore = null;
        target.viewIgnoreBattery = null;
        target.lineIgnore = null;
        target.viewCloud = null;
        target.headerCloud = null;
        target.viewAds = null;
        ((CompoundButton) toggleKeepNotificationView).setOnCheckedChangeListener(null);
        // The anonymous listeners capture the activity, so removing them breaks the reference from
        // each view back to it; the checked listener was removed just above, before the field is
        // dropped.
        toggleKeepNotificationView = null;
        // Each kept view has its listener removed before its field is nulled, since after nulling
        // there is no way left to reach it here.
        layoutRemoveAdsView.setOnClickListener(null);
        layoutRemoveAdsView = null;
        locationRecordingView.setOnClickListener(null);
        locationRecordingView = null;
        layoutTrashFileView.setOnClickListener(null);
        layoutTrashFileView = null;
        ((CompoundButton) toggleIgnoreView).setOnCheckedChangeListener(null);
        toggleIgnoreView = null;
        lnToggleIgnoreView.setOnClickListener(null);
        lnToggleIgnoreView = null;
        layoutCloudView.setOnClickListener(null);
        layoutCloudView = null;
        layoutPrefixFileView.setOnClickListener(null);
        layoutPrefixFileView = null;
        layoutKeepNotificationView.setOnClickListener(null);
        layoutKeepNotificationView = null;
        layoutKeepScreenOnView.setOnClickListener(null);
        layoutKeepScreenOnView = null;
        layoutPauseDuringView.setOnClickListener(null);
        layoutPauseDuringView = null;
        layoutMicroAdjustView.setOnClickListener(null);
        layoutMicroAdjustView = null;
        layoutStyleBgView.setOnClickListener(null);
        layoutStyleBgView = null;
        lnToggleTrashView.setOnClickListener(null);
        lnToggleTrashView = null;
        layoutAskSaveView.setOnClickListener(null);
        layoutAskSaveView = null;
        layoutPrivacyPolicyView.setOnClickListener(null);
        layoutPrivacyPolicyView = null;
        layoutShareAppView.setOnClickListener(null);
        layoutShareAppView = null;
        layoutFeedbackView.setOnClickListener(null);
        layoutFeedbackView = null;
        layoutPermissionView.setOnClickListener(null);
        layoutPermissionView = null;
        layoutConfigRecordView.setOnClickListener(null);
        layoutConfigRecordView = null;
        layoutCategoryView.setOnClickListener(null);
        layoutCategoryView = null;
        layoutRateAppView.setOnClickListener(null);
        layoutRateAppView = null;
    }
}
