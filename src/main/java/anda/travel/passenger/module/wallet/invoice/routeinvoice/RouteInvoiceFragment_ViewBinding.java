/*
 * Connects a RouteInvoiceFragment to its inflated layout. The constructor looks up each required
 * view by id in the source view, stores it in the fragment's fields, and wires the next button's
 * click to the fragment's onViewClicked. unbind reverses this by nulling every field and removing
 * the listener. It can run only once, because the cleared target makes a second call throw.
 */
package anda.travel.passenger.module.wallet.invoice.routeinvoice;

import anda.travel.passenger.R;
import anda.travel.passenger.widget.HeadView;
import anda.travel.view.refreshview.ExRefreshView;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RouteInvoiceFragment_ViewBinding<T extends RouteInvoiceFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener after the fragment's own tvNext field has
   * already been nulled.
   */
  private View tvNextView;

  public RouteInvoiceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", ExRefreshView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
    target.tvTotalInvoiceMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_invoice_money, "field 'tvTotalInvoiceMoney'", TextView.class);
    View view;
    // One lookup serves both the tvNext field and the click handler, and the description names
    // both so that a missing view reports each binding that needed it.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.llCount = Utils.findRequiredViewAsType(source, R.id.ll_count, "field 'llCount'", LinearLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", HeadView.class);
    target.tvSelectedTravelCount = Utils.findRequiredViewAsType(source, R.id.tv_selected_travel_count, "field 'tvSelectedTravelCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so a repeated call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshView = null;
    target.llEmpty = null;
    target.cbSelectAll = null;
    target.tvTotalInvoiceMoney = null;
    target.tvNext = null;
    target.llCount = null;
    target.headView = null;
    target.tvSelectedTravelCount = null;

    tvNextView.setOnClickListener(null);
    tvNextView = null;

    this.target = null;
  }
}
