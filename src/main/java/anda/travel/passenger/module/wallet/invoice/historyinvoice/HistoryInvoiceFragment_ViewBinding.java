/*
 * Binds HistoryInvoiceFragment's four view fields from its inflated layout; there are no click
 * bindings, because the fragment attaches its own listeners in code. unbind sets the fields back
 * to null and makes the binder unusable.
 */
package anda.travel.passenger.module.wallet.invoice.historyinvoice;

import anda.travel.passenger.R;
import anda.travel.passenger.widget.HeadView;
import anda.travel.view.refreshview.ExRefreshView;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HistoryInvoiceFragment_ViewBinding<T extends HistoryInvoiceFragment> implements Unbinder {
  protected T target;

  public HistoryInvoiceFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a layout without one of these ids fails during binding instead
    // of leaving a null field.
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", ExRefreshView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", HeadView.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab'", TabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshView = null;
    target.llEmpty = null;
    target.headView = null;
    target.tab = null;

    this.target = null;
  }
}
