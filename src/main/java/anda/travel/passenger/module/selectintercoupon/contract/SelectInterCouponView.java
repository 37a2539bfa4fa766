/*
 * The intercity coupon screen's calls: replace or append the list, and show a text message.
 */
package anda.travel.passenger.module.selectintercoupon.contract;

import anda.travel.passenger.module.vo.CouponInteVo;

import java.util.List;

public interface SelectInterCouponView {
    void showCoupons(List<CouponInteVo> coupons);

    void appendCoupons(List<CouponInteVo> coupons);

    void toast(String msg);
}
