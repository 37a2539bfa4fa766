/*
 * Shows intercity coupons by name and value and ends the picker on a tap, returning that coupon to
 * the caller as the activity's result.
 */
package anda.travel.passenger.module.selectintercoupon.adapter;

import anda.travel.adapter.SuperAdapter;
import anda.travel.passenger.R;
import anda.travel.passenger.module.selectintercoupon.SelectInterCouponPresenter;
import anda.travel.passenger.module.vo.CouponInteVo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.List;

/**
 * 城际优惠券列表: a tap returns the coupon (couponId, amount or discount) to the booking page.
 */
public class InterCouponAdapter extends SuperAdapter<CouponInteVo> {

    public InterCouponAdapter(Activity activity, SelectInterCouponPresenter presenter) {
        super(activity, R.layout.item_inter_coupon);
        // Each tap finishes the activity at once, so one coupon at most is returned per visit.
        setOnItemClickListener((position, view, coupon) -> {
            Intent data = new Intent();
            data.putExtra("couponId", coupon.getUuid());
            data.putExtra("amount", coupon.getAmount());
            data.putExtra("discount", coupon.getDiscount());
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        });
    }

    /**
     * setData replaces the rows and addData appends after them, both through SuperAdapter.
     */
    public void setData(List<CouponInteVo> coupons) {
        setAll(coupons);
    }

    public void addData(List<CouponInteVo> coupons) {
        addAll(coupons);
    }

    /**
     * A coupon with an empty or null discount is shown as an amount through coupon_amount;
     * otherwise its discount is formatted with coupon_discount, so the discount wins when both are
     * set.
     */
    @Override
    protected void onBind(ViewHolder holder, int position, CouponInteVo coupon) {
        ((TextView) holder.getView(R.id.tv_inter_coupon_name)).setText(coupon.getName());
        ((TextView) holder.getView(R.id.tv_inter_coupon_value)).setText(TextUtils.isEmpty(coupon.getDiscount())
                ? mContext.getString(R.string.coupon_amount, coupon.getAmount())
                : mContext.getString(R.string.coupon_discount, coupon.getDiscount()));
    }
}
