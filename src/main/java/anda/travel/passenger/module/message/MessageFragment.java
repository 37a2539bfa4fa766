/*
 * Shows a paged, pull-to-refresh list of message entries and opens the screen each tapped entry
 * points to. The presenter is injected in onAttach and drives loading. Refresh and load-more
 * gestures call into it, and it answers through showData for a first page and appendData for a
 * following page. Its subscription follows the visible lifecycle: it starts in onResume and stops
 * in onPause.
 */
package anda.travel.passenger.module.message;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.common.H5Activity;
import anda.travel.passenger.data.entity.ActivityCenterEntity;
import anda.travel.passenger.module.custom.feedbacklist.FeedbackListActivity;
import anda.travel.passenger.module.message.adapter.MessageAdapter;
import anda.travel.passenger.module.message.contract.MessageView;
import anda.travel.passenger.module.message.messagedetail.MessageDetailActivity;
import anda.travel.passenger.module.needhelp.NeedHelpActivity;
import anda.travel.view.refreshview.ExRefreshView;
import anda.travel.view.refreshview.RefreshListener;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import javax.inject.Inject;

public class MessageFragment extends BaseFragment implements MessageView {

    public static MessageFragment newInstance() {
        Bundle args = new Bundle();

        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Inject
    MessagePresenter presenter;

    @BindView(R.id.refresh_view)
    ExRefreshView refreshView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    private MessageAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        bindListeners();
        return rootView;
    }

    private void initViews() {
        adapter = new MessageAdapter(getContext());
        refreshView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshView.setAdapter(adapter);
    }

    private void bindListeners() {
        adapter.setOnItemClickListener((position, view, entity) -> onEntityClicked(position, view, entity));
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

    /**
     * A non-empty link URL wins over the type and opens a web page titled with the app name.
     * Otherwise type 1 opens the detail screen with the entity, type 2 opens the feedback list,
     * and type 4 opens the help screen for the entity's order. Any other type, such as 3, does
     * nothing.
     */
    private void onEntityClicked(int position, View view, ActivityCenterEntity entity) {

        if (!TextUtils.isEmpty(entity.getLinkUrl())){
            H5Activity.start(getContext(),getString(R.string.app_name),entity.getLinkUrl());
        } else {
            if (entity.getType()==1){
                MessageDetailActivity.start(getContext(),entity);
            }else if (entity.getType()==2){
                FeedbackListActivity.start(getContext());
            }else if (entity.getType() == 4){
                NeedHelpActivity.start(getContext(),entity.getOrderUuid());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Injection runs here, before onCreateView and onResume, so presenter is set before the
        // refresh listener or subscribe uses it.
        MessageComponent.builder()
                .appComponent(AppComponent.getInstance())
                .messageModule(new MessageModule(this))
                .build().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a detail screen subscribes again after onPause
        // undid it.
        presenter.subscribe();

    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.unSubscribe();
    }



    @Override
    public void showData(List<ActivityCenterEntity> data) {

        // An empty first page swaps the list for the empty layout. A non-empty page brings the
        // list back, replaces the adapter contents and re-enables load-more.
        if (data.size()<=0){
            llEmpty.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }else {
            llEmpty.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            refreshView.setNoMoreData(false);
            adapter.setAll(data);
        }
    }

    @Override
    public void appendData(List<ActivityCenterEntity> data) {
         // An empty following page marks the list as having no more data, and a later non-empty
         // showData undoes this. A non-empty page is added after the existing rows.
         if (data.size()<=0){
             refreshView.setNoMoreData(true);
         }else {
             refreshView.setNoMoreData(false);
             adapter.addAll(data);
         }
    }
}
