/*
 * Lets the user pick a city, then either opens the address screen or, in the inter-city car flow,
 * records the choice in the presenter's inter-city repository. Dependencies are injected in
 * onAttach, so initViews, run from onCreateView, can call the presenter at once. initViews picks
 * which load to start from the address type and the flow type. Results arrive through the view
 * callbacks showCities and showSortedCities. These copy the cities into cityList, stamp each copy
 * with a sort letter and sort them by pinyin. The search box and the side bar then filter and
 * scroll that same list through cityAdapter.
 */
package anda.travel.passenger.module.selectcity;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.constant.AddressType;
import anda.travel.passenger.data.entity.AddressEntity;
import anda.travel.passenger.data.entity.CityEntity;
import anda.travel.passenger.data.car.CarRepository;
import anda.travel.passenger.event.BusinessSelectEvent;
import anda.travel.passenger.module.intercitypay.IntercityPayActivity;
import anda.travel.passenger.module.selectaddress.SelectAddressActivity;
import anda.travel.passenger.util.ortlistview.CharacterParser;
import anda.travel.passenger.util.ortlistview.CityAdapter;
import anda.travel.passenger.util.ortlistview.PinyinComparator;
import anda.travel.passenger.util.ortlistview.SideBar;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择城市
 */

public class SelectCityFragment extends BaseFragment implements SelectCityContract.CityListView, CityAdapter.CityClickListener {

    @BindView(R.id.tv_input_origin)
    TextView tv_input_origin;
    @BindView(R.id.et_city)
    EditText et_city;
    @BindView(R.id.tv_address_interval)
    View interval;

    @BindView(R.id.list_view)
    ListView list_view;

