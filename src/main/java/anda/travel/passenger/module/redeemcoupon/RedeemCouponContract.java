/*
 * The two outcomes of redeeming a code: the coupons it added, or a message to show.
 */
package anda.travel.passenger.module.redeemcoupon;

import anda.travel.passenger.module.vo.CouponVO;

import java.util.List;

public interface RedeemCouponContract {
    interface RedeemCouponView {
        void showSuccess(List<CouponVO> coupons);

        void showError(String msg);
    }
}
