/*
 * Shows a pageable list of coupons and records which one the user picked. newInstance stores the
 * three ids as arguments. onAttach builds the Dagger component, injects the presenter and asks it
 * to load coupons for those ids. The presenter answers through showCoupons, appendCoupons and
 * removeCoupon, and pull-to-refresh and load-more are forwarded to it. It is started in onResume
 * and stopped in onPause, and when the fragment is destroyed the adapter's selected uuid is posted
 * on the default EventBus.
 */
package anda.travel.passenger.module.selectcoupon;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.event.MessageEvent;
import anda.travel.passenger.module.selectcoupon.adapter.CouponAdapter;
import anda.travel.passenger.module.selectcoupon.contract.SelectCouponView;
import anda.travel.passenger.module.vo.CouponVO;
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

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import javax.inject.Inject;

public class SelectCouponFragment extends BaseFragment implements SelectCouponView {

    @BindView(R.id.refresh_view)
    ExRefreshView mRefreshView;
    @Inject
    SelectCouponPresenter presenter;


    private CouponAdapter adapter;

    /**
     * The order uuid is stored under KEY_ORDER_UUID, not the activity's ORDER_UUID key, and
     * onAttach reads it back under KEY_ORDER_UUID.
     */
    public static SelectCouponFragment newInstance(String carType, String orderUuid, String couponUuid) {
        Bundle args = new Bundle();
        args.putString("CAR_TYPE", carType);
        args.putString("KEY_ORDER_UUID", orderUuid);
        args.putString("COUPON_UUID", couponUuid);
        SelectCouponFragment fragment = new SelectCouponFragment();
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
        // The adapter is given the incoming coupon uuid, and getSelectedUuid on this same adapter
        // is what onDestroy later reports.
        adapter = new CouponAdapter(getContext(), getArguments().getString("COUPON_UUID"));
        mRefreshView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRefreshView.setAdapter(adapter);
    }

    private void initRefreshListener() {

        mRefreshView.setRefreshListener(new RefreshListener() {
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

        // Injection happens here, before onCreateView runs, so presenter is set by the time the
        // refresh listener can call it.
        SelectCouponComponent.builder()
                .appComponent(AppComponent.getInstance())
                .selectCouponModule(new SelectCouponModule(this))
                .build()
                .inject(this);

        presenter.loadCoupons(getArguments().getString("CAR_TYPE"), getArguments().getString("KEY_ORDER_UUID"), getArguments().getString("COUPON_UUID"));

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
        // The choice leaves as a MessageEvent with code 100 and adapter.getSelectedUuid(), not as
        // an activity result. This line needs adapter to exist, so it relies on onCreateView
        // having run.
        EventBus.getDefault().post(new MessageEvent(100, adapter.getSelectedUuid()));
    }

    @Override
    public void showCoupons(List<CouponVO> coupons) {

        adapter.setData(coupons);
    }

    @Override
    public void appendCoupons(List<CouponVO> coupons) {
        // An empty batch only sets the empty flag and leaves the existing items in the adapter. A
        // non-empty batch clears the flag and is appended after them.
        if (coupons.size() <= 0) {
            mRefreshView.setEmpty(true);
        } else {
            mRefreshView.setEmpty(false);
            adapter.addData(coupons);
        }
    }

    @Override
    public void removeCoupon(int position) {
        adapter.removeItem(position);
    }
}
