/*
 * Connects SpecialHomeHolder's annotated fields to views under source by id and gives the five
 * clickable views debounced listeners that all call onClickHome. Required lookups throw when an id
 * is absent, and the description string names the field and method in that error. The clicked
 * views are kept in fields so unbind can detach their listeners and null every bound field.
 */
package anda.travel.passenger.module.home.special;

import anda.travel.passenger.R;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;

public class SpecialHomeHolder_ViewBinding<T extends SpecialHomeHolder> implements Unbinder {
  /**
   * Non-null until unbind; a second unbind finds it null and throws.
   */
  protected T target;

  /**
   * Each click view is held only so unbind can remove its listener.
   */
  private View timeView;

  private View originView;

  private View destView;

  private View locateView;

  private View interLocateView;

  public SpecialHomeHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails fast when the id is missing, and castView checks the view type before
    // assigning the field.
    view = Utils.findRequiredView(source, R.id.tv_home_time, "field 'mTvTaxiHomeTime' and method 'onClickHome'");
    target.mTvTaxiHomeTime = Utils.castView(view, R.id.tv_home_time, "field 'mTvTaxiHomeTime'", TextView.class);
    timeView = view;
    // The debouncing listener drops rapid repeat taps before they reach onClickHome, and
    // onClickHome then applies the fragment's own fast-click check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHome(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_origin_address, "field 'mTvTaxiHomeOriginAddress' and method 'onClickHome'");
    target.mTvTaxiHomeOriginAddress = Utils.castView(view, R.id.tv_home_origin_address, "field 'mTvTaxiHomeOriginAddress'", TextView.class);
    originView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHome(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_dest_address, "field 'mTvTaxiHomeDestAddress' and method 'onClickHome'");
    target.mTvTaxiHomeDestAddress = Utils.castView(view, R.id.tv_home_dest_address, "field 'mTvTaxiHomeDestAddress'", TextView.class);
    destView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHome(p0);
      }
    });
    // These two views get no click handler and are only looked up and assigned.
    target.mLlTaxiHomeAddressLay = Utils.findRequiredViewAsType(source, R.id.ll_taxi_home_address_lay, "field 'mLlTaxiHomeAddressLay'", LinearLayout.class);
    target.mTlTaxiHomeBookingTab = Utils.findRequiredViewAsType(source, R.id.tl_taxi_home_booking_tab, "field 'mTlTaxiHomeBookingTab'", SegmentTabLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_home_locate, "field 'mIvTaxiHomeLocate' and method 'onClickHome'");
    target.mIvTaxiHomeLocate = Utils.castView(view, R.id.iv_home_locate, "field 'mIvTaxiHomeLocate'", ImageView.class);
    locateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHome(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_inter_locate, "field 'mIvInterHomeLocate' and method 'onClickHome'");
    target.mIvInterHomeLocate = Utils.castView(view, R.id.iv_home_inter_locate, "field 'mIvInterHomeLocate'", ImageView.class);
    interLocateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHome(p0);
      }
    });
    target.mLLTaxiHomeTimeLay = Utils.findRequiredViewAsType(source, R.id.ll_taxi_home_time_lay, "field 'mLLTaxiHomeTimeLay'", LinearLayout.class);
    target.mSubscribeTab = Utils.findRequiredViewAsType(source, R.id.tl_taxi_home_subscribe, "field 'mSubscribeTab'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing twice is an error, which keeps unbind from running against released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTaxiHomeTime = null;
    target.mTvTaxiHomeOriginAddress = null;
    target.mTvTaxiHomeDestAddress = null;
    target.mLlTaxiHomeAddressLay = null;
    target.mTlTaxiHomeBookingTab = null;
    target.mIvTaxiHomeLocate = null;
    target.mIvInterHomeLocate = null;
    target.mLLTaxiHomeTimeLay = null;
    target.mSubscribeTab = null;

    // Removing listeners before dropping the view references means the views no longer keep the
    // holder reachable through a click callback.
    timeView.setOnClickListener(null);
    timeView = null;
    originView.setOnClickListener(null);
    originView = null;
    destView.setOnClickListener(null);
    destView = null;
    locateView.setOnClickListener(null);
    locateView = null;
    interLocateView.setOnClickListener(null);
    interLocateView = null;

    this.target = null;
  }
}
