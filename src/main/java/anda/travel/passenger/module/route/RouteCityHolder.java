/*
 * One page of the route tab pager, listing city orders in a pull-to-refresh list. It only asks the
 * shared RoutePresenter to refresh or load more. RouteFragment writes the results into this
 * holder's public adapter and bound views. The presenter and parent fragment arrive through the
 * constructor, not through arguments.
 */
package anda.travel.passenger.module.route;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.module.route.adapter.CityOrderAdapter;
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
public class RouteCityHolder extends BaseFragment {
    @BindView(R.id.refresh_view)
    ExRefreshView refreshView;

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    private RoutePresenter presenter;
    private RouteFragment fragment;

    public CityOrderAdapter adapter;

    public RouteCityHolder(RoutePresenter presenter, RouteFragment fragment) {
        this.presenter = presenter;
        this.fragment = fragment;
    }

    public static RouteFragment newInstance() {
        Bundle args = new Bundle();
        RouteFragment fragment = new RouteFragment();
        fragment.setArguments(args);
        return fragment;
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
        // The adapter is created here in onCreateView, so it is null until this page's view
        // exists; RouteFragment.showCityOrders uses it directly.
        adapter = new CityOrderAdapter(getContext());
        refreshView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshView.setAdapter(adapter);
    }

    /**
     * 下拉刷新
     */
    private void initRefreshListener() {
        // RouteFragment.showCityOrders and appendCityOrders are the view methods that fill this
        // holder's list, replacing its contents or adding to them.
        refreshView.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshCityOrders();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMoreCityOrders();
            }
        });
    }
}
