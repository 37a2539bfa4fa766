/*
 * Drives the panel shown while an order is in progress, from acceptance to the end of the trip.
 * The fragment calls one of the tip methods for each sub-status; each sets a hint and relabels up
 * to four action buttons. A single click handler decides what a button does by matching its
 * current text against string resources. The order and driver are set from outside through
 * setOrder and setDriverInfo2, and the call and cancel actions read them.
 */
package anda.travel.passenger.module.detail.special;

import anda.travel.passenger.R;
import anda.travel.passenger.common.H5Activity;
import anda.travel.passenger.common.icon.AppIcons;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.config.CarType;
import anda.travel.passenger.config.H5PageType;
import anda.travel.passenger.module.cancelorder.CancelActivity;
import anda.travel.passenger.module.cancelorderreason.CancelOrderReasonActivity;
import anda.travel.passenger.module.detail.DriverInfoHolder;
import anda.travel.passenger.module.detail.chat.ChatActivity;
import anda.travel.passenger.module.vo.DriverVO;
import anda.travel.passenger.module.vo.OrderVO;
import anda.travel.passenger.util.PhoneUtils;
import anda.travel.passenger.view.dialog.AnonymousOrderDialog;
import anda.travel.passenger.view.dialog.ConfirmDialog;
import anda.travel.utils.IconUtils;
import anda.travel.utils.Logger;
import anda.travel.view.dialog.BaseDialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

/**
 * class: 专车 ‘行程开始到结束前’视图holder
 *
 */

public class SpecialDetailHolder {
    private final View rootView;
    private final PayActionListener presenter;
    private final SpecialDetailFragment fragment;

    private OrderVO order;
    private DriverVO driverInfo;

    private DriverInfoHolder driverInfoHolder;

    /**
     * Package-private so the fragment can change its visibility and swap in the unread-notice
     * icon.
     */
    @BindView(R.id.iv_driver_messages)
    ImageView mIvChatMessage;
    @BindView(R.id.iv_detail_locate) ImageView mIvDetailLocate;
    @BindView(R.id.tv_detail_tip) TextView mTvDetailTip;
    @BindView(R.id.iv_driver_info_call) ImageView mIvDriverInfoCall;
    /**
     * Exactly four slots; setButtons reads indexes 0 to 3, so the list must keep four entries.
     */
    @BindViews({
            R.id.tv_detail_btn0,
            R.id.tv_detail_btn1,
            R.id.tv_detail_btn2,
            R.id.tv_detail_btn3
    }) List<TextView> mOnGoingBtns;

    public SpecialDetailHolder(View rootView, PayActionListener presenter, SpecialDetailFragment fragment) {
        this.rootView = rootView;
        this.presenter = presenter;
        this.fragment = fragment;
        // Binds the annotated fields and clicks to views inside this panel's root only.
        ButterKnife.bind(this , rootView);
        driverInfoHolder = new DriverInfoHolder(this.rootView.findViewById(R.id.ll_detail_driver_info));
        initLocateButton();
    }

    private void initLocateButton() {
        IconUtils
                .selector(true, AppIcons.IconNames.txi_map_relocation).size(35).padding(5)
                .color(R.color.icon_main_press).backgroundColor(R.color.white)
                .normal(AppIcons.IconNames.txi_map_relocation).size(35).padding(5)
                .color(R.color.icon_main).backgroundColor(R.color.white).into(mIvDetailLocate);
    }

    /** 已接单: 显示出发时间, 按钮【取消行程】【需要帮助】【报警】 */
    public void setReplyTip(String time) {
        mTvDetailTip.setText(fragment.getContext().getString(R.string.on_going_replied_tip, time));
        setButtons(R.string.detail_cancel_order, R.string.detail_help, R.string.detail_police);
    }

    /** 接驾: 按钮【取消行程】【报警】【需要帮助】 */
    public void setComeOverTip() {
        mTvDetailTip.setText(R.string.on_going_come_over_tip);
        setButtons(R.string.detail_cancel_order, R.string.detail_police, R.string.detail_help);
    }

    /** 司机已到达: 按钮【取消行程】【报警】【需要帮助】 */
    public void setArrivedTip() {
        mTvDetailTip.setText(R.string.on_going_arrived_tip);
        setButtons(R.string.detail_cancel_order, R.string.detail_police, R.string.detail_help);
    }

    /** 行程中: 按钮【报警】【需要帮助】 */
    public void setOnGoingTip() {
        mTvDetailTip.setText(R.string.on_going_on_going_tip);
        setButtons(R.string.detail_police, R.string.detail_help);
    }

    /** 进行中-->更新司机信息. */
    public void setDriverInfo2(DriverVO driverInfo) {
        // A null driver is logged and ignored, so the last non-null driver stays in use for calls.
        if (driverInfo != null) {
            this.driverInfo = driverInfo;
            driverInfoHolder.bindDriver(driverInfo);
        } else {
            Logger.e("holder-->", "TaxiOnGoingHolder#setDriverInfo(): driverInfo == null");
        }
    }

    /**
     * Labels the first buttons in order and hides the rest: setOnGoingTip passes two ids, so btn0
     * shows police, btn1 shows help, and btn2 and btn3 are GONE. Ids after the fourth are ignored.
     */
    private void setButtons(int... buttons) {
        for (int i = 0; i < 4; i++) {
            TextView button = mOnGoingBtns.get(i);
            if (i < buttons.length) {
                button.setVisibility(View.VISIBLE);
                button.setText(buttons[i]);
            } else
                button.setVisibility(View.GONE);
        }
    }

