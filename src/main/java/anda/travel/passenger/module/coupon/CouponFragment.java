/*
 * Shows coupons in two tabs, city and intercity, each a holder fragment paged by a ViewPager under
 * a TabLayout. The presenter is injected in onAttach, handed to both holders in initPagers,
 * subscribed in onResume and unsubscribed in onPause. As the CouponView, this fragment receives
 * the presenter's results and forwards each list to the matching holder, so the holders must exist
 * before any result arrives. The header's right icon opens CustomActivity.
 */
package anda.travel.passenger.module.coupon;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.module.coupon.adapter.CouponPagerAdapter;
import anda.travel.passenger.module.coupon.contract.CouponView;
import anda.travel.passenger.module.custom.CustomActivity;
import anda.travel.passenger.module.vo.CouponInteVo;
import anda.travel.passenger.module.vo.CouponVO;
import anda.travel.passenger.widget.HeadView;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CouponFragment extends BaseFragment implements CouponView {

    @BindView(R.id.in_coupon_tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.in_coupon_viewPager)
    ViewPager mViewPage;
    @BindView(R.id.head_view)
    HeadView headView;

    @Inject
    CouponPresenter presenter;

    Unbinder unbinder;
    /**
     * Tab titles, whose order must match the order the holders are added in initPagers, with the
     * city page first.
     */
    private String[] titles = { "网约车", "城际车" };

    private CouponCityHolder cityHolder;
    private CouponIntercityHolder intercityHolder;
    private View contentView;

    public static CouponFragment newInstance() {
        Bundle args = new Bundle();
        CouponFragment fragment = new CouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        // The holders are built anew in initPagers, so the pages saved by the child manager are not
        // restored.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    @android.support.annotation.Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_coupon_content, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // This runs after onAttach, so the injected presenter is already there for the holders.
        initPagers();
        initHeadView();
        return rootView;
    }

    private void initHeadView() {
        headView.setRightImageVisibility(true);
        headView.setOnRightClickListener(new HeadView.OnRightClickListener() {
            @Override
            public void onRightClick() {
                CustomActivity.start(getContext());
            }
        });
    }

    private void initPagers() {
        List<Fragment> fragments =new ArrayList<>();
        cityHolder = new CouponCityHolder(presenter,this);
        intercityHolder = new CouponIntercityHolder(presenter, this);
        fragments.add(cityHolder);
        fragments.add(intercityHolder);
        // The pages use the child fragment manager, so they live and are saved under this
        // fragment; setupWithViewPager then builds one tab per page of the adapter.
        mViewPage.setAdapter(new CouponPagerAdapter(getChildFragmentManager(), titles, presenter,fragments));
        mTabLayout.setupWithViewPager(mViewPage);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Builds the component with a module made from this fragment and fills the injected
        // presenter before any view is created.
        CouponComponent.builder().appComponent(AppComponent.getAppComponent()).couponModule(new CouponModule(this)).build().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unsubscribe();
    }

    @Override
    public void showCityCoupons(List<CouponVO> list) {
        // Relies on initPagers having built the holder; a result arriving before onCreateView
        // would find cityHolder null.
        cityHolder.showCityCoupons(list);
    }

    @Override
    public void loadMoreCityCoupons(List<CouponVO> list) {
        cityHolder.loadMoreCityCoupons(list);
    }

    @Override
    public void showIntercityCoupons(List<CouponInteVo> list) {
        intercityHolder.showIntercityCoupons(list);
    }

    @Override
    public void loadMoreIntercityCoupons(List<CouponInteVo> list) {
        intercityHolder.loadMoreIntercityCoupons(list);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
