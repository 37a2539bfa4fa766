/*
 * Lets the user top up by picking a preset amount or typing one, then paying through a chosen
 * method. onCreateView binds the views and fills two lists: a three-column grid of six local
 * presets (100 to 5000) with the first one selected, and a payment-method list built from
 * PayTypeEntity defaults. The presenter may later replace either list through showRechargeOptions
 * and showPayTypes. Preset taps, typing and the pay button all share selectedRechargeMoney and
 * payAmount. checkAmount takes the typed amount first and otherwise the preset, and the pay button
 * routes that amount to the presenter's Alipay or WeChat call.
 */
package anda.travel.passenger.module.wallet.recharge;

import anda.travel.passenger.R;
import anda.travel.passenger.pay.PayType;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.event.MessageEvent;
import anda.travel.passenger.data.entity.PayTypeEntity;
import anda.travel.passenger.data.entity.RechargeEntity;
import anda.travel.passenger.module.wallet.recharge.adapter.PayTypeAdapter;
import anda.travel.passenger.module.wallet.recharge.adapter.RechargeMoneyAdapter;
import anda.travel.adapter.OnItemClickListener;
import anda.travel.utils.MoneyUtils;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Recharge page
 */
public class RechargeFragment extends BaseFragment implements RechargeContract.RechargeView {
    @Inject
    RechargePresenter presenter;

    Unbinder unbinder;
    private PayTypeAdapter payTypeAdapter;
    private RechargeMoneyAdapter moneyAdapter;

