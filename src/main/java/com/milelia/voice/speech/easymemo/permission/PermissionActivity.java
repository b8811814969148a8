/*
 * Shows the permission status screen: it checks whether the app's permissions are held and shows
 * the OK button or the back button to match, sets the permission prompt flag to false, and loads a
 * delayed bottom ad only while permissions are missing. Both buttons just leave the screen through
 * onBackPressed.
 */
package com.milelia.voice.speech.easymemo.permission;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milelia.voice.speech.easymemo.BaseActivity;
import com.milelia.voice.speech.easymemo.R;

import unnamed.PermissionUtils;

@SuppressLint("NonConstantResourceId")
public class PermissionActivity extends BaseActivity {

    @BindView(R.id.btn_ok)
    TextView tvOk;
    @BindView(R.id.btn_back)
    ImageView btnBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        // Binding must follow setContentView, because it looks up views in the inflated layout;
        // until then tvOk and btnBack are null.
        ButterKnife.bind(this);

        boolean granted = PermissionUtils.hasPermissions(this);
        tvOk.setVisibility(granted ? View.VISIBLE : View.GONE);
        btnBack.setVisibility(granted ? View.INVISIBLE : View.VISIBLE);

        PermissionUtils.setPermissionPromptFlag(this, false);
        if (!granted) {
            loadBottomAdDelayed();
        }
    }

    @OnClick({R.id.btn_ok, R.id.btn_back})
    public void OnClickBack() {
        onBackPressed();
    }

}
