/*
 * Butter Knife binding for MainActivity. It finds dl_main in the source view as a DrawerLayout and
 * stores it in mDlMain, throwing if the view is absent. unbind clears the field, and a second
 * unbind throws IllegalStateException.
 */
package anda.travel.passenger.module.home;

import anda.travel.passenger.R;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mDlMain = Utils.findRequiredViewAsType(source, R.id.dl_main, "field 'mDlMain'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDlMain = null;

    this.target = null;
  }
}
