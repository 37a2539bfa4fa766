package anda.travel.passenger.module.redeemcoupon.redeemresult;

import anda.travel.passenger.module.coupon.adapter.CouponCityAdapter;

import android.content.Context;

/**
 * The coupons a code added, shown as in the coupon list.
 */
public class CouponResultAdapter extends CouponCityAdapter {
    public CouponResultAdapter(Context context) {
        super(context);
    }
}
