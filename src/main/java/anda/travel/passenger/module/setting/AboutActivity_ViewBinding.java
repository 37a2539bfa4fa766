/*
 * Connects an AboutActivity to its layout. The constructor stores five required TextViews in the
 * activity's fields and routes taps on the phone row to the activity's onClick through a
 * debouncing listener. unbind undoes both and clears the target, so it may run only once; a second
 * call throws IllegalStateException.
 */
package anda.travel.passenger.module.setting;

import anda.travel.passenger.R;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the phone row's click listener.
   */
  private View viewLlPhone;

  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'tvCopyright'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // Throws if the layout has no ll_phone; the description names the method the row is bound to.
    view = Utils.findRequiredView(source, R.id.ll_phone, "method 'onClick'");
    viewLlPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a non-null target means bindings are still live.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCopyright = null;
    target.mTvVersion = null;
    target.tvPhone = null;
    target.tvIntroduce = null;
    target.tvName = null;

    // Detaching the listener drops its reference to the activity, so the view no longer holds it.
    viewLlPhone.setOnClickListener(null);
    viewLlPhone = null;

    this.target = null;
  }
}
