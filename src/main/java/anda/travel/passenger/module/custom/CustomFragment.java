/*
 * Shows the help page: a vertical list of CustomVO entries plus two actions, calling the service
 * phone and opening the feedback form. The presenter is injected in onAttach, subscribed in
 * onResume and unsubscribed in onPause. It delivers entries through showCustomList, which replaces
 * the adapter contents. Tapping an entry opens its link URL as a common-problems H5 page, and the
 * call action asks for confirmation before dialing.
 */
package anda.travel.passenger.module.custom;

import anda.travel.passenger.R;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.config.H5PageType;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.common.H5Activity;
import anda.travel.passenger.module.custom.adapter.CustomAdapter;
import anda.travel.passenger.module.custom.feedback.FeedbackActivity;
import anda.travel.passenger.module.vo.CustomVO;
import anda.travel.passenger.util.PhoneUtils;
import anda.travel.passenger.view.dialog.ConfirmDialog;
import anda.travel.view.dialog.BaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import javax.inject.Inject;

public class CustomFragment extends BaseFragment implements anda.travel.passenger.module.custom.CustomContract.View {
    public static CustomFragment newInstance() {
        Bundle args = new Bundle();
        CustomFragment fragment = new CustomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Inject
    CustomPresenter presenter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private CustomAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter is created and the click listener wired here, so both exist before the
        // presenter can call showCustomList after onResume.
        mView = inflater.inflate(R.layout.fragment_custom, container, false);
        ButterKnife.bind(this, mView);
        initRecyclerView();
        loadData();
        return mView;
    }

    private void initRecyclerView() {
        adapter = new CustomAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // Despite its name, this loads nothing; it only wires item taps, and the list is filled
        // when the presenter calls showCustomList.
        adapter.setOnItemClickListener(this::onProblemClick);
    }

    private void onProblemClick(int position, View view, CustomVO path) {
        // Only the entry's link URL is used; position and view are ignored.
        H5Activity.start(getContext(), H5PageType.COMMON_PROBLEMS, path.getLinkUrl());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs in onAttach, before onCreateView and onResume, so presenter is set by the
        // time subscribe is called.
        CustomComponent.builder()
                .appComponent(AppComponent.getInstance())
                .customModule(new CustomModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unSubscribe in onPause, so each visible period gets one subscribe followed
        // by one unSubscribe.
        presenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unSubscribe();
    }

    @OnClick({R.id.ll_call, R.id.ll_feedback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_call:
                final String phone;
                // Uses the configured server phone when there is one, otherwise the number from
                // string resources; only null falls back, so an empty configured string is still
                // used.
                if (AppConfigManager.getInstance().getConfig().getServerPhone() != null) {
                    phone = AppConfigManager.getInstance().getConfig().getServerPhone();
                } else {
                    phone = getString(R.string.app_config_contact_us_phone);
                }
                // The dialog has no title, and its message embeds the number; confirm dials and
                // closes, cancel only closes.
                new ConfirmDialog(getContext(), null, getString(R.string.whether_call, phone))
                        .setConfirmListener(dialog -> showTipAndDismiss(phone, dialog))
                        .setCancelListener(dialog -> dialog.dismiss()).show();
                break;
            case R.id.ll_feedback:
                FeedbackActivity.start(getContext());
                break;
        }
    }

    final void showTipAndDismiss(String phone, BaseDialog baseDialog) {
        // Dials first, then closes the dialog that triggered it.
        PhoneUtils.call(getContext(), phone);
        baseDialog.dismiss();
    }

    /**
     * 展示自定义配置
     *
     * @param customVOList
     */
    @Override
    public void showCustomList(List<CustomVO> customVOList) {
        // Replaces the whole list with the presenter's data rather than appending to it.
        adapter.setAll(customVOList);
    }
}
