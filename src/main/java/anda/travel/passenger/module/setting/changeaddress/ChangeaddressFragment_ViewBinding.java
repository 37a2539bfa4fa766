/*
 * Connects a ChangeaddressFragment to its layout. It stores the home and company TextViews in the
 * fragment's fields and sends taps on the home and company rows to the fragment's onClick(View)
 * through debouncing listeners. unbind clears everything and throws if called twice.
 */
package anda.travel.passenger.module.setting.changeaddress;

import anda.travel.passenger.R;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangeaddressFragment_ViewBinding<T extends ChangeaddressFragment> implements Unbinder {
  protected T target;

  private View viewLlHome;

  private View viewLlCompany;

  public ChangeaddressFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    // Both rows call the same handler, which tells them apart by the view passed in; a missing id
    // throws at bind time.
    view = Utils.findRequiredView(source, R.id.ll_home, "method 'onClick'");
    viewLlHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_company, "method 'onClick'");
    viewLlCompany = view;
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
    // The target is nulled at the end of unbind, so this check rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHome = null;
    target.tvCompany = null;

    // Removing each listener drops its reference to the fragment before the view reference is
    // cleared.
    viewLlHome.setOnClickListener(null);
    viewLlHome = null;
    viewLlCompany.setOnClickListener(null);
    viewLlCompany = null;

    this.target = null;
  }
}
