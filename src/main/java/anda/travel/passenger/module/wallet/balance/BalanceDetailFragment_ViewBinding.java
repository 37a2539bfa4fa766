/*
 * Stores the empty-state LinearLayout and the ExRefreshView from the layout in a
 * BalanceDetailFragment's fields. unbind nulls them and throws if called twice.
 */
package anda.travel.passenger.module.wallet.balance;

import anda.travel.passenger.R;
import anda.travel.view.refreshview.ExRefreshView;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BalanceDetailFragment_ViewBinding<T extends BalanceDetailFragment> implements Unbinder {
  protected T target;

  public BalanceDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", ExRefreshView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llEmpty = null;
    target.refreshView = null;

    this.target = null;
  }
}
