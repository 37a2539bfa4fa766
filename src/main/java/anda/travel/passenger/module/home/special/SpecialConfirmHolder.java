/*
 * Drives the order-confirmation panel of the special-car home screen. It shows a now/booking tab,
 * a two-column grid of business options, the estimated cost, and coupon and recharge hints, and it
 * forwards every user choice to the WaitingActions listener. Picker dialogs for time, car type and
 * schedule fare write back into holder state, redraw the grid, and then ask the listener to reload
 * the car type or the fare. The text shown in the cost view also acts as state: onClick compares
 * it with the no-valuation and valuation-error strings to choose between retrying, opening cost
 * details or doing nothing. setBusinessData must have stored a non-null entity before a tab is
 * selected, because the tab handler reads that entity's label.
 */
package anda.travel.passenger.module.home.special;

import anda.travel.adapter.OnItemClickListener;
import anda.travel.passenger.R;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.data.entity.BusinessEntity;
import anda.travel.passenger.data.entity.CarTypeEntity;
import anda.travel.passenger.data.entity.FareEntity;
import anda.travel.passenger.data.entity.TagEntity;
import anda.travel.passenger.module.costdetail.CostDetailActivity;
import anda.travel.passenger.module.login.LoginActivity;
import anda.travel.passenger.module.passenger.PassActivity;
import anda.travel.passenger.module.vo.BusinessVo;
import anda.travel.passenger.module.vo.PassengerVO;
import anda.travel.passenger.module.wallet.recharge.RechargeActivity;
import anda.travel.passenger.view.dialog.OptionPickerDialog;
import anda.travel.passenger.view.dialog.RemarkDialog;
import anda.travel.passenger.view.dialog.TimePickerDialog;
import anda.travel.utils.MoneyUtils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belbevo.dinggong.member.utils.SpannableWrap;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the grid adapter's item click listener; setBusinessData registers it each time it
 * loads data.
 */
public class SpecialConfirmHolder implements OnItemClickListener<BusinessVo> {

    /**
     * UI type: intercity
     */
    public static final int INTERCITY_TYPE = 10001;

    /**
     * UI type: Online
     */
    public static final int ONLINE_TYPE = 10002;

    public static final String KUAICHE_TYPE = "kuaiche";
    public static final String HAOHUA_TYPE = "haohua";
    public static final String SHANGWU_TYPE = "shangwu";

    private final View view;
    private final WaitingActions listener;
    private final SpecialHomeFragment fragment;

