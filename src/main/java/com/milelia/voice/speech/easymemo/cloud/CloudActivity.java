/*
 * Lets the user sign into a cloud provider. Dropbox and OneDrive buttons are hidden in onCreate,
 * leaving Google Drive. Tapping it shows a loading overlay through setLoadingState and starts
 * sign-in through AutoUploadHelper. The result arrives in onActivityResult under request code
 * 1231, and GoogleSignIn then resolves the account asynchronously into onSignInSuccess or
 * onSignInFailure. Success stores the account name and cloud type 1, initialises
 * GoogleDriveService, opens CloudSettingActivity and finishes this screen. Failure hides the
 * overlay and shows a toast.
 */
package com.milelia.voice.speech.easymemo.cloud;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.milelia.voice.speech.easymemo.BaseActivity;
import com.milelia.voice.speech.easymemo.R;

import unnamed.AutoUploadHelper;
import unnamed.CloudUploadHelper;
import unnamed.GoogleDriveService;

@SuppressLint("NonConstantResourceId")
public class CloudActivity extends BaseActivity {

    @BindView(R.id.tv_loading)
    TextView tvLoading;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.view_loading)
    View viewLoading;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @OnClick(R.id.btn_back)
    public void OnClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_google_drive)
    public void OnClickGoogleDrive() {
        // Type 1 selects the Google Drive label for the overlay and title.
        setLoadingState(true, 1);
        AutoUploadHelper.signInToGoogleDrive(this);
    }

    @OnClick(R.id.btn_dropbox)
    public void OnClickDropbox() {
        setLoadingState(true, 2);
    }

    @OnClick(R.id.btn_onedrive)
    public void OnClickOneDrive() {
        setLoadingState(true, 3);
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud);
        ButterKnife.bind(this);
        findViewById(R.id.btn_onedrive).setVisibility(View.GONE);
        findViewById(R.id.btn_dropbox).setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Picks the provider string from cloudType: 1 gives google_drive, 2 gives dropbox, and any
     * other value, including the 0 from showLoginFailed, gives one_drive. The texts are set on
     * every call, while show only decides whether the overlay is visible.
     */
    public final void setLoadingState(boolean show, int cloudType) {
        int resId = cloudType == 1 ? R.string.google_drive : cloudType == 2 ? R.string.dropbox : R.string.one_drive;
        String loadingText = getString(resId);

        tvLoading.setText(getString(R.string.str_accessing) + " " + loadingText);
        tvTitle.setText(loadingText);

        viewLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only results with request code 1231 are handled here. Every result, handled or not, is
        // still passed to super.
        if (requestCode == 1231) {

            // A cancelled result or a missing intent counts as a failed login.
            if (resultCode == RESULT_OK && intent != null) {
                Log.e("CloudActivity", "Alex: onActivityResult success");
                // The account is resolved asynchronously, so the overlay stays visible until one
                // of the two listeners runs.
                GoogleSignIn.getSignedInAccountFromIntent(intent)
                        .addOnSuccessListener(this::onSignInSuccess)
                        .addOnFailureListener(this::onSignInFailure);
            } else {
                showLoginFailed();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void onSignInSuccess(GoogleSignInAccount account) {
        // A signed-in result without an Account object is treated like a failed login.
        if (account.getAccount() != null) {
            String email = account.getAccount().name;
            // Account name and cloud type are saved before the Drive service is initialised with
            // the same Account.
            CloudUploadHelper.setActiveAccount(this, email);
            CloudUploadHelper.setCloudType(this, 1);
            GoogleDriveService.getInstance(this).initDriveService(account.getAccount());
            Log.e("TAG", "Alex: sign in success " + email);
            onLoginSuccess();
        } else {
            Log.e("TAG", "Alex: \u0110\u0103ng nh\u1eadp th\u00e0nh c\u00f4ng nh\u01b0ng Account = Null");
            showLoginFailed();
        }
    }

    public final void showLoginFailed() {
        setLoadingState(false, 0);
        Toast.makeText(this, getString(R.string.login_fail), Toast.LENGTH_SHORT).show();
    }

    public final void onLoginSuccess() {
        Toast.makeText(this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
        // Finishing after starting the settings screen removes this chooser from the back stack.
        startActivity(new Intent(this, CloudSettingActivity.class));
        finish();
    }

    private void onSignInFailure(Exception e) {
        Log.e("TAG", "Alex: Unable to sign in.", e);
        showLoginFailed();
    }
}
