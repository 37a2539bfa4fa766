/*
 * Wallet screen that shows the passenger's balance, coupon count and recharge entry, and opens the
 * balance detail, recharge, coupon and invoice screens on tap. onAttach injects the presenter and
 * preference helper. onCreateView binds the views and sets the recharge row and coupon icon. The
 * presenter is subscribed in onResume and unsubscribed in onPause, and hands passenger data back
 * through showPassengerInfo. A stored MSG_NEW_COUPON flag selects a highlighted coupon icon and is
 * cleared once the coupon screen is opened.
 */
package anda.travel.passenger.module.wallet;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.data.entity.PassengerEntity;
import anda.travel.passenger.module.coupon.CouponActivity;
import anda.travel.passenger.module.wallet.balance.BalanceDetailActivity;
import anda.travel.passenger.module.wallet.invoice.InvoiceActivity;
import anda.travel.passenger.module.wallet.recharge.RechargeActivity;
import anda.travel.passenger.util.session.SessionManager;
import anda.travel.utils.MoneyUtils;
import anda.travel.utils.PreferenceHelper;
import com.belbevo.dinggong.member.utils.SpannableWrap;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import javax.inject.Inject;

/**
 * Description:
 * 钱包页面
 */
public class WalletFragment extends BaseFragment implements WalletContract.WalletView{

    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_see_detail)
    TextView tvSeeDetail;
    @BindView(R.id.tv_coupon_count)
    TextView tvCouponCount;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.ll_invoice)
    View llInvoice;
    @BindView(R.id.recharge_layout)
    LinearLayout rechargeLayout;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView; a later onCreateView binds again
     * and replaces it.
     */
    Unbinder unbinder;

    @Inject
    WalletPresenter presenter;
    @Inject
    PreferenceHelper preferenceHelper;

    public static WalletFragment newInstance() {
        Bundle args = new Bundle();
        WalletFragment fragment = new WalletFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        rootView = view;
        unbinder = ButterKnife.bind(this, view);
        // Runs after binding because it writes to rechargeLayout and tvCoupon, and after onAttach
        // because it reads the injected preferenceHelper.
        refreshViews();
        return view;
    }

    private void refreshViews(){
        // Only a config value of exactly 1 shows the recharge row; 0 or any other value hides it.
        if (AppConfigManager.getInstance().getAppConfig().getRchgInlet() == 1){
            rechargeLayout.setVisibility(View.VISIBLE);
        }else {
            rechargeLayout.setVisibility(View.GONE);
        }

        // With no session, the coupon icon keeps whatever the layout defines and the new-coupon
        // flag is not read.
        if (SessionManager.getInstance().getSession()==null){
            return;
        }
        // Highlight the coupon entry while the new-coupon flag is set
        if (preferenceHelper.getBoolean("MSG_NEW_COUPON")){
            Drawable drawable= ContextCompat.getDrawable(getContext(),R.drawable.celan_duihuanquan);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; with empty bounds the icon would not be drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCoupon.setCompoundDrawables(drawable,null,null,null);
        }else {
            Drawable drawable= ContextCompat.getDrawable(getContext(),R.drawable.qianbao_youhuiquan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCoupon.setCompoundDrawables(drawable,null,null,null);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens here so both injected fields exist before onCreateView reads
        // preferenceHelper and before onResume calls the presenter.
        WalletComponent.builder()
                .appComponent(AppComponent.getInstance())
                .walletModule(new WalletModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribing here and unsubscribing in onPause ties the presenter's work to the time the
        // screen is in the foreground.
        presenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_see_detail, R.id.tv_recharge, R.id.ll_coupon,R.id.ll_invoice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_see_detail:
                BalanceDetailActivity.start(getContext());
                break;
            case R.id.tv_recharge:
                RechargeActivity.start(getContext());
                break;
            case R.id.ll_coupon:
                CouponActivity.start(getContext());
                // The flag is cleared and the icon is swapped back to the normal coupon image at
                // once, so returning to this screen shows no highlight; if the flag is already
                // false, nothing changes.
                if (preferenceHelper.getBoolean("MSG_NEW_COUPON")){
                    preferenceHelper.put("MSG_NEW_COUPON",false);
                    Drawable drawable= ContextCompat.getDrawable(getContext(),R.drawable.qianbao_youhuiquan);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvCoupon.setCompoundDrawables(drawable,null,null,null);
                }
                break;
            case R.id.ll_invoice:
                InvoiceActivity.start(getContext());
                break;
        }
    }

    @Override
    public void showPassengerInfo(PassengerEntity passengerEntity) {
        // The formatted balance is followed by the unit 元, styled through size(13, true).
        SpannableWrap.setText(MoneyUtils.formatMoney(passengerEntity.getBalance()))
                .append("元")
                .size(13, true)
                .into(tvBalance);
        // A coupon count of 3 shows as 3张.
        tvCouponCount.setText(passengerEntity.getCouponNum()+"张");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("充值");
        // A non-empty recharge text V gives 充值  (V), with two spaces before the bracket; null or
        // empty text leaves just 充值.
        if (!TextUtils.isEmpty(passengerEntity.getRecharge())){
            stringBuilder.append("  ("+passengerEntity.getRecharge()+")");
        }
        tvRecharge.setText(stringBuilder.toString());
    }
}
