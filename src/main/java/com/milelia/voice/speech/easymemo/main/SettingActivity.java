/*
 * Runs the recorder's settings screen as a fragment. It copies stored recorder preferences and
 * system state into switches and labels, writes a preference back when its switch changes, and
 * opens other screens for the detailed options. onCreateView binds the views through ButterKnife
 * and attaches the listeners. Each onResume re-reads everything through updateRecordInfo and
 * refreshToggles, then clears the two pending flags. Those flags are shared by the listeners and
 * onResume, and they keep setChecked calls made in code, and returns from system screens, from
 * opening those screens again. EventBus events arrive only between onStart and onStop; they reload
 * ads, finish the phone-state permission request and refresh the switches.
 */
package com.milelia.voice.speech.easymemo.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.android.misoundrecorder.RecorderPreference;
import com.android.misoundrecorder.RecorderService;
import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.category.CategoryActivity;
import com.milelia.voice.speech.easymemo.cloud.CloudActivity;
import com.milelia.voice.speech.easymemo.cloud.CloudSettingActivity;
import com.milelia.voice.speech.easymemo.permission.PermissionActivity;
import com.milelia.voice.speech.easymemo.rate.RateAppBottomFragment;
import com.milelia.voice.speech.easymemo.recordconfig.MicroAudjustActivity;
import com.milelia.voice.speech.easymemo.recordconfig.PrefixNameActivity;
import com.milelia.voice.speech.easymemo.recordconfig.RecordConfigActivity;
import com.milelia.voice.speech.easymemo.recordconfig.RemoveAdsActivity;
import com.milelia.voice.speech.easymemo.style.ChangeBgActivity;
import com.util.lib.iap.IAPActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdsInitializedEvent;
import unnamed.AdsHelper;
import unnamed.AlertDialogBuilder;
import unnamed.BaseFragment;
import unnamed.CategoryItem;
import unnamed.CategoryUtils;
import unnamed.CloudConfig;
import unnamed.CloudUploadHelper;
import unnamed.Common;
import unnamed.DeviceCompat;
import unnamed.PermissionResultEvent;
import unnamed.SettingsRefreshEvent;
import unnamed.SizeTrashBottomFragment;
import unnamed.TimeFormat;
import unnamed.TrashFiles;

@SuppressLint({"NonConstantResourceId", "SetTextI18n"})
public class SettingActivity extends BaseFragment {

