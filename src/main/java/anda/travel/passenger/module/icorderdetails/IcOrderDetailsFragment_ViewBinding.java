/*
 * Connects an `IcOrderDetailsFragment` to its layout. The constructor looks up each required view
 * by id, casts it, and stores it in the fragment's fields. It also routes clicks on the call view
 * to the fragment's `onClick`. `unbind` reverses this: it nulls every field and detaches the click
 * listener so the view tree is no longer referenced.
 */
package anda.travel.passenger.module.icorderdetails;

import anda.travel.passenger.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IcOrderDetailsFragment_ViewBinding<T extends IcOrderDetailsFragment> implements Unbinder {
  protected T target;

  private View callPhoneView;

  public IcOrderDetailsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mDriverInfo = Utils.findRequiredViewAsType(source, R.id.ic_driver_info, "field 'mDriverInfo'", LinearLayout.class);
    target.mPlateNum = Utils.findRequiredViewAsType(source, R.id.ic_car_plate_num, "field 'mPlateNum'", TextView.class);
    target.mDriverName = Utils.findRequiredViewAsType(source, R.id.ic_driver_name, "field 'mDriverName'", TextView.class);
    target.mDriverStar = Utils.findRequiredViewAsType(source, R.id.ic_driver_star, "field 'mDriverStar'", TextView.class);
    target.mGoTime = Utils.findRequiredViewAsType(source, R.id.ic_go_time, "field 'mGoTime'", TextView.class);
    target.mOrigin = Utils.findRequiredViewAsType(source, R.id.in_origin, "field 'mOrigin'", TextView.class);
    target.mDest = Utils.findRequiredViewAsType(source, R.id.in_dest, "field 'mDest'", TextView.class);
    target.originCharge = Utils.findRequiredViewAsType(source, R.id.ic_origin_charge, "field 'originCharge'", TextView.class);
    target.destCharge = Utils.findRequiredViewAsType(source, R.id.ic_dest_charge, "field 'destCharge'", TextView.class);
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.ic_total_money, "field 'totalMoney'", TextView.class);
    target.mSeatContent = Utils.findRequiredViewAsType(source, R.id.ic_seat_info_list_content, "field 'mSeatContent'", LinearLayout.class);
    // This is the only view with a click handler; it is kept in a field so `unbind` can remove the
    // listener.
    callPhoneView = Utils.findRequiredView(source, R.id.call_phone, "method 'onClick'");
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a double tap opens one dialog.
    callPhoneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second `unbind` throws, because the first one cleared `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDriverInfo = null;
    target.mPlateNum = null;
    target.mDriverName = null;
    target.mDriverStar = null;
    target.mGoTime = null;
    target.mOrigin = null;
    target.mDest = null;
    target.originCharge = null;
    target.destCharge = null;
    target.totalMoney = null;
    target.mSeatContent = null;

    callPhoneView.setOnClickListener(null);
    callPhoneView = null;

    // Clearing `target` marks these bindings as released.
    this.target = null;
  }
}
