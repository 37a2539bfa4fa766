/*
 * Binds the ad fragment's single image view when its view is created and clears it on unbind; a
 * second unbind throws IllegalStateException.
 */
package anda.travel.passenger.module.ad;

import anda.travel.passenger.R;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AdFragment_ViewBinding<T extends AdFragment> implements Unbinder {
  protected T target;

  public AdFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout lacks adImg or if that view is not an ImageView.
    target.adImg = Utils.findRequiredViewAsType(source, R.id.adImg, "field 'adImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.adImg = null;

    this.target = null;
  }
}
