/*
 * The next button is both stored in a field and wired for clicks, so one lookup serves both uses.
 * unbind clears both fields and the listener, and throws if called twice.
 */
package anda.travel.passenger.module.redeemcoupon;

import anda.travel.passenger.R;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the fragment's view fields and clicks to views under source, as ButterKnife's generated bindings do.
 */
public class RedeemCouponFragment_ViewBinding<T extends RedeemCouponFragment> implements Unbinder {
  protected T target;

  private View viewTvBtnNext;

  public RedeemCouponFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edtRedeemCode = Utils.findRequiredViewAsType(source, R.id.edt_redeem_code, "field 'edtRedeemCode'", EditText.class);
    // The view is fetched once untyped for the listener, then cast for the tvBtnNext field. The
    // lookup fails with the quoted description if the id is missing or is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_btn_next, "field 'tvBtnNext' and method 'onViewClicked'");
    target.tvBtnNext = Utils.castView(view, R.id.tv_btn_next, "field 'tvBtnNext'", TextView.class);
    viewTvBtnNext = view;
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

    target.edtRedeemCode = null;
    target.tvBtnNext = null;

    viewTvBtnNext.setOnClickListener(null);
    viewTvBtnNext = null;

    this.target = null;
  }
}
