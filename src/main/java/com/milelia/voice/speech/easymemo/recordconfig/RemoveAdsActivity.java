/*
 * Offers two ways to remove ads: a purchase through the billing flow inherited from IAPActivity,
 * or the video choice through showNoPromoDialog. The video row is hidden when the
 * HIDE_VIDEO_CHOICE flag is set in PrefsHelper. The static helpers forward the button taps to the
 * inherited methods, and onResume refreshes the window through TimeFormat each time the screen
 * returns.
 */
package com.milelia.voice.speech.easymemo.recordconfig;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.milelia.voice.speech.easymemo.R;
import com.util.lib.iap.IAPActivity;

import unnamed.PrefKeys;
import unnamed.PrefsHelper;
import unnamed.TimeFormat;

public class RemoveAdsActivity extends IAPActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws if content has
        // already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_remove_ads);
        TextView watchNow = (TextView) findViewById(R.id.bt_choice_view_video);
        ViewGroup choiceVideoLayout = (ViewGroup) findViewById(R.id.ll_bt_choice_video);
        // Hides the whole video row, including the watch button, whose click listener is still
        // attached below.
        if (PrefsHelper.getBoolean(this, PrefKeys.HIDE_VIDEO_CHOICE)) {
            choiceVideoLayout.setVisibility(View.GONE);
        }

        findViewById(R.id.bt_choice_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPurchase(RemoveAdsActivity.this);
            }
        });

        watchNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVideoChoice(RemoveAdsActivity.this);
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after super.onResume, so the window is prepared again whenever the
        // screen returns to the front.
        TimeFormat.prepareWindow(this);
        TimeFormat.refreshWindow(this);
    }

    public static void startPurchase(RemoveAdsActivity activity) {
        activity.startBillingFlow();
    }

    public static void startVideoChoice(RemoveAdsActivity activity) {
        activity.showNoPromoDialog();
    }
}
