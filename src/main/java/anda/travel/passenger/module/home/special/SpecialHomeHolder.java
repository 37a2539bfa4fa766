/*
 * Drives the home layout: the origin and destination fields, the real-time/booking tab, the
 * booking time row and the two locate buttons. User actions go to the shared presenter, and the
 * fragment pushes results back through bindAddress, showTime, setBookingTab and the hint methods.
 * Business type 6 switches address picking to a city-selection screen and swaps in the inter-city
 * locate icon. ButterKnife fills the view fields in the constructor before initViews and
 * initListeners use them.
 */
package anda.travel.passenger.module.home.special;

import anda.travel.passenger.R;
import anda.travel.passenger.common.icon.AppIcons;
import anda.travel.passenger.constant.AddressType;
import anda.travel.passenger.module.login.LoginActivity;
import anda.travel.passenger.module.selectaddress.SelectAddressActivity;
import anda.travel.passenger.module.selectcity.SelectCityActivity;
import anda.travel.passenger.module.vo.AddressVO;
import anda.travel.passenger.view.dialog.TimePickerDialog;
import anda.travel.utils.DateUtil;
import anda.travel.utils.DimenUtil;
import anda.travel.utils.IconUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.mikepenz.iconics.IconicsDrawable;

public class SpecialHomeHolder {

    private final SpecialHomeFragment fragment;
    @BindView(R.id.tv_home_origin_address)
    TextView mTvTaxiHomeOriginAddress;
    @BindView(R.id.tv_home_dest_address)
    TextView mTvTaxiHomeDestAddress;
    @BindView(R.id.ll_taxi_home_address_lay)
    LinearLayout mLlTaxiHomeAddressLay;
    @BindView(R.id.tl_taxi_home_booking_tab)
    SegmentTabLayout mTlTaxiHomeBookingTab;
    @BindView(R.id.tv_home_time)
    TextView mTvTaxiHomeTime;
    @BindView(R.id.iv_home_locate)
    ImageView mIvTaxiHomeLocate;
    @BindView(R.id.iv_home_inter_locate)
    ImageView mIvInterHomeLocate;
    @BindView(R.id.ll_taxi_home_time_lay)
    LinearLayout mLLTaxiHomeTimeLay;
    @BindView(R.id.tl_taxi_home_subscribe)
    FrameLayout mSubscribeTab;
    /**
     * Static, so it is shared by every holder instance: a new refresh cancels any width animation
     * still running, even one started by another instance.
     */
    private static ValueAnimator sAnimator;
    private final View rootView;
    private final WaitingActions presenter;
    /**
     * Last time shown or picked; it seeds the time picker so the picker opens on the current
     * choice.
     */
    private long selectedTime;
    /**
     * Last non-null origin bound by bindAddress; it keeps its previous value when a null address
     * arrives.
     */
    public AddressVO originAddress;
    /**
     * Height of 44dp in pixels, set in initViews; it is the distance the time row scrolls when the
     * tab changes.
     */
    private int tabHeight = 0;
    /**
     * True while the time row sits in the booking position, so setBookingTab animates only when
     * the mode actually changes.
     */
    private boolean tabScrolled = false;
    private boolean subscribeEnabled;
    int serviceType;

    public SpecialHomeHolder(View rootView, WaitingActions presenter, SpecialHomeFragment fragment) {
        this.rootView = rootView;
        this.presenter = presenter;
        this.fragment = fragment;
        // Binding must come first, because initViews and initListeners dereference the bound
        // fields.
        ButterKnife.bind(this, this.rootView);

        initViews();
        initListeners();
    }

    private void initViews() {
        // Explicit bounds are needed because setCompoundDrawables draws with the drawable's
        // current bounds, which would otherwise be empty.
        IconicsDrawable ic = IconUtils.getIcon(AppIcons.IconNames.txi_shouye_time).colorRes(R.color.icon_light).sizeDp(11).build(fragment.getContext());
        ic.setBounds(0, 0, ic.getMinimumWidth(), ic.getMinimumHeight());
        mTvTaxiHomeTime.setCompoundDrawables(ic, null, null, null);

        tabHeight = DimenUtil.dp2px(fragment.getContext(), 44f);
        // Tab labels come from a resource array. The listener below treats position 0 as real-time
        // and any other position as booking.
        String[] bookingTab = fragment.getResources().getStringArray(R.array.taxi_booking_tab);
        mTlTaxiHomeBookingTab.setTabData(bookingTab);
    }

