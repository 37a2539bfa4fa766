/*
 * Shows one driver's profile, rating tags and paged evaluations in a single scrolling list.
 * newInstance stores the driver uuid in the arguments. onAttach injects the presenter and hands it
 * that uuid, and onResume and onPause subscribe and unsubscribe it. The presenter answers through
 * the DriverDetailView callbacks, which fill a header view and the evaluation adapter. Those
 * callbacks use headerHolder and mRefreshView, so they rely on onCreateView having run first.
 */
package anda.travel.passenger.module.driverdetail;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.module.driverdetail.adapter.OrderEvaluationAdapter;
import anda.travel.passenger.module.driverdetail.adapter.TagAdapter;
import anda.travel.passenger.module.driverdetail.contract.DriverDetailView;
import anda.travel.passenger.module.vo.DriverVO;
import anda.travel.passenger.module.vo.OrderEvaluationVO;
import anda.travel.passenger.module.vo.TagVO;
import anda.travel.view.refreshview.ExRefreshView;
import anda.travel.view.refreshview.RefreshListener;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import javax.inject.Inject;

public class DriverDetailFragment extends BaseFragment implements DriverDetailView {

    private static final String driverUuidKey = "DRIVER_UUID";

    @Inject
    DriverDetailPresenter presenter;
    private TagAdapter tagAdapter;
    private OrderEvaluationAdapter evaluationAdapter;
    private HeaderViewHolder headerHolder;

    // 列表
    @BindView(R.id.refresh_view)
    ExRefreshView mRefreshView;

    public static DriverDetailFragment newInstance(String driverUuid) {
        Bundle bundle = new Bundle();
        bundle.putString(driverUuidKey, driverUuid);
        DriverDetailFragment instance = new DriverDetailFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_driver_detail, container, false);
        ButterKnife.bind(this, rootView);
        // Order matters here: initHeader calls evaluationAdapter.addHeaderView, so the adapter has
        // to exist before it.
        initEvaluationList();
        initHeader();
        return rootView;
    }

    private void initEvaluationList() {
        evaluationAdapter = new OrderEvaluationAdapter(getContext());
        mRefreshView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRefreshView.setAdapter(evaluationAdapter);
        // onRefresh is empty, so the only way the list reaches the presenter is through load-more.
        mRefreshView.setEnabled(false);
        mRefreshView.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
    }

    private void initHeader() {
        // Inflating against mRefreshView with attachToRoot false gives the header the right layout
        // params, while the adapter decides where it is placed.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_driver_header, mRefreshView, false);
        headerHolder = new HeaderViewHolder(headerView);
        tagAdapter = new TagAdapter(getContext());
        // Tags are laid out in a grid of three columns inside the header.
        headerHolder.rvTag.setLayoutManager(new GridLayoutManager(getContext(), 3));
        headerHolder.rvTag.setAdapter(tagAdapter);
        evaluationAdapter.addHeaderView(headerView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens on attach, so the presenter exists before onResume subscribes.
        // getArguments() is expected to hold the uuid that newInstance put there.
        DriverDetailComponent.builder().appComponent(AppComponent.getInstance()).driverDetailModule(new DriverDetailModule(this)).build().inject(this);
        presenter.setDriverUuid(getArguments().getString(driverUuidKey));
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unSubscribe();
    }

    @Override
    public void showDriver(DriverVO driver) {
        Glide.with(getContext())
                .load(driver.getFace())
                .into(headerHolder.ivMenuHead);
        headerHolder.tvName.setText(driver.getName());
        headerHolder.tvCompany.setText(driver.getCarBrandColor());
        headerHolder.tvCarNo.setText(driver.getPlateNumber());
        // The order_count format resource gets the driver's order count as its argument.
        headerHolder.tvOrderNums.setText(rootView.getContext().getString(R.string.order_count, driver.getOrderCount()));
        headerHolder.rbDriver.setRating((float) driver.getScore());
    }

    @Override
    public void showTags(List<TagVO> tags) {
        tagAdapter.setAll(tags);
    }

    @Override
    public void showEvaluations(List<OrderEvaluationVO> evaluations) {
        // An empty first page hides the evaluation title and leaves the adapter as it is; a
        // non-empty page replaces all rows.
        if (evaluations.size() <= 0) {
            headerHolder.tvEvaTitle.setVisibility(View.GONE);
        } else {
            evaluationAdapter.setAll(evaluations);
        }
    }

    @Override
    public void showMoreEvaluations(List<OrderEvaluationVO> evaluations) {
        // An empty follow-up page marks the list as having no more data. A non-empty page appends
        // its rows and clears that mark, so paging can go on.
        if(evaluations.size()<=0){
            mRefreshView.setNoMoreData(true);
        }else {
            mRefreshView.setNoMoreData(false);
            evaluationAdapter.addAll(evaluations);
        }
    }

    /**
     * Holds the views of the header that was inflated separately, bound with ButterKnife against
     * the header view rather than rootView.
     */
    class HeaderViewHolder {
        @BindView(R.id.iv_menu_head)
        CircleImageView ivMenuHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.rb_driver)
        RatingBar rbDriver;
        @BindView(R.id.tv_eva_title)
        TextView tvEvaTitle;
        @BindView(R.id.tv_order_nums)
        TextView tvOrderNums;
        @BindView(R.id.tv_company)
        TextView tvCompany;
        @BindView(R.id.tv_car_no)
        TextView tvCarNo;
        @BindView(R.id.rv_tag)
        RecyclerView rvTag;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
