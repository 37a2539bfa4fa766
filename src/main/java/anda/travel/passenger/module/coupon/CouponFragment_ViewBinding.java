/*
 * Fills CouponFragment's tab layout, view pager and header fields from the inflated view, and
 * unbind nulls them once; a second unbind throws IllegalStateException.
 */
package anda.travel.passenger.module.coupon;

import anda.travel.passenger.R;
import anda.travel.passenger.widget.HeadView;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CouponFragment_ViewBinding<T extends CouponFragment> implements Unbinder {
  protected T target;

  public CouponFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // mismatch fails at bind time.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.in_coupon_tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.in_coupon_viewPager, "field 'mViewPage'", ViewPager.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", HeadView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPage = null;
    target.headView = null;

    this.target = null;
  }
}
