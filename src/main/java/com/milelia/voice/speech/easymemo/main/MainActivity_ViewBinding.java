/*
 * Wires MainActivity to its layout. The constructor finds each required view, stores typed
 * references in the activity's fields and attaches debounced listeners that forward to the OnClick
 * handlers. It keeps every clickable view in its own field. unbind undoes all of it: it nulls each
 * activity field, removes each listener and drops its own references. It may be called once; a
 * second call throws.
 */
package com.milelia.voice.speech.easymemo.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.milelia.voice.speech.easymemo.R;


public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  /**
   * Each View field here holds one view that got a listener, so unbind can detach it later.
   */
  public View btnPauseRecordView;

  public View btnStartRecordView;

  public View ivMarkAddView;

  public View ivDelayView;

  public View viewRecentView;

  public View ivPlayRecentView;

  public View ivMoreRecentView;

  /**
   * A required view that is absent, or of the wrong type, throws before later views are bound,
   * leaving the activity partly filled.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.recordTimer = Utils.findRequiredViewAsType(source, R.id.tv_elapse_time, "field 'recordTimer'", TextView.class);
    target.recordRemain = Utils.findRequiredViewAsType(source, R.id.record_remain, "field 'recordRemain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pause_record, "field 'btnPauseRecord' and method 'OnClickPause'");
    target.btnPauseRecord = Utils.castView(view, R.id.btn_pause_record, "field 'btnPauseRecord'", ImageView.class);
    btnPauseRecordView = view;
    // The debouncing flag is shared by all these listeners, so a fast second tap on any bound view
    // is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickPause();
      }
    });
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    // Typed as FrameLayout, so the layout's container_visualizer must be a FrameLayout or the cast
    // throws.
    target.visualizerContainer = Utils.findRequiredViewAsType(source, R.id.container_visualizer, "field 'visualizerContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_record_start, "field 'btnStartRecord' and method 'OnClickRecord'");
    target.btnStartRecord = Utils.castView(view, R.id.btn_record_start, "field 'btnStartRecord'", ImageView.class);
    btnStartRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickRecord();
      }
    });
    target.viewAds = Utils.findRequiredViewAsType(source, R.id.ll_ads, "field 'viewAds'", ViewGroup.class);
    target.rcMark = Utils.findRequiredViewAsType(source, R.id.rc_mark, "field 'rcMark'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_mark_add, "field 'ivMarkAdd' and method 'OnClickMarkAdd'");
    target.ivMarkAdd = Utils.castView(view, R.id.iv_mark_add, "field 'ivMarkAdd'", ImageView.class);
    ivMarkAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickMarkAdd();
      }
    });
    target.tvMarkAdd = Utils.findRequiredViewAsType(source, R.id.tv_add_mark, "field 'tvMarkAdd'", TextView.class);
    // The category field must be an AppCompatAutoCompleteTextView, and text_input must be a
    // Material TextInputLayout.
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", AppCompatAutoCompleteTextView.class);
    target.textInput = Utils.findRequiredViewAsType(source, R.id.text_input, "field 'textInput'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_delay, "field 'ivDelay' and method 'OnClickDelay'");
    target.ivDelay = Utils.castView(view, R.id.iv_delay, "field 'ivDelay'", ImageView.class);
    ivDelayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickDelay();
      }
    });
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'tvFileSize'", TextView.class);
    target.tvPaused = Utils.findRequiredViewAsType(source, R.id.tv_paused, "field 'tvPaused'", TextView.class);
    // Plain View fields with no cast check: viewActionbar here, viewRecent and viewSpace below.
    target.viewActionbar = Utils.findRequiredView(source, R.id.view_actionbar, "field 'viewActionbar'");
    target.tvReady = Utils.findRequiredViewAsType(source, R.id.tv_ready, "field 'tvReady'", TextView.class);
    // The recent-item row and the iv_play icon below both call OnClickPlayRecent. Each has its own
    // listener and field, so unbind removes both.
    view = Utils.findRequiredView(source, R.id.view_recent, "field 'viewRecent' and method 'OnClickPlayRecent'");
    target.viewRecent = view;
    viewRecentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickPlayRecent();
      }
    });
    target.tvNameRecent = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvNameRecent'", TextView.class);
    target.tvSizeRecent = Utils.findRequiredViewAsType(source, R.id.tv_size_recent, "field 'tvSizeRecent'", TextView.class);
    target.tvDurationRecent = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDurationRecent'", TextView.class);
    target.viewSpace = Utils.findRequiredView(source, R.id.space_banner, "field 'viewSpace'");
    // iv_play and iv_more are wired only for clicks and set no activity field.
    view = Utils.findRequiredView(source, R.id.iv_play, "method 'OnClickPlayRecent'");
    ivPlayRecentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickPlayRecent();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'OnClickMoreRecent'");
    ivMoreRecentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickMoreRecent();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the activity's fields be cleared after this.target is nulled.
    MainActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every activity field set in the constructor, including those whose views also got
    // listeners, so the activity stops referencing the layout's views.
    target.recordTimer = null;
    target.recordRemain = null;
    target.btnPauseRecord = null;
    target.tvSave = null;
    target.visualizerContainer = null;
    target.btnStartRecord = null;
    target.viewAds = null;
    target.rcMark = null;
    target.ivMarkAdd = null;
    target.tvMarkAdd = null;
    target.tvCategory = null;
    target.textInput = null;
    target.ivDelay = null;
    target.tvFileSize = null;
    target.tvPaused = null;
    target.viewActionbar = null;
    target.tvReady = null;
    target.viewRecent = null;
    target.tvNameRecent = null;
    target.tvSizeRecent = null;
    target.tvDurationRecent = null;
    target.viewSpace = null;

    // Each listener is removed before its reference is dropped, so the views can no longer call
    // into the activity after unbinding.
    btnPauseRecordView.setOnClickListener(null);
    btnPauseRecordView = null;
    btnStartRecordView.setOnClickListener(null);
    btnStartRecordView = null;
    ivMarkAddView.setOnClickListener(null);
    ivMarkAddView = null;
    ivDelayView.setOnClickListener(null);
    ivDelayView = null;
    viewRecentView.setOnClickListener(null);
    viewRecentView = null;
    ivPlayRecentView.setOnClickListener(null);
    ivPlayRecentView = null;
    ivMoreRecentView.setOnClickListener(null);
    ivMoreRecentView = null;
  }
}
