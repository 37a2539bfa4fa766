/*
 * Attaches MapFragment's map view, centre-nail views, minute readout and loading indicator to the
 * views under the fragment's root, and clears them all again in unbind. Every lookup is required,
 * so the constructor only works on a root view whose layout already contains all eight ids with
 * the expected types.
 */
package anda.travel.passenger.module.map;

import anda.travel.passenger.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.wang.avi.AVLoadingIndicatorView;

public class MapFragment_ViewBinding<T extends MapFragment> implements Unbinder {
  protected T target;

  public MapFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws at once, with the quoted field name in the
    // message.
    target.ll_map_nail_top = Utils.findRequiredViewAsType(source, R.id.ll_map_nail_top, "field 'll_map_nail_top'", LinearLayout.class);
    target.ll_show_minute = Utils.findRequiredViewAsType(source, R.id.ll_show_minute, "field 'll_show_minute'", LinearLayout.class);
    target.mIvMapNail = Utils.findRequiredViewAsType(source, R.id.iv_map_nail, "field 'mIvMapNail'", ImageView.class);
    target.mLlMapNail = Utils.findRequiredViewAsType(source, R.id.ll_map_nail, "field 'mLlMapNail'", LinearLayout.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.mTvMapNail = Utils.findRequiredViewAsType(source, R.id.tv_map_nail, "field 'mTvMapNail'", TextView.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tvMinute'", TextView.class);
    target.aiLoading = Utils.findRequiredViewAsType(source, R.id.ai_loading, "field 'aiLoading'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target serves as the bound flag: it is nulled only after every field has been cleared, so a
    // repeated unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields leaves the fragment holding no views from the tree it was bound to.
    target.ll_map_nail_top = null;
    target.ll_show_minute = null;
    target.mIvMapNail = null;
    target.mLlMapNail = null;
    target.mMapView = null;
    target.mTvMapNail = null;
    target.tvMinute = null;
    target.aiLoading = null;

    this.target = null;
  }
}
