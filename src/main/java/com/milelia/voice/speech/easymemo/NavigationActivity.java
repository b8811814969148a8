/*
 * Main host screen: a three-tab bubble navigation bar drives a ViewPager with the list, record and
 * settings pages, and it opens on record. It keeps a static instance so other code can check
 * whether it is alive, starts Mobile Ads on a background thread, and passes activity results and
 * permission results on over EventBus. Between onStart and onStop it receives record-count and
 * pending-recording events, which update the list badge and start the countdown overlay. A back
 * press on list or settings returns to record. On record it shows the exit dialog unless the rate
 * dialog is due. A pause hides the countdown overlay and either pauses or stops the session.
 */
package com.milelia.voice.speech.easymemo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.misoundrecorder.RecorderPreference;
import com.android.misoundrecorder.RecorderUtils;
import com.gauravk.bubblenavigation.BubbleNavigationLinearView;
import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.milelia.voice.speech.easymemo.main.ListFileActivity;
import com.milelia.voice.speech.easymemo.main.MainActivity;
import com.milelia.voice.speech.easymemo.main.SettingActivity;
import com.milelia.voice.speech.easymemo.permission.PermissionActivity;
import com.milelia.voice.speech.easymemo.rate.RateAppBottomFragment;
import com.milelia.voice.speech.easymemo.ui.ViewPagerMain;
import com.milelia.voice.speech.easymemo.widget.VoiceAppWidget;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdPrefs;
import unnamed.AdsHelper;
import unnamed.AdsInitializedEvent;
import unnamed.ActivityResultEvent;
import unnamed.AppInitializer;
import unnamed.AppRatingPrefs;
import unnamed.AudioFileManager;
import unnamed.CloudUploadHelper;
import unnamed.DeviceCompat;
import unnamed.PermissionUtils;
import unnamed.PendingRecording;
import unnamed.PendingRecordingEvent;
import unnamed.PermissionResultEvent;
import unnamed.RecordCountChangedEvent;
import unnamed.RingtoneSavedEvent;
import unnamed.CountdownController;
import unnamed.MainPagerAdapter;
import unnamed.TabSelectedEvent;

@SuppressLint("NonConstantResourceId")
public class NavigationActivity extends BaseMainActivity {

    @BindView(R.id.bottom_navigation_view)
    BubbleNavigationLinearView navigationView;
    @BindView(R.id.view_pager_main)
    ViewPagerMain mViewPager;
    @BindView(R.id.line_list)
    View lineList;
    @BindView(R.id.line_record)
    View lineRecord;
    @BindView(R.id.line_setting)
    View lineSetting;

    @BindView(R.id.view_delay)
    FrameLayout viewDelay;
    @BindView(R.id.tv_count_delay)
    TextView tvCountDelay;

    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public static NavigationActivity instance;
    public PendingRecording pendingRecording;

    /**
     * True when there is no instance or it is finishing or destroyed.
     */
    public static boolean isInstanceInvalid() {
        if (instance == null) {
            return true;
        }
        return instance.isActivityInvalid();
    }

