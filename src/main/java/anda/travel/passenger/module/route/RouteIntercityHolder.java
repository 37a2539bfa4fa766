/*
 * The intercity page of the route tab pager: a pull-to-refresh list that asks the shared
 * RoutePresenter to refresh or load more intercity orders. RouteFragment.showIntercityOrders and
 * appendIntercityOrders write the results into its public adapter and bound views. It inflates the
 * same layout as the city page.
 */
package anda.travel.passenger.module.route;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.module.route.adapter.IntercityOrderAdapter;
import anda.travel.view.refreshview.ExRefreshView;
import anda.travel.view.refreshview.RefreshListener;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 出行记录
 */
@SuppressLint("ValidFragment")
public class RouteIntercityHolder extends BaseFragment {
    @BindView(R.id.refresh_view)
    ExRefreshView refreshView;

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    private RoutePresenter presenter;
    private RouteFragment fragment;

    public IntercityOrderAdapter adapter;

    /**
     * The presenter and parent fragment come in through the constructor and are held for the
     * adapter and refresh listener; they are not saved in the arguments.
     */
    public RouteIntercityHolder(RoutePresenter presenter, RouteFragment fragment) {
        this.presenter = presenter;
        this.fragment = fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_route, container, false);
        ButterKnife.bind(this, rootView);

        // 初始化Adapter
        initAdapter();

        // 初始化下拉刷新监听
        initRefreshListener();
        return rootView;
    }

    private void initAdapter() {
        // Unlike the city adapter, this one receives the presenter and the parent fragment, so its
        // code can call into both.
        adapter = new IntercityOrderAdapter(getContext(), presenter, fragment);
        refreshView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshView.setAdapter(adapter);
    }

    /**
     * 下拉刷新
     */
    private void initRefreshListener() {
        refreshView.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshIntercityOrders();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMoreIntercityOrders();
            }
        });
    }
}