    @BindView(R.id.toggle_ask_name)
    SwitchCompat toggleAskName;
    @BindView(R.id.ll_ads)
    ViewGroup viewAds;
    @BindView(R.id.header_backup)
    View headerCloud;
    @BindView(R.id.layout_cloud)
    View viewCloud;
    @BindView(R.id.toggle_trash)
    SwitchCompat toggleTrash;
    @BindView(R.id.layout_trash_file)
    RelativeLayout expandTrash;
    @BindView(R.id.tv_prefix_settings)
    TextView tvPrefix;
    @BindView(R.id.tv_account)
    TextView tvAccountActive;
    @BindView(R.id.tv_type_cloud)
    TextView tvTypeCloud;
    @BindView(R.id.tv_type_record)
    TextView tvType;
    @BindView(R.id.tv_channel)
    TextView tvChannel;
    @BindView(R.id.tv_sample_rate)
    TextView tvSampleRate;
    @BindView(R.id.tv_bit_rate)
    TextView tvBitRate;
    @BindView(R.id.tv_category_settings)
    TextView tvCategory;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_size_trash)
    TextView tvSizeTrash;
    @BindView(R.id.toggle_keep_screen_on)
    SwitchCompat toggleKeepScreenOn;
    @BindView(R.id.location_path)
    TextView locationRecorder;
    @BindView(R.id.location_recording)
    View viewLocation;
    @BindView(R.id.toggle_pause_during)
    SwitchCompat togglePauseDuring;
    @BindView(R.id.ln_toggle_ignore)
    View viewIgnoreBattery;
    @BindView(R.id.layout_remove_ads)
    View layoutRemoveAds;
    @BindView(R.id.toggle_keep_notification)
    SwitchCompat toggleNotification;
    @BindView(R.id.toggle_ignore)
    SwitchCompat toggleIgnore;
    @BindView(R.id.line_ignore)
    View lineIgnore;
    // Set once per view creation from the current time with an underscore-joined year-to-second
    // pattern; it is shown as the file-name example when no prefix is on and is passed to
    // PrefixNameActivity under "value_timer".
    public String dateStamp;

    // pendingNotifyRequest starts true, so setChecked calls during creation and the first
    // refreshToggles never open the notification screen; onResume sets both flags to false after
    // syncing. ignoreBatteryPending turns true once the battery request is launched, which stops
    // the dialog from reopening until the next onResume.
    public boolean pendingNotifyRequest = true, ignoreBatteryPending = false;

    // Fills the ll_ads container with one native ad unit and the white list layout; it is reached
    // only through loadAdsIfNeeded, which checks AdsHelper first.
    private void loadBannerAd() {
        loadNativeAds(new int[]{R.string.native_banner_common_1}, R.layout.layout_ads_listwhite_bottom, viewAds);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns before inflating, so nothing is bound in this case and every view field stays
        // null.
        if (shouldSkipCreateView()) {
            return null;
        }
        View root = inflater.inflate(R.layout.activity_settings, container, false);

        // Must run before any view field is used below.
        ButterKnife.bind(this, root);

        // The cloud row and its header follow the same CloudConfig.enabled flag, so they are shown
        // or hidden together.
        viewCloud.setVisibility(CloudConfig.enabled ? View.VISIBLE : View.GONE);
        headerCloud.setVisibility(CloudConfig.enabled ? View.VISIBLE : View.GONE);

        tvVersion.setText(getResources().getString(R.string.app_version) + ": 1.9");

        // Because the stamp is taken here and not in onResume, the prefix label and
        // PrefixNameActivity keep the same value for the whole life of this view.
        dateStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date());

        tvSizeTrash.setText(RecorderPreference.getSizeFileTrash(context) + " " + getString(R.string.st_files));
        toggleAskName.setChecked(RecorderPreference.getAskForNewName(context));

        layoutRemoveAds.setVisibility(View.GONE);

        toggleKeepScreenOn.setChecked(RecorderPreference.getKeepScreenOn(context));

        // The switch shows on only when the permission is held and the preference is also true, so
        // a stored true with a revoked permission shows as off. Its listener is attached later, so
        // this call asks for nothing.
        togglePauseDuring.setChecked(hasPhoneStatePermission() && RecorderPreference.getPauseDuring(context));

        // Attached after the initial setChecked above, so loading the stored value does not write
        // it back.
        toggleAskName.setOnCheckedChangeListener((compoundButton, isCheck) -> RecorderPreference.setAskForNewName(context, isCheck));

        toggleTrash.setOnCheckedChangeListener((compoundButton, isCheck) -> {
            expandTrash.setVisibility(isCheck ? View.VISIBLE : View.GONE);
            // Visibility changes at once and only the alpha is animated, so hiding is immediate,
            // not a fade.
            expandTrash.animate().alpha(isCheck ? 1 : 0);
            RecorderPreference.setToggleTrash(context, isCheck);
        });

        // The listener is already attached, so setChecked here runs it only when the stored value
        // is true and the switch starts unchecked; setting visibility directly covers the false
        // case, where no change event fires.
        boolean isEnableTrash = RecorderPreference.getToggleTrash(context);
        toggleTrash.setChecked(isEnableTrash);
        expandTrash.setVisibility(isEnableTrash ? View.VISIBLE : View.GONE);

        locationRecorder.setText(Common.getLocationLabel());

        // Turning on stores true at once only if the permission is already held. Otherwise the
        // system dialog opens, the switch stays checked, and the answer is handled in the
        // PermissionResultEvent subscriber.
        togglePauseDuring.setOnCheckedChangeListener((compoundButton, isCheck) -> {
            if (isCheck) {
                // 2370 is the request code for the READ_PHONE_STATE permission
                if (requestPhoneStatePermission(context, 2370)) {
                    RecorderPreference.setPauseDuring(context, true);
                }
            } else {
                RecorderPreference.setPauseDuring(context, false);
            }
        });

        // The preference is stored before applyKeepScreenOn is called, which lets that call use
        // the new value.
        toggleKeepScreenOn.setOnCheckedChangeListener((compoundButton, isCheck) -> {
            RecorderPreference.setKeepScreenOn(context, isCheck);
            Common.applyKeepScreenOn(context);
        });

        loadAdsIfNeeded();
        return root;
    }

    @OnCheckedChanged
    public void OnCheckedNotification(CompoundButton compoundButton, boolean isCheck) {
        // While recording, the change is undone by setting the opposite state. That runs this
        // handler once more with the old value, which also returns here, so no preference is
        // written.
        if (RecorderService.isRecording()) {
            toggleNotification.setChecked(!isCheck);
            return;
        }
        // pendingNotifyRequest is true during creation and while refreshToggles runs in onResume,
        // so setChecked calls made there never open the system screen. After opening it, the flag
        // goes back to true so the state sync on return does not reopen it. Where the system
        // screen cannot be opened, the switch itself is the stored preference.
        if (!pendingNotifyRequest) {
            if (DeviceCompat.canOpenNotificationSettings()) {
                DeviceCompat.openNotificationSettings(context);
                pendingNotifyRequest = true;
            } else {
                RecorderPreference.setHideNotification(context, isCheck);
            }
        }
    }

    @OnCheckedChanged
    public void OnCheckedIgnore(CompoundButton compoundButton, boolean isCheck) {
        // The dialog opens only when no battery request is pending, the app is still under battery
        // optimisation and the switch was turned on. On dismissal the switch is reset to the real
        // system state, so closing without granting turns it off again.
        if (!ignoreBatteryPending && !DeviceCompat.isIgnoringBatteryOptimizations(context) && isCheck) {
            try {
                new AlertDialogBuilder(context)
                        .setTitle(R.string.ignore_battery)
                        .setMessage(R.string.avoid_stop)
                        .setPositiveText(R.string.set_per)
                        .setOnDismissListener(() -> toggleIgnore.setChecked(DeviceCompat.isIgnoringBatteryOptimizations(context)))
                        .setActionListener(new AlertDialogBuilder.DialogActionListener() {
                            @Override
                            public void onNegative() {
                            }

                            @Override
                            public void onPositive() {
                                DeviceCompat.requestIgnoreBatteryOptimizations(context);
                                ignoreBatteryPending = true;
                            }
                        })
                        .show();
            } catch (Exception e) {
                Toast.makeText(context, getString(R.string.oops), Toast.LENGTH_LONG).show();
            }
        } else if (DeviceCompat.isIgnoringBatteryOptimizations(context) && !isCheck) {
            toggleIgnore.setChecked(true);
        }
    }

    @OnClick
    public void OnClickNotification() {
        if (RecorderService.isRecording()) {
            return;
        }
        // The row click only flips the switch; OnCheckedNotification then does the work, including
        // opening the system notification screen.
        toggleNotification.setChecked(!toggleNotification.isChecked());
    }

    @OnClick
    public void OnClickIgnore() {
        // Returns without action when TimeFormat.isFastClick() reports true, so a quick second tap
        // does not stack a second dialog.
        if (TimeFormat.isFastClick()) {
            return;
        }
        // Nothing to ask when already exempt; refreshToggles also hides this row in that case.
        if (DeviceCompat.isIgnoringBatteryOptimizations(context)) {
            return;
        }
        try {
            new AlertDialogBuilder(context)
                    .setTitle(R.string.ignore_battery)
                    .setMessage(R.string.avoid_stop)
                    .setPositiveText(R.string.set_per)
                    .setOnDismissListener(() -> toggleIgnore.setChecked(DeviceCompat.isIgnoringBatteryOptimizations(context)))
                    .setActionListener(new AlertDialogBuilder.DialogActionListener() {
                        @Override
                        public void onNegative() {
                        }

                        @Override
                        public void onPositive() {
                            // Asked here, as in OnCheckedIgnore, so the switch does not ask again.
                            DeviceCompat.requestIgnoreBatteryOptimizations(context);
                            ignoreBatteryPending = true;
                        }
                    })
                    .show();
        } catch (Exception e) {
            Toast.makeText(context, getString(R.string.oops), Toast.LENGTH_LONG).show();
        }
    }

    @OnClick
    public void OnClickAskSave() {
        // Flips from the stored preference, not the switch state; the listener set in onCreateView
        // then stores the new value.
        toggleAskName.setChecked(!RecorderPreference.getAskForNewName(context));
    }

    @OnClick
    public void OnClickCloud() {
        // A cloud type of 0 opens CloudActivity; any other value opens CloudSettingActivity.
        startActivity(new Intent(context, CloudUploadHelper.getCloudType(context) == 0 ? CloudActivity.class : CloudSettingActivity.class));
    }

    @OnClick
    public void OnClickKeepScreen() {
        toggleKeepScreenOn.setChecked(!toggleKeepScreenOn.isChecked());
    }

    @OnClick
    public void OnClickCategory() {
        if (TimeFormat.isFastClick()) {
            return;
        }
        startActivity(new Intent(context, CategoryActivity.class));
    }

    @OnClick
    public void OnClickLocation() {
    }

    @OnClick
    public void OnClickMicro() {
        startActivity(new Intent(context, MicroAudjustActivity.class));
    }

    @OnClick
    public void OnClickTrash() {
        boolean isEnable = RecorderPreference.getToggleTrash(context);
        // Goes through the trash switch listener, which stores the new value and shows or hides
        // the trash-size row.
        toggleTrash.setChecked(!isEnable);
    }

    @OnClick
    public void OnClickPauseDuring() {
        // Goes through the pause-during listener, so turning it on may open the permission dialog.
        togglePauseDuring.setChecked(!togglePauseDuring.isChecked());
    }

    @OnClick
    public void OnClickConfigRecord() {
        if (TimeFormat.isFastClick()) {
            return;
        }
        startActivity(new Intent(context, RecordConfigActivity.class));
    }

    @OnClick
    public void OnClickChangeBG() {
        startActivity(new Intent(context, ChangeBgActivity.class));
    }

    @OnClick
    public void OnClickShareApp() {
        if (TimeFormat.isFastClick()) {
            return;
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The shared text is a store link built from this app's own package name.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.common_share_with)));
    }

    @OnClick
    public void OnClickPriPolicy() {
        if (TimeFormat.isFastClick()) {
            return;
        }
        Uri webpage = Uri.parse("https://policy.example/privacy");
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // Opens only if some installed app can handle the view intent; otherwise the tap does
        // nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @OnClick
    public void OnClickSizeTrash() {
        if (TimeFormat.isFastClick()) {
            return;
        }
        // When the trash size changes, the label is reloaded from the stored preference before
        // trimTrash is called with an empty list.
        new SizeTrashBottomFragment(new SizeTrashBottomFragment.OnTrashChangedListener() {
            @Override
            public void onTrashChanged() {
                tvSizeTrash.setText(RecorderPreference.getSizeFileTrash(context) + " " + getString(R.string.st_files));
                TrashFiles.trimTrash(context, new ArrayList<>());
            }
        }).show(getSupportFragmentManager(), "SizeTrashBottomFragment");
    }

    @OnClick
    public void OnClickPrefix() {
        Intent intent = new Intent(context, PrefixNameActivity.class);
        // Passes the stamp from onCreateView so the next screen can show the same example name.
        intent.putExtra("value_timer", dateStamp);
        startActivity(intent);
    }

    @OnClick
    public void OnClickFeedback() {
        if (TimeFormat.isFastClick()) {
            return;
        }
        TimeFormat.showFeedback(context);
    }

    @OnClick
    public void OnClickPermission() {
        if (TimeFormat.isFastClick()) {
            return;
        }
        startActivity(new Intent(context, PermissionActivity.class));
    }

    @OnClick
    public void OnClickRemoveAds() {
        try {
            // The result is kept in the inherited paidResult field; any exception is only printed
            // and the tap has no other effect.
            paidResult = IAPActivity.startOrWarnPaid(context, RemoveAdsActivity.class);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @OnClick
    public void OnClickRateApp() {
        new RateAppBottomFragment().show(getSupportFragmentManager(), "RateAppBottomFragment");
    }

    @Override
    public void loadCommonBottomAd() {
        super.loadCommonBottomAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both refreshes run while pendingNotifyRequest still holds its earlier value, which is
        // true after creation or after opening notification settings, so the setChecked calls in
        // refreshToggles cannot reopen that screen. Clearing the flags afterwards lets the next
        // user change act normally.
        updateRecordInfo();
        refreshToggles();
        ignoreBatteryPending = false;
        pendingNotifyRequest = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so events posted while stopped do not reach this
        // instance; onResume re-reads the state instead.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public final void loadAdsIfNeeded() {
        if (AdsHelper.canShowAds(context)) {
            // Posted to a Handler on the calling thread's looper, so the ad loads after the
            // current work, such as onCreateView returning the root view.
            new Handler().post(this::loadBannerAd);
        }
    }

    public final boolean hasPhoneStatePermission() {
        // Before Android 6.0 permissions are granted at install time, so older versions always
        // count as having the permission.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public final boolean requestPhoneStatePermission(Activity activity, int requestCode) {
        // Returns false right after starting the request, because the answer comes later; true
        // means the permission is already held or runtime permissions do not apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, requestCode);
            return false;
        }
        return true;
    }

    public final void updateRecordInfo() {
        // In a right-to-left locale, the leading comma moves from the bit rate to the type. Channel and
        // sample rate always keep theirs.
        boolean isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
        // With type T, channel C, sample rate S and bit rate B, left-to-right gives "T", ", C", ",
        // S", ", B", while right-to-left gives ", T", ", C", ", S", "B".
        String type = isRtl ? ", " + RecorderPreference.getContentType(context) : RecorderPreference.getContentType(context);
        tvType.setText(type);
        tvChannel.setText(", " + RecorderPreference.getContentChannel(context));
        tvSampleRate.setText(", " + RecorderPreference.getContentSampleRate(context));

        String bitrate = isRtl ? RecorderPreference.getContentBitRate(context) : ", " + RecorderPreference.getContentBitRate(context);
        tvBitRate.setText(bitrate);

        // Set again by refreshToggles, so both paths in onResume leave the same category label.
        tvCategory.setText(new CategoryItem(CategoryUtils.getCurrentCategoryName(context)).getDisplayName(context));
    }

    public final void refreshToggles() {
        toggleAskName.setChecked(RecorderPreference.getAskForNewName(context));
        tvCategory.setText(new CategoryItem(CategoryUtils.getCurrentCategoryName(context)).getDisplayName(context));
        // With the prefix on, the label is the prefix caption followed by the stored prefix;
        // otherwise it shows the creation stamp.
        tvPrefix.setText(RecorderPreference.getIsPrefix(context) ? getString(R.string.s_tv_prefix) + " " + RecorderPreference.getPrefixFile(context) : dateStamp);

        tvAccountActive.setText(CloudUploadHelper.getActiveAccount(context));
        tvTypeCloud.setText(CloudUploadHelper.getCloudName(context));

        boolean isHideNotification;
        // Where the system notification screen can be opened, whether notifications are enabled
        // there decides the value; otherwise the stored preference is used.
        if (DeviceCompat.canOpenNotificationSettings()) {
            isHideNotification = !DeviceCompat.areNotificationsEnabled(context);
        } else {
            isHideNotification = RecorderPreference.getHideNotification(context);
        }
        // A shown notification always stores false, but a hidden one is stored as true only while
        // pendingNotifyRequest is true; when the flag is false and notifications are hidden, the
        // preference is left as it is.
        if (pendingNotifyRequest && isHideNotification) {
            RecorderPreference.setHideNotification(context, true);
        } else if (!isHideNotification) {
            RecorderPreference.setHideNotification(context, false);
        }
        // Checked means the notification is hidden, so the switch mirrors isHideNotification.
        toggleNotification.setChecked(isHideNotification);

        // The battery row and its divider show only on Android 6.0 or later while the app is not
        // exempt; once exempt, both are hidden.
        boolean show = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !DeviceCompat.isIgnoringBatteryOptimizations(context);
        viewIgnoreBattery.setVisibility(show ? View.VISIBLE : View.GONE);
        lineIgnore.setVisibility(show ? View.VISIBLE : View.GONE);
        toggleIgnore.setChecked(DeviceCompat.isIgnoringBatteryOptimizations(context));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdsInitializedEvent event) {
        loadAdsIfNeeded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PermissionResultEvent event) {
        // Only 2370 is handled. If the permission was granted, true is stored. If not, the switch
        // is unchecked, which runs its listener and stores false. The null check covers a fragment
        // whose onCreateView returned early and bound nothing.
        if (event.requestCode == 2370) {
            if (hasPhoneStatePermission()) {
                RecorderPreference.setPauseDuring(context, true);
            } else if (togglePauseDuring != null) {
                togglePauseDuring.setChecked(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SettingsRefreshEvent event) {
        // Lets other screens ask for the switches and labels to be re-read without waiting for
        // onResume.
        refreshToggles();
    }
}
