/*
 * Binds each ride coupon into the shared coupon row. The amount goes through MoneyUtils.format
 * before filling the coupon_money text, and expireTime is shown as a yyyy-MM-dd date.
 */
package anda.travel.passenger.module.coupon.adapter;

import anda.travel.adapter.SuperAdapter;
import anda.travel.passenger.R;
import anda.travel.passenger.module.vo.CouponVO;
import anda.travel.utils.DateUtil;
import anda.travel.utils.MoneyUtils;

import android.content.Context;
import android.widget.TextView;

import java.util.Date;

/**
 * Ride coupons: the money off, the name and the last day.
 */
public class CouponCityAdapter extends SuperAdapter<CouponVO> {
    public CouponCityAdapter(Context context) {
        super(context, R.layout.item_coupon);
    }

    /**
     * getExpireTime goes straight into new Date, so it is read as epoch milliseconds.
     */
    @Override
    protected void onBind(ViewHolder holder, int position, CouponVO item) {
        ((TextView) holder.getView(R.id.tv_coupon_money)).setText(mContext.getString(R.string.coupon_money, MoneyUtils.format(item.getMoney())));
        ((TextView) holder.getView(R.id.tv_coupon_name)).setText(item.getName());
        ((TextView) holder.getView(R.id.tv_coupon_expire)).setText(mContext.getString(R.string.coupon_expire,
                DateUtil.formatDate(new Date(item.getExpireTime()), "yyyy-MM-dd")));
    }
}
