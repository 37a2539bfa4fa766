/*
 * Lists the intercity coupons for one order. newInstance writes the order id and totalFree both to
 * the arguments and to static fields. onAttach injects the presenter through the Dagger component,
 * refreshes the statics from the arguments and asks the presenter to load coupons. The presenter
 * answers through showCoupons and appendCoupons, and the adapter also holds the presenter.
 * Pull-to-refresh reloads with the static values, load-more does nothing, and the presenter is
 * started in onResume and stopped in onPause.
 */
package anda.travel.passenger.module.selectintercoupon;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.module.selectintercoupon.adapter.InterCouponAdapter;
import anda.travel.passenger.module.selectintercoupon.contract.SelectInterCouponView;
import anda.travel.passenger.module.vo.CouponInteVo;
import anda.travel.view.refreshview.ExRefreshView;
import anda.travel.view.refreshview.RefreshListener;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import javax.inject.Inject;

public class SelectInterCouponFragment extends BaseFragment implements SelectInterCouponView {
    /**
     * These are static, so every instance shares the values last set by newInstance or onAttach.
     * onAttach fills them from the arguments bundle; onAttach and onRefresh read these fields.
     */
    private static  String orderId;
   private static  String totalFree;

    @BindView(R.id.refresh_view)
    ExRefreshView mRefreshView;
    @Inject
    SelectInterCouponPresenter presenter;

    private InterCouponAdapter adapter;

    /**
     * Because the statics are written here as well as in the bundle, onRefresh sees these values
     * even if onAttach later finds no arguments.
     */
    public static SelectInterCouponFragment newInstance(String orderId, String totalFree) {
        Bundle args = new Bundle();
        args.putString(SelectInterCouponActivity.EXTRA_ORDER_ID, orderId);
        args.putString(SelectInterCouponActivity.EXTRA_TOTAL_FREE, totalFree);
        SelectInterCouponFragment.orderId = orderId;
        SelectInterCouponFragment.totalFree = totalFree;
        SelectInterCouponFragment fragment = new SelectInterCouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_coupon, container, false);
        ButterKnife.bind(this, rootView);
        initRecyclerView();
        initRefreshListener();
        return rootView;
    }


    private void initRecyclerView() {
        // presenter is already injected here, because onAttach runs before onCreateView.
        adapter = new InterCouponAdapter(getActivity(),presenter);
        mRefreshView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRefreshView.setAdapter(adapter);
    }

    private void initRefreshListener() {

        mRefreshView.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh(orderId,totalFree);
            }

            @Override
            public void onLoadMore() {
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        SelectInterCouponComponent.builder()
                .appComponent(AppComponent.getInstance())
                .selectInterCouponModule(new SelectInterCouponModule(this))
                .build()
                .inject(this);

        Bundle args = getArguments();
        // With no arguments, the statics keep whatever the last newInstance or onAttach wrote,
        // possibly for another instance.
        if (args != null) {
            orderId = args.getString(SelectInterCouponActivity.EXTRA_ORDER_ID);
            totalFree = args.getString(SelectInterCouponActivity.EXTRA_TOTAL_FREE);
        }

        presenter.loadCoupons(orderId,totalFree);

    }

    @Override
    public void onResume() {
        super.onResume();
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
    }

    @Override
    public void showCoupons(List<CouponInteVo> coupons) {
        // Replaces the adapter's data, while appendCoupons adds to it.
        adapter.setData(coupons);
    }

    @Override
    public void appendCoupons(List<CouponInteVo> coupons) {
        // An empty batch only marks the view empty and keeps the current items. Otherwise the flag
        // is cleared and the items are appended.
        if (coupons.size() <= 0) {
            mRefreshView.setEmpty(true);
        } else {
            mRefreshView.setEmpty(false);
            adapter.addData(coupons);
        }
    }

}
