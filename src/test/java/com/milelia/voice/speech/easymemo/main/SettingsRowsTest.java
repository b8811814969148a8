/*
 * Checks that each row of the Settings tab leaves the screen as expected: it either starts one of
 * the app's activities, hands an intent to another app, or shows the rate sheet. Each test opens
 * the launched app through SettingsTestHost after a reset. open taps a row and takes the next
 * intent the activity started. That intent is consumed, so each call sees only the intent from its
 * own tap.
 */
package com.milelia.voice.speech.easymemo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.category.CategoryActivity;
import com.milelia.voice.speech.easymemo.cloud.CloudActivity;
import com.milelia.voice.speech.easymemo.cloud.CloudSettingActivity;
import com.milelia.voice.speech.easymemo.permission.PermissionActivity;
import com.milelia.voice.speech.easymemo.recordconfig.MicroAudjustActivity;
import com.milelia.voice.speech.easymemo.recordconfig.PrefixNameActivity;
import com.milelia.voice.speech.easymemo.recordconfig.RecordConfigActivity;
import com.milelia.voice.speech.easymemo.style.ChangeBgActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CloudUploadHelper;

/** The rows of the Settings tab open their screens, the browser, mail, the share sheet and the rate sheet. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRowsTest {
    private Application ctx;
    private SettingsTestHost host;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        com.milelia.voice.speech.easymemo.TestSupport.reset();
        host = SettingsTestHost.open();
    }

    /**
     * Fails at once if the tap started nothing, so a row that quietly does nothing cannot pass.
     */
    private Intent open(int row) {
        host.tap(row);
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private String screen(int row) {
        return open(row).getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreens() {
        assertEquals(RecordConfigActivity.class.getName(), screen(R.id.layout_config_record));
        assertEquals(MicroAudjustActivity.class.getName(), screen(R.id.layout_micro_audjust));
        assertEquals(CategoryActivity.class.getName(), screen(R.id.layout_category));
        assertEquals(ChangeBgActivity.class.getName(), screen(R.id.layout_style_bg));
        assertEquals(PermissionActivity.class.getName(), screen(R.id.layout_permission));
        Intent prefix = open(R.id.layout_prefix_file);
        assertEquals(PrefixNameActivity.class.getName(), prefix.getComponent().getClassName());
        // The prefix screen must receive a non-null "value_timer" extra along with the start.
        assertNotNull(prefix.getStringExtra("value_timer"));
        // The cloud row signs in first, and opens the cloud settings once an account is linked.
        assertEquals(CloudActivity.class.getName(), screen(R.id.layout_cloud));
        CloudUploadHelper.setCloudType(ctx, 1);
        assertEquals(CloudSettingActivity.class.getName(), screen(R.id.layout_cloud));
    }

    @Test
    public void shareFeedbackPrivacyAndRateLeaveTheApp() {
        Intent share = open(R.id.layout_share_app);
        // Sharing the app goes through a chooser that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());

        Intent feedback = open(R.id.layout_feedback);
        // Feedback is also wrapped in a chooser; the inner intent is a mailto SENDTO.
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        // The privacy policy opens in a browser when one is installed.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(browser, web);
        Intent policy = open(R.id.layout_privacy_policy);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https", policy.getData().getScheme());

        // Rate shows a bottom sheet instead of starting an activity, so it is checked by fragment
        // tag after pending transactions run.
        host.tap(R.id.layout_rate_app);
        host.activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(host.activity.getSupportFragmentManager().findFragmentByTag("RateAppBottomFragment"));
    }
}
