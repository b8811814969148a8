/*
 * Manages the connected cloud account. It offers Wi-Fi-only and auto-upload switches, shows the
 * active account and provider name, and lets the user delete the account. onCreate loads the
 * stored switch values before attaching listeners, so the initial setChecked calls are not written
 * back. Taps on a row flip its switch from the stored value, and the switch listener then saves
 * the new value through CloudUploadHelper. Deleting signs out of Google Drive when that is the
 * stored type, clears local cloud state and returns to CloudActivity.
 */
package com.milelia.voice.speech.easymemo.cloud;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnSuccessListener;

import com.milelia.voice.speech.easymemo.BaseActivity;
import com.milelia.voice.speech.easymemo.R;

import unnamed.AdsHelper;
import unnamed.AlertDialogBuilder;
import unnamed.AudioDatabase;
import unnamed.CloudUploadHelper;
import unnamed.GoogleDriveService;

@SuppressLint("NonConstantResourceId")
public class CloudSettingActivity extends BaseActivity {

    @BindView(R.id.toggle_wifi)
    SwitchCompat swWiFi;
    @BindView(R.id.toggle_auto_upload)
    SwitchCompat swAuto;
    @BindView(R.id.tv_account)
    TextView tvAccountActive;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @OnClick(R.id.ln_wifi)
    public void OnClickWiFi() {
        // The new state is based on the stored setting, not on the switch. setChecked then fires
        // the listener that saves it.
        swWiFi.setChecked(!CloudUploadHelper.isOnlyWifi(this));
    }

    @OnClick(R.id.ln_auto_upload)
    public void OnClickAuto() {
        swAuto.setChecked(!CloudUploadHelper.isAutoUploadEnabled(this));
    }

    @OnClick(R.id.ln_delete)
    public void OnClickDelete() {
        // Asks for confirmation first, with the provider label in the message. The negative action
        // does nothing.
        dialog = new AlertDialogBuilder(this).setTitle(R.string.delete_account).
                setMessage(getString(R.string.btn_delete) + " " + CloudUploadHelper.getUploadDestinationLabel(this) + "?")
                .setActionListener(new AlertDialogBuilder.DialogActionListener() {
                    @Override
                    public void onNegative() {
                    }

                    @Override
                    public void onPositive() {
                        // Only cloud type 1 has a sign-out step. Any other type goes straight to
                        // clearing local state.
                        switch (CloudUploadHelper.getCloudType(CloudSettingActivity.this)) {
                            case 1:
                                // Sign-out runs asynchronously. The code below runs without
                                // waiting for it, and the toast appears only if it succeeds.
                                GoogleDriveService.getInstance(CloudSettingActivity.this).signOut(CloudSettingActivity.this).addOnSuccessListener(new OnSuccessListener<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean) {
                                        Toast.makeText(CloudSettingActivity.this, getString(R.string.logout_success), Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                        }
                        // Clears cloud data in AudioDatabase, then stores type 0 and an empty
                        // account.
                        AudioDatabase.getInstance(CloudSettingActivity.this).clearCloudData();
                        CloudUploadHelper.setCloudType(CloudSettingActivity.this, 0);
                        CloudUploadHelper.setActiveAccount(CloudSettingActivity.this, "");
                        // Returns to the provider chooser and finishes, so back does not reopen
                        // settings for the removed account.
                        startActivity(new Intent(CloudSettingActivity.this, CloudActivity.class));
                        finish();
                    }
                }).show();
    }

    @OnClick(R.id.btn_back)
    public void OnClickBack() {
        onBackPressed();
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_settings);
        ButterKnife.bind(this);

        // Runs before the listeners are attached, so loading the stored values does not save them
        // again.
        swWiFi.setChecked(CloudUploadHelper.isOnlyWifi(this));
        swAuto.setChecked(CloudUploadHelper.isAutoUploadEnabled(this));
        tvAccountActive.setText(CloudUploadHelper.getActiveAccount(this));
        tvTitle.setText(CloudUploadHelper.getCloudName(this));

        swWiFi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                CloudUploadHelper.setOnlyWifi(CloudSettingActivity.this, isChecked);
            }
        });
        swAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                CloudUploadHelper.setAutoUpload(CloudSettingActivity.this, isChecked);
            }
        });
        // The catch keeps an exception from canShowAds or loadBanner from stopping onCreate after
        // the settings are shown.
        try {
            if (AdsHelper.canShowAds(this)) {
                loadBanner(getString(R.string.banner_med_prefix_2));
            }
        } catch (Exception e) {
            // ad loading failures are ignored
        }
    }
}
