package anda.travel.passenger.jpush;

import android.content.Context;

import com.belbevo.dinggong.member.push.MyPushMsgService;

/**
 * The push alias of the logged-in passenger: the app's push binds it to this device's push token.
 */
public class JPushHelper {

    public static void setAlias(Context context, String alias) {
        MyPushMsgService.bindUserId(alias);
    }
}
