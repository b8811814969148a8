/*
 * Binds a RingtoneEditActivity to its editor layout with Butterknife. The constructor finds each
 * required view under the given root, stores typed views such as the two MarkerViews and the
 * WaveformView in the activity's fields, and attaches debounced click listeners that forward to
 * the activity's handlers. Every clickable view is also kept here so unbind can remove its
 * listener after nulling the activity's fields. A missing id or wrong type throws while binding,
 * and a second unbind throws as well.
 */
package com.milelia.voice.speech.easymemo.maker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milelia.voice.speech.easymemo.R;


/**
 * Implements Butterknife's Unbinder so the owner can release all bindings with one unbind call.
 */
public class RingtoneEditActivity_ViewBinding implements Unbinder {
    /**
     * Activity receiving the bindings; null after unbind, which is how a repeated unbind is
     * detected.
     */
    public RingtoneEditActivity target;
    /**
     * These 14 fields keep each view that got a click listener, so unbind can still reach them
     * after the activity's fields are nulled; the save, back, rewind, forward and time buttons
     * have no activity field at all.
     */
    public View playView;
    public View zoomInView;
    public View zoomOutView;
    public View btnTrimView;
    public View btnMiddleView;
    public View btnDuplicateView;
    public View ivSaveView;
    public View btnBackView;
    public View rewindView;
    public View forwardView;
    public View startTimeBackView;
    public View endTimeBackView;
    public View startTimeAheadView;
    public View endTimeAheadView;

    /**
     * Every lookup searches source; the first missing id or wrong type throws and stops the rest
     * of the binding, so the layout must hold all these ids.
     */
    public RingtoneEditActivity_ViewBinding(final RingtoneEditActivity target, View source) {
        this.target = target;
        target.mAudioName = Utils.findRequiredViewAsType(source, R.id.audio_name, "field 'mAudioName'", TextView.class);
        // The layout element must be a MarkerView, otherwise the cast throws; this gives the
        // activity a view on which it can set a MarkerListener.
        target.mEndMarker = Utils.findRequiredViewAsType(source, R.id.endmarker, "field 'mEndMarker'", MarkerView.class);
        target.mEndText = Utils.findRequiredViewAsType(source, R.id.endtext, "field 'mEndText'", TextView.class);
        target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
        // The play button needs both a field and a listener, so lookup and cast are split:
        // castView gives the ImageView field, while the untyped view is kept for detaching.
        View view = Utils.findRequiredView(source, R.id.play, "field 'mPlayButton' and method 'OnClickPreview'");
        target.mPlayButton = Utils.castView(view, R.id.play, "field 'mPlayButton'", ImageView.class);
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickPreview();
            }
        });
        target.mStartMarker = Utils.findRequiredViewAsType(source, R.id.startmarker, "field 'mStartMarker'", MarkerView.class);
        target.mStartText = Utils.findRequiredViewAsType(source, R.id.starttext, "field 'mStartText'", TextView.class);
        // Like the markers, the waveform must be a WaveformView in the layout for this cast to
        // pass.
        target.mWaveformView = Utils.findRequiredViewAsType(source, R.id.waveform, "field 'mWaveformView'", WaveformView.class);
        view = Utils.findRequiredView(source, R.id.zoom_in, "field 'mZoomInButton' and method 'OnClickZoomIn'");
        target.mZoomInButton = Utils.castView(view, R.id.zoom_in, "field 'mZoomInButton'", ImageView.class);
        zoomInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickZoomIn();
            }
        });
        view = Utils.findRequiredView(source, R.id.zoom_out, "field 'mZoomOutButton' and method 'OnClickZoomOut'");
        target.mZoomOutButton = Utils.castView(view, R.id.zoom_out, "field 'mZoomOutButton'", ImageView.class);
        zoomOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickZoomOut();
            }
        });
        // The trim, middle and duplicate buttons all call OnClickType and pass the clicked view,
        // so that handler must tell the three apart by the view it receives.
        view = Utils.findRequiredView(source, R.id.btn_trim, "field 'mTrim' and method 'OnClickType'");
        target.mTrim = view;
        btnTrimView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickType(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_middle, "field 'mMiddle' and method 'OnClickType'");
        target.mMiddle = view;
        btnMiddleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickType(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_duplicate, "field 'mDuplicate' and method 'OnClickType'");
        target.mDuplicate = view;
        btnDuplicateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickType(v);
            }
        });
        // mTimerPreview is bound as a field only and gets no listener.
        target.mTimerPreview = Utils.findRequiredViewAsType(source, R.id.time_size_preview, "field 'mTimerPreview'", TextView.class);
        // From here on each view is bound for its click only, so the description text names just
        // the handler that needs it.
        view = Utils.findRequiredView(source, R.id.iv_save, "method 'OnClickSave'");
        ivSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickSave();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'OnClickBack'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.rew, "method 'OnClickRewind'");
        rewindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickRewind();
            }
        });
        view = Utils.findRequiredView(source, R.id.ffwd, "method 'OnClickForward'");
        forwardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickForward();
            }
        });
        // The four time buttons each call a handler of their own rather than sharing one with a
        // view argument.
        view = Utils.findRequiredView(source, R.id.start_time_back, "method 'OnClickStartTimeBack'");
        startTimeBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickStartTimeBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.end_time_back, "method 'OnClickEndTimeBack'");
        endTimeBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickEndTimeBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.start_time_ahead, "method 'OnClickStartTimeAhead'");
        startTimeAheadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickStartTimeAhead();
            }
        });
        view = Utils.findRequiredView(source, R.id.end_time_ahead, "method 'OnClickEndTimeAhead'");
        endTimeAheadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickEndTimeAhead();
            }
        });
    }

    /**
     * Releases the bindings; it may run only once, after which the activity's bound fields are
     * null.
     */
    @Override
    public void unbind() {
        // Read into a local so the activity's fields can still be cleared after this.target is
        // nulled.
        RingtoneEditActivity target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulls the 14 view fields set on the activity, including both markers and the waveform.
        target.mAudioName = null;
        target.mEndMarker = null;
        target.mEndText = null;
        target.mInfo = null;
        target.mPlayButton = null;
        target.mStartMarker = null;
        target.mStartText = null;
        target.mWaveformView = null;
        target.mZoomInButton = null;
        target.mZoomOutButton = null;
        target.mTrim = null;
        target.mMiddle = null;
        target.mDuplicate = null;
        target.mTimerPreview = null;
        // The anonymous listeners capture the activity, so each is removed before its view field
        // is nulled, breaking the reference from the view back to the activity.
        playView.setOnClickListener(null);
        playView = null;
        zoomInView.setOnClickListener(null);
        zoomInView = null;
        zoomOutView.setOnClickListener(null);
        zoomOutView = null;
        btnTrimView.setOnClickListener(null);
        btnTrimView = null;
        btnMiddleView.setOnClickListener(null);
        btnMiddleView = null;
        btnDuplicateView.setOnClickListener(null);
        btnDuplicateView = null;
        ivSaveView.setOnClickListener(null);
        ivSaveView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        rewindView.setOnClickListener(null);
        rewindView = null;
        forwardView.setOnClickListener(null);
        forwardView = null;
        startTimeBackView.setOnClickListener(null);
        startTimeBackView = null;
        endTimeBackView.setOnClickListener(null);
        endTimeBackView = null;
        startTimeAheadView.setOnClickListener(null);
        startTimeAheadView = null;
        endTimeAheadView.setOnClickListener(null);
        endTimeAheadView = null;
    }
}
