/*
 * Drives the payment panel of an order detail screen. Views are injected from rootView, and
 * setOrder, setDriver and setCouponMoney fill in the amount, coupon and driver rows. Every click
 * on the panel goes through one switch: it opens cost detail or coupon selection, calls the driver
 * or support, runs an emergency action, or hands off to the PayActionListener. setOrder must run
 * before any click that reads order, and setDriver before the call paths that read the driver's
 * phone. setOrder also calls listener.pay(), and showPayDialog keeps at most one PayDialog showing
 * through the public payDialog field.
 */
package anda.travel.passenger.module.detail.special;

import anda.travel.passenger.R;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.data.entity.PayTypeEntity;
import anda.travel.passenger.module.costdetail.CostDetailActivity;
import anda.travel.passenger.module.detail.DriverInfoHolder;
import anda.travel.passenger.module.selectcoupon.SelectCouponActivity;
import anda.travel.passenger.module.vo.CostVO;
import anda.travel.passenger.module.vo.DriverVO;
import anda.travel.passenger.module.vo.OrderVO;
import anda.travel.passenger.util.PhoneUtils;
import anda.travel.passenger.view.dialog.ConfirmDialog;
import anda.travel.passenger.view.dialog.PayDialog;
import anda.travel.utils.MoneyUtils;
import anda.travel.view.dialog.BaseDialog;

import com.belbevo.dinggong.member.utils.SpannableWrap;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

public class SpecialDetailPayHolder {
    @BindView(R.id.tv_paying_money)
    TextView mTvPayingMoney;
    @BindView(R.id.tv_paying_coupon)
    TextView mTvPayingCoupon;

    public PayDialog payDialog;

    private final View rootView;
    private final PayActionListener listener;
    private final SpecialDetailFragment fragment;

    private DriverVO driver;
    private OrderVO order;
    private DriverInfoHolder driverInfoHolder;

    public SpecialDetailPayHolder(View rootView,
                                  PayActionListener payActionListener,
                                  SpecialDetailFragment fragment) {
        this.rootView = rootView;
        this.listener = payActionListener;
        this.fragment = fragment;

        // Binding must happen before any setter touches mTvPayingMoney or mTvPayingCoupon, and it
        // is also what wires the @OnClick ids to onClick.
        ButterKnife.bind(this, rootView);
        driverInfoHolder = new DriverInfoHolder(rootView.findViewById(R.id.ll_detail_driver_info));

        init();
    }

    private void init() {
    }

    public void setVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // 司机信息
    public void setDriver(DriverVO driver) {
        this.driver = driver;
        driverInfoHolder.bindDriver(driver);
    }

    public void setPayMoney(String money) {
        Context context = fragment.getContext();
        // Builds one styled string: the prefix resource at size 13, the money at size 25, then the
        // suffix resource at size 13, so the amount stands out between its labels.
        SpannableWrap.setText(context.getString(R.string.pay_money_prefix))
                .size(13, true).append(money).size(25, true).append(context.getString(R.string.pay_money_suffix))
                .size(13, true).into(mTvPayingMoney);
    }

    // 优惠卷
    public void setCouponMoney(CostVO cost) {
        if (cost != null) {
            // A null coupon amount shows "0元"; an amount of 5 shows "5元". A null cost leaves
            // whatever text was there before.
            mTvPayingCoupon.setText(
                    cost.getCouponMoney() == null ? "0元" : cost.getCouponMoney() + "元");
        }
    }

