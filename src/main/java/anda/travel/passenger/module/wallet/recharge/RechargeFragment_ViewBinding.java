/*
 * Binds RechargeFragment's amount field, its two lists and its pay button from the inflated
 * layout, and sends pay-button clicks with the clicked view to onViewClicked. Any missing required
 * id makes the constructor fail at once. unbind nulls the four fields and removes the listener,
 * and works only once.
 */
package anda.travel.passenger.module.wallet.recharge;

import anda.travel.passenger.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RechargeFragment_ViewBinding<T extends RechargeFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View viewPay;

  public RechargeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.editMoney = Utils.findRequiredViewAsType(source, R.id.edit_money, "field 'editMoney'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_pay, "field 'tvBtnPay' and method 'onViewClicked'");
    target.tvBtnPay = Utils.castView(view, R.id.tv_btn_pay, "field 'tvBtnPay'", TextView.class);
    viewPay = view;
    // Debounced: further clicks are dropped until the listener re-enables itself on the main
    // thread, so a double tap starts one payment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.payRecyclerView = Utils.findRequiredViewAsType(source, R.id.payRecyclerView, "field 'payRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editMoney = null;
    target.recyclerView = null;
    target.tvBtnPay = null;
    target.payRecyclerView = null;

    viewPay.setOnClickListener(null);
    viewPay = null;

    this.target = null;
  }
}