    @BindView(R.id.tv_confirm_call_taxi) TextView mTvCallTaxi;
    @BindView(R.id.stl_taxi_confirm_booking_tab) SegmentTabLayout mStlTaxiConfirmBookingTab;
    @BindView(R.id.iv_confirm_locate) ImageView mIvConfirmLocate;
    @BindView(R.id.tv_cost) TextView mTvCost;
    @BindView(R.id.tv_coupons) TextView mTvCoupons;
    @BindView(R.id.tv_recharge) TextView mTvRechargeTip;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.ic_online_confirm_lay) RelativeLayout mOnlineConfirmLay;
    @BindView(R.id.ic_intercity_confirm_lay) RelativeLayout mIntercityConfirmLay;
    @BindView(R.id.in_server_extra_charge) LinearLayout mServerExtraCharge;
    @BindView(R.id.in_server_out_scope) LinearLayout mServerOutScope;
    @BindView(R.id.in_server_range_short) LinearLayout mServerRangeShort;
    @BindView(R.id.in_confirm_call_inter_city) TextView mConfirmCallIntercity;

    /**
     * Parallel lists filled by setCarTypes, so index i in each list refers to the same car type.
     * The picker index is used to read all three lists.
     */
    private List<String> carTypeNames = new ArrayList<>();
    private List<String> carTypeUuids = new ArrayList<>();
    private List<String> carTypePics = new ArrayList<>();
    private BusinessAdapter adapter;
    private BusinessEntity businessEntity;

    private long bookTime;
    private int selectedCarIndex = 0;
    /**
     * Holds the picker index of the chosen schedule fare. It equals the amount in yuan, because
     * option i reads i元, and 0 means no fee.
     */
    private int scheduleFare;
    private String selectedCarType;
    private GridLayoutManager layoutManager;
    private ArrayList<BusinessVo> businessVos;
    /**
     * estimatedFare and couponAmount are kept from the last setCostInfo call. updateCostWithFare
     * uses them to recompute the total when only the schedule fare changes.
     */
    private double estimatedFare;
    private double couponAmount;
    private FareEntity fareEntity;


    public SpecialConfirmHolder(View view, WaitingActions listener, SpecialHomeFragment fragment) {
        this.view = view;
        this.listener = listener;
        this.fragment = fragment;
        // Views must be bound first, because initView and initListeners both touch the bound
        // widgets.
        ButterKnife.bind(this, this.view);
        initView();
        initListeners();
    }

    private void initView() {
        // The tab listener below treats tab 0 as ordering now and tab 1 as booking.
        String[] tabTitles = fragment.getResources().getStringArray(R.array.taxi_booking_tab);
        mStlTaxiConfirmBookingTab.setTabData(tabTitles);
        adapter = new BusinessAdapter(fragment.getContext());
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        mStlTaxiConfirmBookingTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // On each tab switch the grid is rebuilt for the chosen mode from the stored
                // business entity, and the call button is relabelled. A new fare is requested in
                // both cases.
                if (position == 0) {
                    listener.selectNow();
                    setBusinessData(businessEntity, false);
                    setCallButtonText(false, businessEntity.getLabel());
                } else {
                    listener.selectBooking();
                    setBusinessData(businessEntity, true);
                    setCallButtonText(true, businessEntity.getLabel());
                }
                listener.refreshFare();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    // The same icon is used for every car type, whatever the picture is
    private int getCarTypeIcon(String url) {
        return R.drawable.haohua;
    }

    void setConfirmVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setBookTime(long bookTime) {
        this.bookTime = bookTime;
    }

    void setStartAddress(String adr) {

    }

    /**
     * Only the car index and the schedule fare return to their defaults. Book time, the car type
     * lists and the cost text stay as they are.
     */
    void reset() {
        selectedCarIndex = 0;
        scheduleFare = 0;
    }

    void setBookingTab(boolean booking) {
        if (booking) {
            // setCurrentTab is called only when the tab actually differs from the one requested.
            if (mStlTaxiConfirmBookingTab.getCurrentTab() != 1) {
                mStlTaxiConfirmBookingTab.setCurrentTab(1);
            }
        } else {
            if (mStlTaxiConfirmBookingTab.getCurrentTab() != 0) {
                mStlTaxiConfirmBookingTab.setCurrentTab(0);
            }
        }
    }

    void onPassengerChanged(PassengerVO passenger) {
        refreshAdapter();
    }

    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(int position, View view, BusinessVo entity) {
        // Item types not listed here are ignored.
        switch (entity.getType()) {
            case BOOK_TIME:
                TimePickerDialog timePickerDialog = new TimePickerDialog(fragment.getContext(),
                        fragment.getString(R.string.select_start_time), bookTime, this::updateBookTime);
                timePickerDialog.show();
                break;
            case CAR_TYPE:
                OptionPickerDialog optionPickerDialog = new OptionPickerDialog(fragment.getContext(),
                        fragment.getString(R.string.select_car_type),
                        this::onCarTypeSelected);
                // The current car index is preselected in the picker.
                optionPickerDialog.setData(carTypeNames, selectedCarIndex).show();
                break;
            case SCHEDULER_FARE:
                OptionPickerDialog scheduleFareDialog = new OptionPickerDialog(fragment.getContext(),
                        fragment.getString(R.string.dialog_title_schedule),
                        this::onScheduleFareSelected);
                scheduleFareDialog.setData(getScheduleFareOptions(), scheduleFare).show();
                break;
            case CHANGE_PASSENGER:
                // Users who are not logged in are sent to login instead of the passenger screen.
                if (listener.isLogin()) {
                    PassActivity.start(fragment.getContext());
                } else {
                    LoginActivity.start(fragment.getContext());
                }
                break;
            case REMARK:
                listener.openRemark();
                break;
        }
    }

    /**
     * The listener receives the new time before the grid is redrawn and the fare refresh is
     * requested.
     */
    private void updateBookTime(long selectedTime) {
        bookTime = selectedTime;
        listener.setBookTime(bookTime);
        refreshAdapter();
        listener.refreshFare();
    }

    final void onCarTypeSelected(int index, String value) {
        selectedCarIndex = index;
        // The picker index reads the name, picture and UUID at the same position in the parallel
        // lists, then the chosen UUID is loaded.
        listener.setCarType(carTypeNames.get(index), getCarTypeIcon(carTypePics.get(index)));
        refreshAdapter();
        listener.loadCarType(fragment.getContext(), carTypeUuids.get(index));
    }

    private void onScheduleFareSelected(int index, String value) {
        scheduleFare = index;
        // Index 0 is the no-fee label, which has no number to parse. Other labels lose their 元
        // suffix and are parsed, so index 7 gives "7元" and then 7.
        if (index != 0) {

            listener.setScheduleFare(Integer.parseInt(getScheduleFareOptions().get(index).replaceAll("元", "")));
        } else {
            listener.setScheduleFare(0);
        }
        refreshAdapter();
        // The index is passed as the fare amount, which works because each index matches its yuan
        // value.
        updateCostWithFare(index);
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.iv_confirm_locate, R.id.tv_confirm_call_taxi, R.id.tv_cost, R.id.tv_coupons, R.id.tv_recharge})
    public void onClick(View view) {

        // Rapid repeat clicks, as judged by the fragment, are dropped before any action runs.
        if (fragment.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.tv_recharge:
                //充值
                if (AppConfigManager.getInstance().getAppConfig().getRchgInlet() == 1) {
                    RechargeActivity.start(fragment.getContext());
                }
                break;
            case R.id.iv_confirm_locate:
                listener.locate();
                break;
            case R.id.tv_confirm_call_taxi:
                // Calling is blocked only while the cost view shows the valuation-error text. A
                // no-valuation or empty cost text still lets the call through.
                if (!mTvCost.getText().toString().equals(this.view.getContext().getResources().getString(R.string.valuation_error))) {
                    listener.callTaxi();
                }
                break;
            case R.id.tv_cost:
                // With no valuation shown, nothing happens; on an error the estimate is retried.
                // Otherwise the cost detail screen opens with the valuation, the current item's
                // UUID and the schedule fare.
                if (!mTvCost.getText().toString().equals(this.view.getContext().getResources().getString(R.string.Str_No_Valuation))) {
                    if (mTvCost.getText().toString().equals(this.view.getContext().getResources().getString(R.string.valuation_error))) {
                        listener.retryValuation();
                    } else {
                        // Without a valuation or a current item from the data source there is
                        // nothing to show, so the click ends here.
                        if (listener.valuation == null || listener.dataSource.getCurrent() == null) {
                            return;
                        }

                        CostDetailActivity.start(fragment.getContext(),
                                listener.valuation,
                                listener.dataSource.getCurrent().getUuid(), scheduleFare);
                    }
                }
                break;
            case R.id.tv_coupons:
                // The not-logged-in hint sends the user to login. Any other coupon text behaves
                // exactly like a click on the cost view.
                if (fragment.getResources().getString(R.string.not_login_counpons).equals(mTvCoupons.getText().toString())) {
                    LoginActivity.start(fragment.getContext());
                } else {
                    if (!mTvCost.getText().toString().equals(this.view.getContext().getResources().getString(R.string.Str_No_Valuation))) {
                        if (mTvCost.getText().toString().equals(this.view.getContext().getResources().getString(R.string.valuation_error))) {
                            listener.retryValuation();
                        } else {
                            if (listener.valuation == null || listener.dataSource.getCurrent() == null) {
                                return;
                            }

                            CostDetailActivity.start(fragment.getContext(),
                                    listener.valuation,
                                    listener.dataSource.getCurrent().getUuid(), scheduleFare);
                        }
                    }
                }
                break;
        }
    }

    public void setCarTypes(List<CarTypeEntity> list) {
        carTypeNames.clear();
        carTypeUuids.clear();
        carTypePics.clear();
        for (CarTypeEntity entity : list) {
            carTypeNames.add(entity.getName());
            carTypeUuids.add(entity.getUuid());
            carTypePics.add(entity.getPic());
        }

        // With zero or one car type, no selection is set. The only UUID is loaded directly, or an
        // empty string when the list is empty.
        if (list.size() < 2) {
            listener.loadCarType(fragment.getContext(), carTypeUuids.size() > 0 ? carTypeUuids.get(0) : "");
        } else {
            // A previous selection is kept while it is still in range. For example, index 3 after
            // a reload to two types falls back to 0.
            if (selectedCarIndex < list.size()) {
                listener.setCarType(list.get(selectedCarIndex).getName(), getCarTypeIcon(carTypePics.get(selectedCarIndex)));
                refreshAdapter();
                listener.loadCarType(fragment.getContext(), carTypeUuids.get(selectedCarIndex));
            } else {
                // The selected index is out of range, fall back to the first car type
                selectedCarIndex = 0;
                listener.setCarType(list.get(0).getName(), getCarTypeIcon(carTypePics.get(0)));
                refreshAdapter();
                listener.loadCarType(fragment.getContext(), carTypeUuids.get(0));
            }
        }
    }

    public void setCostInfo(double fare, double couponAmount, boolean isLogin, String message, FareEntity fareEntity) {
        this.estimatedFare = fare;
        this.couponAmount = couponAmount;
        this.fareEntity = fareEntity;
        // The total is schedule fare plus fare minus coupon. For example, 3 + 25.5 - 5 gives 23.5,
        // which is formatted between the one-character prefix and the 元 suffix.
        String fe = "约" + MoneyUtils.format(scheduleFare + fare - couponAmount) + "元";
        Spannable spanString = new SpannableString(fe);
        // The prefix and suffix get 13sp and the number gets 25sp. The middle span runs to the end
        // of the text, so the last character carries both the 25sp span and the later 13sp span.
        spanString.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new AbsoluteSizeSpan(25, true), 1, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new AbsoluteSizeSpan(13, true), spanString.length() - 1, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvCost.setText(spanString);
        if (!isLogin) {
            // 未登录
            mTvCoupons.setVisibility(View.VISIBLE);
            mTvCoupons.setText(fragment.getResources().getString(R.string.not_login_counpons));
            mTvRechargeTip.setVisibility(View.GONE);
        } else {// 已登录
            mTvCoupons.setVisibility(View.VISIBLE);
            // A missing gift remark shows as empty text. The recharge tip is only changed when a
            // recharge remark exists, so an empty remark leaves the tip's visibility and text as
            // they were.
            mTvCoupons.setText(TextUtils.isEmpty(fareEntity.getGiftRemark()) ? "" : fareEntity.getGiftRemark());
            if (!TextUtils.isEmpty(fareEntity.getRechargeRemark())) {
                mTvRechargeTip.setVisibility(View.VISIBLE);
                mTvRechargeTip.setText(fareEntity.getRechargeRemark());
            }

        }
    }

    public void updateCostWithFare(int fare) {
        // The cost is recomputed only when the stored fare entity's isDenominated value is 2; any
        // other value, or no entity, shows the no-valuation text. The fare argument is added as
        // given, whereas setCostInfo uses the stored scheduleFare.
        if (fareEntity != null && fareEntity.getIsDenominated() == 2) {
            double cost = estimatedFare + fare - couponAmount;
            String fe = "约" + MoneyUtils.format(cost) + "元";
            Spannable spanString = new SpannableString(fe);
            spanString.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(25, true), 1, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(13, true), spanString.length() - 1, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvCost.setText(spanString);
        } else {
            showNoValuation();
        }
    }

    /**
     * Unlike showNoValuation, this also replaces the stored fare entity, which updateCostWithFare
     * checks later.
     */
    public void resetFare(FareEntity fareEntity) {
        this.fareEntity = fareEntity;
        mTvCost.setText(R.string.Str_No_Valuation);
        mTvCoupons.setText("");
        mTvRechargeTip.setText("");
    }

    public void showNoValuation() {
        mTvCost.setText(R.string.Str_No_Valuation);
        mTvCoupons.setText("");
        mTvRechargeTip.setText("");
    }


    /**
     * Also empties the car type lists, so the car type picker has no options until setCarTypes
     * runs again.
     */
    public void clearAll() {
        mTvCost.setText("");
        mTvCoupons.setText("");
        mTvRechargeTip.setText("");
        carTypeNames.clear();
        carTypeUuids.clear();
        carTypePics.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 获取调度费选项
     */
    private List<String> getScheduleFareOptions() {
        // Builds 21 options: index 0 is the no-fee label, and each index i from 1 to 20 is i
        // followed by 元.
        List<String> scheduleFarePrices = new ArrayList<>(21);
        scheduleFarePrices.add("不加调度费");
        for (int i = 1; i < 21; i++) {
            scheduleFarePrices.add(i + "元");
        }
        return scheduleFarePrices;
    }

    public void setCallButtonText(boolean isAppointment, String label) {
        // Prefixes the label with the booking word when isAppointment is true and with the call
        // word otherwise.
        mTvCallTaxi.setText((isAppointment ? "预约" : "呼叫") + label);
    }

    public void showValuationError() {
        // Shows the error text at 13sp. onClick later recognises this exact string to offer a
        // retry.
        SpannableWrap.setText(fragment.getResources().getString(R.string.valuation_error)).size(13, true).into(mTvCost);
        mTvCoupons.setText("");
        mTvRechargeTip.setText("");
    }

    public void setBusinessData(BusinessEntity data, boolean isAppointment) {
        // The entity is stored even when it is null, but in that case the grid keeps its previous
        // items.
        businessEntity = data;
        if (data != null) {
            businessVos = BusinessVo.createFromList(data, isAppointment);
            // The layout is rebuilt before the items are set, so the span rule matches the new
            // item count.
            initRecyclerLayout();
            adapter.setAll(businessVos);
            adapter.setOnItemClickListener(this);
        }
    }

    private void initRecyclerLayout() {
        // A fresh two-column grid manager is created on each call, so an even count drops any
        // earlier full-width rule.
        layoutManager = new GridLayoutManager(fragment.getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        if (businessVos.size() % 2 == 1) {
            // With an odd count the first item spans the full row
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // For example, with three items, item 0 fills the first row and items 1 and 2
                    // share the second row.
                    return position == 0 ? 2 : 1;
                }
            });
        }
    }

    /**
     * Opens an editable remark dialog. Its result goes to setRemark, which passes it to the
     * listener and redraws the grid.
     */
    public void showRemarkDialog(ArrayList<TagEntity> tagList, ArrayList<String> remark) {
        RemarkDialog dialog = new RemarkDialog(fragment.getContext(), tagList, remark,
                this::setRemark);
        dialog.setEditable(true);
        dialog.show();
    }

    private void setRemark(String remark, ArrayList remarkList) {
        listener.setRemark(remark, remarkList);
        refreshAdapter();
    }

    public void setConfirmType(int type) {
        // Any other type leaves both layouts as they are.
        switch (type) {
            case INTERCITY_TYPE:
                mIntercityConfirmLay.setVisibility(View.VISIBLE);
                mOnlineConfirmLay.setVisibility(View.GONE);
                break;
            case ONLINE_TYPE:
                mIntercityConfirmLay.setVisibility(View.GONE);
                mOnlineConfirmLay.setVisibility(View.VISIBLE);
                break;
        }
    }
}
