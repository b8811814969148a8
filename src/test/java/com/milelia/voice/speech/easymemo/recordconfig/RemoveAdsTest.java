/*
 * Runs the remove-ads purchase through RemoveAdsActivity against BillingClient, whose purchases
 * the tests set with givePurchase and wipe with clearPurchases. Each test checks the alert shown
 * afterwards together with PurchaseStatus and AdsHelper. setUp also writes paid state 0, so every
 * test starts unpaid with no purchases, and tearDown clears purchases again so none reach other
 * test classes. It also covers the paid warning of IAPActivity.startOrWarnPaid and the list page
 * restoring the paid state.
 */
package com.milelia.voice.speech.easymemo.recordconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.milelia.voice.speech.easymemo.TestSupport;
import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.main.ListFileActivity;
import com.milelia.voice.speech.easymemo.main.ListPageHost;
import com.util.lib.iap.IAPActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import unnamed.AdsHelper;
import unnamed.PurchasePrefs;
import unnamed.PurchaseStatus;

/** Remove ads: the purchase flow of RemoveAdsActivity on the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        BillingClient.clearPurchases();
        PurchasePrefs.setPaidState(context, 0);
    }

    @After
    public void tearDown() {
        BillingClient.clearPurchases();
    }

    private AlertDialog buyThroughScreen() {
        ActivityController<RemoveAdsActivity> controller = Robolectric.buildActivity(RemoveAdsActivity.class).setup();
        // Clicking pay starts the billing setup, but nothing is shown until the main looper runs.
        controller.get().findViewById(R.id.bt_choice_pay).performClick();
        // The screen polls the billing setup every second, then launches the flow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A final idle runs anything the two-second advance posted, such as the result dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void purchaseFlowOnTheStandInEndsCancelledAndLeavesTheAppUnpaid() {
        AlertDialog dialog = buyThroughScreen();

        assertTrue(dialog.isShowing());
        // With no purchase stored, the flow ends with the user-cancelled title, the app stays
        // unpaid and ads stay allowed.
        assertEquals(context.getString(R.string.iap_alert_title_user_cancel), shadowOf(dialog).getTitle().toString());
        assertFalse(PurchaseStatus.isPaid(context, true));
        assertTrue(AdsHelper.canShowAds(context));
    }

    @Test
    public void purchaseGivenToTheStoreMakesTheAppPaidAndStopsAds() {
        // The purchase is stored before the screen opens, so the flow finds it and reports
        // success.
        BillingClient.givePurchase("item_remove_ads");

        AlertDialog dialog = buyThroughScreen();

        assertEquals(context.getString(R.string.iap_alert_title_success), shadowOf(dialog).getTitle().toString());
        assertTrue(PurchaseStatus.isPaid(context, true));
        assertFalse(AdsHelper.canShowAds(context));
    }

    @Test
    public void alreadyPaidUserIsToldInsteadOfOpeningTheScreen() {
        PurchasePrefs.setPaidState(context, 1);

        // A non-null return is the warning path, and no activity may have been started.
        assertTrue(IAPActivity.startOrWarnPaid(context, RemoveAdsActivity.class) != null);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void listMenuRestoresThePaidStateFromTheStore() throws Exception {
        TestSupport.reset();
        BillingClient.givePurchase("item_remove_ads");
        ListFileActivity list = ListPageHost.start().page;
        // Starting the list page alone leaves the app unpaid; the paid state changes only on the
        // menu tap.
        assertFalse(PurchaseStatus.isPaid(context, true));

        TestSupport.tap(list.getView().findViewById(R.id.btn_menu));

        assertTrue(PurchaseStatus.isPaid(context, true));
    }
}