    @OnClick({
            R.id.iv_detail_locate,
            R.id.iv_driver_info_call,
            R.id.iv_driver_messages,
            R.id.tv_detail_btn0,
            R.id.tv_detail_btn1,
            R.id.tv_detail_btn2,
            R.id.tv_detail_btn3,
    })
    public void onEvent(View view) {
        switch (view.getId()) {
            // 拨打司机电话
            case R.id.iv_driver_info_call:
                // For orders where getIsVrPhoneNum is 1, the notice dialog appears once per order
                // id: the id is saved in preferences, so later taps on the same order call
                // directly. Only the latest id is kept, so another order shows the dialog again.
                if (order.getIsVrPhoneNum() == 1) { // 匿名订单
                    if (!order.getUuid().equals(fragment.preferences.getString("KEY_SHOW_ANONYMOUS_ORDER"))) {
                        AnonymousOrderDialog anonymousOrderDialog = new AnonymousOrderDialog(fragment.getContext(),
                                this::callDriver);
                        anonymousOrderDialog.setCancelable(false);
                        anonymousOrderDialog.show();
                        fragment.preferences.putString("KEY_SHOW_ANONYMOUS_ORDER", order.getUuid());
                    } else {
                        PhoneUtils.call(fragment.getContext(), driverInfo.getPhone());
                    }
                } else { // 普通订单
                    PhoneUtils.call(fragment.getContext(), driverInfo.getPhone());
                }
                break;
            // 打开聊天
            case R.id.iv_driver_messages:
                // Opening chat resets the icon from the notice version that showChatNotice sets.
                mIvChatMessage.setImageResource(R.drawable.messages_conversition);
                ChatActivity.start(fragment.getContext());
                break;
            case R.id.tv_detail_btn0:
            case R.id.tv_detail_btn1:
            case R.id.tv_detail_btn2:
            case R.id.tv_detail_btn3:
                // Actions depend on the shown label, not the slot, so the same slot can mean
                // cancel in one state and police in another.
                String buttonText = ((TextView)view).getText().toString();
                // 【取消行程】: 取消订单
                if (buttonText.equals(fragment.getText(R.string.detail_cancel_order))) {
                        openCancelOrder();
                } // 【需要帮助】
                else if (buttonText.equals(fragment.getText(R.string.detail_help))) {
                    presenter.openHelp();
                } // 【报警】
                else if (buttonText.equals(fragment.getText(R.string.detail_police))) {
                    // When the emergency config is "2" the police number is dialled at once; any
                    // other value, including null, shows the confirmation dialog first.
                    if(AppConfigManager.getInstance().getConfig().getEmergency_methods()!=null&&"2".equals(AppConfigManager.getInstance().getConfig().getEmergency_methods())){// 为2时直接拨打110
                        PhoneUtils.call(fragment.getContext(), "110");
                    }else {
                        fragment.showPoliceDialog();
                    }
                }
                else if (buttonText.equals(fragment.getText(R.string.ongoing_share_order))) {
                    // Exceptions from reading the config or starting the page are caught and
                    // printed, so a share failure does not crash the screen.
                    try {
                        H5Activity.start(fragment.getContext(), H5PageType.SHARE_TRIP, AppConfigManager.getInstance().getConfig().getShareTripUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // 重新定位
            case R.id.iv_detail_locate:
                presenter.relocate();
                break;
        }
    }

    /**
     * Callback for the anonymous-order dialog, run after the user acknowledges it.
     */
    final void callDriver() {
        PhoneUtils.call(fragment.getContext(), driverInfo.getPhone());
    }

    /** 【取消行程】点击弹窗. */
    private void showCancelDialog() {
        // The cancel-side button calls the driver and the confirm-side button opens the
        // cancel-reason screen; each then closes the dialog.
        new ConfirmDialog(fragment.getContext(),
                getResString(R.string.dialog_cancel_order_title),
                getResString(R.string.dialog_cancel_order_content_come_over),
                getResString(R.string.cancel_contract_driver),
                getResString(R.string.cancel_order_confirm))
                .setCancelListener(this::callDriverAndDismiss)
                .setConfirmListener(this::openCancelReason)
                .show();
    }

    /** 【联系司机】点击监听. */
    final void callDriverAndDismiss(BaseDialog dialog) {
        PhoneUtils.call(fragment.getContext(), driverInfo.getPhone());
        dialog.close();
    }

    /** 【取消行程】点击监听. */
    private void openCancelReason(BaseDialog dialog) {
        CancelOrderReasonActivity.start(fragment.getContext(), order.getUuid(), order.getSubStatus());
        dialog.close();
    }

    private void openCancelOrder() {
        // Passes the order's id and current sub-status to the cancel screen, with CarType.FAST_CAR
        // as the car type.
        CancelActivity.start(fragment.getContext(), CarType.FAST_CAR, order.getUuid(), order.getSubStatus());
    }

    private String getResString(int res) {
        return fragment.getContext().getString(res);
    }

    public void setVisible(boolean visible) {
        // Hidden uses GONE, so an inactive panel takes no layout space.
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOrder(OrderVO order) {
        this.order = order;
    }

}
