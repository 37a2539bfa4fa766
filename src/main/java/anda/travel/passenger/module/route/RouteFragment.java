/*
 * Runs the trips screen as a two-tab pager, one page for city orders and one for intercity orders,
 * both fed through one injected RoutePresenter. initViewPager builds the two holder pages and
 * stores them in static fields. View callbacks such as showCityOrders then write straight into
 * those holders' adapters and views, so they rely on each holder's view already existing. The
 * fragment also shows refund dialogs and starts payment, and a pay success event reloads the
 * intercity list.
 */
package anda.travel.passenger.module.route;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.data.entity.WechatEntity;
import anda.travel.passenger.data.intercityentity.RefundEntity;
import anda.travel.passenger.event.PayEvent;
import anda.travel.passenger.module.route.adapter.RoutePagerAdapter;
import anda.travel.passenger.module.vo.OrderInVO;
import anda.travel.passenger.module.vo.RouteInVO;
import anda.travel.passenger.module.vo.RouteVO;
import anda.travel.passenger.pay.PayType;
import anda.travel.passenger.pay.WechatPayHelper;
import anda.travel.passenger.view.dialog.RefundDialog;
import anda.travel.view.dialog.BaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RouteFragment extends BaseFragment implements RouteContract.RouteView {

    /**
     * Static, so one pair is shared by every RouteFragment instance. They are set in initViewPager
     * and cleared in onDestroyView, which leaves them null while no view exists.
     */
    public static RouteCityHolder cityHolder;
    public static RouteIntercityHolder intercityHolder;

    @BindView(R.id.in_route_tabLayout)
    TabLayout mInTabLayout;
    @BindView(R.id.in_route_viewPager)
    ViewPager mInViewPager;

    private String[] tabTitles = new String[]{"网约车", "城际车"};
    private int currentItem;
    public BaseDialog dialog;

    private List<OrderInVO> doingOrders;

    @Inject
    RoutePresenter presenter;

    public static RouteFragment newInstance(String currentItem) {

        Bundle args = new Bundle();
        args.putString("CURRENT_ITEM", currentItem);
        RouteFragment fragment = new RouteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The holders are built anew in initViewPager, so the pages saved by the child manager
        // are not restored.
        if (savedInstanceState != null) {
            // Removed before super.onCreate, which is where the fragment restores its child
            // fragments from this bundle.
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_route_content, container, false);
        ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroyView, so pay events arrive only while the
        // view exists.
        EventBus.getDefault().register(this);

        initViewPager();
        // tabLayout监听
        initTabListeners();

        return rootView;
    }

    private void initViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        // The argument string is parsed as a tab index: "0" selects the city page and "1" the
        // intercity page, matching the order in which the holders are added below. A null or
        // non-numeric string throws NumberFormatException.
        currentItem = Integer.valueOf(getArguments().getString("CURRENT_ITEM"));
        // The presenter is already injected at this point, because onAttach runs before
        // onCreateView.
        cityHolder = new RouteCityHolder(presenter, this);
        intercityHolder = new RouteIntercityHolder(presenter, this);
        fragments.add(cityHolder);
        fragments.add(intercityHolder);
        // The pages go to the child fragment manager, so they belong to this fragment; the list
        // order sets which tabTitles entry each page gets.
        mInViewPager.setAdapter(new RoutePagerAdapter(getChildFragmentManager(), tabTitles, presenter, fragments));
        // tabLayout关联viewpager
        mInTabLayout.setupWithViewPager(mInViewPager);
    }

    /**
     * Tab监听
     */
    private void initTabListeners() {
        mInTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mInViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mInTabLayout.getTabAt(currentItem);
        // Runs after onCreateView has set the adapter, so the requested page exists when it is
        // selected.
        mInViewPager.setCurrentItem(currentItem);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        RouteComponent.builder()
                .appComponent(AppComponent.getInstance())
                .routeModule(new RouteModule(this))
                .build()
                .inject(this);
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
    public void showRefund(String msg, RefundEntity refundEntity) {
        RefundDialog dialog = new RefundDialog(getContext(), presenter, msg);
        // The dialog receives the presenter so its actions can reach it; setRefund is called on
        // the value that show() returns.
        dialog.show().setRefund(refundEntity);
    }

    @Override
    public void onPayResult(PayType payType, String message) {

    }

    @Override
    public void payWithWechat(WechatEntity entity) {
        WechatPayHelper.getInstance(getContext()).pay(entity, 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Clearing the static holders drops the references to the old pages; a view callback that
        // arrives after this finds them null.
        cityHolder = null;
        intercityHolder = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event) {
        // Only SUCCESS is handled: a completed payment reloads the intercity list, and every other
        // event type is ignored.
        switch (event.type) {
            case PayEvent.SUCCESS:
                presenter.refreshIntercityOrders();
                break;
        }
    }

    //************************网约车************************//

    @Override
    public void showCityOrders(RouteVO result) {
        // 显示网约车出行记录
        if (result.getOrderDoing().size() + result.getOrderDone().size() <= 0) {
            cityHolder.llEmpty.setVisibility(View.VISIBLE);
            cityHolder.refreshView.setVisibility(View.GONE);
        } else {
            cityHolder.llEmpty.setVisibility(View.GONE);
            cityHolder.refreshView.setVisibility(View.VISIBLE);
            cityHolder.refreshView.setNoMore(false);
            cityHolder.adapter.setOrders(result.getOrderDoing(), result.getOrderDone());
        }
    }

    @Override
    public void appendCityOrders(RouteVO result) {
        // A page whose doing and done lists add up to 0 + 0 marks the list as having no more,
        // which ends further load-more. A page with entries is appended to what the adapter
        // already holds.
        if (result.getOrderDoing().size() + result.getOrderDone().size() <= 0) {
            cityHolder.refreshView.setNoMore(true);
        } else {
            cityHolder.refreshView.setNoMore(false);
            cityHolder.adapter.appendOrders(result.getOrderDoing(), result.getOrderDone());
        }
    }

    //************************城际车************************//
    @Override
    public void showIntercityOrders(RouteInVO result) {
        // Wrapped in a try, so any exception, such as a null holder after onDestroyView, is
        // printed and the list is left as it was.
        try {
            // 显示城际车出行记录
            if (result.getOrderDoing().size() + result.getOrderDone().size() <= 0) {
                intercityHolder.llEmpty.setVisibility(View.VISIBLE);
                intercityHolder.refreshView.setVisibility(View.GONE);
            } else {
                intercityHolder.llEmpty.setVisibility(View.GONE);
                intercityHolder.refreshView.setVisibility(View.VISIBLE);
                intercityHolder.refreshView.setNoMore(false);
                intercityHolder.adapter.setOrders(result.getOrderDoing(), result.getOrderDone());
                // Keeps the in-progress intercity orders from the latest non-empty refresh; an
                // empty result leaves the previous value in place.
                doingOrders = result.getOrderDoing();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void appendIntercityOrders(RouteInVO result) {
        try {
            // Same end-of-list rule as appendCityOrders, applied to the intercity holder, with any
            // exception printed and ignored.
            if (result.getOrderDoing().size() + result.getOrderDone().size() <= 0) {
                intercityHolder.refreshView.setNoMore(true);
            } else {
                intercityHolder.refreshView.setNoMore(false);
                intercityHolder.adapter.appendOrders(result.getOrderDoing(), result.getOrderDone());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
