/*
 * Tests that each switch of the Settings tab reaches what it governs: the window's keep-screen-on
 * flag, a permission request, the system notification settings, and the battery-optimization
 * request. setUp resets state and opens the app through SettingsTestHost. Some tests finish the
 * flow by hand, by passing a permission result or changing power state and then pausing and
 * resuming, because the test runtime does not answer those requests itself.
 */
package com.milelia.voice.speech.easymemo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.android.misoundrecorder.RecorderPreference;
import com.milelia.voice.speech.easymemo.TestSupport;
import com.milelia.voice.speech.easymemo.NavigationActivity;
import com.milelia.voice.speech.easymemo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Each switch of the Settings tab changes what its setting governs (asking for a name: RecordTest). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTogglesTest {
    private Application ctx;
    private SettingsTestHost host;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        TestSupport.reset();
        host = SettingsTestHost.open();
    }

    /**
     * Tests the FLAG_KEEP_SCREEN_ON bit in the current window attributes of the given activity.
     */
    private static boolean keepsScreenOn(android.app.Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void keepScreenOnHoldsOnTheRecordTab() throws Exception {
        assertFalse(keepsScreenOn(host.activity));
        host.tap(R.id.layout_keep_screen_on);
        assertTrue(keepsScreenOn(host.activity));
        // A later start of the app keeps the screen on from the Record tab, without a toggle.
        NavigationActivity again = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertTrue(keepsScreenOn(again));
        host.tap(R.id.layout_keep_screen_on);
        assertFalse(keepsScreenOn(host.activity));
    }

    @Test
    public void pauseDuringCallsAsksForPhoneStateAndTurnsOnWhenGranted() {
        host.tap(R.id.layout_pause_during);
        ShadowActivity.PermissionsRequest request = shadowOf(host.activity).getLastRequestedPermission();
        // The same request code is passed back in the permission result below.
        assertEquals(2370, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        // The switch stays off until permission is granted.
        assertFalse(RecorderPreference.getPauseDuring(ctx));

        shadowOf(ctx).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Robolectric records permission requests without answering them, so the grant is passed
        // to the activity by hand, and posted work is then run with idle.
        host.activity.onRequestPermissionsResult(2370, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        SettingsTestHost.idle();
        assertTrue(RecorderPreference.getPauseDuring(ctx));
    }

    @Test
    public void hideNotificationOpensTheSystemNotificationSettings() {
        host.tap(R.id.layout_keep_notification);
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(ctx.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void ignoreBatteryAsksThenRequestsTheExemptionAndHidesTheRowOnceExempt() {
        host.tap(R.id.ln_toggle_ignore);
        // The first tap only shows a confirm dialog; its positive button leads to the exemption
        // request.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingsTestHost.idle();
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, intent.getAction());

        shadowOf(ctx.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(ctx.getPackageName(), true);
        // Pausing and resuming makes the tab check the exemption again, and now it hides the row.
        host.controller.pause().resume();
        assertEquals(View.GONE, host.view(R.id.ln_toggle_ignore).getVisibility());
    }
}
