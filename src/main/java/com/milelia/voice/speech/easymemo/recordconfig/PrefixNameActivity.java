/*
 * Lets the user choose between the default timer-based recording name and a custom prefix.
 * onCreate shows both options with an example line and selects the radio button from the stored
 * is-prefix flag. Choosing default saves the flag and closes the screen; choosing prefix saves the
 * flag and opens showPrefixDialog, whose OK button stores the new prefix, resets the numbering
 * counter when the prefix changed, and also closes the screen. The pause, resume and destroy
 * overrides pass those events on to the inherited banner ad view.
 */
package com.milelia.voice.speech.easymemo.recordconfig;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.misoundrecorder.RecorderPreference;
import com.android.misoundrecorder.UtilsFun;
import com.google.android.gms.ads.BaseAdView;
import com.milelia.voice.speech.easymemo.BaseActivity;
import com.milelia.voice.speech.easymemo.R;

import unnamed.MenuPopupHelper;
import unnamed.RenameHelper;
import unnamed.TimeFormat;

public class PrefixNameActivity extends BaseActivity {
    public ImageView backIcon, editIcon;
    public TextView prefixNameText, defaultNameText, exampleText;
    public RadioButton defaultRadio, prefixRadio;
    public View editPanel;
    /**
     * Built in onCreate as the example label, a space, and the "value_timer" intent extra; shown
     * beside the default option.
     */
    public String timerValue;

    /**
     * Set in onCreate and cleared in onDestroy; the radio and dialog listeners read preferences
     * and show toasts through it.
     */
    public Context activityContext;

