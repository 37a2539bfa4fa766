/*
 * Shows the outcome of a redeem attempt from the values newInstance packs into the arguments: a
 * success flag, a failure message and the redeemed coupons. When the view is created,
 * initRecyclerView sets up the coupon list and then calls showSuccess or showFailure from those
 * arguments, so every new view is drawn from the same bundle. The continue button reopens the code
 * input screen and closes this one. The injected presenter is subscribed only between onResume and
 * onPause.
 */
package anda.travel.passenger.module.redeemcoupon.redeemresult;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.module.redeemcoupon.RedeemCouponActivity;
import anda.travel.passenger.module.vo.CouponVO;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

/**
 * 兑换结果
 */

public class RedeemResultFragment extends BaseFragment implements RedeemResultContract.RedeemResultView {
    @BindView(R.id.img_result)
    ImageView imgResult;

    @BindView(R.id.tv_result)
    TextView tvResult;

    @BindView(R.id.tv_description)
    TextView tvDescription;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.nest_scroll)
    NestedScrollView nestScroll;

    @BindView(R.id.tv_continue_redeem)
    TextView tvContinueRedeem;

    @Inject
    RedeemResultPresenter presenter;
    Unbinder unbinder;

    private CouponResultAdapter adapter;

    public static RedeemResultFragment newInstance(boolean isSuccess, String failedMsg, List<CouponVO> coupons) {
        Bundle args = new Bundle();
        RedeemResultFragment fragment = new RedeemResultFragment();
        args.putBoolean("REDEEM_RESULT", isSuccess);
        args.putString("REDEEM_FAILED_MSG", failedMsg);
        // The list is cast to Serializable to fit in the bundle, so a non-null list whose class is
        // not Serializable throws ClassCastException here; null passes through.
        args.putSerializable("COUPON_LIST", (Serializable) coupons);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_redeem_result, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        initRecyclerView();
        return rootView;
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so the list, which sits inside the NestedScrollView,
        // scrolls with the page rather than on its own.
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new CouponResultAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // 显示兑换结果
        boolean isSuccess = getArguments().getBoolean("REDEEM_RESULT");
        if (isSuccess) {
            // A missing list is read back as null and passed on as null, which showSuccess treats
            // as no coupons.
            showSuccess(getArguments().getSerializable("COUPON_LIST") == null ? null : (List<CouponVO>) getArguments().getSerializable("COUPON_LIST"));
        } else {
            showFailure(getArguments().getString("REDEEM_FAILED_MSG"));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        RedeemResultComponent.builder()
                .appComponent(AppComponent.getInstance())
                .redeemResultModule(new RedeemResultModule(this))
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

    @OnClick(R.id.tv_continue_redeem)
    public void onViewClicked() {
        if (isFastClick()) {
            return;
        }

        // Opens a fresh input screen and finishes this one, so the result page does not stay in
        // the back stack.
        RedeemCouponActivity.start(getContext());
        getActivity().finish();
    }

    /**
     * 兑换优惠券：成功
     */
    @Override
    public void showSuccess(List<CouponVO> list) {
        // A null list leaves the adapter as it is, so the page shows the success header with no
        // coupon rows.
        if (list != null) adapter.setAll(list);

        tvResult.setText("兑换成功");
        imgResult.setImageResource(R.drawable.ic_check_success);
        tvDescription.setText("可在结算时使用");
        tvContinueRedeem.setVisibility(View.VISIBLE);
        // Posted so the jump to the top runs after the current layout pass, once the coupon rows
        // have been added.
        nestScroll.post(new Runnable() {
            @Override
            public void run() {
                nestScroll.fullScroll(NestedScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * 兑换优惠券：失败
     */
    @Override
    public void showFailure(String msg) {
        tvResult.setText("兑换失败");
        tvDescription.setVisibility(View.VISIBLE);
        // A null message is shown as empty text, and the continue button is hidden on failure.
        tvDescription.setText(msg == null ? "" : msg);
        imgResult.setImageResource(R.drawable.ic_check_fail);
        tvContinueRedeem.setVisibility(View.GONE);
    }
}
