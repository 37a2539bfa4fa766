/*
 * Shows the city coupon page: a refreshable list backed by CouponCityAdapter, with an empty-state
 * layout swapped in when the first page has no items. Pull-to-refresh and load-more both go to the
 * shared CouponPresenter, and its results come back through CouponFragment into showCityCoupons
 * and loadMoreCityCoupons here. A footer linking to the activity center is shown only once a
 * load-more returns nothing. Views must be bound before the first refresh request, because the
 * results are written into the adapter and views.
 */
package anda.travel.passenger.module.coupon;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.module.activitycenter.ActCenterActivity;
import anda.travel.passenger.module.coupon.adapter.CouponCityAdapter;
import anda.travel.passenger.module.redeemcoupon.RedeemCouponActivity;
import anda.travel.passenger.module.vo.CouponVO;
import anda.travel.view.refreshview.ExRefreshView;
import anda.travel.view.refreshview.RefreshListener;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.List;

@SuppressLint("ValidFragment")
public class CouponCityHolder extends BaseFragment {

    @BindView(R.id.refresh_view)
    ExRefreshView mRefreshView;
    @BindView(R.id.tv_to_activity_center)
    TextView tvToActivityCenter;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    private CouponPresenter presenter;

    private CouponFragment fragment;

    Unbinder unbinder;

    private View footerView;

    public CouponCityAdapter adapter;

    /**
     * There is no no-argument constructor, so only code that passes the presenter can create this
     * page; CouponFragment builds it in initPagers.
     */
    public CouponCityHolder(CouponPresenter presenter, CouponFragment fragment) {
        this.presenter = presenter;
        this.fragment = fragment;
    }

    @Override
    @android.support.annotation.Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_coupon, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initAdapter();
        initRefreshListener();
        // The adapter and refresh listener are set up first because the answer to this request is
        // delivered into them.
        presenter.refreshCityCoupons();
        return rootView;
    }

    private void initAdapter() {
        adapter = new CouponCityAdapter(getContext());
        mRefreshView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRefreshView.setAdapter(adapter);

        // The footer is inflated with the list as parent only for layout params and is not
        // attached here; it joins the adapter only when paging ends.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_coupon, mRefreshView, false);
        footerView.findViewById(R.id.tv_goto).setOnClickListener(this::onActivityCenterClick);
    }

    private void onActivityCenterClick(View view) {
        ActCenterActivity.start(getContext());
    }

    private void initRefreshListener() {
        mRefreshView.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshCityCoupons();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMoreCityCoupons();
            }
        });
    }

    public void showCityCoupons(List<CouponVO> list) {
        if (list.size() <= 0) {
            llEmpty.setVisibility(View.VISIBLE);
            mRefreshView.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            mRefreshView.setVisibility(View.VISIBLE);
            adapter.setAll(list);
            // A fresh non-empty first page means more may follow, so a footer left by an earlier
            // exhausted load-more is taken away; for example, a refresh with 10 items after an
            // empty load-more removes it.
            adapter.removeFooterView(footerView);
            adapter.notifyDataSetChanged();
        }
    }

    public void loadMoreCityCoupons(List<CouponVO> list) {
        // An empty page marks the end of the data, so the footer is appended and the view is told
        // there is nothing more.
        if (list.size()<=0) {
            adapter.addFooterView(footerView);
            adapter.notifyDataSetChanged();
            mRefreshView.setNoMore(true);
        } else {
            mRefreshView.setLoading(false);
            adapter.addAll(list);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and click listeners; the binding throws IllegalStateException if
        // it is unbound a second time.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_to_activity_center, R.id.ll_redeem_coupon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_to_activity_center:
                ActCenterActivity.start(getContext());
                break;
            case R.id.ll_redeem_coupon:
                RedeemCouponActivity.start(getContext());
                break;
        }
    }
}
