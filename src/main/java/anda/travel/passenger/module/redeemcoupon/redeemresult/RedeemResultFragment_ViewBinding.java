/*
 * Fills the result fragment's image, two texts, coupon list, scroll container and continue button
 * from the views under source. Taps on the continue button go to onViewClicked. unbind nulls the
 * six fields, detaches the one listener and marks itself spent, so a second call throws.
 */
package anda.travel.passenger.module.redeemcoupon.redeemresult;

import anda.travel.passenger.R;

import android.view.View;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the fragment's view fields and clicks to views under source, as ButterKnife's generated bindings do.
 */
public class RedeemResultFragment_ViewBinding<T extends RedeemResultFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the continue button.
   */
  private View viewTvContinueRedeem;

  public RedeemResultFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.imgResult = Utils.findRequiredViewAsType(source, R.id.img_result, "field 'imgResult'", ImageView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.nestScroll = Utils.findRequiredViewAsType(source, R.id.nest_scroll, "field 'nestScroll'", NestedScrollView.class);
    // The continue button is looked up once and used twice: cast into tvContinueRedeem and given
    // the listener. The description names both uses for the error thrown if the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_continue_redeem, "field 'tvContinueRedeem' and method 'onViewClicked'");
    target.tvContinueRedeem = Utils.castView(view, R.id.tv_continue_redeem, "field 'tvContinueRedeem'", TextView.class);
    viewTvContinueRedeem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgResult = null;
    target.tvResult = null;
    target.tvDescription = null;
    target.recyclerView = null;
    target.nestScroll = null;
    target.tvContinueRedeem = null;

    // Removing the listener ends the view's hold on the fragment.
    viewTvContinueRedeem.setOnClickListener(null);
    viewTvContinueRedeem = null;

    this.target = null;
  }
}
