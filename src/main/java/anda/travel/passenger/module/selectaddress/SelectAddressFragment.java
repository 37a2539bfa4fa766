/*
 * Drives the address picker screen. It reads the launch arguments and shapes the search bar and
 * the home/company shortcut row by address type. It also wires the bar's events and list taps to
 * an injected presenter. Injection happens in onAttach, which also hands the city arguments to the
 * presenter. The presenter subscribes in onResume, unsubscribes in onPause, and calls back through
 * the view methods to show the city, lists, shortcuts and loading state. The firstLoad and
 * searching flags are shared between those callbacks and the bar's listener: they decide when the
 * initial search runs and which empty-list message appears.
 */
package anda.travel.passenger.module.selectaddress;

import anda.travel.network.RetrofitRequestTool;
import anda.travel.passenger.R;
import anda.travel.passenger.constant.AddressType;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.data.login.LoginRepository;
import anda.travel.passenger.module.login.LoginActivity;
import anda.travel.passenger.module.selectcity.SelectCityActivity;
import anda.travel.passenger.module.vo.AddressVO;
import anda.travel.utils.PreferenceHelper;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import javax.inject.Inject;

public class SelectAddressFragment extends BaseFragment implements SelectAddressContract.SelectAddressView {

    @BindView(R.id.lay_common)
    View mLayCommon;
    @BindView(R.id.tv_home)
    TextView mTvHome;
    @BindView(R.id.tv_company)
    TextView mTvCompany;
    @BindView(R.id.divider_below_common)
    View mDividerBelowCommon;
    @BindView(R.id.address_input_view)
    AddressInputView mAddressInputView;
    @BindView(R.id.rv_address_list)
    RecyclerView mRvAddressList;
    @BindView(R.id.tv_company_address)
    TextView tv_company_address;
    @BindView(R.id.tv_home_address)
    TextView tv_home_address;

    @BindView(R.id.tv_empty)
    TextView tv_empty;

    @BindView(R.id.tv_no_history)
    TextView tvNoHistory;

    @Inject
    SelectAddressPresenter presenter;
    @Inject
    LoginRepository loginManager;
    @Inject
    PreferenceHelper userSession;

    /**
     * Cast from getActivity() in onCreateView. The cancel and selection paths read its fromType.
     */
    private SelectAddressActivity activity;
    private AddressType addressType;
    /**
     * Set by showHomeAddress. While it is null, a tap on the home shortcut opens a picker to set
     * one instead of selecting it.
     */
    private AddressVO homeAddress;
    private AddressVO companyAddress;
    private AddressType fromType;
    private String parentCity;
    private AddressAdapter addressAdapter;

    /**
     * Cleared by whichever of showCity and onClear runs first for the HOME, COMPANY and no-common
     * types, so the unfiltered search runs only once.
     */
    private boolean firstLoad = true;
    /**
     * Stays true until the first text edit. showAddressList uses it to show the no-history label
     * for an empty list before any typing, and the no-results label after.
     */
    private boolean searching = true;

