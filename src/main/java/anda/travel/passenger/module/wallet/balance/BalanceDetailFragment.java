/*
 * Paged list of balance records. onAttach injects the presenter. onCreateView binds the empty view
 * and the refresh list, sets up the adapter, and forwards pull-to-refresh and load-more to the
 * presenter. The presenter answers through showDetails for a first page, which fills the list or
 * shows the empty view, and through appendDetails for later pages, which add rows or mark the end.
 * The presenter is subscribed while the fragment is resumed and unsubscribed on pause.
 */
package anda.travel.passenger.module.wallet.balance;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.data.entity.BalanceDetailEntity;
import anda.travel.passenger.module.wallet.balance.adapter.BalanceDetailAdapter;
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

import java.util.ArrayList;

import javax.inject.Inject;

public class BalanceDetailFragment extends BaseFragment
        implements BalanceDetailContract.BalanceDetailView{

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.refresh_view)
    ExRefreshView refreshView;

    /**
     * Created fresh on each onCreateView and filled only through showDetails and appendDetails.
     */
    private BalanceDetailAdapter adapter;
    @Inject
    BalanceDetailPresenter presenter;

    public static BalanceDetailFragment newInstance() {
        Bundle args = new Bundle();
        BalanceDetailFragment fragment = new BalanceDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_balance_detail, container, false);
        ButterKnife.bind(this, view);
        rootView = view;
        initAdapter();
        initRefreshView();

        return view;
    }

    private void initAdapter(){
        adapter = new BalanceDetailAdapter(getContext());
        // A vertical LinearLayoutManager lays the records out one per row.
        refreshView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshView.setAdapter(adapter);
    }

    private void initRefreshView(){
        // Both gestures are passed straight to the presenter; the fragment itself keeps no paging
        // state.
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        BalanceDetailComponent.builder()
                .appComponent(AppComponent.getInstance())
                .balanceDetailModule(new BalanceDetailModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribing here and unsubscribing in onPause limits the presenter's work to the time
        // the list is in the foreground.
        presenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unsubscribe();
    }

    @Override
    public void showDetails(ArrayList<BalanceDetailEntity> list) {
        // An empty first page hides the list and shows the empty view without touching the
        // adapter's rows.
        if (list.size()<=0){
            llEmpty.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }else {
            adapter.setAll(list);
            adapter.notifyDataSetChanged();
            llEmpty.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            // Clearing the no-more flag after a non-empty first page lets load-more run again,
            // even if an earlier page had reached the end.
            refreshView.setNoMoreData(false);
        }
    }

    @Override
    public void appendDetails(ArrayList<BalanceDetailEntity> list) {
        // An empty page means there is nothing more to load
        if (list.size()<=0){
            refreshView.setNoMoreData(true);
        }else {
            // New rows go after the existing ones, and the flag is cleared so the next load-more
            // can still run.
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
            refreshView.setNoMoreData(false);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
