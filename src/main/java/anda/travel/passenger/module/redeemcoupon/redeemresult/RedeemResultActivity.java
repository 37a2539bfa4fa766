/*
 * start packs the outcome, the failure text and the coupon list into intent extras. On first
 * creation only, onCreate reads them back and builds the fragment from them.
 */
package anda.travel.passenger.module.redeemcoupon.redeemresult;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;
import anda.travel.passenger.module.vo.CouponVO;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.List;

/**
 * 兑换结果页: hosts one RedeemResultFragment.
 */
public class RedeemResultActivity extends BaseActivity {
    private static final String EXTRA_RESULT = "REDEEM_RESULT";
    private static final String EXTRA_FAILED_MSG = "REDEEM_FAILED_MSG";
    private static final String EXTRA_COUPONS = "COUPON_LIST";

    /**
     * coupons must really be Serializable, such as an ArrayList, or the cast throws; null passes
     * the cast and arrives as null.
     */
    public static void start(Context context, boolean isSuccess, String failedMsg, List<CouponVO> coupons) {
        Intent intent = new Intent(context, RedeemResultActivity.class);
        intent.putExtra(EXTRA_RESULT, isSuccess);
        intent.putExtra(EXTRA_FAILED_MSG, failedMsg);
        intent.putExtra(EXTRA_COUPONS, (Serializable) coupons);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // On recreation the fragment is restored and already present, so adding it again would
        // stack a second one. A missing result extra reads as false, that is, a failure.
        if (savedInstanceState == null) {
            addFragment(R.id.fragment_container, RedeemResultFragment.newInstance(
                    getIntent().getBooleanExtra(EXTRA_RESULT, false), getIntent().getStringExtra(EXTRA_FAILED_MSG),
                    (List<CouponVO>) getIntent().getSerializableExtra(EXTRA_COUPONS)));
        }
    }
}
