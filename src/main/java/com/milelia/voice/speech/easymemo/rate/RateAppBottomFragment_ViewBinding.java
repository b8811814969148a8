/*
 * Looks up the rate label and five star images in the inflated layout and casts each into the
 * matching RateAppBottomFragment field. Each raw view is also kept in a field of its own and gets
 * a debouncing click listener. unbind reverses this: it throws if called twice, nulls the
 * fragment's view fields, removes each listener and drops the stored views. The stored view fields
 * let unbind reach the same views after the fragment's fields are cleared.
 */
package com.milelia.voice.speech.easymemo.rate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milelia.voice.speech.easymemo.R;


/**
 * Binds the fields of RateAppBottomFragment and routes each click through
 * DebouncingOnClickListener.doClick to the matching fragment method.
 */
public class RateAppBottomFragment_ViewBinding implements Unbinder {
  public RateAppBottomFragment target;

  /**
   * Raw view for tv_rate, kept only so unbind can detach its listener.
   */
  public View rateView;

  public View star1View;

  public View star2View;

  public View star3View;

  public View star4View;

  public View star5View;

  /**
   * Each block follows the same order: find the view by id, cast it into the fragment field,
   * remember it, then attach the listener. A missing id or wrong view type throws an exception
   * naming the field and method.
   */
  public RateAppBottomFragment_ViewBinding(final RateAppBottomFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_rate, "field 'tvRate' and method 'OnClickRate'");
    target.tvRate = Utils.castView(view, R.id.tv_rate, "field 'tvRate'", TextView.class);
    rateView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRate();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_1_star, "field 'iv1Star' and method 'OnClick1Star'");
    target.iv1Star = Utils.castView(view, R.id.img_1_star, "field 'iv1Star'", ImageView.class);
    star1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick1Star();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_2_star, "field 'iv2Star' and method 'OnClick2Star'");
    target.iv2Star = Utils.castView(view, R.id.img_2_star, "field 'iv2Star'", ImageView.class);
    star2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick2Star();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_3_star, "field 'iv3Star' and method 'OnClick3Star'");
    target.iv3Star = Utils.castView(view, R.id.img_3_star, "field 'iv3Star'", ImageView.class);
    star3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick3Star();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_4_star, "field 'iv4Star' and method 'OnClick4Star'");
    target.iv4Star = Utils.castView(view, R.id.img_4_star, "field 'iv4Star'", ImageView.class);
    star4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick4Star();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_5_star, "field 'iv5Star' and method 'OnClick5Star'");
    target.iv5Star = Utils.castView(view, R.id.img_5_star, "field 'iv5Star'", ImageView.class);
    star5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick5Star();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so this.target can be cleared first, which turns a second call into the
    // exception below.
    RateAppBottomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRate = null;
    target.iv1Star = null;
    target.iv2Star = null;
    target.iv3Star = null;
    target.iv4Star = null;
    target.iv5Star = null;

    // Listeners are removed before the view references are dropped; each anonymous listener holds
    // target, so a listener left attached would keep the fragment reachable from its view.
    rateView.setOnClickListener(null);
    rateView = null;
    star1View.setOnClickListener(null);
    star1View = null;
    star2View.setOnClickListener(null);
    star2View = null;
    star3View.setOnClickListener(null);
    star3View = null;
    star4View.setOnClickListener(null);
    star4View = null;
    star5View.setOnClickListener(null);
    star5View = null;
  }
}
