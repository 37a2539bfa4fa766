package anda.travel.passenger.config;

import anda.travel.passenger.R;

/**
 * The web pages that H5Activity opens by type, each with its title.
 */
public enum H5PageType {
    USER_AGREEMENT(R.string.user_agreement);

    private final int mTitleRes;

    H5PageType(int titleRes) {
        mTitleRes = titleRes;
    }

    public int getTitleRes() {
        return mTitleRes;
    }
}
