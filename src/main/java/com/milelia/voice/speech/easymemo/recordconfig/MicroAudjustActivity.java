/*
 * Lets the user pick automatic or manual microphone level, stored as a single volume preference
 * where 0 shows the automatic choice and any positive value is the manual level. onCreate reads
 * that value once, sets the seek bar and dims whichever choice is not active, then attaches the
 * seek bar, back button and radio group listeners. The radio listener writes 0 for automatic, or
 * the seek bar's current progress for manual, so the bar's position survives a switch to automatic
 * and back.
 */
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

public class MicroAudjustActivity extends BaseActivity {
    public SeekBar volumeSeekBar;
    public LinearLayout hideLayout;
    public RadioButton manualRadio, autoRadio;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_micro_audjust);
        volumeSeekBar = findViewById(R.id.progress_seekbar_micro_audjust);
        hideLayout = findViewById(R.id.layout_hide_micro_audjust);
        manualRadio = findViewById(R.id.rad_button_handle);
        autoRadio = findViewById(R.id.rad_button_auto);

        int volume = RecorderPreference.getVolume(context);
        // The change listener is not attached until later, so neither this call nor the clamp from
        // setMax(10) below writes back to preferences. Progress is set while the bar still has its
        // default maximum of 100, so a stored 40 shows as 40 until setMax lowers it to 10.
        volumeSeekBar.setProgress(volume);
        // Any value of 0 or less takes the automatic branch: the bar is disabled and the manual
        // side is dimmed to half opacity.
        if (volume > 0) {
            hideLayout.setAlpha(1.0f);
            manualRadio.setAlpha(1.0f);
            autoRadio.setAlpha(0.5f);
            volumeSeekBar.setEnabled(true);
        } else {
            hideLayout.setAlpha(0.5f);
            manualRadio.setAlpha(0.5f);
            autoRadio.setAlpha(1.0f);
            volumeSeekBar.setEnabled(false);
        }
        volumeSeekBar.setMax(10);
        // Every progress change is saved at once, whether or not fromUser is set. Dragging the bar
        // to 0 in manual mode stores 0, which onCreate reads as automatic on the next visit.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                RecorderPreference.setVolume(context, progress);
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
        // The listener is attached after this check, so selecting the initial button does not fire
        // it and does not overwrite the stored volume.
        if (RecorderPreference.getVolume(context) > 0) {
            group.check(R.id.rad_button_handle);
        } else {
            group.check(R.id.rad_button_auto);
        }

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rad_button_auto) {
                    hideLayout.setAlpha(0.5f);
                    manualRadio.setAlpha(0.5f);
                    autoRadio.setAlpha(1);
                    volumeSeekBar.setEnabled(false);
                    // Only the preference is zeroed; the bar keeps its progress. With the bar at
                    // 6, choosing automatic stores 0, and choosing manual again stores 6 through
                    // the branch below.
                    RecorderPreference.setVolume(context, 0);
                }
                if (checkedId == R.id.rad_button_handle) {
                    hideLayout.setAlpha(1.0f);
                    manualRadio.setAlpha(1);
                    autoRadio.setAlpha(0.5f);
                    volumeSeekBar.setEnabled(true);
                    RecorderPreference.setVolume(context, volumeSeekBar.getProgress());
                }
            }
        });
        loadDefaultBanner();
    }

    @Override
    public void onDestroy() {
        // After this, context is null.
        context = null;
        super.onDestroy();
    }
}
