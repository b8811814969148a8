package com.milelia.voice.speech.easymemo.rate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.milelia.voice.speech.easymemo.R;

import unnamed.OnSingleClickListener;
import unnamed.ViewFinder;

/**
 * Binds the fields of RateAppBottomFragment and routes each click through
 * OnSingleClickListener.onSingleClick to the matching fragment method.
 */
public class RateAppBottomFragment_ViewBinding implements Unbinder {
  public RateAppBottomFragment target;

  /**
   * One reference is kept per view that was given a click listener.
   */
  public View rateView;

  public View star1View;

  public View star2View;

  public View star3View;

  public View star4View;

  public View star5View;

  /**
   * source must be the inflated popup_rate_app root, since every id here is required.
   */
  public RateAppBottomFragment_ViewBinding(final RateAppBottomFragment target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and serves as both the tvRate field and the OnClickRate target.
    // The description names both.
    view = ViewFinder.findRequiredView(source, R.id.tv_rate, "field 'tvRate' and method 'OnClickRate'");
    target.tvRate = ViewFinder.castView(view, R.id.tv_rate, "field 'tvRate'", TextView.class);
    rateView = view;
    // The listener is attached once here. Whether taps reach OnClickRate then depends on setRating
    // enabling tvRate.
    view.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.OnClickRate();
      }
    });
    // Each star follows the same pattern: it is bound to its field and its tap calls the matching
    // OnClickNStar.
    view = ViewFinder.findRequiredView(source, R.id.img_1_star, "field 'iv1Star' and method 'OnClick1Star'");
    target.iv1Star = ViewFinder.castView(view, R.id.img_1_star, "field 'iv1Star'", ImageView.class);
    star1View = view;
    view.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.OnClick1Star();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.img_2_star, "field 'iv2Star' and method 'OnClick2Star'");
    target.iv2Star = ViewFinder.castView(view, R.id.img_2_star, "field 'iv2Star'", ImageView.class);
    star2View = view;
    view.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.OnClick2Star();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.img_3_star, "field 'iv3Star' and method 'OnClick3Star'");
    target.iv3Star = ViewFinder.castView(view, R.id.img_3_star, "field 'iv3Star'", ImageView.class);
    star3View = view;
    view.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.OnClick3Star();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.img_4_star, "field 'iv4Star' and method 'OnClick4Star'");
    target.iv4Star = ViewFinder.castView(view, R.id.img_4_star, "field 'iv4Star'", ImageView.class);
    star4View = view;
    view.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.OnClick4Star();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.img_5_star, "field 'iv5Star' and method 'OnClick5Star'");
    target.iv5Star = ViewFinder.castView(view, R.id.img_5_star, "field 'iv5Star'", ImageView.class);
    star5View = view;
    view.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.OnClick5Star();
      }
    });
  }
}
