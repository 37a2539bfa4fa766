/*
 * Connects a SettingFragment to its layout. The constructor stores the logout row in a field and
 * gives five rows, including the logout row, a debouncing listener that calls the fragment's
 * single onClick(View). unbind clears the field and all five listeners, and throws if it runs a
 * second time.
 */
package anda.travel.passenger.module.setting;

import anda.travel.passenger.R;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
  protected T target;

  private View viewLlAddress;

  private View viewLlUpdate;

  private View viewLlRules;

  private View viewLlAbout;

  private View viewLlLogout;

  public SettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ll_logout is bound twice: as a field, so the fragment can show or hide it, and below as a
    // click target.
    target.llLogout = Utils.findRequiredViewAsType(source, R.id.ll_logout, "field 'llLogout'", LinearLayout.class);
    // Each lookup throws if its id is missing from the layout, so every row must be present.
    view = Utils.findRequiredView(source, R.id.ll_address, "method 'onClick'");
    viewLlAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed along because it is the only thing that tells the five rows
        // apart in the one handler.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_update, "method 'onClick'");
    viewLlUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rules, "method 'onClick'");
    viewLlRules = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "method 'onClick'");
    viewLlAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_logout, "method 'onClick'");
    viewLlLogout = view;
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
    // this.target is nulled at the end, so a repeated unbind fails here instead of touching views
    // that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llLogout = null;

    // Each listener holds the fragment, so it is removed before the view reference is dropped.
    viewLlAddress.setOnClickListener(null);
    viewLlAddress = null;
    viewLlUpdate.setOnClickListener(null);
    viewLlUpdate = null;
    viewLlRules.setOnClickListener(null);
    viewLlRules = null;
    viewLlAbout.setOnClickListener(null);
    viewLlAbout = null;
    viewLlLogout.setOnClickListener(null);
    viewLlLogout = null;

    this.target = null;
  }
}
