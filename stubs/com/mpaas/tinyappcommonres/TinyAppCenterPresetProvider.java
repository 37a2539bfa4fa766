/*
 * Stand-in for mPaaS's TinyAppCenterPresetProvider: the app presets no mini program packages.
 */
package com.mpaas.tinyappcommonres;

import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;

public class TinyAppCenterPresetProvider implements H5AppCenterPresetProvider {
}
