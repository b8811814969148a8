/*
 * Lists the four recording settings, format, channel, sample rate and bit rate, as text read from
 * RecorderPreference. ButterKnife binds the view fields and row click handlers in onCreate. Each
 * row opens a bottom sheet whose callback calls updateConfigViews, which re-reads all four values
 * and the format icon after a change. Rapid taps are filtered in each row handler by
 * TimeFormat.isFastClick.
 */
package com.milelia.voice.speech.easymemo.recordconfig;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.misoundrecorder.RecorderPreference;
import com.milelia.voice.speech.easymemo.BaseActivity;
import com.milelia.voice.speech.easymemo.R;

import unnamed.BitRateBottomFragment;
import unnamed.ChannelBottomFragment;
import unnamed.SampleRateBottomFragment;
import unnamed.TimeFormat;
import unnamed.TypeRecordBottomFragment;

/**
 * Silences the lint warning about resource ids used inside ButterKnife annotations.
 */
@SuppressLint("NonConstantResourceId")
public class RecordConfigActivity extends BaseActivity {
    @BindView(R.id.tv_type_record)
    TextView tvType;
    @BindView(R.id.tv_channel)
    TextView tvChannel;
    @BindView(R.id.tv_sample_rate)
    TextView tvSampleRate;
    @BindView(R.id.tv_bit_rate)
    TextView tvBitRate;
    @BindView(R.id.iv_type)
    ImageView ivType;

    /**
     * The annotations carry no ids; the tap wiring to the back icon and the four rows is done in
     * RecordConfigActivity_ViewBinding.
     */
    @OnClick
    public void OnClickBack() {
        onBackPressed();
    }

    @OnClick
    public void OnClickTypeRecord() {
        // Taps that TimeFormat.isFastClick flags are ignored, so rapid taps do not show the
        // sheet twice.
        if (TimeFormat.isFastClick()){
            return;
        }
        // The callback refreshes every row and the format icon, not only the format text.
        TypeRecordBottomFragment.Callback callback = new TypeRecordBottomFragment.Callback() {
            @Override
            public void onChanged() {
                updateConfigViews();
            }
        };
        TypeRecordBottomFragment typeRecordFragment = new TypeRecordBottomFragment(callback);
        // The tag names the sheet in the fragment manager.
        typeRecordFragment.show(getSupportFragmentManager(), "TypeRecordBottomFragment");
    }

    @OnClick
    public void OnClickChannel() {
        // Same fast-click guard as the format row; the other rows below follow the same pattern.
        if (TimeFormat.isFastClick()){
            return;
        }
        ChannelBottomFragment.Callback callback = new ChannelBottomFragment.Callback() {
            @Override
            public void onChanged() {
                updateConfigViews();
            }
        };
        ChannelBottomFragment channelRecordFragment = new ChannelBottomFragment(callback);
        channelRecordFragment.show(getSupportFragmentManager(), "ChannelBottomFragment");
    }

    @OnClick
    public void OnClickSampleRate() {
        if (TimeFormat.isFastClick()){
            return;
        }
        SampleRateBottomFragment.Callback callback = new SampleRateBottomFragment.Callback() {
            @Override
            public void onChanged() {
                updateConfigViews();
            }
        };
        SampleRateBottomFragment sampleRateRecordFragment = new SampleRateBottomFragment(callback);
        sampleRateRecordFragment.show(getSupportFragmentManager(), "SampleRateBottomFragment");
    }

    @OnClick
    public void OnClickBitRate() {
        if (TimeFormat.isFastClick()){
            return;
        }
        BitRateBottomFragment.Callback callback = new BitRateBottomFragment.Callback() {
            @Override
            public void onChanged() {
                updateConfigViews();
            }
        };
        BitRateBottomFragment bitrateRecordFragment = new BitRateBottomFragment(callback);
        bitrateRecordFragment.show(getSupportFragmentManager(), "BitRateBottomFragment");
    }

    /**
     * The mp3 icon is shown when RecorderPreference.isMp3 is true; any other format shows the wav
     * icon. Must run after ButterKnife.bind, because it writes to the bound fields.
     */
    public final void updateConfigViews() {
        tvType.setText(RecorderPreference.getContentType(RecordConfigActivity.this));
        tvChannel.setText(RecorderPreference.getContentChannel(RecordConfigActivity.this));
        tvSampleRate.setText(RecorderPreference.getContentSampleRate(RecordConfigActivity.this));
        tvBitRate.setText(RecorderPreference.getContentBitRate(RecordConfigActivity.this));
        ivType.setImageResource(RecorderPreference.isMp3(RecordConfigActivity.this) ? R.drawable.ic_recording_format_mp3 : R.drawable.ic_recording_format_wav);
    }

    /**
     * Only forwards to the inherited behavior.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_config);
        // Binding must come before updateConfigViews, or the text and image fields are still null.
        ButterKnife.bind(this);
        updateConfigViews();
        loadDefaultBanner();
    }
}