    private void initAds() {
        // These static flags are written from the worker thread and then from the completion
        // callback: initializing stays true until the callback, which then marks the ads
        // initialized.
        AdsHelper.initializing = true;
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                AdsHelper.initializing = false;
                AdsHelper.initialized = true;
                EventBus.getDefault().post(new AdsInitializedEvent());
            }
        });
    }

    public final void setupViewPager(ViewPager viewPager) {
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        // The order of pages fixes the positions: 0 is list, 1 is record, 2 is settings. The
        // navigation items and updateNavigationLines use the same numbers.
        adapter.addFragment(new ListFileActivity(), getResources().getString(R.string.list));
        adapter.addFragment(new MainActivity(), getResources().getString(R.string.btn_record));
        adapter.addFragment(new SettingActivity(), getResources().getString(R.string.action_settings));
        viewPager.setAdapter(adapter);
        // Opens on record without animation. A limit of 2 keeps all three pages in memory,
        // whichever one is current.
        viewPager.setCurrentItem(1, false);
        viewPager.setOffscreenPageLimit(2);
    }

    public final void initAdsInBackground() {
        new Thread(this::initAds).start();
    }

    public final void resetCountAndSelectList() {
        // Clears the stored new-item count and the badge on tab 0, then jumps to the list page.
        RecorderPreference.setCountNew(this, "");
        navigationView.setBadgeValue(0, null);
        mViewPager.setCurrentItem(0, false);
    }

    public final void updateNavigationLines() {
        // Only the active tab's line gets color_select; for example, position 2 colours
        // lineSetting and makes the other two transparent.
        int activePosition = navigationView.getCurrentActiveItemPosition();
        lineList.setBackgroundResource(activePosition == 0 ? R.color.color_select : R.color.transparent);
        lineRecord.setBackgroundResource(activePosition == 1 ? R.color.color_select : R.color.transparent);
        lineSetting.setBackgroundResource(activePosition == 2 ? R.color.color_select : R.color.transparent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("Navigation", "Alex: requestCode = " + requestCode + " resultCode = " + resultCode);
        // Results reach the subscribers over EventBus, not through fragment callbacks.
        EventBus.getDefault().post(new ActivityResultEvent(requestCode, resultCode, data));
    }

    @Override
    public void onBackPressed() {
        // Set by showExitDialog, so this press came from scheduleBackPressed. The flag is cleared
        // and the default back handling runs once; an exception is only logged.
        if (exitPending) {
            exitPending = false;
            try {
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // List or settings go back to record. On record the exit dialog shows only when the rate
        // dialog is not due; otherwise the press does nothing.
        if (navigationView.getCurrentActiveItemPosition() == 0 || navigationView.getCurrentActiveItemPosition() == 2) {
            navigationView.setCurrentActiveItem(1);
        } else if (!AppRatingPrefs.shouldShowRateDialog(this)) {
            showExitDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so isInstanceInvalid turns false as soon as creation begins.
        instance = this;
        AudioFileManager.getInstance(this).preload();
        VoiceAppWidget.updateWidget(this);
        RecorderUtils.fixFileInterrupt(this);
        // Counts each creation as one launch.
        AppRatingPrefs.setLaunchCount(this, AppRatingPrefs.getLaunchCount(this) + 1);
        setContentView(R.layout.activity_navigation);
        // Binding must come before setupViewPager and the navigation calls below, which use the
        // bound views.
        ButterKnife.bind(this);
        initAdsInBackground();
        setupViewPager(mViewPager);
        // Marks tab 1 active to match the pager's starting page.
        navigationView.setCurrentActiveItem(1);
        navigationView.setNavigationChangeListener(new BubbleNavigationChangeListener() {
            @Override
            public void onNavigationChanged(View view, int position) {
                updateNavigationLines();
                switch (position) {
                    // The interstitial shows only when online. The list opens whether or not the
                    // interstitial is shown.
                    case 0:
                        // All four conditions must hold: online, AdPrefs allows it, an ad is
                        // loaded, and ads may be shown.
                        if (!CloudUploadHelper.isOffline(NavigationActivity.this) && AdPrefs.shouldShowInterstitial(NavigationActivity.this) && interstitialAd != null && AdsHelper.canShowAds(NavigationActivity.this)) {
                            interstitialAd.show(NavigationActivity.this);
                        }
                        resetCountAndSelectList();
                        break;
                    case 1:
                    case 2:
                        // For tabs 1 and 2 the navigation position is also the pager index.
                        mViewPager.setCurrentItem(position, false);
                        EventBus.getDefault().post(new TabSelectedEvent());
                        break;
                }
            }
        });
        // The permission screen opens 1 second later, and not at all if the activity is finishing
        // by then.
        if (PermissionUtils.isPermissionPromptPending(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActivityInvalid()) {
                        return;
                    }
                    startActivity(new Intent(NavigationActivity.this, PermissionActivity.class));
                }
            }, 1000);
        }
        new AppInitializer(this).start(null);
        // The rate sheet is shown on creation under the same AdPrefs-independent check that
        // onBackPressed uses to hold back the exit dialog.
        if (AppRatingPrefs.shouldShowRateDialog(this)) {
            RateAppBottomFragment rateAppBottomFragment = new RateAppBottomFragment();
            rateAppBottomFragment.show(getSupportFragmentManager(), "RateAppBottomFragment");
        }
    }

    @Override
    public void onDestroy() {
        // Cleared so that isInstanceInvalid reports true after destruction.
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onInterstitialClosed() {
        super.onInterstitialClosed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecordCountChangedEvent event) {
        // The badge is updated only when the stored count is non-empty; an empty count leaves the
        // current badge as it is.
        if (!TextUtils.isEmpty(RecorderPreference.getCountNew(this))) {
            navigationView.setBadgeValue(0, RecorderPreference.getCountNew(this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The overlay is hidden on every pause; onResume shows it again only if the session is
        // still active.
        viewDelay.setVisibility(View.GONE);
        // On legacy devices an active countdown is paused. On other devices it is stopped and the
        // recording is cleared, so onResume finds no session.
        if (DeviceCompat.isLegacyDevice(this) && CountdownController.isSessionActive) {
            CountdownController.pause(this);
        } else if (CountdownController.isSessionActive) {
            CountdownController.stop();
            RecorderUtils.clearRecording(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request code is only passed on: 2371 also resets the list tab, 2370 posts just the
        // code, and 2369 also posts the permissions and grant results.
        switch (requestCode) {
            case 2371:
                EventBus.getDefault().post(new RingtoneSavedEvent());
                resetCountAndSelectList();
                break;
            case 2370:
                EventBus.getDefault().post(new PermissionResultEvent(requestCode));
                break;
            case 2369:
                EventBus.getDefault().post(new PermissionResultEvent(requestCode, permissions, grantResults));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(RecorderPreference.getCountNew(this))) {
            navigationView.setBadgeValue(0, RecorderPreference.getCountNew(this));
        }
        // Runs after the badge update and before the tab lines are refreshed.
        if (CountdownController.isSessionActive) {
            viewDelay.setVisibility(View.VISIBLE);
            CountdownController.showDelayView(viewDelay);
        }
        updateNavigationLines();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so the @Subscribe methods run only
        // while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PendingRecordingEvent event) {
        // The recording is always stored, but the countdown starts only when shouldPlay is set.
        pendingRecording = event.recording;
        if (event.shouldPlay) {
            CountdownController.showDelayView(viewDelay);
            CountdownController.startRecording(this, pendingRecording);
        }
    }

    @OnClick(R.id.tv_record_now)
    public void OnClickRecordNow() {
        CountdownController.startRecordingNow(this);
    }

    @OnClick(R.id.view_delay)
    public void OnClickViewDelay() {
    }
}
