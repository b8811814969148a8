/*
 * Resolves the ten @BindView fields of SortBottomFragment from the inflated layout by id. Each
 * lookup throws an exception naming the field if the view is missing or has the wrong type. unbind
 * only clears the target reference, and a second call throws IllegalStateException.
 */
package com.milelia.voice.speech.easymemo.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.milelia.voice.speech.easymemo.R;

import butterknife.internal.Utils;

public class SortBottomFragment_ViewBinding implements Unbinder {
  public SortBottomFragment target;

  public SortBottomFragment_ViewBinding(SortBottomFragment target, View source) {
    this.target = target;

    // The string argument only labels the exception thrown when the id is absent from source or
    // the view is not an ImageView.
    target.sortDate = Utils.findRequiredViewAsType(source, R.id.image_sort_by_date, "field 'sortDate'", ImageView.class);
    target.sortName = Utils.findRequiredViewAsType(source, R.id.image_sort_by_name, "field 'sortName'", ImageView.class);
    target.sortSize = Utils.findRequiredViewAsType(source, R.id.image_sort_by_size, "field 'sortSize'", ImageView.class);
    target.sortAscending = Utils.findRequiredViewAsType(source, R.id.image_sort_ascending, "field 'sortAscending'", ImageView.class);
    target.sortDescending = Utils.findRequiredViewAsType(source, R.id.image_sort_descending, "field 'sortDescending'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.tvAscending = Utils.findRequiredViewAsType(source, R.id.tv_ascending, "field 'tvAscending'", TextView.class);
    target.tvDescending = Utils.findRequiredViewAsType(source, R.id.tv_descending, "field 'tvDescending'", TextView.class);
  }

  @Override
  public void unbind() {
    // Guards against a second unbind; the fragment's view fields themselves stay assigned.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
