/*
 * Connects the payment panel of SpecialDetailPayHolder. It sets the money and coupon text fields
 * and sends taps on seven views to the holder's onClick. unbind clears the fields and listeners,
 * and can run only once.
 */
package anda.travel.passenger.module.detail.special;

import anda.travel.passenger.R;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the payment panel of SpecialDetailPayHolder: the two texts and the seven clickable views.
 */
public class SpecialDetailPayHolder_ViewBinding<T extends SpecialDetailPayHolder> implements Unbinder {
    /**
     * The money and coupon views are both text fields and click targets. Each id here must exist
     * in the panel's layout, or binding throws.
     */
    private static final int[] CLICKS = {R.id.tv_paying_view_details, R.id.tv_paying_police, R.id.iv_driver_info_call,
            R.id.tv_paying_need_help, R.id.tv_pay, R.id.tv_paying_coupon, R.id.tv_paying_money};

    protected T target;

    /**
     * Kept in the same order as CLICKS, so unbind can reach each view again.
     */
    private final View[] clickViews = new View[CLICKS.length];

    public SpecialDetailPayHolder_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTvPayingMoney = Utils.findRequiredViewAsType(source, R.id.tv_paying_money, "field 'mTvPayingMoney'", TextView.class);
        target.mTvPayingCoupon = Utils.findRequiredViewAsType(source, R.id.tv_paying_coupon, "field 'mTvPayingCoupon'", TextView.class);
        for (int i = 0; i < CLICKS.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, CLICKS[i], "method 'onClick'");
            // Each view gets its own debouncing listener, and the holder's onClick tells the views
            // apart.
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is null after the first unbind, so a second one throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvPayingMoney = null;
        target.mTvPayingCoupon = null;
        for (int i = 0; i < CLICKS.length; i++) {
            // The listener is removed before the slot is cleared, so none of these views keeps a
            // reference to the holder.
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }

        this.target = null;
    }
}