    @BindView(R.id.edit_money)
    EditText editMoney;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_btn_pay)
    TextView tvBtnPay;
    @BindView(R.id.payRecyclerView)
    RecyclerView payRecyclerView;

    /**
     * -1 means no preset is chosen. It is set to the tapped preset's recharge amount and reset by
     * any edit to the money box.
     */
    private float selectedRechargeMoney = -1;
    /**
     * Display options derived from payTypes. PayTypeAdapter positions index into this list rather
     * than into payTypes, since names matching no known method are dropped.
     */
    private List<PayOption> payOptions = new ArrayList<>();
    List<PayTypeEntity> payTypes = new ArrayList<>();
    private PayType payType;
    /**
     * Amount sent to the presenter; only checkAmount writes it, just before a pay call.
     */
    private float payAmount;

    public static RechargeFragment newInstance() {
        Bundle args = new Bundle();
        RechargeFragment rechargeFragment = new RechargeFragment();
        rechargeFragment.setArguments(args);
        return rechargeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recharge, container, false);
        // Binding must come before initViews, which uses the bound views, and presenter.onCreate
        // runs only after both lists have their first contents.
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        presenter.onCreate();
        return rootView;
    }

    private void initViews() {
        moneyAdapter = new RechargeMoneyAdapter(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, OrientationHelper.VERTICAL, false));
        recyclerView.setAdapter(moneyAdapter);

        moneyAdapter.setOnItemClickListener((pos, view, rechargeEntity) -> {
            selectRechargeOption(pos, view, rechargeEntity);
        });

        editMoney.clearFocus();

        editMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Typing clears the preset highlight, the arrival text and selectedRechargeMoney,
                // so clearing the box leaves no preset amount selected.
                moneyAdapter.setSelected(-1);
                selectedRechargeMoney = -1;
                tvBtnPay.setText("支付");
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // A leading zero may not be followed by another digit: typing 5 after 0 gives
                // "05", which is reset to "0". That setText call re-enters this watcher.
                if (s.toString().length() == 2 && s.toString().startsWith("0")) {
                    editMoney.setText(s.subSequence(0, 1));
                    //将光标移动到最后
                    editMoney.setSelection(s.subSequence(0, 1).length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box keeps the plain "Pay" text set in beforeTextChanged. Otherwise the
                // button shows the credited amount that the adapter derives from the typed value.
                if (!s.toString().isEmpty()) {
                    tvBtnPay.setText("支付(到账" + moneyAdapter.getArrivalMoney(Float.valueOf(editMoney.getText().toString()))
                            + "元)");
                }
            }
        });

        // Six local presets make the grid usable before the presenter supplies its own through
        // showRechargeOptions.
        ArrayList<RechargeEntity> list = new ArrayList<>();
        RechargeEntity rech1 = new RechargeEntity("", "100", 100, 0, 0, 0, 1);
        RechargeEntity rech2 = new RechargeEntity("", "300", 300, 0, 0, 0, 1);
        RechargeEntity rech3 = new RechargeEntity("", "500", 500, 0, 0, 0, 1);
        RechargeEntity rech4 = new RechargeEntity("", "1000", 1000, 0, 0, 0, 1);
        RechargeEntity rech5 = new RechargeEntity("", "3000", 3000, 0, 0, 0, 1);
        RechargeEntity rech6 = new RechargeEntity("", "5000", 5000, 0, 0, 0, 1);
        list.add(rech1);
        list.add(rech2);
        list.add(rech3);
        list.add(rech4);
        list.add(rech5);
        list.add(rech6);
        moneyAdapter.setData(list);

        // The first preset starts selected, so pressing pay with an empty box charges it. The
        // button shows gift money plus recharge money as the credited amount.
        RechargeEntity rechargeEntity = list.get(0);
        presenter.onAmountSelected();
        moneyAdapter.setSelected(0);
        tvBtnPay.setText("支付(到账" + MoneyUtils.format(rechargeEntity.getMoneyGift() + rechargeEntity.getMoneyRchg()) + "元)");
        selectedRechargeMoney = rechargeEntity.getMoneyRchg();

        initPayTypes();
    }

    /**
     * Mirrors the initial selection: highlights the tapped cell, shows gift plus recharge money on
     * the button, and remembers the recharge amount for checkAmount.
     */
    private void selectRechargeOption(int pos, View view, RechargeEntity rechargeEntity) {
        presenter.onAmountSelected();
        moneyAdapter.setSelected(pos);
        tvBtnPay.setText("支付(到账" + MoneyUtils.format(rechargeEntity.getMoneyGift() + rechargeEntity.getMoneyRchg()) + "元)");
        selectedRechargeMoney = rechargeEntity.getMoneyRchg();
    }

    private void initPayTypes() {
        // Starts from PayTypeEntity's default list; showPayTypes may later rebuild the options
        // from the presenter's list.
        payTypes.addAll(PayTypeEntity.getDefaultList());
        buildPayOptions(payTypes);
        payTypeAdapter = new PayTypeAdapter(getContext(), payOptions);
        if (payTypes.size() > 0) {
            payTypeAdapter.setSelected(0);
        }
        payRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        payRecyclerView.setAdapter(payTypeAdapter);
        payTypeAdapter.setOnItemClickListener(new OnItemClickListener<PayOption>() {
            @Override
            public void onItemClick(int position, View view, PayOption data) {
                // The adapter holds the selection, and the pay button reads the type back from the
                // selected position, so this assignment is overwritten at pay time.
                payType = data.payType;
                payTypeAdapter.setSelected(position);
                payTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Builds the component from the app-wide AppComponent and a module holding this view, then
        // injects the presenter. onAttach precedes onCreateView, which already calls the
        // presenter.
        RechargeComponent.builder().appComponent(AppComponent.getInstance()).rechargeModule(new RechargeModule(this))
                .build().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // subscribe and unSubscribe bracket the period in which the page is resumed.
        presenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unSubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released before the views are unbound.
        presenter.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts a MessageEvent with code 101 and no payload on the default EventBus each time the
        // fragment is destroyed.
        EventBus.getDefault().post(new MessageEvent(101, null));
    }

    @OnClick(R.id.tv_btn_pay)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_pay:
                if (checkAmount()) {
                    // The type comes from the adapter's selected position. Balance payment is
                    // listed but falls to the default branch, which asks the user to choose a
                    // payment method. Because payAmount is a float, a typed 200 is sent as
                    // "200.0".
                    if (payOptions.get(payTypeAdapter.getSelectedPosition()) != null) {
                        payType = payOptions.get(payTypeAdapter.getSelectedPosition()).payType;
                        switch (payType) {
                            case ALI_PAY:
                                presenter.payByAli(payAmount + "");
                                break;
                            case WECHAT_PAY:
                                presenter.payByWeChat(payAmount + "");
                                break;
                            default:
                                showToast("请选择支付方式");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Typed text wins over a preset and must parse as an integer from 1 to 5000 inclusive: "0"
     * fails the minimum, "5001" fails the maximum, and "200" sets payAmount to 200. An empty box
     * falls back to the selected preset, and with none (-1) the user is asked to pick an amount.
     */
    private boolean checkAmount() {
        String temp = editMoney.getText().toString();
        if (!temp.isEmpty()) {
            if (Integer.valueOf(temp) < 1) {
                showToast("单笔最低充值1元");
                return false;
            } else if (Integer.valueOf(temp) > 5000) {
                showToast("单笔最高充值5000元");
                return false;
            } else {
                payAmount = Integer.valueOf(temp);
                return true;
            }
        } else {
            if (selectedRechargeMoney != -1) {
                payAmount = selectedRechargeMoney;
                return true;
            } else {
                showToast("请选择充值金额");
                return false;
            }
        }
    }

    @Override
    public void showRechargeOptions(List<RechargeEntity> list) {
        // Lists shorter than six are ignored, leaving the current grid. A list that passes is
        // applied with its first entry selected, as in initViews.
        if (list != null && list.size() >= 6) {
            moneyAdapter.setData(list);
            RechargeEntity rechargeEntity = list.get(0);
            presenter.onAmountSelected();
            moneyAdapter.setSelected(0);
            tvBtnPay.setText("支付(到账" + MoneyUtils.format(rechargeEntity.getMoneyGift() +
                    rechargeEntity.getMoneyRchg()) + "元)");
            selectedRechargeMoney = rechargeEntity.getMoneyRchg();
        }
    }

    @Override
    public void clearInput() {
        // Setting the text also runs the watcher, so clearing the box resets the button text as
        // well.
        editMoney.setText("");
    }

    /**
     * 下单成功支付完成
     */
    @Override
    public void onRechargeSuccess() {
        showToastRes(R.string.recharge_success);
        // Finishing the activity destroys this fragment, which then posts the code 101 event from
        // onDestroy.
        getActivity().finish();
    }

    @Override
    public void onPayPending() {

    }

    @Override
    public void closePage() {
        getActivity().finish();
    }

    @Override
    public void showPayTypes(List<PayTypeEntity> payTypes) {
        // Clearing first means the rebuilt options replace the previous ones rather than being
        // added to them. A null list leaves the options empty and the adapter unnotified.
        if (this.payOptions == null) {
            this.payOptions = new ArrayList<>();
        }
        payOptions.clear();

        if (null != payTypes) {
            buildPayOptions(payTypes);
            payTypeAdapter.setData(payOptions);
            payTypeAdapter.notifyDataSetChanged();
        }
    }

    private void buildPayOptions(List<PayTypeEntity> payTypes) {
        for (int i = 0; i < payTypes.size(); i++) {
            // The method is recognised by substring, checked in this order: names containing the
            // Chinese for balance, WeChat or Alipay map to BALANCE_PAY, WECHAT_PAY and ALI_PAY.
            // Empty or unmatched names add no option.
            String payType = payTypes.get(i).getPayType();
            if (TextUtils.isEmpty(payType)) {
                continue;
            }
            if (payType.contains("余额")) {
                payOptions.add(new PayOption(R.drawable.zhifu_icon_yuer, payType, PayType.BALANCE_PAY));
            } else if (payType.contains("微信")) {
                payOptions.add(new PayOption(R.drawable.zhifu_icon_weixin, payType, PayType.WECHAT_PAY));
            } else if (payType.contains("支付宝")) {
                payOptions.add(new PayOption(R.drawable.zhifu_icon_zhifubao, payType, PayType.ALI_PAY));
            }
        }
    }

    /**
     * One row of the payment list: an icon resource, the label text as received, and the PayType
     * used when paying.
     */
    public class PayOption {
        public int iconRes;
        public String text;
        public PayType payType;

        PayOption(int iconRes, String text, PayType payType) {
            this.iconRes = iconRes;
            this.text = text;
            this.payType = payType;
        }
    }
}
