package anda.travel.passenger.module.coupon.contract;

import anda.travel.passenger.module.vo.CouponInteVo;
import anda.travel.passenger.module.vo.CouponVO;

import java.util.List;

public interface CouponView {
    void showCityCoupons(List<CouponVO> list);

    void loadMoreCityCoupons(List<CouponVO> list);

    void showIntercityCoupons(List<CouponInteVo> list);

    void loadMoreIntercityCoupons(List<CouponInteVo> list);

    void toast(String msg);

    void toast(int msgRes);
}
