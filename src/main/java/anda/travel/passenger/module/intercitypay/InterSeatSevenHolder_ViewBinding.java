/*
 * Connects the seven view fields of InterSeatSevenHolder to its inflated layout for ButterKnife.
 * The holder's ButterKnife.bind call creates this binding. The constructor assigns each field from
 * a lookup by id, and unbind nulls them all and the stored target.
 */
package anda.travel.passenger.module.intercitypay;

import anda.travel.passenger.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InterSeatSevenHolder_ViewBinding<T extends InterSeatSevenHolder> implements Unbinder {
  protected T target;

  /**
   * A missing id or a view of the wrong type makes the lookup throw an exception that names the
   * field, so all seven ids must exist in the layout.
   */
  public InterSeatSevenHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mDriverCar = Utils.findRequiredViewAsType(source, R.id.ic_seat_driver_car, "field 'mDriverCar'", LinearLayout.class);
    target.mSeatCar = Utils.findRequiredViewAsType(source, R.id.ic_seat_car, "field 'mSeatCar'", TextView.class);
    target.mSeatDriver = Utils.findRequiredViewAsType(source, R.id.ic_seat_driver, "field 'mSeatDriver'", TextView.class);
    target.mEmptyDriver = Utils.findRequiredViewAsType(source, R.id.ic_seat_empty_driver, "field 'mEmptyDriver'", TextView.class);
    target.mCarTitle = Utils.findRequiredViewAsType(source, R.id.ll_car_title, "field 'mCarTitle'", LinearLayout.class);
    // The divider field is typed as View, so the untyped lookup is enough.
    target.mCarDivider = Utils.findRequiredView(source, R.id.v_car_divider, "field 'mCarDivider'");
    target.mCarDriverTel = Utils.findRequiredViewAsType(source, R.id.iv_driver_tel, "field 'mCarDriverTel'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once; after the first call target is null and this check throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDriverCar = null;
    target.mSeatCar = null;
    target.mSeatDriver = null;
    target.mEmptyDriver = null;
    target.mCarTitle = null;
    target.mCarDivider = null;
    target.mCarDriverTel = null;

    // Clearing target releases the holder and makes any later unbind fail at the check above.
    this.target = null;
  }
}
