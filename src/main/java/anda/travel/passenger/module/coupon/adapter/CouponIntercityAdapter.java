/*
 * Binds each intercity coupon into the same row layout as ride coupons, but shows the amount as
 * given instead of passing it through MoneyUtils.
 */
package anda.travel.passenger.module.coupon.adapter;

import anda.travel.adapter.SuperAdapter;
import anda.travel.passenger.R;
import anda.travel.passenger.module.vo.CouponInteVo;
import anda.travel.utils.DateUtil;

import android.content.Context;
import android.widget.TextView;

import java.util.Date;

/**
 * Intercity coupons: the amount off, the name and the last day (expireTime in epoch milliseconds).
 */
public class CouponIntercityAdapter extends SuperAdapter<CouponInteVo> {
    public CouponIntercityAdapter(Context context) {
        super(context, R.layout.item_coupon);
    }

    /**
     * expireTime arrives as text and is parsed with Long.parseLong, so a null, empty or
     * non-numeric value throws NumberFormatException during binding.
     */
    @Override
    protected void onBind(ViewHolder holder, int position, CouponInteVo item) {
        ((TextView) holder.getView(R.id.tv_coupon_money)).setText(mContext.getString(R.string.coupon_money, item.getAmount()));
        ((TextView) holder.getView(R.id.tv_coupon_name)).setText(item.getName());
        ((TextView) holder.getView(R.id.tv_coupon_expire)).setText(mContext.getString(R.string.coupon_expire,
                DateUtil.formatDate(new Date(Long.parseLong(item.getExpireTime())), "yyyy-MM-dd")));
    }
}
