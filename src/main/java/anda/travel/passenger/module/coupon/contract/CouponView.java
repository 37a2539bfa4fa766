/*
 * Coupon view that the presenter fills: for each list, ride or intercity, a show method takes the
 * first page and a loadMore method takes later pages.
 */
package anda.travel.passenger.module.coupon.contract;

import anda.travel.passenger.module.vo.CouponInteVo;
import anda.travel.passenger.module.vo.CouponVO;
import anda.travel.passenger.util.PagedLoader;

import java.util.List;

public interface CouponView extends PagedLoader.Toaster {
    void showCityCoupons(List<CouponVO> list);

    void loadMoreCityCoupons(List<CouponVO> list);

    void showIntercityCoupons(List<CouponInteVo> list);

    void loadMoreIntercityCoupons(List<CouponInteVo> list);
}
