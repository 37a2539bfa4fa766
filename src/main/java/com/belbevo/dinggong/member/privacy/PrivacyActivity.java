/*
 * Each button ends the screen the same way: it posts a UserEvent on the default EventBus and
 * finishes. Subscribers to REINIT and CLOSE carry out what follows.
 */
package com.belbevo.dinggong.member.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;
import com.belbevo.dinggong.member.R;
import com.belbevo.dinggong.member.event.UserEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 隐私授权页：同意后记录授权并继续启动，不同意则退出应用
 */
public class PrivacyActivity extends Activity {

    /**
     * No new-task flag is added, so callers pass an Activity context.
     */
    public static void startIntent(Context context) {
        context.startActivity(new Intent(context, PrivacyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        findViewById(R.id.privacy_agree).setOnClickListener(v -> {
            // Consent is stored before REINIT is posted, so subscribers that run on that event
            // already see it set.
            QuinoxlessPrivacyUtil.setUserAgreedState(getApplicationContext(), true);
            // 启动页重新播放启动视频并进入小程序
            EventBus.getDefault().post(new UserEvent(UserEvent.REINIT));
            finish();
        });
        findViewById(R.id.privacy_disagree).setOnClickListener(v -> {
            EventBus.getDefault().post(new UserEvent(UserEvent.CLOSE));
            finish();
        });
    }
}
