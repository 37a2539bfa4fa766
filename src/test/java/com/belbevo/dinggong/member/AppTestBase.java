package com.belbevo.dinggong.member;

import android.app.Application;

import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tests that run the app through the driver; each closes what it started. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final AppDriver driver = new AppDriver(null, 0.1);

    @After
    public void close() {
        driver.close();
    }

    /** The app as after an earlier consent, with its mini program on the index page. */
    protected AppDriver started() {
        QuinoxlessPrivacyUtil.setUserAgreedState(app, true);
        return driver.start(null).run(6500);
    }
}
