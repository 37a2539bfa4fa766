/*
 * Lists past invoices under two tabs, whose positions are passed to the presenter as the category
 * to load. Refreshing, either by pulling, on resume, or on a tab switch, leads the presenter to
 * call showInvoices, which replaces the list. Loading more leads to appendInvoices, which adds a
 * page or marks the end. Tapping a row opens the detail screen for that invoice. The presenter is
 * injected in onAttach and stopped in onPause.
 */
package anda.travel.passenger.module.wallet.invoice.historyinvoice;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.common.H5Activity;
import anda.travel.passenger.config.H5PageType;
import anda.travel.passenger.data.entity.HistoryInvoiceEntity;
import anda.travel.passenger.module.wallet.invoice.historyinvoice.adapter.HistoryInvoiceAdapter;
import anda.travel.passenger.module.wallet.invoice.historyinvoice.detail.InvoiceDetailActivity;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.widget.HeadView;
import anda.travel.view.refreshview.ExRefreshView;
import anda.travel.view.refreshview.RefreshListener;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import javax.inject.Inject;

public class HistoryInvoiceFragment extends BaseFragment implements HistoryInvoiceContract.HistoryInvoiceView {

    @Inject
    HistoryInvoicePresenter presenter;

    @BindView(R.id.head_view)
    HeadView headView;

    /**
     * These values must match the positions used in initView's addTab calls, because the tab
     * position itself is sent to the presenter.
     */
    static final int TAB_ONLINE = 0;
    static final int TAB_INTERCITY = 1;

    /**
     * Tracks the category for pull-to-refresh and load-more, and starts at 0 to match the first
     * tab.
     */
    int selectedTab = TAB_ONLINE;

    @BindView(R.id.refresh_view)
    ExRefreshView refreshView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tab_layout)
    TabLayout tab;

    private HistoryInvoiceAdapter adapter;

    public static HistoryInvoiceFragment newInstance() {
        Bundle args = new Bundle();
        HistoryInvoiceFragment fragment = new HistoryInvoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_history_invoice, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        initListeners();
        return rootView;
    }

    private void initView() {
        headView.setOnRightClickListener(() -> openInvoiceRule());
        // initView runs before initListeners, so the first tab is selected automatically before
        // any listener exists, and no refresh fires here; the first load comes from onResume.
        tab.addTab(tab.newTab().setText("网约车"), 0);
        tab.addTab(tab.newTab().setText("城际车"), 1);
        adapter = new HistoryInvoiceAdapter(getContext());
        refreshView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshView.setAdapter(adapter);
    }

    final void openInvoiceRule() {
        H5Activity.start(getContext(), H5PageType.INVOICE_RULE, AppConfigManager.getInstance().getConfig().getH5Url());
    }

    private void initListeners() {
        // Both callbacks read selectedTab when they fire, so paging always follows the tab
        // currently shown.
        refreshView.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh(selectedTab);
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore(selectedTab);
            }
        });


        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tabItem) {
                // Re-selecting the current position does nothing. A real switch clears the old
                // category's rows before the refresh, so they are not shown under the new tab.
                if (selectedTab != tabItem.getPosition()) {
                    selectedTab = tabItem.getPosition();
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    presenter.refresh(selectedTab);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tabItem) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tabItem) {

            }
        });


        adapter.setOnItemClickListener((position, view, item) -> onItemClick(position, view, item));
    }

    private void onItemClick(int position, View view, HistoryInvoiceEntity item) {
        // Looks the entry up by position in the adapter's list rather than using the item passed
        // to the callback.
        InvoiceDetailActivity.start(getContext(), adapter.getAll().get(position));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens in onAttach, so the presenter is ready before the listeners or
        // onResume use it.
        HistoryInvoiceComponent.builder()
                .appComponent(AppComponent.get())
                .historyModule(new HistoryModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current tab on every resume. For example, returning from a detail opened on
        // the intercity tab calls refresh(1).
        presenter.refresh(tab.getSelectedTabPosition());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only unsubscribe is paired with the lifecycle here; onResume's refresh is what starts
        // loading again.
        presenter.unsubscribe();
    }

    @Override
    public void showInvoices(ArrayList<HistoryInvoiceEntity> historyInvoices) {
        // An empty first page shows the empty view and hides the list; the adapter is not touched
        // in this case.
        if (historyInvoices.size() <= 0) {
            llEmpty.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            adapter.setAll(historyInvoices);
            adapter.notifyDataSetChanged();
            llEmpty.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            // Clears any earlier end-of-data mark, so load-more works again after a refresh.
            refreshView.setNoMoreData(false);
        }
    }

    @Override
    public void appendInvoices(ArrayList<HistoryInvoiceEntity> historyInvoices) {
        // An empty page marks the end of the data, so the refresh view stops asking for more.
        if (historyInvoices.size() <= 0) {
            refreshView.setNoMoreData(true);
        } else {
            adapter.addAll(historyInvoices);
            adapter.notifyDataSetChanged();
            refreshView.setNoMoreData(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
