package com.milelia.voice.speech.easymemo.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.milelia.voice.speech.easymemo.R;

import unnamed.OnSingleClickListener;
import unnamed.ViewFinder;

/**
 * Binds the views and click handlers of MainActivity. Every clickable view is also kept in a field
 * of this binding.
 */
public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public View btnPauseRecordView;

  public View btnStartRecordView;

  public View ivMarkAddView;

  public View ivDelayView;

  public View viewRecentView;

  public View ivPlayRecentView;

  public View ivMoreRecentView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // recodeTimer is the activity field name as declared, and the description must match it.
    target.recodeTimer = ViewFinder.findRequiredViewAsType(source, R.id.tv_elapse_time, "field 'recodeTimer'", TextView.class);
    target.recordRemain = ViewFinder.findRequiredViewAsType(source, R.id.record_remain, "field 'recordRemain'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.btn_pause_record, "field 'btnPauseRecord' and method 'OnClickPause'");
    target.btnPauseRecord = ViewFinder.castView(view, R.id.btn_pause_record, "field 'btnPauseRecord'", ImageView.class);
    btnPauseRecordView = view;
    view.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickPause();
      }
    });
    target.tvSave = ViewFinder.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.visualizerContainer = ViewFinder.findRequiredViewAsType(source, R.id.container_visualizer, "field 'visualizerContainer'", FrameLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.btn_record_start, "field 'btnStartRecord' and method 'OnClickRecord'");
    target.btnStartRecord = ViewFinder.castView(view, R.id.btn_record_start, "field 'btnStartRecord'", ImageView.class);
    btnStartRecordView = view;
    view.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickRecord();
      }
    });
    target.viewAds = ViewFinder.findRequiredViewAsType(source, R.id.ll_ads, "field 'viewAds'", ViewGroup.class);
    target.rcMark = ViewFinder.findRequiredViewAsType(source, R.id.rc_mark, "field 'rcMark'", RecyclerView.class);
    view = ViewFinder.findRequiredView(source, R.id.iv_mark_add, "field 'ivMarkAdd' and method 'OnClickMarkAdd'");
    target.ivMarkAdd = ViewFinder.castView(view, R.id.iv_mark_add, "field 'ivMarkAdd'", ImageView.class);
    ivMarkAddView = view;
    view.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickMarkAdd();
      }
    });
    target.tvMarkAdd = ViewFinder.findRequiredViewAsType(source, R.id.tv_add_mark, "field 'tvMarkAdd'", TextView.class);
    // The layout must declare an AppCompatAutoCompleteTextView here. A plain TextView fails the
    // typed lookup.
    target.tvCategory = ViewFinder.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", AppCompatAutoCompleteTextView.class);
    // This must be a Material TextInputLayout for the typed lookup to succeed.
    target.textInput = ViewFinder.findRequiredViewAsType(source, R.id.text_input, "field 'textInput'", TextInputLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.iv_delay, "field 'ivDelay' and method 'OnClickDelay'");
    target.ivDelay = ViewFinder.castView(view, R.id.iv_delay, "field 'ivDelay'", ImageView.class);
    ivDelayView = view;
    view.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickDelay();
      }
    });
    target.tvFileSize = ViewFinder.findRequiredViewAsType(source, R.id.tv_file_size, "field 'tvFileSize'", TextView.class);
    target.tvPaused = ViewFinder.findRequiredViewAsType(source, R.id.tv_paused, "field 'tvPaused'", TextView.class);
    target.viewActionbar = ViewFinder.findRequiredView(source, R.id.view_actionbar, "field 'viewActionbar'");
    target.tvReady = ViewFinder.findRequiredViewAsType(source, R.id.tv_ready, "field 'tvReady'", TextView.class);
    // Both view_recent and iv_play call OnClickPlayRecent, so tapping the row or its play icon
    // behaves the same.
    view = ViewFinder.findRequiredView(source, R.id.view_recent, "field 'viewRecent' and method 'OnClickPlayRecent'");
    target.viewRecent = view;
    viewRecentView = view;
    view.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickPlayRecent();
      }
    });
    target.tvNameRecent = ViewFinder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvNameRecent'", TextView.class);
    target.tvSizeRecent = ViewFinder.findRequiredViewAsType(source, R.id.tv_size_recent, "field 'tvSizeRecent'", TextView.class);
    target.tvDurationRecent = ViewFinder.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDurationRecent'", TextView.class);
    // space_banner is bound as a plain View, so its layout type is free.
    target.viewSpace = ViewFinder.findRequiredView(source, R.id.space_banner, "field 'viewSpace'");
    // iv_play and iv_more are bound only for clicks, and the activity gets no field for them.
    view = ViewFinder.findRequiredView(source, R.id.iv_play, "method 'OnClickPlayRecent'");
    ivPlayRecentView = view;
    view.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickPlayRecent();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.iv_more, "method 'OnClickMoreRecent'");
    ivMoreRecentView = view;
    view.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickMoreRecent();
      }
    });
  }
}
