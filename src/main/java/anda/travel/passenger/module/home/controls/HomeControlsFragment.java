/*
 * Builds the control layer of the home screen, which reaches the rest of home only through
 * EventBus and OrderRepository. onAttach injects the fields before onCreateView uses them.
 * onCreateView inflates the layout, wires the menu button and starts two requests keyed by the
 * adcode from the location parameters; both go into one CompositeSubscription that onDestroyView
 * clears. The businesses reply rebuilds the tabs and selects one. The ads reply stores and
 * announces the banner and may open the pop-up screen.
 */
package anda.travel.passenger.module.home.controls;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.data.entity.BusinessEntity;
import anda.travel.passenger.data.entity.HomeAdEntity;
import anda.travel.passenger.data.order.OrderRepository;
import anda.travel.passenger.data.params.UserLocationParams;
import anda.travel.passenger.event.BusinessSelectEvent;
import anda.travel.passenger.event.MessageEvent;
import anda.travel.passenger.module.ad.AdActivity;
import anda.travel.utils.PreferenceHelper;
import anda.travel.utils.RxSchedulers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

/**
 * The controls over the home map: the menu button (event 1 opens the drawer). It loads the
 * businesses open where the passenger is, one tab each, and selects the first or the one tapped
 * (event 2 shows its home), and the home
 * ads: the menu's banner (stored as CE_LAN_AD, event 111) and the pop-up pages (AdActivity).
 */
public class HomeControlsFragment extends BaseFragment {
    @Inject
    ApiService api;
    @Inject
    OrderRepository orderRepository;
    @Inject
    UserLocationParams locationParams;
    @Inject
    PreferenceHelper prefs;

    /**
     * Holds both requests from onCreateView. clear() drops their callbacks once the view is
     * destroyed, so they never touch a dead rootView, yet the object still accepts new requests if
     * the view is created again.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public static HomeControlsFragment newInstance() {
        HomeControlsFragment fragment = new HomeControlsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must run before onCreateView, which reads api, locationParams, orderRepository and
        // prefs; until then they are null.
        AppComponent.getInstance().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_controls, container, false);
        rootView.findViewById(R.id.iv_home_menu).setOnClickListener(
                v -> EventBus.getDefault().post(new BusinessSelectEvent(1, null)));
        // String.valueOf turns a missing adcode into the text "null" rather than throwing, so both
        // requests are still sent with that value.
        String adcode = String.valueOf(locationParams.getLocParamsBuilder().get("adcode"));
        subscriptions.add(api.getBusinesses(adcode)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::selectBusiness, e -> toast(R.string.network_error)));
        subscriptions.add(api.getHomeAds(adcode)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::showAds, e -> { }));
        return rootView;
    }

    /**
     * One tab a business of the city; the first is selected, a tap selects another.
     */
    private void selectBusiness(List<BusinessEntity> businesses) {
        LinearLayout tabs = rootView.findViewById(R.id.ll_home_business);
        // Old tabs are removed first, so a repeated reply replaces the tabs instead of appending a
        // second set.
        tabs.removeAllViews();
        for (BusinessEntity business : businesses) {
            TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_home_business, tabs, false);
            tab.setText(business.getLabel());
            // Each listener captures its own tab view and business, so a tap selects exactly that
            // pair.
            tab.setOnClickListener(v -> selectBusiness(tabs, tab, business));
            tabs.addView(tab);
        }
        // An empty list selects nothing and posts no event, so the repository keeps whatever
        // business it had.
        if (!businesses.isEmpty()) {
            selectBusiness(tabs, tabs.getChildAt(0), businesses.get(0));
        }
    }

    /**
     * Marks only the given tab as selected, by comparing view identity over all children. It then
     * stores the business in the repository before posting event 2, so a subscriber that reads the
     * repository already sees the new business.
     */
    private void selectBusiness(LinearLayout tabs, View tab, BusinessEntity business) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(tabs.getChildAt(i) == tab);
        }
        orderRepository.setCurrentBusiness(business);
        EventBus.getDefault().post(new BusinessSelectEvent(2, business));
    }

    /**
     * Each type 1 ad overwrites CE_LAN_AD and posts 111; type 2 only raises the pop-up flag. For
     * ads of types 1, 2, 1, event 111 is posted twice and the third ad stays stored. AdActivity
     * then opens once with all three ads, not just the type 2 one.
     */
    private void showAds(ArrayList<HomeAdEntity> ads) {
        boolean popUp = false;
        for (HomeAdEntity ad : ads) {
            if (ad.getType() == 1) {
                prefs.putString("CE_LAN_AD", JSON.toJSONString(ad));
                EventBus.getDefault().post(new MessageEvent(111, null));
            }
            popUp |= ad.getType() == 2;
        }
        // getActivity() is null once the fragment is detached, and then the pop-up is skipped.
        if (popUp && getActivity() != null) {
            AdActivity.start(getActivity(), ads);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
    }
}
