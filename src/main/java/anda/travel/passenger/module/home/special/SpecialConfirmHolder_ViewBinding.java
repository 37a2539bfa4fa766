/*
 * Connects a SpecialConfirmHolder to its layout. The constructor finds each view by ID in the
 * given source view, checks its type and assigns it to the matching holder field. Clicks on the
 * five clickable views are routed to the holder's onClick. References to those five views are kept
 * so that unbind can detach their listeners, null every field it set and then drop the holder,
 * after which a second unbind throws.
 */
package anda.travel.passenger.module.home.special;

import anda.travel.passenger.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;

public class SpecialConfirmHolder_ViewBinding<T extends SpecialConfirmHolder> implements Unbinder {
    protected T target;

    /**
     * These five references are kept only so unbind can remove the click listeners added here.
     */
    private View viewCallTaxi;
    private View viewConfirmLocate;
    private View viewCost;
    private View viewCoupons;
    private View viewRecharge;

    public SpecialConfirmHolder_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field and method when the ID is absent,
        // so a layout missing any of these views fails at bind time.
        view = Utils.findRequiredView(source, R.id.tv_confirm_call_taxi, "field 'mTvCallTaxi' and method 'onClick'");
        // castView checks the found view against TextView and names the field if the type does not
        // match.
        target.mTvCallTaxi = Utils.castView(view, R.id.tv_confirm_call_taxi, "field 'mTvCallTaxi'", TextView.class);
        viewCallTaxi = view;
        // The debouncing listener lets one click through and ignores further clicks until its
        // re-enable step has run on the main thread. This works on top of the holder's own
        // fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without click handlers are found and cast in a single step.
        target.mStlTaxiConfirmBookingTab = Utils.findRequiredViewAsType(source, R.id.stl_taxi_confirm_booking_tab, "field 'mStlTaxiConfirmBookingTab'", SegmentTabLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_confirm_locate, "field 'mIvConfirmLocate' and method 'onClick'");
        target.mIvConfirmLocate = Utils.castView(view, R.id.iv_confirm_locate, "field 'mIvConfirmLocate'", ImageView.class);
        viewConfirmLocate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cost, "field 'mTvCost' and method 'onClick'");
        target.mTvCost = Utils.castView(view, R.id.tv_cost, "field 'mTvCost'", TextView.class);
        viewCost = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_coupons, "field 'mTvCoupons' and method 'onClick'");
        target.mTvCoupons = Utils.castView(view, R.id.tv_coupons, "field 'mTvCoupons'", TextView.class);
        viewCoupons = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'mTvRechargeTip' and method 'onClick'");
        target.mTvRechargeTip = Utils.castView(view, R.id.tv_recharge, "field 'mTvRechargeTip'", TextView.class);
        viewRecharge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mOnlineConfirmLay = Utils.findRequiredViewAsType(source, R.id.ic_online_confirm_lay, "field 'mOnlineConfirmLay'", RelativeLayout.class);
        target.mIntercityConfirmLay = Utils.findRequiredViewAsType(source, R.id.ic_intercity_confirm_lay, "field 'mIntercityConfirmLay'", RelativeLayout.class);
        target.mServerExtraCharge = Utils.findRequiredViewAsType(source, R.id.in_server_extra_charge, "field 'mServerExtraCharge'", LinearLayout.class);
        target.mServerOutScope = Utils.findRequiredViewAsType(source, R.id.in_server_out_scope, "field 'mServerOutScope'", LinearLayout.class);
        target.mServerRangeShort = Utils.findRequiredViewAsType(source, R.id.in_server_range_short, "field 'mServerRangeShort'", LinearLayout.class);
        target.mConfirmCallIntercity = Utils.findRequiredViewAsType(source, R.id.in_confirm_call_inter_city, "field 'mConfirmCallIntercity'", TextView.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        // target is cleared at the end of unbind, so a repeat call fails here.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        t.mTvCallTaxi = null;
        t.mStlTaxiConfirmBookingTab = null;
        t.mIvConfirmLocate = null;
        t.mTvCost = null;
        t.mTvCoupons = null;
        t.mTvRechargeTip = null;
        t.recyclerView = null;
        t.mOnlineConfirmLay = null;
        t.mIntercityConfirmLay = null;
        t.mServerExtraCharge = null;
        t.mServerOutScope = null;
        t.mServerRangeShort = null;
        t.mConfirmCallIntercity = null;

        // Listeners are detached so the views stop calling into a holder whose view fields are now
        // null.
        viewCallTaxi.setOnClickListener(null);
        viewCallTaxi = null;
        viewConfirmLocate.setOnClickListener(null);
        viewConfirmLocate = null;
        viewCost.setOnClickListener(null);
        viewCost = null;
        viewCoupons.setOnClickListener(null);
        viewCoupons = null;
        viewRecharge.setOnClickListener(null);
        viewRecharge = null;

        this.target = null;
    }
}
