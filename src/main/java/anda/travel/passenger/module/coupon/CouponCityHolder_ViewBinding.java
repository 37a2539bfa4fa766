/*
 * Wires CouponCityHolder to its inflated layout. The constructor finds each required view by id,
 * casts it into the holder's fields and attaches click listeners that forward to onClick, and
 * unbind reverses all of it. It keeps the clicked views itself, so their listeners can be removed
 * even though ll_redeem_coupon has no field in the holder. Unbind can run once; a second call
 * finds target null and throws.
 */
package anda.travel.passenger.module.coupon;

import anda.travel.passenger.R;
import anda.travel.view.refreshview.ExRefreshView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CouponCityHolder_ViewBinding<T extends CouponCityHolder> implements Unbinder {
  protected T target;

  private View viewToActivityCenter;

  private View viewRedeemCoupon;

  public CouponCityHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'mRefreshView'", ExRefreshView.class);
    view = Utils.findRequiredView(source, R.id.tv_to_activity_center, "field 'tvToActivityCenter' and method 'onClick'");
    target.tvToActivityCenter = Utils.castView(view, R.id.tv_to_activity_center, "field 'tvToActivityCenter'", TextView.class);
    viewToActivityCenter = view;
    // The debounced listener keeps a rapid second tap from starting the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_redeem_coupon, "method 'onClick'");
    viewRedeemCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshView = null;
    target.tvToActivityCenter = null;
    target.llEmpty = null;

    // The listeners are detached before the views are dropped, so the views no longer keep the
    // holder reachable.
    viewToActivityCenter.setOnClickListener(null);
    viewToActivityCenter = null;
    viewRedeemCoupon.setOnClickListener(null);
    viewRedeemCoupon = null;

    this.target = null;
  }
}
