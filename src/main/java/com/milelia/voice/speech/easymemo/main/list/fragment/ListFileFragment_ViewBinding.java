/*
 * Connects ListFileFragment's mRecyclerView to the view with id rc_view inside source, through
 * lj2.c. unbind reverses this by clearing that field and the target.
 */
package com.milelia.voice.speech.easymemo.main.list.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.milelia.voice.speech.easymemo.R;

import unnamed.lj2;

public class ListFileFragment_ViewBinding implements Unbinder {
  public ListFileFragment target;

  public ListFileFragment_ViewBinding(ListFileFragment target, View source) {
    this.target = target;

    target.mRecyclerView = lj2.c(source, R.id.rc_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ListFileFragment target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