    @BindView(R.id.sidrbar)
    SideBar sidrbar;

    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_bg)
    LinearLayout ll_bg;

    @BindView(R.id.ll_city_head)
    LinearLayout llCityHead;
    /**
     * Current-city row placed above the list. It is created only outside the inter-city flow, so
     * these fields stay null there.
     */
    private TextView cityHeaderText;
    View cityHeader;


    @Inject
    SelectCityPresenter presenter;
    @Inject
    CarRepository locationManager;

    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    CityAdapter cityAdapter;
    AddressType addressType;
    AddressType fromType;
    String defaultCity;

    /**
     * Full, sorted working list that filtering and the adapter start from. Each time cities are
     * shown it is replaced with a fresh copy.
     */
    List<CityEntity> cityList = new ArrayList<>();

    public SelectCityFragment() {

    }

    /**
     * The second argument is the flow type the screen was opened from, stored under FROM_TYPE.
     * Both values are read back in onCreateView.
     */
    public static SelectCityFragment newInstance(AddressType addressType, AddressType addressType1) {
        Bundle args = new Bundle();
        args.putSerializable("ADDRESS_TYPE", addressType);
        args.putSerializable("FROM_TYPE", addressType1);
        SelectCityFragment fragment = new SelectCityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_city, container, false);
        ButterKnife.bind(this, view);
        // Both arguments must be read before initViews, which branches on them and switches on
        // addressType, so addressType must be non-null here.
        addressType = (AddressType) getArguments().getSerializable("ADDRESS_TYPE");
        fromType = (AddressType) getArguments().getSerializable("FROM_TYPE");
        initViews();
        return view;
    }

    private void initViews() {

        characterParser = CharacterParser.getInstance();

        /**
         * 非跨城时显示当前城市
         */
        if (fromType != AddressType.INTER_CITY_CAR) {
            cityHeader = LayoutInflater.from(getContext()).inflate(R.layout.city_header, list_view, false);
            cityHeaderText = (TextView) cityHeader.findViewById(R.id.tv_city);
            // Falls back to a placeholder when no location is known yet. The text is set only
            // once, here.
            cityHeaderText.setText("当前城市: " + (locationManager.getCurrentLocation() == null ? "暂未获取" : locationManager.getCurrentLocation().getCity()));
            cityHeaderText.setOnClickListener(v -> onHeaderClick(v));
            // Adding the header shifts every adapter position by one ListView row, which
            // scrollToLetter corrects for.
            list_view.addHeaderView(cityHeader);
        }


        pinyinComparator = new PinyinComparator();


        // Touching a letter on the side bar jumps the list to the first city under that letter.
        sidrbar.setOnTouchingLetterChangedListener(letter -> scrollToLetter(letter));


        et_city.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filters on every keystroke, so the list follows the typed text without a confirm
                // step.
                filterCities(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Picks the load and the button text from the pair of types. Inter-city ORIGIN and
        // DESTINATION use the dedicated inter-city loads and hide the address-entry button and its
        // divider. The other cases keep the button, label it for the kind of address, and load
        // either the origin city list or the general one.
        switch (addressType) {
            case ORIGIN:
                if (fromType == AddressType.INTER_CITY_CAR) {
                    presenter.loadIntercityOriginCities();
                    tv_input_origin.setVisibility(View.GONE);
                    interval.setVisibility(View.GONE);
                    tv_input_origin.setText("输入上车地点");
                } else {
                    tv_input_origin.setText(getResources().getString(R.string.input_origin));
                    tv_empty.setText("当前城市暂未开通");
                    presenter.loadOriginCities();
                }
                break;
            case DESTINATION:
                if (fromType == AddressType.INTER_CITY_CAR) {
                    // The inter-city destination list depends on the origin city already stored in
                    // the repository.
                    String city = presenter.intercityRepository.getOriginCity();
                    tv_input_origin.setVisibility(View.GONE);
                    interval.setVisibility(View.GONE);
                    presenter.loadIntercityDestinationCities(city);
                } else {
                    tv_input_origin.setText(getResources().getString(R.string.input_destination));
                    presenter.loadCities();
                }
                break;
            case HOME:
                tv_input_origin.setText(getResources().getString(R.string.hint_home_address));
                presenter.loadCities();
                break;
            case COMPANY:
                tv_input_origin.setText(getResources().getString(R.string.hint_company_address));
                presenter.loadCities();
                break;
        }
    }

    /**
     * Ignored when no location is known, because the address screen is given its city and area
     * code.
     */
    private void onHeaderClick(View view) {
        if (locationManager.getCurrentLocation() == null) {
            return;
        }
        SelectAddressActivity.start(getContext(), addressType, locationManager.getCurrentLocation().getCity(), locationManager.getCurrentLocation().getAdCode());
        getActivity().finish();
    }

    /**
     * 滚动到指定字母
     *
     * @param letter
     */
    private void scrollToLetter(String letter) {
        if (!TextUtils.isEmpty(letter) && cityAdapter != null) {
            // The letter's first char is looked up as a section. -1 means no city starts with it,
            // and the list stays where it is. Example: with the header present, a section at
            // adapter index 5 is selected as list row 6.
            int index = cityAdapter.getPositionForSection(letter.charAt(0));
            if (index != -1) {
                list_view.setSelection(index + list_view.getHeaderViewsCount());
            }
        }
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterCities(String filterStr) {
        List<CityEntity> list = new ArrayList<>();
        // An empty filter shows the whole list, and then list is cityList itself, so the sort
        // below sorts cityList in place. Otherwise a city is kept when its name contains the text
        // or its pinyin starts with it.
        if (TextUtils.isEmpty(filterStr)) {
            list = cityList;
        } else {
            list.clear();
            for (int i = 0; i < cityList.size(); i++) {
                String name = cityList.get(i).getCityName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.toPinyin(name).startsWith(filterStr.toString())) {
                    list.add(cityList.get(i));
                }
            }
        }

        // 根据a-z进行排序
        sortCities(list);
        if (cityAdapter != null) {
            cityAdapter.updateList(list);
        }
        // Resets to the non-empty look first, then overrides it when nothing matches. The sidebar
        // is shown only for the full list, when the filter is empty.
        tv_empty.setVisibility(View.GONE);
        tv_title.setVisibility(View.VISIBLE);
        sidrbar.setVisibility(TextUtils.isEmpty(filterStr) ? View.VISIBLE : View.GONE);
        ll_bg.setBackgroundColor(getResources().getColor(R.color.white));
        if (list.size() <= 0) {
            tv_empty.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
            sidrbar.setVisibility(View.GONE);
            ll_bg.setBackgroundColor(getResources().getColor(R.color.transparent));
        }

    }

    @OnClick({R.id.tv_cancel, R.id.tv_input_origin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                getActivity().finish();
                break;
            case R.id.tv_input_origin:
                SelectAddressActivity.start(getContext(), addressType);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs in onAttach, before onCreateView, so presenter and locationManager are
        // ready when initViews uses them.
        SelectCityComponent.builder().appComponent(AppComponent.getInstance()).selectCityModule(new SelectCityModule(this)).build().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subscription lasts from onResume to onPause, and each subscribe is paired with an
        // unSubscribe.
        presenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unSubscribe();
    }

    @Override
    public void showCities(List<CityEntity> cities) {

        // A null or empty result shows the empty message and hides the title and side bar. The
        // previous cityList and adapter are left as they were.
        if (cities == null || cities.size() <= 0) {
            tv_empty.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
            sidrbar.setVisibility(View.GONE);
            ll_bg.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            tv_empty.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
            sidrbar.setVisibility(View.VISIBLE);

            cityList.clear();
            // Works on a copy, so the sort letters and the sorting never change the caller's list.
            // A new adapter is built each time rather than the old one being updated.
            cityList = copyCities(cities);
            sortCities(cityList);
            cityAdapter = new CityAdapter(getContext(), cityList);
            cityAdapter.setCityClickListener(this);
            list_view.setAdapter(cityAdapter);
            cityAdapter.notifyDataSetChanged();
            ll_bg.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    private void sortCities(List<CityEntity> cities) {
        Collections.sort(cities, pinyinComparator);
    }

    @Override
    public void showSortedCities(List<CityEntity> cities) {
        cityList.clear();
        cityList = copyCities(cities);
        sortCities(cityList);
        cityAdapter = new CityAdapter(getContext(), cityList);
        cityAdapter.setCityClickListener(this);
        list_view.setAdapter(cityAdapter);
        cityAdapter.notifyDataSetChanged();
        sidrbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCityChosen(CityEntity cityEntity, String cityName) {
        // Passes both the entity's own name and the separately supplied cityName to the address
        // screen, then closes this one.
        SelectAddressActivity.start(getContext(), addressType, cityEntity.getCityName(), cityEntity.getAdcode(),fromType, cityName);
        getActivity().finish();
    }

    /**
     * 复制城市列表，并按拼音首字母设置排序字母
     *
     * @param cityEntities
     * @return
     */
    private List<CityEntity> copyCities(List<CityEntity> cityEntities) {
        List<CityEntity> cities = new ArrayList<>();
        for (int i = 0; i < cityEntities.size(); i++) {
            CityEntity city = new CityEntity();
            city.setAdcode(cityEntities.get(i).getAdcode());
            city.setCityName(cityEntities.get(i).getCityName());
            city.setId(cityEntities.get(i).getId());
            city.setRouteId(cityEntities.get(i).getRouteId());
            city.setAreaId(cityEntities.get(i).getAreaId());
            city.setDefaultLocation(cityEntities.get(i).getDefaultLocation());
            city.setUpDowAddress(cityEntities.get(i).getUpDowAddress());
            city.setTimeDisplay(cityEntities.get(i).isTimeDisplay());
            city.setGroupTitle(cityEntities.get(i).isGroupTitle());
            city.setGroupName(cityEntities.get(i).getGroupName());
            //汉字转换为汉语拼音
            String pinyin = characterParser.toPinyin(cityEntities.get(i).getCityName());
            // Expects a non-empty pinyin, whose first character, upper-cased, becomes the section
            // key. Example: a pinyin starting with "b" gives "B", while a leading digit or symbol
            // fails the A-Z test and gets "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                city.setSortLetters(sortString.toUpperCase());
            } else {
                city.setSortLetters("#");
            }
            cities.add(city);
        }
        return cities;
    }

    @Override
    public void onCityClick(CityEntity cityEntity) {

        // In the inter-city flow a click either defers to the presenter or completes the address
        // directly. Outside that flow, a click just opens the address screen for the city.
        if (fromType == AddressType.INTER_CITY_CAR) {
            // Group title rows act as headings, so clicking one returns without doing anything.
            if (!cityEntity.isGroupTitle()) {


                if (addressType.equals(AddressType.ORIGIN)) {
                    presenter.intercityRepository.setOriginCity(cityEntity.getCityName());
                    if (null == presenter.intercityRepository.getOriginAddress()) {
                        presenter.intercityRepository.setOriginCity(cityEntity.getCityName());
                    }
                }
                if (addressType.equals(AddressType.DESTINATION)) {
                    // For a destination, the choice is recorded as the row's route id rather than
                    // as a city name.
                    presenter.intercityRepository.setRouteId(cityEntity.getRouteId());
                }
            } else {
                return;
            }
            // Rows without a default location leave area selection to the presenter. Rows with one
            // build the address from getUpDowAddress, whose lat and lng strings must parse, or
            // Double.valueOf throws.
            if (!cityEntity.getDefaultLocation()) {
                presenter.selectArea(cityEntity, cityEntity.getAreaId());
            } else {
                AddressEntity addressEntity = new AddressEntity();
                addressEntity.setAdCode(cityEntity.getAdcode());
                addressEntity.setLat(Double.valueOf(cityEntity.getUpDowAddress().getLat()));
                addressEntity.setLng(Double.valueOf(cityEntity.getUpDowAddress().getLng()));
                addressEntity.setAddressTitle(cityEntity.getUpDowAddress().getName());
                addressEntity.setAddress(cityEntity.getUpDowAddress().getName());

                switch (addressType) {
                    case ORIGIN:
                        presenter.intercityRepository.setOriginAddress(addressEntity);
                        // The event carries the row's own lat and lng, not the getUpDowAddress
                        // point stored just above.
                        EventBus.getDefault().post(new BusinessSelectEvent(14, Double.valueOf(cityEntity.getLat()),
                                Double.valueOf(cityEntity.getLng())));
                        presenter.addressRepository.saveOriginAddress(addressEntity);
                        getActivity().finish();
                        break;
                    case DESTINATION:
                        presenter.intercityRepository.setDestinationAddress(addressEntity);
                        // Choosing a destination ends the selection, so the pay screen opens. The
                        // row's isTimeDisplay flag is passed to it.
                        IntercityPayActivity.startWithTimeSlot(getContext(), cityEntity.isTimeDisplay());
                        getActivity().finish();
                        break;
                }
            }
        } else {
            SelectAddressActivity.start(getContext(), addressType, cityEntity.getCityName(), cityEntity.getAdcode());
            getActivity().finish();
        }
    }
}
