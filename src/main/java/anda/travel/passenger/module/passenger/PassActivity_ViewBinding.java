/*
 * Looks up the activity's list, header and two text fields under source and stores them in the
 * activity's fields. Clicks on the contract row go to the activity's onClick. unbind undoes all of
 * it and may run only once.
 */
package anda.travel.passenger.module.passenger;

import anda.travel.passenger.R;
import anda.travel.passenger.widget.HeadView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PassActivity_ViewBinding<T extends PassActivity> implements Unbinder {
  protected T target;

  private View viewLlContract;

  public PassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is of another type; the quoted text
    // names the field in that error.
    target.rvPass = Utils.findRequiredViewAsType(source, R.id.rv_pass, "field 'rvPass'", RecyclerView.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", HeadView.class);
    target.etPassenger = Utils.findRequiredViewAsType(source, R.id.et_passenger, "field 'etPassenger'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_contract, "method 'onClick'");
    viewLlContract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvPass = null;
    target.headView = null;
    target.etPassenger = null;
    target.etMobile = null;

    // Detaching the listener stops the row from holding the activity through its anonymous
    // listener once unbound.
    viewLlContract.setOnClickListener(null);
    viewLlContract = null;

    this.target = null;
  }
}
