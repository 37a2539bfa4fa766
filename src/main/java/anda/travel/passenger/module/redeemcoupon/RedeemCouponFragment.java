/*
 * Lets the user type a redeem code, submits it through an injected presenter and sends the outcome
 * to the result screen. A text watcher keeps the next button enabled only while the field has
 * text. The click handler passes the code to the presenter, which answers through showSuccess or
 * showError. Injection runs in onAttach, before onResume and onPause subscribe and unsubscribe the
 * presenter.
 */
package anda.travel.passenger.module.redeemcoupon;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.module.redeemcoupon.redeemresult.RedeemResultActivity;
import anda.travel.passenger.module.vo.CouponVO;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import java.util.List;

import javax.inject.Inject;

/**
 * 兑换码输入
 */

public class RedeemCouponFragment extends BaseFragment implements RedeemCouponContract.RedeemCouponView {
    @BindView(R.id.edt_redeem_code)
    EditText edtRedeemCode;

    @BindView(R.id.tv_btn_next)
    TextView tvBtnNext;

    @Inject
    RedeemCouponPresenter presenter;
    Unbinder unbinder;

    public static RedeemCouponFragment newInstance() {
        Bundle args = new Bundle();
        RedeemCouponFragment fragment = new RedeemCouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_redeem_coupon, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        initTextWatcher();
        return rootView;
    }

    /**
     * 监听兑换码输入
     */
    private void initTextWatcher() {
        edtRedeemCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty only tests for null or zero length, so a code of just spaces
                // still enables the button and marks the field selected.
                tvBtnNext.setEnabled(hasCouponCode());
                edtRedeemCode.setSelected(hasCouponCode());
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Builds the component with a module that wraps this view and fills the presenter field;
        // this must happen before onResume, which calls presenter.subscribe.
        RedeemCouponComponent.builder()
                .appComponent(AppComponent.getInstance())
                .redeemCouponModule(new RedeemCouponModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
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
        unbinder.unbind();
    }

    @OnClick(R.id.tv_btn_next)
    public void onViewClicked() {
        if (isFastClick()) {
            return;
        }

        // The code is passed exactly as typed, with no trimming; an empty field sends nothing.
        if (hasCouponCode()) {
            presenter.redeemCoupon(edtRedeemCode.getText().toString());
        }
    }

    /**
     * 有兑换码
     *
     * @return true or false
     */
    private boolean hasCouponCode() {
        String code = edtRedeemCode.getText().toString();
        return !TextUtils.isEmpty(code);
    }

    @Override
    public void showSuccess(List<CouponVO> coupons) {
        // On success this activity is finished after the result screen starts, so going back does
        // not return to the used code.
        RedeemResultActivity.start(getContext(), true, null, coupons);
        getActivity().finish();
    }

    @Override
    public void showError(String msg) {
        // On failure this activity is not finished and stays open beneath the result screen.
        RedeemResultActivity.start(getContext(), false, msg, null);
    }
}
