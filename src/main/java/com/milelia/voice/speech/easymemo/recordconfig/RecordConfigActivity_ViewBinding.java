package com.milelia.voice.speech.easymemo.recordconfig;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.milelia.voice.speech.easymemo.R;

import unnamed.OnSingleClickListener;
import unnamed.ViewFinder;

/**
 * Connects RecordConfigActivity's label fields and row clicks to the layout; unbind reverses both.
 */
public class RecordConfigActivity_ViewBinding implements Unbinder {
    public RecordConfigActivity target;

    /**
     * The click views are kept so unbind can detach their listeners.
     */
    public View viewBack;

    public View viewChannel;

    public View viewSampleRate;

    public View viewBitRate;

    public View viewFileType;

    public RecordConfigActivity_ViewBinding(final RecordConfigActivity target, View source) {
        this.target = target;

        View view;
        target.tvType = ViewFinder.findRequiredViewAsType(source, R.id.tv_type_record, "field 'tvType'", TextView.class);
        target.tvChannel = ViewFinder.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
        target.tvSampleRate = ViewFinder.findRequiredViewAsType(source, R.id.tv_sample_rate, "field 'tvSampleRate'", TextView.class);
        target.tvBitRate = ViewFinder.findRequiredViewAsType(source, R.id.tv_bit_rate, "field 'tvBitRate'", TextView.class);
        target.ivType = ViewFinder.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
        view = ViewFinder.findRequiredView(source, R.id.iv_back, "method 'OnClickBack'");
        viewBack = view;
        // Every tap passes through OnSingleClickListener. OnClickBack has no double-tap check of
        // its own, unlike the other four handlers.
        view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickBack();
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.layout_channel, "method 'OnClickChannel'");
        viewChannel = view;
        view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickChannel();
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.layout_sample_rate, "method 'OnClickSampleRate'");
        viewSampleRate = view;
        view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickSampleRate();
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.layout_bit_rate, "method 'OnClickBitRate'");
        viewBitRate = view;
        view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickBitRate();
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.layout_file_type, "method 'OnClickTypeRecord'");
        viewFileType = view;
        view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickTypeRecord();
            }
        });
    }

    @Override
    public void unbind() {
        RecordConfigActivity target = this.target;
        // A second call throws. Target is cleared first, so the binding cannot be reused.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the fields and listeners so the activity and its views no longer reference each
        // other through this binding.
        target.tvType = null;
        target.tvChannel = null;
        target.tvSampleRate = null;
        target.tvBitRate = null;
        target.ivType = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewChannel.setOnClickListener(null);
        viewChannel = null;
        viewSampleRate.setOnClickListener(null);
        viewSampleRate = null;
        viewBitRate.setOnClickListener(null);
        viewBitRate = null;
        viewFileType.setOnClickListener(null);
        viewFileType = null;
    }
}
