/*
 * Shows the intercity coupon page with the same flow as the city page: a refreshable list on
 * CouponIntercityAdapter, an empty-state layout when the first page is empty, and refresh and
 * load-more requests sent to the shared CouponPresenter. Results return through CouponFragment
 * into showIntercityCoupons and loadMoreIntercityCoupons. An activity-center footer joins the list
 * only after a load-more returns no items, and it is removed on the next non-empty refresh.
 */
package anda.travel.passenger.module.coupon;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.module.activitycenter.ActCenterActivity;
import anda.travel.passenger.module.coupon.adapter.CouponIntercityAdapter;
import anda.travel.passenger.module.vo.CouponInteVo;
import anda.travel.view.refreshview.ExRefreshView;
import anda.travel.view.refreshview.RefreshListener;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

@SuppressLint("ValidFragment")
public class CouponIntercityHolder extends BaseFragment {

    @BindView(R.id.refresh_view)
    ExRefreshView mRefreshView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    private CouponPresenter presenter;

    private CouponFragment fragment;

    Unbinder unbinder;

    private View footerView;
    private CouponIntercityAdapter adapter;

    public CouponIntercityHolder(CouponPresenter presenter,CouponFragment fragment) {
        this.presenter = presenter;
        this.fragment=fragment;
    }

    @Override
    @android.support.annotation.Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_intercity_coupon, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initAdapter();
        initRefreshListener();
        // The first request goes out only after binding and adapter setup, because its result is
        // written into both.
        presenter.refreshIntercityCoupons();
        return rootView;
    }

    private void initAdapter() {
        adapter = new CouponIntercityAdapter(getContext());
        mRefreshView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRefreshView.setAdapter(adapter);

        // One footer view is made each time the view is created, and every later add and remove
        // uses that same instance.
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
                presenter.refreshIntercityCoupons();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMoreIntercityCoupons();
            }
        });
    }

    public void showIntercityCoupons(List<CouponInteVo> list) {
        // An empty first page swaps the list for the empty-state layout; calling size() means the
        // presenter must pass a list, never null.
        if (list.size() <= 0) {
            llEmpty.setVisibility(View.VISIBLE);
            mRefreshView.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            mRefreshView.setVisibility(View.VISIBLE);
            adapter.setAll(list);
            adapter.removeFooterView(footerView);
            adapter.notifyDataSetChanged();
        }
    }

    public void loadMoreIntercityCoupons(List<CouponInteVo> list) {
        // No rows on a load-more mean the end of the data, so the footer is shown and no-more is
        // set; for instance, 10 loaded rows followed by an empty page leave 10 rows plus the
        // footer.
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
        unbinder.unbind();
    }
}
