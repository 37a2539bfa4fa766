/*
 * Binds CouponIntercityHolder's list and empty-state fields to their required views, with no click
 * handlers, and unbind clears both fields once; a second call throws IllegalStateException because
 * target is already null.
 */
package anda.travel.passenger.module.coupon;

import anda.travel.passenger.R;
import anda.travel.view.refreshview.ExRefreshView;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CouponIntercityHolder_ViewBinding<T extends CouponIntercityHolder> implements Unbinder {
  protected T target;

  public CouponIntercityHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type.
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'mRefreshView'", ExRefreshView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshView = null;
    target.llEmpty = null;

    this.target = null;
  }
}
