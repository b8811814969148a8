package com.milelia.voice.speech.easymemo.recordconfig;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.android.misoundrecorder.RecorderPreference;
import com.milelia.voice.speech.easymemo.BaseActivity;
import com.milelia.voice.speech.easymemo.R;

/**
 * Screen for choosing automatic or manual microphone gain. A stored volume of 0 means automatic,
 * and 1 to 10 is a manual level.
 */
public class MicroAudjustActivity extends BaseActivity {
    public SeekBar volumeSeekBar;
    public LinearLayout hideLayout;
    public RadioButton handleRadio, autoRadio;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_micro_audjust);
        volumeSeekBar = findViewById(R.id.progress_seekbar_micro_audjust);
        hideLayout = findViewById(R.id.layout_hide_micro_audjust);
        handleRadio = findViewById(R.id.rad_button_handle);
        autoRadio = findViewById(R.id.rad_button_auto);

        int volume = RecorderPreference.getVolume(context);
        // This runs before setMax(10), while the SeekBar's default maximum of 100 still applies.
        // setMax then clamps any larger stored value down to 10.
        volumeSeekBar.setProgress(volume);
        // The saved volume alone decides the starting mode. A value above 0 dims the auto option
        // and enables the bar.
        if (volume > 0) {
            hideLayout.setAlpha(1.0f);
            handleRadio.setAlpha(1.0f);
            autoRadio.setAlpha(0.5f);
            volumeSeekBar.setEnabled(true);
        } else {
            hideLayout.setAlpha(0.5f);
            handleRadio.setAlpha(0.5f);
            autoRadio.setAlpha(1.0f);
            volumeSeekBar.setEnabled(false);
        }
        volumeSeekBar.setMax(10);
        // The listener is attached after the initial setProgress, so restoring the stored value
        // does not write it back.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change is stored. Dragging the bar to 0 saves 0, so the next launch opens
                // in automatic mode.
                RecorderPreference.setVolume(getActivityContext(MicroAudjustActivity.this), progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.layout_back_micro_audjust).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        RadioGroup group = findViewById(R.id.rad_group_micro_audjust);
        // The radio button is checked before the listener below is attached, so the initial
        // selection writes nothing.
        if (RecorderPreference.getVolume(context) > 0) {
            group.check(R.id.rad_button_handle);
        } else {
            group.check(R.id.rad_button_auto);
        }

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rad_button_auto) {
                    getHideLayout(MicroAudjustActivity.this).setAlpha(0.5f);
                    getHandleRadio(MicroAudjustActivity.this).setAlpha(0.5f);
                    getAutoRadio(MicroAudjustActivity.this).setAlpha(1);
                    getVolumeSeekBar(MicroAudjustActivity.this).setEnabled(false);
                    // Only the preference becomes 0. The bar keeps its position, and the manual
                    // branch stores that position again when manual is reselected.
                    RecorderPreference.setVolume(getActivityContext(MicroAudjustActivity.this), 0);
                }
                if (checkedId == R.id.rad_button_handle) {
                    getHideLayout(MicroAudjustActivity.this).setAlpha(1.0f);
                    getHandleRadio(MicroAudjustActivity.this).setAlpha(1);
                    getAutoRadio(MicroAudjustActivity.this).setAlpha(0.5f);
                    getVolumeSeekBar(MicroAudjustActivity.this).setEnabled(true);
                    RecorderPreference.setVolume(getActivityContext(MicroAudjustActivity.this),
                            getVolumeSeekBar(MicroAudjustActivity.this).getProgress());
                }
            }
        });
        loadDefaultBanner();
    }

    public static LinearLayout getHideLayout(MicroAudjustActivity activity) {
        return activity.hideLayout;
    }

    public static RadioButton getHandleRadio(MicroAudjustActivity activity) {
        return activity.handleRadio;
    }

    public static RadioButton getAutoRadio(MicroAudjustActivity activity) {
        return activity.autoRadio;
    }

    public static SeekBar getVolumeSeekBar(MicroAudjustActivity activity) {
        return activity.volumeSeekBar;
    }

    public static Context getActivityContext(MicroAudjustActivity activity) {
        return activity.context;
    }

    @Override
    public void onDestroy() {
        // After this, getActivityContext returns null.
        context = null;
        super.onDestroy();
    }
}
