/*
 * What the result screen can show: the coupons a code added, or the reason it failed.
 */
package anda.travel.passenger.module.redeemcoupon.redeemresult;

import anda.travel.passenger.module.vo.CouponVO;

import java.util.List;

public interface RedeemResultContract {
    interface RedeemResultView {
        void showSuccess(List<CouponVO> list);

        void showFailure(String msg);
    }
}
