/*
 * Connects SelectCityFragment to its layout. The constructor looks up each required view by id and
 * casts it into the matching fragment field. It also sends clicks on tv_input_origin and tv_cancel
 * through debouncing listeners to the fragment's onClick. The two clicked views are kept so that
 * unbind can detach their listeners. unbind also nulls every bound field and clears target, so a
 * second unbind throws IllegalStateException.
 */
package anda.travel.passenger.module.selectcity;

import anda.travel.passenger.R;
import anda.travel.passenger.util.ortlistview.SideBar;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectCityFragment_ViewBinding<T extends SelectCityFragment> implements Unbinder {
  protected T target;

  private View inputOriginView;

  private View cancelView;

  public SelectCityFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error thrown when this id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_input_origin, "field 'tv_input_origin' and method 'onClick'");
    target.tv_input_origin = Utils.castView(view, R.id.tv_input_origin, "field 'tv_input_origin'", TextView.class);
    inputOriginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_city = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'et_city'", EditText.class);
    target.interval = Utils.findRequiredView(source, R.id.tv_address_interval, "field 'interval'");
    target.list_view = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'list_view'", ListView.class);
    target.sidrbar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sidrbar'", SideBar.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.llCityHead = Utils.findRequiredViewAsType(source, R.id.ll_city_head, "field 'llCityHead'", LinearLayout.class);
    // tv_cancel has no field on the fragment and only its click is bound, so the view is held here
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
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

    target.tv_input_origin = null;
    target.et_city = null;
    target.interval = null;
    target.list_view = null;
    target.sidrbar = null;
    target.tv_empty = null;
    target.tv_title = null;
    target.ll_bg = null;
    target.llCityHead = null;

    // Detaching the listeners drops the views' references back to the fragment.
    inputOriginView.setOnClickListener(null);
    inputOriginView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
