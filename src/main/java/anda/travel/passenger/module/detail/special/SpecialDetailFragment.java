/*
 * Shows one special-car order's detail screen and routes presenter callbacks to one of four
 * panels: on-the-way, paying, completed or cancelled. onAttach injects the presenter and passes it
 * the order id and car type from the arguments, before onCreateView builds the panels and calls
 * presenter.init(). The presenter is expected to call setDetailState before updateOrder or
 * updateDriver, because both switch on the stored state. EventBus coupon and payment events feed
 * back into the presenter, and a successful payment schedules a delayed refresh through the
 * fragment's own run().
 */
package anda.travel.passenger.module.detail.special;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.data.entity.CashPayEntity;
import anda.travel.passenger.data.entity.PayTypeEntity;
import anda.travel.passenger.data.entity.WechatEntity;
import anda.travel.passenger.event.MessageEvent;
import anda.travel.passenger.event.PayEvent;
import anda.travel.passenger.module.detail.DetailState;
import anda.travel.passenger.module.needhelp.NeedHelpActivity;
import anda.travel.passenger.module.vo.CostVO;
import anda.travel.passenger.module.vo.DriverVO;
import anda.travel.passenger.module.vo.OrderVO;
import anda.travel.passenger.module.vo.TagVO;
import anda.travel.passenger.pay.PayType;
import anda.travel.passenger.pay.PaymentHelper;
import anda.travel.passenger.pay.WechatPayHelper;
import anda.travel.passenger.util.PhoneUtils;
import anda.travel.passenger.view.dialog.ConfirmDialog;
import anda.travel.passenger.view.dialog.UpgradeDialog;
import anda.travel.utils.DateUtil;
import anda.travel.utils.PreferenceHelper;
import anda.travel.view.dialog.BaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.sql.Date;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * class: 专车的详情页面视图.
 *
 */

public class SpecialDetailFragment extends BaseFragment implements SpecialDetailContract.DetailView, Runnable{

    @Inject
    PayActionListener presenter;
    @Inject
    PreferenceHelper preferences;

    @BindView (R.id.tx_head_title)
    TextView mTvHeadTitle;
    @BindView(R.id.img_head_left)
    ImageView mImgHeadLeft;

    /** 服务中模块. */
    private SpecialDetailHolder comeOverHolder;
    /** 服务中—>支付模块. */
    private SpecialDetailPayHolder payHolder;
    /** 行程结束视图. */
    private SpecialDetailCompletedHolder completedHolder;
    /** 行程取消视图. */
    private SpecialDetailCancelHolder cancelHolder;

    /** 当前订单. */
    private OrderVO order;
    /** 行程订单号. */
    private String orderUuid;

    /** 是否使用优惠券标识. */
    private boolean useCoupon = true;
    /** 当前优惠券id. */
    private String couponUuid;

    /** 当前订单状态. */
    private DetailState detailState;

    /** 支付后延时刷新订单. */
    Handler handler = new Handler();

