/*
 * Connects RecordConfigActivity to its layout without reflection. The constructor looks up five
 * display views into the activity's fields and attaches a debouncing click listener to five
 * tappable views, each forwarding to one of the activity's handlers. The tappable views are kept
 * in fields so unbind can detach their listeners. unbind clears the activity fields and listeners,
 * and works only once.
 */
package com.milelia.voice.speech.easymemo.recordconfig;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.milelia.voice.speech.easymemo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RecordConfigActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target marks the bindings as cleared.
     */
    public RecordConfigActivity target;

    public View viewBack;

    public View viewChannel;

    public View viewSampleRate;

    public View viewBitRate;

    public View viewFileType;

    public RecordConfigActivity_ViewBinding(final RecordConfigActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view has a different type;
        // the quoted text names the field in that error.
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type_record, "field 'tvType'", TextView.class);
        target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
        target.tvSampleRate = Utils.findRequiredViewAsType(source, R.id.tv_sample_rate, "field 'tvSampleRate'", TextView.class);
        target.tvBitRate = Utils.findRequiredViewAsType(source, R.id.tv_bit_rate, "field 'tvBitRate'", TextView.class);
        target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
        // The quoted text names the handler in the error raised when the view is missing.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClickBack'");
        viewBack = view;
        // Every tap passes through DebouncingOnClickListener. OnClickBack has no double-tap check of
        // its own, unlike the other four handlers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_channel, "method 'OnClickChannel'");
        viewChannel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickChannel();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_sample_rate, "method 'OnClickSampleRate'");
        viewSampleRate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickSampleRate();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_bit_rate, "method 'OnClickBitRate'");
        viewBitRate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickBitRate();
            }
        });
        // The file type row maps to OnClickTypeRecord.
        view = Utils.findRequiredView(source, R.id.layout_file_type, "method 'OnClickTypeRecord'");
        viewFileType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickTypeRecord();
            }
        });
    }

    @Override
    public void unbind() {
        RecordConfigActivity target = this.target;
        // A second call throws IllegalStateException instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped first, so even if clearing below fails, later calls
        // still see the bindings as cleared.
        this.target = null;

        target.tvType = null;
        target.tvChannel = null;
        target.tvSampleRate = null;
        target.tvBitRate = null;
        target.ivType = null;

        // Each stored view has its listener removed so it no longer forwards taps to the activity.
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
