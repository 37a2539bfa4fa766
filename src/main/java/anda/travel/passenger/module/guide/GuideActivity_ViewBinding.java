/*
 * Butter Knife binding for GuideActivity. It finds vp_guide in the source view as a ViewPager and
 * stores it in mVpGuide, throwing if the view is absent. unbind clears the field, and a second
 * unbind throws IllegalStateException.
 */
package anda.travel.passenger.module.guide;

import anda.travel.passenger.R;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  protected T target;

  public GuideActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mVpGuide = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'mVpGuide'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVpGuide = null;

    this.target = null;
  }
}
