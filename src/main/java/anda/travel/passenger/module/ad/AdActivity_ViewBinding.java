/*
 * Wires up the ad screen: it finds the page indicator and the pager, and routes clicks on the
 * background and the close button to the activity's onViewClicked. Unbind detaches both listeners
 * and drops every reference.
 */
package anda.travel.passenger.module.ad;

import anda.travel.passenger.R;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.relex.circleindicator.CircleIndicator;

public class AdActivity_ViewBinding<T extends AdActivity> implements Unbinder {
  protected T target;

  private View bgView;

  private View closeView;

  public AdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One listener serves both views and passes on the clicked view, so onViewClicked learns which
    // of the two was tapped.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // These views are only clicked, not stored on the activity, so the binding keeps them itself
    // to remove their listeners later.
    bgView = Utils.findRequiredView(source, R.id.rl_bg, "method 'onViewClicked'");
    bgView.setOnClickListener(click);
    closeView = Utils.findRequiredView(source, R.id.ad_close, "method 'onViewClicked'");
    closeView.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.indicator = null;
    target.viewPager = null;
    bgView.setOnClickListener(null);
    bgView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
