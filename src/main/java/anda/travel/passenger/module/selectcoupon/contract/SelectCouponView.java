/*
 * What the coupon screen offers its presenter: replace, append or remove coupons, plus whatever
 * PagedLoader.Toaster requires.
 */
package anda.travel.passenger.module.selectcoupon.contract;

import anda.travel.passenger.module.vo.CouponVO;
import anda.travel.passenger.util.PagedLoader;

import java.util.List;

public interface SelectCouponView extends PagedLoader.Toaster {
    void showCoupons(List<CouponVO> coupons);

    void appendCoupons(List<CouponVO> coupons);

    void removeCoupon(int position);
}
