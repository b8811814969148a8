/*
 * Base screen for buying the remove-ads product and recording the outcome in PurchasePrefs. On
 * first use, startBillingFlow creates a BillingManager, shows a progress dialog and polls every
 * second until setup finishes, then launches the purchase; later calls launch it directly. The
 * manager's callbacks set the paid flag from owned purchases and show success, cancel or failure
 * dialogs, and success closes the screen. onDestroy ends the billing connection and dismisses any
 * open dialogs.
 */
package com.util.lib.iap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.milelia.voice.speech.easymemo.R;

import java.util.List;

import unnamed.PurchasePrefs;
import unnamed.PurchaseStatus;

public class IAPActivity extends AppCompatActivity implements BillingManager.PurchaseListener {

    public Dialog progressDialog;
    public Dialog resultDialog;
    public BillingManager billingManager;
    public int retryCount = 2;

    /**
     * Opens the target screen unless PurchaseStatus reports a paid state, in which case it shows a
     * message instead. Returns that dialog, or null when the screen was started.
     */
    public static Dialog startOrWarnPaid(Context from, Class<?> to) {
        if (PurchaseStatus.isPaid(from, true)) {
            return showMessageDialog(from, R.string.iap_click_remove_ads_again_pay);
        }

        from.startActivity(new Intent(from, to));

        return null;
    }

    public static Dialog showMessageDialog(Context ctx, int msgID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(msgID)
                .setPositiveButton(R.string.iap_dlg_button_close, null);

        Dialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        return alertDialog;
    }

    public void startBillingFlow() {
        startBillingCheck();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPurchasesQueried(List<Purchase> purchaseList) {
        // A null list leaves the stored paid state untouched. Otherwise a purchased remove-ads
        // item sets it to 1 and stops the scan, and if none is found it is reset to 0, so an item
        // no longer owned clears the flag.
        if (purchaseList != null) {
            for (Purchase purchase : purchaseList) {
                if (purchase.getPurchaseState() == 1 && purchase.getProducts().contains("item_remove_ads")) {
                    //has package, set paid flag
                    PurchasePrefs.setPaidState(this, 1);
                    return;
                }
            }

            //no remove-ads purchase
            PurchasePrefs.setPaidState(this, 0);
        }
    }

    public void showNoPromoDialog() {
        showAlert(IAPActivity.this, R.string.iap_alert_title_failure, R.string.iap_no_prom_ads_des, false);
    }

    public void showResultDialog(Context ctx, @StringRes int titleID, String msg, boolean finishActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(titleID)
                .setMessage(msg)
                .setPositiveButton(R.string.iap_dlg_button_close, null);

        resultDialog = builder.create();
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Success passes true, so dismissing the result dialog closes the purchase screen.
                if (finishActivity) {
                    IAPActivity.this.finish();
                }
            }
        });
        resultDialog.show();
    }

    public final void showProcessingDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dlg_iap_processing, null);
        builder.setView(dialogView);

        TextView textView = dialogView.findViewById(R.id.tv_title);
        textView.setText(R.string.iap_init_dialog_loading);

        progressDialog = builder.create();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clearing the field on dismiss is what stops the polling task in
                // startBillingCheck.
                progressDialog = null;
            }
        });

        progressDialog.show();
    }

    public void startBillingCheck() {
        // If a manager already exists, setup is treated as finished and the flow launches at once;
        // a false return shows the failure alert.
        if (billingManager != null) {
            if (!billingManager.launchBillingFlow("item_remove_ads")) {
                //can't make payment flow, show alert
                showAlert(this, R.string.iap_alert_title_failure, R.string.iap_system_fail, false);
            }
        } else {
            showProcessingDialog();
            billingManager = new BillingManager(this, this);

            final Handler handler = new Handler();
            // Polls once per second. The first check runs after 1000 ms, and elapseTime reaches
            // 20000 on the 20th check, which gives up with the failure alert if billing is still
            // not ready.
            handler.postDelayed(new Runnable() {

                private int elapseTime = 0;

                @Override
                public void run() {

                    elapseTime += 1000;

                    // The loop stops silently once the activity is destroyed (manager null) or the
                    // progress dialog has been dismissed, for example by back.
                    if (billingManager != null && progressDialog != null) {
                        // isBillingReady also turns true after a failed setup, so
                        // launchBillingFlow's result decides between the purchase screen and the
                        // alert.
                        if (billingManager.isBillingReady()) {
                            //setup finished
                            progressDialog.dismiss();
                            if (!billingManager.launchBillingFlow("item_remove_ads")) {
                                //can't make payment flow, show alert
                                showAlert(IAPActivity.this, R.string.iap_alert_title_failure, R.string.iap_system_fail, false);
                            }
                        } else {
                            //not ready yet, wait until timeout
                            if (elapseTime < 20000) {
                                handler.postDelayed(this, 1000);
                            } else {
                                progressDialog.dismiss();
                                showAlert(IAPActivity.this, R.string.iap_alert_title_failure, R.string.iap_system_fail, false);
                            }
                        }
                    }
                }
            }, 1000);
        }
    }

    public void showAlert(Context activity, @StringRes int titleID, @StringRes int msgID, final boolean finishActivity) {
        showResultDialog(activity, titleID, getString(msgID), finishActivity);
    }

    @Override
    public void onPurchaseResult(List<Purchase> purchases, int responseCode) {
        // 0: OK, 1: user canceled
        if (responseCode == 0 && hasPurchasedItem(purchases)) {
            PurchasePrefs.setPaidState(this, 1);
            showAlert(IAPActivity.this, R.string.iap_alert_title_success, R.string.iap_view_or_pay_success, true);
        } else if (responseCode == 1) {
            showAlert(IAPActivity.this, R.string.iap_alert_title_user_cancel, R.string.iap_result_user_cancel_des, false);
        } else {
            showAlert(IAPActivity.this, R.string.iap_alert_title_failure, R.string.iap_system_fail, false);
        }
    }

    private static boolean hasPurchasedItem(List<Purchase> purchases) {
        if (purchases == null) {
            return false;
        }
        // 1: purchased
        for (Purchase purchase : purchases) {
            // Only the state is checked: a purchase of any product in the purchased state counts.
            if (purchase.getPurchaseState() == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Ending the connection and dropping the manager also stops a running poll, which checks
        // for a null manager.
        if (billingManager != null) {
            billingManager.endConnection();
            billingManager = null;
        }

        // Dismissing open dialogs here keeps them from outliving the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
            resultDialog = null;
        }
        super.onDestroy();
    }
}
