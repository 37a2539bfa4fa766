/*
 * Butter Knife binding for SpecialWaitingHolder. It stores the waiting-time TextView and routes
 * clicks on the locate icon and on the cancel-order text to the holder's one onClick, passing the
 * clicked view.
 */
package anda.travel.passenger.module.home.special;

import anda.travel.passenger.R;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SpecialWaitingHolder_ViewBinding<T extends SpecialWaitingHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listener it set.
   */
  private View locateView;

  private View cancelView;

  public SpecialWaitingHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvWaitingTime = Utils.findRequiredViewAsType(source, R.id.tv_waiting_time, "field 'mTvWaitingTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_confirm_locate, "method 'onClick'");
    locateView = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_order, "method 'onClick'");
    cancelView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvWaitingTime = null;
    // The listeners are removed before the views are dropped, so a click after unbind cannot reach
    // the released holder.
    locateView.setOnClickListener(null);
    locateView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