    /**
     * Every value goes into the arguments bundle, so the fragment can rebuild them after the
     * system recreates it.
     */
    public static SelectAddressFragment newInstance(AddressType addressType, AddressType fromType, String defaultCity, String adcode, String parentCity) {
        Bundle arguments = new Bundle();
        SelectAddressFragment fragment = new SelectAddressFragment();
        arguments.putSerializable(SelectAddressActivity.ADDRESS_TYPE_KEY, addressType);
        arguments.putSerializable(SelectAddressActivity.FROM_TYPE_KEY, fromType);
        arguments.putSerializable(SelectAddressActivity.DEFAULT_CITY_KEY, defaultCity);
        arguments.putSerializable(SelectAddressActivity.ADCODE_KEY, adcode);
        arguments.putSerializable(SelectAddressActivity.PARENT_CITY_KEY, parentCity);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_select_address, container, false);
        activity = (SelectAddressActivity) getActivity();
        ButterKnife.bind(this, mView);
        // Read after binding and before setupViews and bindInputListeners, which both depend on
        // addressType and fromType.
        addressType = (AddressType) getArguments().getSerializable(SelectAddressActivity.ADDRESS_TYPE_KEY);
        fromType = (AddressType) getArguments().getSerializable(SelectAddressActivity.FROM_TYPE_KEY);
        parentCity = (String) getArguments().getSerializable(SelectAddressActivity.PARENT_CITY_KEY);
        setupViews();
        bindInputListeners();
        return mView;
    }

    private void setupViews() {
        addressAdapter = new AddressAdapter(getContext());
        mRvAddressList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvAddressList.setAdapter(addressAdapter);
        // addressType must be non-null, since switching on a null enum throws. For ORIGIN and
        // DESTINATION the shortcut row is hidden when the picker serves an inter-city trip, and
        // the two NO_COMMON types always hide it. Types with no case keep the default layout.
        switch (addressType) {
            case ORIGIN:
                if (fromType == AddressType.INTER_CITY_CAR) {
                    setOriginLayout(false);
                } else {
                    setOriginLayout(true);
                }

                break;
            case DESTINATION:
                if (fromType == AddressType.INTER_CITY_CAR) {
                    setDestLayout(false);
                } else {
                    setDestLayout(true);
                }

                break;
            case HOME:
                setHomeLayout();
                break;
            case COMPANY:
                setCompanyLayout();
                break;
            case ORIGIN_NO_COMMON:
                setOriginLayout(false);
                break;
            case DEST_NO_COMMON:
                setDestLayout(false);
                break;
        }
    }

    private void setOriginLayout(boolean showCommonLayout) {
        mLayCommon.setVisibility(showCommonLayout ? View.VISIBLE : View.GONE);
        mDividerBelowCommon.setVisibility(showCommonLayout ? View.VISIBLE : View.GONE);
        mAddressInputView.setHint(R.string.hint_origin_address);
        mAddressInputView.setImgIcon(R.drawable.dra_address_origin_flag);
    }

    private void setDestLayout(boolean showCommonLayout) {
        mLayCommon.setVisibility(showCommonLayout ? View.VISIBLE : View.GONE);
        mDividerBelowCommon.setVisibility(showCommonLayout ? View.VISIBLE : View.GONE);
        mAddressInputView.setHint(R.string.hint_dest_address);
        mAddressInputView.setImgIcon(R.drawable.dra_address_dest_flag);
    }

    private void setHomeLayout() {
        mLayCommon.setVisibility(View.GONE);
        mDividerBelowCommon.setVisibility(View.GONE);
        mAddressInputView.setHint(R.string.hint_home_address);
        mAddressInputView.setImgIcon(R.drawable.home_icon);
    }

    private void setCompanyLayout() {
        mLayCommon.setVisibility(View.GONE);
        mDividerBelowCommon.setVisibility(View.GONE);
        mAddressInputView.setHint(R.string.hint_company_address);
        mAddressInputView.setImgIcon(R.drawable.office_icon);
    }

    private void bindInputListeners() {
        mAddressInputView.setOnActionListener(new AddressInputView.OnActionListener() {
            @Override
            public void onCityClick() {
                SelectCityActivity.openWithFromType(getContext(), addressType, fromType);
            }

            @Override
            public void onInputChanged(String key) {
                // Any edit, including the empty one fired when the clear button empties the field,
                // switches the empty-list message from no-history to no-results.
                searching = false;
                // The city is the bar's label text, which may still be the placeholder when no
                // city has been shown.
                presenter.searchAddress(key, mAddressInputView.getCity());
            }

            @Override
            public void onCancel() {
                // Same routing as the activity's back button, but it reads the activity's fromType
                // rather than this fragment's copy; both come from the same intent extra.
                if (activity.fromType != null) {
                    switch (activity.fromType) {
                        case ORIGIN:
                            SelectAddressActivity.start(activity, AddressType.ORIGIN);
                            break;
                        case DESTINATION:
                            SelectAddressActivity.start(activity, AddressType.DESTINATION);
                            break;
                        case INTER_CITY_CAR:
                            getActivity().finish();
                            break;
                    }
                } else {
                    getActivity().finish();
                }
            }

            @Override
            public void onClear() {
                // ORIGIN reloads the origin list and DESTINATION the general list for the label's
                // city. The other types run the unfiltered search only if showCity has not already
                // done so.
                switch (addressType) {
                    case ORIGIN:
                        presenter.refreshOriginList(mAddressInputView.getCity());
                        break;
                    case DESTINATION:
                        presenter.refreshAddressList(mAddressInputView.getCity());
                        break;
                    case HOME:
                    case COMPANY:
                    case ORIGIN_NO_COMMON:
                    case DEST_NO_COMMON:
                        if (firstLoad) {
                            firstLoad = false;
                            presenter.searchAddress(null, mAddressInputView.getCity());
                        }
                        break;

                }

            }

        });

        addressAdapter.setOnItemClickListener((position, view, addressVO) -> onAddressItemClick(position, view, addressVO));

        // without a login token the home/company shortcuts are hidden
        if (TextUtils.isEmpty(RetrofitRequestTool.getToken(userSession))) {
            // Runs after setupViews, so it overrides the row's visibility. The divider below keeps
            // whatever setupViews gave it.
            mLayCommon.setVisibility(View.GONE);
        }
    }

    private void onAddressItemClick(int position, View view, AddressVO addressVO) {
        // Tap position and view are ignored. Selection goes by the address value, together with
        // both types.
        presenter.selectAddress(addressType, fromType, addressVO);
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection must come first, because initCity below is the presenter's first use.
        SelectAddressComponent.builder().appComponent(AppComponent.getInstance())
                .selectAddressModule(new SelectAddressModule(this)).build().inject(this);
        // Arguments are read again here because onAttach runs before onCreateView fills the
        // fields.
        String defaultCity = (String) getArguments().getSerializable(SelectAddressActivity.DEFAULT_CITY_KEY);
        String adcode = (String) getArguments().getSerializable(SelectAddressActivity.ADCODE_KEY);
        String parentCity = (String) getArguments().getSerializable(SelectAddressActivity.PARENT_CITY_KEY);
        presenter.initCity(parentCity, defaultCity, adcode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unsubscribe in onPause, so the presenter only works while the screen is in
        // the foreground.
        presenter.subscribe();
    }


    @Override
    public void onPause() {
        super.onPause();
        presenter.unsubscribe();
    }


    @Override
    public void showLoadingView(boolean goHome) {
        mAddressInputView.showLoading();
    }

    @Override
    public void hideLoadingView() {
        mAddressInputView.hideLoading();
    }


    @OnClick({R.id.lay_home, R.id.lay_company})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_home:
                // With no home address stored, a logged-in user gets a HOME picker whose from type
                // is this picker's type, so going back from it reopens this kind of picker. A
                // logged-out user goes to login.
                if (null == homeAddress) {
                    if ((loginManager.isLoggedIn())) {
                        SelectAddressActivity.start(getContext(), AddressType.HOME, addressType);
                    } else {
                        LoginActivity.start(getContext());
                    }
                } else {
                    presenter.selectAddress(addressType, fromType, homeAddress);
                }
                break;
            case R.id.lay_company:
                // Same rule as the home shortcut, but with a COMPANY picker.
                if (null == companyAddress) {
                    if (loginManager.isLoggedIn()) {
                        SelectAddressActivity.start(getContext(), AddressType.COMPANY, addressType);
                    } else {
                        LoginActivity.start(getContext());
                    }

                } else {
                    presenter.selectAddress(addressType, fromType, companyAddress);
                }
                break;
        }
    }

    @Override
    public void showAddressList(List<AddressVO> addressVOList) {
        // Null and empty lists are treated alike. For example, an empty result before any typing
        // shows the no-history label, and one after an edit shows the no-results label. The
        // adapter receives the list in every case.
        if (addressVOList != null && addressVOList.size() > 0) {
            tv_empty.setVisibility(View.GONE);
            tvNoHistory.setVisibility(View.GONE);
        } else {
            if (searching) {
                tvNoHistory.setVisibility(View.VISIBLE);
            } else {
                tvNoHistory.setVisibility(View.GONE);
                tv_empty.setVisibility(View.VISIBLE);
            }

        }
        addressAdapter.setAll(addressVOList);
    }

    @Override
    public void showHomeAddress(AddressVO address) {
        homeAddress = address;
        // The selected state marks whether an address exists. With null, the title text is left as
        // it was.
        mTvHome.setSelected(address != null);
        if (address != null) {
            // An address without a title shows the not-set string instead.
            tv_home_address.setText(TextUtils.isEmpty(address.getTitle()) ? getContext().getResources().getString(R.string.not_set) : address.getTitle());
        }
    }

    @Override
    public void showCompanyAddress(AddressVO address) {
        companyAddress = address;
        mTvCompany.setSelected(address != null);
        if (address != null) {
            tv_company_address.setText(TextUtils.isEmpty(address.getTitle()) ? getContext().getResources().getString(R.string.not_set) : address.getTitle());
        }
    }

    @Override
    public AddressType getAddressType() {
        return addressType;
    }

    @Override
    public void onAddressSelected(AddressVO addressVO) {
        // Only a picker opened from DESTINATION notifies the presenter. Every path then finishes
        // the activity.
        if (activity.fromType != null) {
            switch (activity.fromType) {
                case ORIGIN:
                    break;
                case DESTINATION:
                    presenter.onDestinationSelected(addressVO);
                    break;
                case INTER_CITY_CAR:
                    break;
            }
        }
        getActivity().finish();
    }

    @Override
    public void closeActivity() {
        getActivity().finish();
    }

    @Override
    public void showSetAddressFailed() {
        toast("设置地址失败，请重新尝试");
    }

    @Override
    public void showCity(String addrCode, String cityName, boolean isBackground) {
        // isBackground is passed as the bar's isCurrentCity flag.
        mAddressInputView.setCity(cityName, isBackground);
        // For ORIGIN and DESTINATION the list is reloaded for the new city: by name alone, or with
        // the area code for inter-city trips. The other types run the unfiltered search once,
        // guarded by firstLoad.
        switch (addressType) {
            case ORIGIN:
            case DESTINATION:
                if (fromType != AddressType.INTER_CITY_CAR) {
                    presenter.refreshAddressList(cityName);
                }else {
                    presenter.refreshInterCityList(cityName, addrCode);
                }
                break;
            case HOME:
            case COMPANY:
            case ORIGIN_NO_COMMON:
            case DEST_NO_COMMON:
                if (firstLoad) {
                    firstLoad = false;
                    presenter.searchAddress(null, cityName);
                }
                break;

        }
    }

    @Override
    public void showNoHistory() {
        // Shows the no-history label without touching tv_empty or the list.
        tvNoHistory.setVisibility(View.VISIBLE);
    }
}