    /**
     * Packs the car type and order id into the arguments bundle, which onAttach reads back under
     * the same keys.
     */
    public static SpecialDetailFragment newInstance(String carType, String orderId) {
        Bundle args = new Bundle();
        SpecialDetailFragment fragment = new SpecialDetailFragment();
        args.putString("CAR_TYPE", carType);
        args.putString("KEY_ORDER_UUID", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout holds all four panel containers; only the header is bound to this
        // fragment, and each holder binds its own container.
        rootView = inflater.inflate(R.layout.fragment_taxi_detail, container, false);
        ButterKnife.bind(this , rootView.findViewById(R.id.fl_detail_header));
        initHeader();
        EventBus.getDefault().register(this);
        // Every holder shares the same presenter and this fragment, so clicks inside a panel can
        // reach presenter methods and fragment dialogs.
        comeOverHolder = new SpecialDetailHolder(rootView.findViewById(R.id.rl_come_over), presenter, this);
        payHolder = new SpecialDetailPayHolder(rootView.findViewById(R.id.rl_taxi_paying), presenter, this);
        completedHolder = new SpecialDetailCompletedHolder(rootView.findViewById(R.id.rl_taxi_completed), presenter, this);
        cancelHolder = new SpecialDetailCancelHolder(rootView.findViewById(R.id.rl_taxi_cancel), presenter, this);
        // init runs only after all holders exist, so any view callback it triggers finds its
        // panels ready.
        presenter.init();
        return rootView;
    }

    private void initHeader() {
        mImgHeadLeft.setImageResource(R.drawable.nav_icon_back);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens here, before onCreateView, because onCreateView already passes the
        // injected presenter to the holders.
        SpecialDetailComponent.builder()
                .appComponent(AppComponent.getAppComponent())
                .specialDetailModule(new SpecialDetailModule(this))
                .build()
                .inject(this);
        // The presenter receives the order id and car type before init, start or refresh need
        // them.
        orderUuid = getArguments().getString("KEY_ORDER_UUID");
        presenter.setOrderUuid(orderUuid);
        presenter.setCarType(getArguments().getString("CAR_TYPE"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is started and stopped with the resume and pause lifecycle.
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks keeps a post-payment refresh from running after the fragment
        // and presenter are destroyed.
        EventBus.getDefault().unregister(this);
        presenter.destroy();
        handler.removeCallbacks(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Type 100 carries the chosen coupon id; a null id means no coupon, so useCoupon becomes
        // false and an empty string is sent.
        if(event.getType() == 100) {// 选择优惠券
            couponUuid = (String) event.getData();
            useCoupon = couponUuid != null;
            presenter.updateCoupon(order.getEntBusiUuid(), orderUuid, couponUuid == null ? "" : couponUuid);
        }
        else if(event.getType() == 101) {
            if(useCoupon) {
                if (couponUuid != null)
                    presenter.updateCoupon(order.getEntBusiUuid(), orderUuid, couponUuid);
                else
                    presenter.updateCoupon(order.getEntBusiUuid(), orderUuid, order.getCouponUuid() == null ? "" : order.getCouponUuid());
            }
            else
                presenter.updateCoupon(order.getEntBusiUuid(), orderUuid, "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event) {
        switch (event.type) {
            // After a successful payment the dialog closes and a loading view shows; three seconds
            // later run() refreshes the order and hides the loading view.
            case PayEvent.SUCCESS:
                payHolder.dismissPayDialog();
                showLoadingView(false);
                handler.postDelayed(this,3000L);
                break;
        }
    }

    /**
     * Called by the handler 3000 ms after a payment success event.
     */
    @Override
    public void run() {
        presenter.refresh();
        hideLoadingView();
    }

    /** 设置聊天按钮可见性. */
    @Override
    public void setChatVisibility(int visibility) {
        comeOverHolder.mIvChatMessage.setVisibility(visibility);
    }

    @Override // 初始化面板显示
    public void setDetailState(DetailState state) {
        // Kept because updateOrder and updateDriver pick their target panel from this value.
        this.detailState = state; // 当前订单状态
        switch (state) {
            case ON_GOING:
                comeOverHolder.setVisible(true);
                payHolder.setVisible(false);
                completedHolder.setVisible(false);
                cancelHolder.setVisible(false);
                break;
            case PAYING:
                comeOverHolder.setVisible(false);
                payHolder.setVisible(true);
                completedHolder.setVisible(false);
                cancelHolder.setVisible(false);
                break;
            case COMPLETED:
                comeOverHolder.setVisible(false);
                payHolder.setVisible(false);
                completedHolder.setVisible(true);
                cancelHolder.setVisible(false);
                payHolder.dismissPayDialog();
                break;
            case CANCELED:
                comeOverHolder.setVisible(false);
                payHolder.setVisible(false);
                completedHolder.setVisible(false);
                cancelHolder.setVisible(true);
                payHolder.dismissPayDialog();
                break;
        }
    }

    @Override
    public void updateDriver(DriverVO driverInfo) {
        // A cancelled order has no driver branch, so driver info is ignored in that state.
        switch (detailState) {
            case ON_GOING:
                comeOverHolder.setDriverInfo2(driverInfo);
                break;
            case PAYING:
                payHolder.setDriver(driverInfo);
                break;
            case COMPLETED:
                completedHolder.bindDriver(driverInfo);
                break;
        }
    }

    /** 获取订单信息, 刷新UI. */
    @Override
    public void updateOrder(OrderVO order) {
        // The order is stored so later coupon events can read its enterprise business id and
        // coupon id.
        this.order = order;
        switch (detailState) {
            case ON_GOING:
                // The sub-status sets the header text and hint; the back icon is hidden from
                // pickup (20200) to continued billing (20500), which also blocks onBackPressed.
                switch (order.getSubStatus()) {
                    case 20100: // 已接单
                        mTvHeadTitle.setText(R.string.come_over_title);
                        // The depart time is read as epoch milliseconds and shown as month-day
                        // hour:minute in the reply hint.
                        comeOverHolder.setReplyTip(DateUtil.format(new Date(order.getDepartTime()), "MM-dd HH:mm"));
                        mImgHeadLeft.setVisibility(View.VISIBLE);
                        break;
                    case 20200: // 接驾
                        mTvHeadTitle.setText(R.string.come_over_title);
                        comeOverHolder.setComeOverTip();
                        mImgHeadLeft.setVisibility(View.INVISIBLE);
                        break;
                    case 20300: //等待
                        mTvHeadTitle.setText(R.string.arrived_title);
                        comeOverHolder.setArrivedTip();
                        mImgHeadLeft.setVisibility(View.INVISIBLE);
                        break;
                    case 20400: // 开始行程
                    case 20500: // 继续计费
                        mTvHeadTitle.setText(R.string.ongoing_title);
                        comeOverHolder.setOnGoingTip();
                        mImgHeadLeft.setVisibility(View.INVISIBLE);
                        break;
                    case 40200: // 订单完成
                        mTvHeadTitle.setText(R.string.complete_title);
                        mImgHeadLeft.setVisibility(View.VISIBLE);
                        break;
                }
                // Every sub-status, including ones not listed, still hands the order to the panel
                // so its buttons act on the current order.
                comeOverHolder.setOrder(order);
                break;
            case PAYING:
                mTvHeadTitle.setText(R.string.paying_title);
                payHolder.setOrder(order);
                mImgHeadLeft.setVisibility(View.VISIBLE);
                break;
            case COMPLETED:
                // Sub-status 40100 shows the awaiting-evaluation title and 40200 shows the
                // completed title; any other code keeps the previous title.
                switch (order.getSubStatus()) { // 按小状态区分待评价和已完成
                    case 40100:
                        mTvHeadTitle.setText(R.string.evaluating_title);
                        break;
                    case 40200:
                        mTvHeadTitle.setText(R.string.completed_title);
                        break;
                }
                completedHolder.bind(order);
                mImgHeadLeft.setVisibility(View.VISIBLE);
                break;
            case CANCELED:
                // Sub-status 90301 shows the closed title; any other cancelled sub-status shows
                // the cancelled title.
                mTvHeadTitle.setText(this.order.getSubStatus() == 90301 ? R.string.closed : R.string.canceled);
                cancelHolder.bind(order);
                mImgHeadLeft.setVisibility(View.VISIBLE);
                break;
        }
    }

    /** 打开需要帮助页面. */
    @Override
    public void openNeedHelp(String phone) {
        NeedHelpActivity.start(getContext(), phone);
    }

    /** 按支付方式支付. */
    @Override
    public void onPayTypeSelected(PayType payType, String orderUuid) {
        // Rapid repeated taps are dropped so a single selection starts only one payment request.
        if (!isFastClick()) {
            if (payType == PayType.BALANCE_PAY) { //余额支付
                presenter.payByBalance(orderUuid);
            }
            else if (payType == PayType.ALI_PAY) { //支付宝支付
                presenter.payByAli(orderUuid);
            }
            else if (payType == PayType.WECHAT_PAY) { //微信支付
                presenter.payByWechat(orderUuid);
            }
            else if (payType == PayType.CASH_PAY) { //现金支付
                // Cash payment is the only branch that does not send the order id.
                presenter.payByCash();
            }
        }
    }

    /** 支付成功. */
    @Override
    public void onPaySuccess() {
        toast("支付成功");
        presenter.refresh();
    }

    @Override
    public void startAppPay(String orderInfo) {
        // The presenter supplies the order-info string, and this passes it on together with the
        // current activity.
        PaymentHelper.getInstance().pay(getActivity(), orderInfo, 1);
    }

    @Override
    public void startWechatPay(WechatEntity entity) {
        WechatPayHelper.getInstance(getContext()).pay(entity, 1);
    }

    @Override
    public void updateTags(List<TagVO> tagList) {
        completedHolder.showEvaluatingDialog(tagList);
    }

    @Override
    public void onEvaluated(int orderStar, String tags, String content) { toast(getString(R.string.eva_successe));
        mTvHeadTitle.setText(R.string.completed_title);
        completedHolder.updateEvaluated(orderStar, tags, content);
    }

    @Override
    public void showCost(CostVO cost, String orderCost) {
        // The pay dialog must already exist inside payHolder when the presenter pushes the cost.
        payHolder.payDialog.setCost(cost, orderCost);
    }

    @Override
    public void showPayTypes(List<PayTypeEntity> data, boolean showCashPay) {
        payHolder.showPayDialog(data, showCashPay);
    }

    @Override
    public void resetPayView() {
        payHolder.dismissPayDialog();
    }

    @Override
    public void showCashPayDialog(CashPayEntity cashPayEntity) {
        // A null entity means there is nothing to show, so no dialog appears.
        if (cashPayEntity == null) {
            return;
        }
        new UpgradeDialog(getContext(),
                cashPayEntity.getTitle(),
                cashPayEntity.getContent(),
                "我知道了")
                .setConfirmListener(new BaseDialog.DialogListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        dialog.close();
                    }
                }).show();
    }

    @Override
    public void showChatNotice() {
        comeOverHolder.mIvChatMessage.setImageResource(R.drawable.messages_conversition_notice);
    }

    /**
     * Package-private so SpecialDetailHolder can open it from its police button when the app
     * config does not ask for a direct call.
     */
    void showPoliceDialog() {
        new ConfirmDialog(getContext(),
                getString(R.string.call_police_dialog_title),
                getString(R.string.call_police_dialog_content),
                getString(R.string.cancel),
                getString(R.string.confirm))
                .setCancelVisible(true)
                .setConfirmVisible(true)
                .setCancelListener(dialog -> dialog.close())
                .setConfirmListener(this::confirmPolice)
                .show();
    }

    /**
     * Confirming closes the dialog and then dials the police number.
     */
    private void confirmPolice(BaseDialog dialog) {
        dialog.dismiss();
        PhoneUtils.call(getContext(), "110");
    }

    /** 头部返回按钮点击事件 */
    @OnClick(R.id.img_head_left)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_head_left:
                getActivity().finish();
                break;
        }
    }

    /**
     * Back only leaves the screen while the header back icon is visible, so during pickup, waiting
     * and the trip itself a back press does nothing here.
     */
    public void onBackPressed() {
        if (mImgHeadLeft.getVisibility() == View.VISIBLE) {
            getActivity().finish();
        }
    }
}
