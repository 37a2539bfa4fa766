package anda.travel.passenger.module.redeemcoupon.redeemresult;

import javax.inject.Inject;

/**
 * The result page shows what it was handed; there is nothing to load.
 */
public class RedeemResultPresenter {
    @Inject
    public RedeemResultPresenter(RedeemResultContract.RedeemResultView view) {
    }

    public void subscribe() {
    }

    public void unSubscribe() {
    }
}
