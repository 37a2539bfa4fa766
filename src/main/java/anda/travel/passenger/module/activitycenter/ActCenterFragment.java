/*
 * Shows activity-center entries as a refreshable list driven by an injected presenter. onAttach
 * builds the Dagger component, so the presenter exists before onCreateView wires the adapter and
 * the refresh callbacks to it. The presenter subscribes on resume and unsubscribes on pause.
 * Results come back through refreshData, which replaces the list or shows the empty view, and
 * through loadMoreData, which appends a page or marks the end. Tapping an entry opens its link in
 * the H5 screen.
 */
package anda.travel.passenger.module.activitycenter;

import anda.travel.passenger.R;
import anda.travel.passenger.config.H5PageType;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.common.H5Activity;
import anda.travel.passenger.module.activitycenter.adapter.ActCenterAdapter;
import anda.travel.passenger.module.activitycenter.ActCenterContract.ActCenterView;
import anda.travel.passenger.module.vo.ActCenterVO;
import anda.travel.view.refreshview.ExRefreshView;
import anda.travel.view.refreshview.RefreshListener;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import javax.inject.Inject;

public class ActCenterFragment extends BaseFragment implements ActCenterView {

    /**
     * The arguments are an empty bundle, so no parameters are passed in.
     */
    public static ActCenterFragment newInstance() {
        Bundle args = new Bundle();
        ActCenterFragment fragment = new ActCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.refresh_view)
    ExRefreshView refreshView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    @Inject
    ActCenterPresenter presenter;

    private ActCenterAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_activity_center, container, false);
        ButterKnife.bind(this, view);
        initRecyclerView();
        initListeners();
        return view;
    }

    /**
     * The adapter must exist before initListeners runs, because that method attaches the click
     * listener to it.
     */
    private void initRecyclerView() {
        adapter = new ActCenterAdapter(getContext());
        refreshView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshView.setAdapter(adapter);
    }


    private void initListeners() {
        adapter.setOnItemClickListener((position, v, vo) -> onItemClick(position, v, vo));
        // Pulling down asks the presenter for the first page again, and reaching the bottom asks
        // for the next page; results arrive through refreshData or loadMoreData.
        refreshView.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
    }

    private void onItemClick(int position, View view, ActCenterVO vo) {
        H5Activity.start(getContext(), H5PageType.ACTIVITY_CENTER, vo.getLinkUrl());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs here, before any view callback uses the presenter, and this fragment is
        // handed to the presenter binder.
        DaggerActCenterComponent.builder()
                .appComponent(AppComponent.getInstance())
                .actCenterPresenterBinder(new ActCenterPresenterBinder(this))
                .build()
                .inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // subscribe and unSubscribe are paired on resume and pause, so each return to the
        // foreground subscribes again.
        presenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unSubscribe();
    }

    @Override
    public void refreshData(List<ActCenterVO> dataList) {

        // An empty first page hides the list and shows the empty layout. A non-empty page clears
        // any earlier no-more state and replaces the adapter's items.
        if (dataList.size() <= 0) {
            llEmpty.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            refreshView.setNoMore(false);
            adapter.setAll(dataList);
        }
    }

    @Override
    public void loadMoreData(List<ActCenterVO> dataList) {

        // An empty page flags the list as having no more data; otherwise its items are appended
        // after the existing ones.
        if (dataList.size() <= 0) {
            refreshView.setNoMore(true);
        } else {
            refreshView.setNoMore(false);
            adapter.addAll(dataList);
        }
    }

}
