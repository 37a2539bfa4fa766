package com.belbevo.dinggong.member;

import anda.travel.passenger.common.H5Activity;

/**
 * The mini program's web page (extra "webUrl"): the old version's H5Activity shows it.
 */
public class WebViewActivity extends H5Activity {
}
