/*
 * Turns a payment the server prepared into a PayReq and hands it to the WeChat app, or stops with
 * a toast if WeChat is not installed. Each getInstance call builds a new helper that keeps only
 * the application context.
 */
package anda.travel.passenger.pay;

import anda.travel.passenger.data.entity.WechatEntity;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Pays through WeChat: the payment the server prepared goes to the WeChat app; without WeChat
 * installed a toast says so.
 */
public class WechatPayHelper {
    private final Context mContext;

    private WechatPayHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static WechatPayHelper getInstance(Context context) {
        return new WechatPayHelper(context);
    }

    /**
     * from: what is paid (1 an order).
     */
    public void pay(WechatEntity entity, int from) {
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
        // The app id comes from the payment itself, so the API is registered with it before
        // anything is sent.
        api.registerApp(entity.getAppid());
        if (!api.isWXAppInstalled()) {
            Toast.makeText(mContext, "未安装微信，请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        PayReq request = new PayReq();
        request.appId = entity.getAppid();
        request.partnerId = entity.getPartnerid();
        request.prepayId = entity.getPrepayid();
        request.packageValue = entity.getPackageValue();
        request.nonceStr = entity.getNoncestr();
        request.timeStamp = entity.getTimestamp();
        request.sign = entity.getSign();
        // Only hands the request over; the payment's outcome does not come back through this
        // method.
        api.sendReq(request);
    }
}
