package anda.travel.passenger.module.selectcoupon.contract;

import anda.travel.passenger.module.vo.CouponVO;

import java.util.List;

public interface SelectCouponView {
    void showCoupons(List<CouponVO> coupons);

    void appendCoupons(List<CouponVO> coupons);

    void removeCoupon(int position);

    void toast(String msg);

    void toast(int msgRes);
}
