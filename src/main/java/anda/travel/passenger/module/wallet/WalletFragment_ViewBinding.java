/*
 * Binds WalletFragment's view fields and click handling to an inflated layout. The constructor
 * looks up each required view, casts it to the field's type, and routes clicks on the four
 * tappable views to onViewClicked. unbind reverses this: it nulls the fields, detaches the
 * listeners and drops the target. It may run only once.
 */
package anda.travel.passenger.module.wallet;

import anda.travel.passenger.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WalletFragment_ViewBinding<T extends WalletFragment> implements Unbinder {
  protected T target;

  /**
   * These four references are kept only so unbind can remove the click listeners set here.
   */
  private View viewSeeDetail;

  private View viewRecharge;

  private View viewCoupon;

  private View viewInvoice;

  public WalletFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing from the layout, naming the field in its
    // message, instead of leaving the field null.
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_see_detail, "field 'tvSeeDetail' and method 'onViewClicked'");
    target.tvSeeDetail = Utils.castView(view, R.id.tv_see_detail, "field 'tvSeeDetail'", TextView.class);
    viewSeeDetail = view;
    // The debouncing listener ignores a click that arrives right after another, so a quick double
    // tap opens one screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCouponCount = Utils.findRequiredViewAsType(source, R.id.tv_coupon_count, "field 'tvCouponCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onViewClicked'");
    target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon' and method 'onViewClicked'");
    target.llCoupon = Utils.castView(view, R.id.ll_coupon, "field 'llCoupon'", LinearLayout.class);
    viewCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rechargeLayout = Utils.findRequiredViewAsType(source, R.id.recharge_layout, "field 'rechargeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_invoice, "field 'llInvoice' and method 'onViewClicked'");
    // llInvoice is declared as a plain View, so the found view is stored without a cast.
    target.llInvoice = view;
    viewInvoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of working on fields
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBalance = null;
    target.tvSeeDetail = null;
    target.tvCouponCount = null;
    target.tvRecharge = null;
    target.tvCoupon = null;
    target.llCoupon = null;
    target.rechargeLayout = null;
    target.llInvoice = null;

    // Listeners are detached so the views no longer hold the anonymous classes that reference the
    // fragment.
    viewSeeDetail.setOnClickListener(null);
    viewSeeDetail = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewCoupon.setOnClickListener(null);
    viewCoupon = null;
    viewInvoice.setOnClickListener(null);
    viewInvoice = null;

    this.target = null;
  }
}
