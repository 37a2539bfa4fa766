/*
 * Butter Knife binding for SpecialHomeFragment. It finds the loading container as a LinearLayout
 * and the AVLoadingIndicatorView inside it, throwing if either id is absent, and stores them in
 * two fields. unbind clears both fields and the target, and a second unbind throws
 * IllegalStateException.
 */
package anda.travel.passenger.module.home.special;

import anda.travel.passenger.R;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

public class SpecialHomeFragment_ViewBinding<T extends SpecialHomeFragment> implements Unbinder {
  protected T target;

  public SpecialHomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.ll_loading_view = Utils.findRequiredViewAsType(source, R.id.ll_loading_view, "field 'll_loading_view'", LinearLayout.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_loading_view = null;
    target.loading_view = null;

    this.target = null;
  }
}
