/*
 * Binds RemarkDialog's cancel and confirm buttons and its tag layout into the target's fields, and
 * sends both buttons' clicks through one debounced listener to onViewClicked, which tells them
 * apart by the view. unbind detaches the listeners, clears the fields and throws if run twice.
 */
package anda.travel.passenger.view.dialog;

import anda.travel.passenger.R;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.FlowLayout;

public class RemarkDialog_ViewBinding<T extends RemarkDialog> implements Unbinder {
  protected T target;

  public RemarkDialog_ViewBinding(final T target, View source) {
    this.target = target;

    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    // The description names both the field and the method, so an error for a missing id reports
    // what depends on it.
    target.tvRemarkCancel = Utils.findRequiredViewAsType(source, R.id.tv_remark_cancel, "field 'tvRemarkCancel' and method 'onViewClicked'", TextView.class);
    target.tvRemarkCancel.setOnClickListener(click);
    target.tvRemarkConfirm = Utils.findRequiredViewAsType(source, R.id.tv_remark_confirm, "field 'tvRemarkConfirm' and method 'onViewClicked'", TextView.class);
    target.tvRemarkConfirm.setOnClickListener(click);
    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tagFlowLayout, "field 'tagFlowLayout'", FlowLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target's fields are the only handles on the buttons, so the listeners are removed before
    // the fields are nulled.
    target.tvRemarkCancel.setOnClickListener(null);
    target.tvRemarkCancel = null;
    target.tvRemarkConfirm.setOnClickListener(null);
    target.tvRemarkConfirm = null;
    target.tagFlowLayout = null;

    this.target = null;
  }
}
