/*
 * onCreate loads the preset amounts. payByAli and payByWeChat place a recharge with
 * ApiService.recharge and pass the returned payment data to the matching pay helper. subscribe
 * then checks that recharge's state, linked by the uuid kept in mRechargeUuid. All requests share
 * one CompositeSubscription cleared only in onDestroy; unSubscribe does nothing, so a check can
 * still finish after it.
 */
package anda.travel.passenger.module.wallet.recharge;

import anda.travel.network.RequestError;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.data.entity.WechatEntity;
import anda.travel.passenger.pay.PaymentHelper;
import anda.travel.passenger.pay.WechatPayHelper;
import anda.travel.utils.Logger;
import anda.travel.utils.RxSchedulers;

import com.alibaba.fastjson.JSONObject;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * Recharges the balance: places a recharge on the server, hands it to Alipay or WeChat, and when
 * the page shows again asks the server whether it was paid.
 */
public class RechargePresenter {
    /** The pay helpers' type for a recharge. */
    static final int PAY_RECHARGE = 2;

    private final RechargeContract.RechargeView mView;
    private final ApiService mApi;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * The uuid of the last recharge placed. It is null until a recharge call succeeds, so
     * subscribe sends no check before that. Once set, it is never reset, so every later subscribe
     * asks about that recharge.
     */
    private String mRechargeUuid;

    @Inject
    public RechargePresenter(RechargeContract.RechargeView view, ApiService api) {
        mView = view;
        mApi = api;
    }

    public void onCreate() {
        mSubscriptions.add(mApi.getRechargeOptions()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(mView::showRechargeOptions, e -> Logger.e("RechargePresenter", "options: " + e)));
    }

    public void onDestroy() {
        mSubscriptions.clear();
    }

    /**
     * Back from the payment app: a paid recharge ends the page, else it waits.
     */
    public void subscribe() {
        if (mRechargeUuid != null) {
            mSubscriptions.add(mApi.getRechargeState(mRechargeUuid)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(this::showState, this::showError));
        }
    }

    public void unSubscribe() {
    }

    /**
     * A preset amount replaces what was typed.
     */
    public void onAmountSelected() {
        mView.clearInput();
    }

    public void payByAli(String money) {
        mSubscriptions.add(mApi.recharge(money, "ali")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(pay -> {
                    // Stored before the payment app opens, so the subscribe that runs on return
                    // can already check it.
                    mRechargeUuid = pay.getString("uuid");
                    // orderInfo from the server is passed on unchanged, with PAY_RECHARGE as the
                    // payment type.
                    PaymentHelper.getInstance().pay(mView.getActivity(), pay.getString("orderInfo"), PAY_RECHARGE);
                }, this::showError));
    }

    public void payByWeChat(String money) {
        mSubscriptions.add(mApi.recharge(money, "wechat")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(pay -> {
                    mRechargeUuid = pay.getString("uuid");
                    // fastjson maps the server's fields onto WechatEntity by property name before
                    // the WeChat helper gets them.
                    WechatPayHelper.getInstance(mView.getActivity()).pay(pay.toJavaObject(WechatEntity.class), PAY_RECHARGE);
                }, this::showError));
    }

    private void showState(JSONObject recharge) {
        // getBooleanValue gives false when paid is missing, so such an answer counts as pending.
        if (recharge.getBooleanValue("paid")) {
            mView.onRechargeSuccess();
        } else {
            mView.onPayPending();
        }
    }

    private void showError(Throwable e) {
        // A RequestError shows the server's message. Any other failure, from placing a recharge or
        // from a state check, shows the same fixed fallback text.
        mView.showToast(e instanceof RequestError ? ((RequestError) e).getMsg() : "充值失败，请稍后重试");
    }
}