    public void updateLocateIcons() {
        // Type 6 shows the inter-city locate icon and hides the time row. INVISIBLE keeps its
        // space, so the layout does not jump.
        if (presenter.businessType == 6) {//城际出行
            mIvInterHomeLocate.setVisibility(View.VISIBLE);
            mLLTaxiHomeTimeLay.setVisibility(View.INVISIBLE);
        } else {
            mIvInterHomeLocate.setVisibility(View.INVISIBLE);
            mLLTaxiHomeTimeLay.setVisibility(View.VISIBLE);
        }
    }

    private void initListeners() { // 显示实时, 预约订单
        mTlTaxiHomeBookingTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                //选择 实时/预约
                if (position == 0) {
                    presenter.selectRealTime();
                } else {
                    presenter.selectBooking();
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // Runs once at construction; refresh calls it again to follow later business changes.
        updateLocateIcons();
    }

    void setVisible(boolean visible) { // 控制 home 页面可见状态
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void refresh() {
        animateWidth(rootView);
        updateLocateIcons();
    }

    public void animateWidth(View view) {
        // Cancels a running animation first so two animators never write the same width.
        if (sAnimator != null && sAnimator.isRunning()) {
            sAnimator.cancel();
            sAnimator.removeAllUpdateListeners();
        }

        if (view != null) {
            int size = DimenUtil.getScreenWidth(fragment.getContext());
            // If the screen width reads as 0, the view is measured without constraints and its
            // natural width is used instead.
            if (size == 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                size = view.getMeasuredWidth();
            }

            // Example: on a 1080 px screen the width is set from 0 up to 1080 px frame by frame
            // through updateWidth.
            sAnimator = ValueAnimator.ofInt(0, size);
            sAnimator.addUpdateListener(animation -> updateWidth(view, animation));
            // On finish the animator drops its update listeners and this end listener, so the
            // completed animator stops referencing the view.
            sAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ((ValueAnimator) animation).removeAllUpdateListeners();
                    animation.removeListener(this);
                }
            });
            sAnimator.start();
        }
    }

    static void updateWidth(View view, ValueAnimator animation) {
        // Requires the view to already have layout params, meaning it is attached to a parent.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (Integer) animation.getAnimatedValue();
        view.setLayoutParams(params);
    }

    void bindAddress(AddressVO info) { // 显示出发地点
        // A null info means the city is not opened: the origin is cleared, the not-open hints are
        // shown and the destination is made unclickable. Otherwise the origin is saved to the
        // repository and displayed, and for any business type except 6 the presenter receives the
        // new coordinates in lng, lat order.
        int serviceType = presenter.businessType;
        if (info == null) { // 表示当前城市未开通
            mTvTaxiHomeOriginAddress.setText("");
            mTvTaxiHomeOriginAddress.setHint(R.string.city_not_open_origin);
            mTvTaxiHomeDestAddress.setHint(R.string.city_not_open_origin_seat);
            mTvTaxiHomeDestAddress.setClickable(false);
        } else {
            presenter.homeRepository.setOrigin(info.toEntity());
            mTvTaxiHomeDestAddress.setClickable(true);

            mTvTaxiHomeOriginAddress.setText(info.getTitle());
            originAddress = info;

            if (serviceType != 6) {
                presenter.onOriginChanged(info.getLng(), info.getLat());
            }
        }
    }

    void showTime(long time) { // 显示预约时间
        selectedTime = time;
        mTvTaxiHomeTime.setText(DateUtil.formatTime(time));
    }

    void setBookingTab(boolean isBook) { // 实时/预约Tab
        // Changes the tab only when it differs from the current one, avoiding a redundant
        // selection.
        if (isBook) {
            if (mTlTaxiHomeBookingTab.getCurrentTab() != 1) {
                mTlTaxiHomeBookingTab.setCurrentTab(1);
            }
        } else {
            if (mTlTaxiHomeBookingTab.getCurrentTab() != 0) {
                mTlTaxiHomeBookingTab.setCurrentTab(0);
            }
        }

        if (tabScrolled != isBook) {
            // Example with tabHeight 132 px: booking animates scrollY from -132 to 0, bringing the
            // row into place. Real-time animates it from 0 to -132, shifting the row down and out
            // of view.
            if (isBook) {
                ValueAnimator animator = ValueAnimator.ofInt(-tabHeight, 0);
                animator.addUpdateListener(animation -> scrollDown(animation));
                animator.start();
            } else {
                ValueAnimator animator = ValueAnimator.ofInt(0, tabHeight);
                animator.addUpdateListener(animation -> scrollUp(animation));
                animator.start();
            }

            tabScrolled = isBook;
        }
    }

    private void scrollDown(ValueAnimator animation) { // 上下滑动时间栏
        int value = (Integer) animation.getAnimatedValue();
        mLLTaxiHomeTimeLay.setScrollY(value);
    }

    private void scrollUp(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        mLLTaxiHomeTimeLay.setScrollY(-value);
    }

    @OnClick({R.id.tv_home_origin_address, R.id.tv_home_dest_address,
            R.id.iv_home_locate, R.id.iv_home_inter_locate,
            R.id.tv_home_time})
    public void onClickHome(View v) {
        // An extra guard on top of the binding's debouncing, using the fragment's own fast-click
        // check.
        if (fragment.isFastClick()) {
            return;
        }
        // The business type is read on every click, so a business switch affects the next tap
        // without rebinding.
        serviceType = presenter.homeRepository.getCurrentBusiness().getType();

        switch (v.getId()) {
            case R.id.tv_home_origin_address: //选择出发地
                if (serviceType == 6) {//城际出行
                    SelectCityActivity.openWithFromType(fragment.getContext(), AddressType.ORIGIN, AddressType.INTER_CITY_CAR);
                } else {
                    SelectAddressActivity.start(fragment.getContext(), AddressType.ORIGIN);
                }
                break;
            case R.id.tv_home_dest_address: //选择目的地
                if (serviceType == 6) {//城际出行
                    // Inter-city destination selection requires login and otherwise opens the
                    // login screen.
                    if (!presenter.userRepository.isLogin()) {
                        LoginActivity.start(fragment.getContext());
                    } else {
                        SelectCityActivity.openWithFromType(fragment.getContext(), AddressType.DESTINATION, AddressType.INTER_CITY_CAR);
                    }
                } else {
                    // A default business means the city is not opened, so the user gets a toast
                    // and no picker opens.
                    if (presenter.homeRepository.getCurrentBusiness() != null && presenter.homeRepository.getCurrentBusiness().isDefault()) {
                        fragment.toast(R.string.city_not_open);
                        return;
                    }
                    SelectAddressActivity.start(fragment.getContext(), AddressType.DESTINATION);
                }
                break;
            case R.id.iv_home_inter_locate:
            case R.id.iv_home_locate:
                presenter.locate();
                break;
            case R.id.tv_home_time: // 选择出发时间
                // The picker opens on selectedTime, and the chosen time goes through
                // setTimeAndNotify, which stores it locally and forwards it to the presenter.
                new TimePickerDialog(fragment.getContext(), fragment.getString(R.string.select_start_time), selectedTime,
                        time -> setTimeAndNotify(time)).showPicker();
                break;
        }
    }

    private void setTimeAndNotify(long time) {
        selectedTime = time;
        presenter.setBookTime(time);
    }

    public void showOriginHint(String str) {
        // Acts only on null, restoring the placeholder hint and clearing the text. A non-null
        // string leaves the field unchanged.
        if (str == null) {
            mTvTaxiHomeOriginAddress.setHint(R.string.hint_origin_address);
            mTvTaxiHomeOriginAddress.setText("");
        }
    }

    public void showDestHint(String str) {
        if (str == null) {
            mTvTaxiHomeDestAddress.setHint(R.string.hint_dest_address);
            mTvTaxiHomeDestAddress.setText("");
        }
    }

    public void setSubscribe(boolean bool) {
        subscribeEnabled = bool;
    }
}
