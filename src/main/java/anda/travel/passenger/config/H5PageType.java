package anda.travel.passenger.config;

import anda.travel.passenger.R;

/**
 * The web pages that H5Activity opens by type, each with its title.
 */
public enum H5PageType {
    USER_AGREEMENT(R.string.user_agreement),
    ACTIVITY_CENTER(R.string.h5_activity_center),
    COMMON_PROBLEMS(R.string.h5_common_problems),
    INVOICE_RULE(R.string.h5_invoice_rule),
    LEGAL_PROVISIONS(R.string.h5_legal_provisions),
    SHARE_TRIP(R.string.h5_share_trip),
    TELL_FRIEND(R.string.h5_tell_friend);

    private final int mTitleRes;

    H5PageType(int titleRes) {
        mTitleRes = titleRes;
    }

    public int getTitleRes() {
        return mTitleRes;
    }
}
