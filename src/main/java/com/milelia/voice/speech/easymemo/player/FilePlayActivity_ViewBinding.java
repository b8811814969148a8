/*
 * Connects a FilePlayActivity to its inflated layout: the constructor looks up each required view
 * in source, stores it in the matching target field, and wires click handlers that forward to the
 * target's OnClick methods. Each view that gets a listener is also kept in this object's own
 * fields so unbind can detach that listener later. The object is used once: construct it after the
 * layout exists and call unbind at most once, since a second call throws IllegalStateException.
 * Some target fields get no listener, and some clickable views get no target field.
 */
package com.milelia.voice.speech.easymemo.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milelia.voice.speech.easymemo.R;
import com.milelia.voice.speech.easymemo.ui.TagSeekBar;


public class FilePlayActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses its null state to detect a repeated
     * call.
     */
    public FilePlayActivity target;

    /**
     * Each View field below holds one view whose click listener this binding set; they are read
     * only by unbind, to remove that listener.
     */
    public View repeatView;

    public View replayView;

    public View forwardView;

    public View playPauseView;

    public View lastView;

    public View firstView;

    public View speedView;

    public View splitView;

    public View backView;

    public View replay5View;

    public View forward5View;

    public View menuView;

    public View addMarkView;

    public View queueView;

    public View closeSeekToView;

    public View replay30View;

    public View replay10View;

    public View forward30View;

    public View forward10View;

    /**
     * Every lookup goes through findRequiredView or findRequiredViewAsType, so if the layout lacks
     * an id or the view has another type the library throws and binding stops partway; the quoted
     * string names the field or method in that error.
     */
    public FilePlayActivity_ViewBinding(final FilePlayActivity target, View source) {
        this.target = target;
        View view;

        target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
        target.rcMark = Utils.findRequiredViewAsType(source, R.id.rc_mark, "field 'rcMark'", RecyclerView.class);
        target.tvFilePlaying = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvFilePlaying'", TextView.class);
        target.tagSeekBar = Utils.findRequiredViewAsType(source, R.id.tag_seekbar, "field 'tagSeekBar'",
                TagSeekBar.class);
        target.visualizerContainer = Utils.findRequiredViewAsType(source, R.id.container_visualizer, "field 'visualizerContainer'",
                FrameLayout.class);
        target.mLoadingPB = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mLoadingPB'",
                ProgressBar.class);
        // view_repeat is both a field and a click target, so the same View goes into
        // target.viewRepeat and repeatView.
        view = Utils.findRequiredView(source, R.id.view_repeat, "field 'viewRepeat' and method 'OnClickRepeat'");
        target.viewRepeat = view;
        repeatView = view;
        // All handlers here go through doClick of DebouncingOnClickListener rather than a plain
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            // The debounce state in DebouncingOnClickListener is static, so one accepted tap
            // blocks taps on any bound button until it is re-enabled on the main thread.
            @Override
            public void doClick(View v) {
                target.OnClickRepeat();
            }
        });

        // ln_change_timer is bound as a field only; this class sets no listener on it.
        target.viewSeekTo = Utils.findRequiredView(source, R.id.ln_change_timer, "field 'viewSeekTo'");
        // findRequiredView plus castView keeps the untyped View for the listener and the retained
        // field while handing target a typed ImageView; castView throws if the view is not an
        // ImageView.
        view = Utils.findRequiredView(source, R.id.btn_backward, "field 'btnReplay' and method 'OnClickReplay'");
        target.btnReplay = Utils.castView(view, R.id.btn_backward, "field 'btnReplay'", ImageView.class);
        replayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // btn_backward and tv_replay_5 both call OnClickReplay, so the two views trigger
                // the same action.
                target.OnClickReplay();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_forward, "field 'btnForward' and method 'OnClickForward'");
        target.btnForward = Utils.castView(view, R.id.btn_forward, "field 'btnForward'", ImageView.class);
        forwardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // btn_forward and tv_forward_5 both call OnClickForward, so the two views trigger
                // the same action.
                target.OnClickForward();
            }
        });

        // view_action is bound as a field only, with no listener.
        target.viewAction = Utils.findRequiredView(source, R.id.view_action, "field 'viewAction'");
        view = Utils.findRequiredView(source, R.id.btn_play_pause, "field 'btnPlayPause' and method 'OnClickPlayPause'");
        target.btnPlayPause = Utils.castView(view, R.id.btn_play_pause, "field 'btnPlayPause'", ImageView.class);
        playPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickPlayPause();
            }
        });

        // Field and method names follow the target, not the ids: btn_last fills btnNext and calls
        // OnClickNext, and btn_first fills btnPrevious and calls OnClickPre.
        view = Utils.findRequiredView(source, R.id.btn_last, "field 'btnNext' and method 'OnClickNext'");
        target.btnNext = Utils.castView(view, R.id.btn_last, "field 'btnNext'", ImageView.class);
        lastView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickNext();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_first, "field 'btnPrevious' and method 'OnClickPre'");
        target.btnPrevious = Utils.castView(view, R.id.btn_first, "field 'btnPrevious'", ImageView.class);
        firstView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickPre();
            }
        });

        target.elapseTime = Utils.findRequiredViewAsType(source, R.id.elapse_time, "field 'elapseTime'", TextView.class);
        target.durationTime = Utils.findRequiredViewAsType(source, R.id.duration_time, "field 'durationTime'", TextView.class);
        // btn_repeat is a separate ImageView from view_repeat, and this class attaches no listener
        // to it; the repeat handler is on view_repeat.
        target.btn_repeat = Utils.findRequiredViewAsType(source, R.id.btn_repeat, "field 'btn_repeat'", ImageView.class);
        // From here on, views are bound only for clicks and the target gets no field for them.
        view = Utils.findRequiredView(source, R.id.view_speed, "method 'OnClickSpeed'");
        speedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // OnClickSpeed receives the clicked view, as OnClickMenu does below; the other
                // handlers take no argument.
                target.OnClickSpeed(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.image_split, "method 'OnClickEdit'");
        splitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickEdit();
            }
        });

        view = Utils.findRequiredView(source, R.id.image_back, "method 'OnClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickBack();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_replay_5, "method 'OnClickReplay'");
        replay5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickReplay();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_forward_5, "method 'OnClickForward'");
        forward5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickForward();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_menu, "method 'OnClickMenu'");
        menuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickMenu(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.view_add_mark, "method 'OnClickMarkAdd'");
        addMarkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickMarkAdd();
            }
        });

        view = Utils.findRequiredView(source, R.id.view_queue, "method 'OnClickQueue'");
        queueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickQueue();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_close_seek_to, "method 'OnClickCloseSeekTo'");
        closeSeekToView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickCloseSeekTo();
            }
        });

        // tv_replay_30, tv_replay_10, tv_forward_30 and tv_forward_10 each call their own handler,
        // unlike tv_replay_5 and tv_forward_5, which reuse OnClickReplay and OnClickForward.
        view = Utils.findRequiredView(source, R.id.tv_replay_30, "method 'OnClickReplay30'");
        replay30View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickReplay30();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_replay_10, "method 'OnClickReplay10'");
        replay10View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickReplay10();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_forward_30, "method 'OnClickForward30'");
        forward30View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickForward30();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_forward_10, "method 'OnClickForward10'");
        forward10View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickForward10();
            }
        });
    }

    /**
     * Clears the target's fields first, then detaches and drops each retained click view; those
     * views are non-null here because construction would have thrown otherwise.
     */
    @Override
    public void unbind() {
        FilePlayActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other step, so any later unbind call throws.
        this.target = null;
        // After these assignments the activity no longer holds the bound views, and any later
        // access to these fields sees null.
        target.tvSpeed = null;
        target.rcMark = null;
        target.tvFilePlaying = null;
        target.tagSeekBar = null;
        target.visualizerContainer = null;
        target.mLoadingPB = null;
        target.viewRepeat = null;
        target.viewSeekTo = null;
        target.btnReplay = null;
        target.btnForward = null;
        target.viewAction = null;
        target.btnPlayPause = null;
        target.btnNext = null;
        target.btnPrevious = null;
        target.elapseTime = null;
        target.durationTime = null;
        target.btn_repeat = null;
        // Each listener is an anonymous class holding this binding and the final target parameter,
        // so removing it ends the view's reference to both.
        repeatView.setOnClickListener(null);
        repeatView = null;
        replayView.setOnClickListener(null);
        replayView = null;
        forwardView.setOnClickListener(null);
        forwardView = null;
        playPauseView.setOnClickListener(null);
        playPauseView = null;
        lastView.setOnClickListener(null);
        lastView = null;
        firstView.setOnClickListener(null);
        firstView = null;
        speedView.setOnClickListener(null);
        speedView = null;
        splitView.setOnClickListener(null);
        splitView = null;
        backView.setOnClickListener(null);
        backView = null;
        replay5View.setOnClickListener(null);
        replay5View = null;
        forward5View.setOnClickListener(null);
        forward5View = null;
        menuView.setOnClickListener(null);
        menuView = null;
        addMarkView.setOnClickListener(null);
        addMarkView = null;
        queueView.setOnClickListener(null);
        queueView = null;
        closeSeekToView.setOnClickListener(null);
        closeSeekToView = null;
        replay30View.setOnClickListener(null);
        replay30View = null;
        replay10View.setOnClickListener(null);
        replay10View = null;
        forward30View.setOnClickListener(null);
        forward30View = null;
        forward10View.setOnClickListener(null);
        forward10View = null;
    }
}