    public OnClickListener backClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    public OnClickListener editClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            showPrefixDialog();
        }
    };

    /**
     * Attached only after onCreate has checked the initial button, so restoring the saved choice
     * does not save it again or open the dialog.
     */
    public RadioGroup.OnCheckedChangeListener checkChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            if (checkedId == R.id.rad_button_default) {
                editPanel.setEnabled(false);
                editIcon.setAlpha(0.5f);
                prefixNameText.setAlpha(0.5f);
                defaultRadio.setAlpha(1.0f);
                prefixRadio.setAlpha(0.5f);
                RecorderPreference.setIsPrefix(activityContext, false);
                // Picking default closes the screen right away, after the flag is written.
                onBackPressed();
            }
            if (checkedId == R.id.rad_button_prefix) {
                editPanel.setEnabled(true);
                defaultRadio.setAlpha(0.5f);
                prefixRadio.setAlpha(1.0f);
                editIcon.setAlpha(1.0f);
                prefixNameText.setAlpha(1.0f);
                RecorderPreference.setIsPrefix(activityContext, true);
                // The flag is already true before the dialog opens, so cancelling the dialog keeps
                // prefix mode with the previous prefix.
                showPrefixDialog();
            }
        }
    };

    public final void showPrefixDialog() {
        final Dialog dialog = MenuPopupHelper.createDialog(PrefixNameActivity.this, R.layout.dialog_prefix_name);
        final EditText editText = dialog.findViewById(R.id.edt_prefix_name);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        final TextView okButton = dialog.findViewById(R.id.btn_ok);
        final ImageView clearIcon = dialog.findViewById(R.id.iv_clear_name);
        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });
        String text = RecorderPreference.getPrefixFile(activityContext);
        editText.setText(text);
        // Puts the cursor after the stored prefix; an empty prefix places it at 0.
        editText.setSelection(text.length());
        // The watcher is added after setText, so the stored prefix does not trigger it; the clear
        // icon and OK button keep their layout state until the first edit.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text hides the clear icon and disables and dims OK. Text of only spaces
                // passes this check and is caught by the OK handler instead.
                clearIcon.setVisibility(TextUtils.isEmpty(editable.toString()) ? View.GONE : View.VISIBLE);
                okButton.setEnabled(!TextUtils.isEmpty(editable.toString()));
                okButton.setAlpha(TextUtils.isEmpty(editable.toString()) ? 0.5f : 1.0f);
            }
        });
        TextView cancelButton = dialog.findViewById(R.id.btn_cancel);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String newName = editText.getText().toString();
                newName = RenameHelper.normalizeName(newName);
                // When UtilsFun.isAllSpaces flags the normalized name, a toast is shown and the
                // dialog stays open; nothing is saved.
                if (UtilsFun.isAllSpaces(newName)) {
                    if (UtilsFun.isContextValid(activityContext)) {
                        Toast.makeText(activityContext, getResources().getString(R.string.can_not_rename), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialog.dismiss();
                    TimeFormat.hideKeyboard(activityContext, editText);
                    // The comparison runs before the new prefix is stored. Changing "Memo" to
                    // "Talk" resets the counter to 1, while saving "Memo" again keeps the current
                    // count.
                    if (!RecorderPreference.getPrefixFile(activityContext).equals(newName)) {
                        RecorderPreference.setCountPrefixFile(activityContext, 1);
                    }
                    RecorderPreference.setPrefixFile(activityContext, newName);
                    onBackPressed();
                }
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TimeFormat.hideKeyboard(activityContext, editText);
                dialog.dismiss();
            }
        });
        // A finishing activity skips showing the dialog. It is still stored as the activity dialog and
        // the keyboard request still runs.
        if (!isFinishedOrDestroyed()) {
            dialog.show();
        }
        // Stored in the dialog field inherited from BaseActivity.
        this.dialog = dialog;
        TimeFormat.showKeyboard(this, editText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prefix_name);
        activityContext = this;
        timerValue = getIntent().getStringExtra("value_timer");
        // If the "value_timer" extra is absent, string concatenation yields the label followed by
        // "null".
        timerValue = getString(R.string.pre_example) + " " + timerValue;
        String text = RecorderPreference.getPrefixFile(activityContext);
        boolean isPrefix = RecorderPreference.getIsPrefix(activityContext);
        backIcon = findViewById(R.id.iv_back);
        editIcon = findViewById(R.id.iv_edit);
        defaultNameText = findViewById(R.id.tv_default);
        prefixNameText = findViewById(R.id.tv_prefix);

        RadioGroup group = findViewById(R.id.rad_group_prefix_name);
        defaultRadio = findViewById(R.id.rad_button_default);
        prefixRadio = findViewById(R.id.rad_button_prefix);
        editPanel = findViewById(R.id.ln_edit);
        exampleText = findViewById(R.id.tv_example_prefix);
        // Built once from the stored prefix: with "Memo" it reads the example label followed by
        // "Memo_1, Memo_2, Memo_3,...". It is not rebuilt after an edit, since saving closes the
        // screen.
        exampleText.setText(getString(R.string.pre_example) + " " + text + "_1, " + text + "_2, " + text + "_3,...");

        editPanel.setOnClickListener(editClickListener);
        // exampleText is never disabled, so tapping it opens the dialog in default mode as well,
        // while the disabled editPanel does not respond to taps.
        findViewById(R.id.tv_example_prefix).setOnClickListener(editClickListener);

        prefixNameText.setText(text);
        defaultNameText.setText(timerValue);
        if (isPrefix) {
            editPanel.setEnabled(true);
            prefixNameText.setAlpha(1);
            editIcon.setAlpha(1);
            defaultRadio.setAlpha(0.5f);
            prefixRadio.setAlpha(1.0f);
            group.check(R.id.rad_button_prefix);
        } else {
            editPanel.setEnabled(false);
            prefixNameText.setAlpha(0.5f);
            editIcon.setAlpha(0.5f);
            defaultRadio.setAlpha(1.0f);
            prefixRadio.setAlpha(0.5f);
            group.check(R.id.rad_button_default);
        }
        group.setOnCheckedChangeListener(checkChangeListener);
        backIcon.setOnClickListener(backClickListener);
        loadDefaultBanner();
    }

    @Override
    public void onPause() {
        // adView is inherited and may be null when no banner was loaded; it is paused before
        // super.onPause.
        BaseAdView baseAdView = adView;
        if (baseAdView != null) {
            baseAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumed after super.onResume, mirroring the order in onPause.
        BaseAdView baseAdView = adView;
        if (baseAdView != null) {
            baseAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the context is cleared.
        BaseAdView baseAdView = adView;
        if (baseAdView != null) {
            baseAdView.destroy();
        }
        activityContext = null;
        super.onDestroy();
    }
}