    @OnClick({R.id.tv_paying_view_details, R.id.tv_paying_police, R.id.iv_driver_info_call,
            R.id.tv_paying_need_help, R.id.tv_pay, R.id.tv_paying_coupon, R.id.tv_paying_money})
    public void onClick(View v) {
        // The money text falls through to the view-details case, so both open cost detail with the
        // order's business uuid and order uuid.
        switch (v.getId()) {
            // 费用
            case R.id.tv_paying_money:
            case R.id.tv_paying_view_details:
                CostDetailActivity.start(fragment.getContext(), order.getBusiUuid(), order.getUuid(), null);
                break;

            // 使用优惠券
            case R.id.tv_paying_coupon:
                // The coupon screen opens only when the order already carries a coupon uuid;
                // otherwise a toast is shown instead.
                if (!TextUtils.isEmpty(order.getCouponUuid())) {
                    SelectCouponActivity.start(fragment.getContext(), order.getBusiUuid(), order.getUuid(), order.getCouponUuid());
                } else {
                    fragment.toast(R.string.is_to_use_coupons);
                }
                break;

            // 拨打司机电话
            case R.id.iv_driver_info_call:
                // An overtime flag of 1 sends the passenger to support. The hour count falls back
                // to 24 when the expiry time is 0, so 0 shows "已超过24小时" and 48 shows "48".
                if (order.getOverTime() == 1) {
                    // 提示：联系客服
                    int hour = order.getVrPhoneExprTime() == 0 ? 24 : order.getVrPhoneExprTime();
                    new ConfirmDialog(fragment.getContext(), null,
                            "行程结束已超过" + hour + "小时，请联系客服为您处理", "取消", "联系客服")
                            .setNegativeListener(dialog -> dialog.dismissDialog())
                            .setPositiveListener(this::onContactUs)
                            .show();

                } else {
                    // Within the window, a virtual-number flag of 1 asks for confirmation before
                    // calling the driver; any other value dials driver.getPhone() at once.
                    if (order.getIsVrPhoneNum() == 1) {
                        // 提示：可通过匿名小号联系司机
                        new ConfirmDialog(fragment.getContext(), null,
                                "行程结束未超过" + order.getVrPhoneExprTime() + "小时，您仍可通过匿名小号直接与司机联系。", "取消", "联系司机")
                                .setNegativeListener(dialog -> dialog.dismissDialog())
                                .setPositiveListener(this::callDriver)
                                .show();
                    } else {
                        PhoneUtils.call(fragment.getContext(), driver.getPhone());
                    }
                }
                break;

            case R.id.tv_pay:
                listener.pay();
                break;

            // 紧急求助
            case R.id.tv_paying_need_help:
                listener.needHelp();
                break;

            // 拨打110
            case R.id.tv_paying_police:
                // Only the config value "2" dials 110 directly. A null value or any other value
                // opens the fragment's police dialog.
                if (AppConfigManager.getInstance().getConfig().getEmergency_methods() != null
                        && "2".equals(AppConfigManager.getInstance().getConfig().getEmergency_methods())) {
                    PhoneUtils.call(fragment.getContext(), "110");
                } else {
                    fragment.showPoliceDialog();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Closes the confirm dialog first, then dials the support number taken from a string resource.
     */
    final void onContactUs(BaseDialog dialog) {
        dialog.dismissDialog();
        PhoneUtils.call(fragment.getContext(), fragment.getContext().getString(R.string.app_config_contact_us_phone));
    }

    /**
     * Positive action of the virtual-number dialog; it reads driver, so setDriver must have run.
     */
    private void callDriver(BaseDialog dialog) {
        dialog.dismissDialog();
        PhoneUtils.call(fragment.getContext(), driver.getPhone());
    }

    public void setOrder(OrderVO order) {
        this.order = order;
        // The coupon text is overwritten only when the order has a coupon uuid; otherwise the text
        // set earlier, for example by setCouponMoney, stays.
        if (!TextUtils.isEmpty(order.getCouponUuid())) {
            mTvPayingCoupon.setText(order.getCouponFareStr());
        }
        setPayMoney(MoneyUtils.format(order.getTotalFare()));
        // Each call to setOrder asks the listener to pay, so binding the same order again asks for
        // payment again.
        listener.pay();
    }


    public void dismissPayDialog(){
        if (payDialog != null){
            payDialog.dismissDialog();
        }
    }

    /**
     * With isDrop true, a dialog already showing is closed and replaced. With isDrop false, a
     * dialog already showing makes this method return and keeps the existing one.
     */
    public void showPayDialog(List<PayTypeEntity> entityList, boolean isDrop) {
        // isDrop为true时先关闭已显示的支付列表，否则已显示时不再重复弹出
        if (isDrop){
            if (payDialog != null && payDialog.isShowing()){
                payDialog.dismiss();
            }
        }else{
            if (payDialog != null && payDialog.isShowing()){
                return;
            }
        }


        // The new dialog takes the order as it is now, and the chosen pay type goes back to the
        // fragment's onPayTypeSelected.
        payDialog = new PayDialog(fragment.getContext(), order, entityList, fragment::onPayTypeSelected);
        payDialog.setOutsideDismiss(true);
        payDialog.show();
    }
}
