/*
 * Drives the intercity ticket booking screen. The user picks a departure plan in a time dialog,
 * chooses seats on paged seat-layout fragments, and can add remarks, a phone number for another
 * passenger and a coupon, then submits the order and pays. The injected presenter loads plans,
 * seats, costs and coupons and calls back into the View methods here. This class also reads
 * presenter.orderInfo, presenter.sp and presenter.planMap directly. Dagger injection in onAttach
 * has to run before onCreateView and onActivityCreated, which build the dialog and start loading.
 * Payment results come back through an EventBus PayEvent and through onActivityResult.
 */
package anda.travel.passenger.module.intercitypay;

import anda.travel.network.RetrofitRequestTool;
import anda.travel.passenger.R;
import anda.travel.passenger.pay.PaymentHelper;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.data.entity.AddressEntity;
import anda.travel.passenger.data.entity.CashPayEntity;
import anda.travel.passenger.data.entity.PayTypeEntity;
import anda.travel.passenger.data.entity.PlanListEntity;
import anda.travel.passenger.data.entity.WechatEntity;
import anda.travel.passenger.data.intercityentity.SeatEntity;
import anda.travel.passenger.data.intercityentity.SeatSelecttionEntity;
import anda.travel.passenger.data.params.SaveInterOrderPayParams;
import anda.travel.passenger.event.PayEvent;
import anda.travel.passenger.module.intercitypay.adapter.PlanListAdapter;
import anda.travel.passenger.module.intercitypay.adapter.SeatPagerAdapter;
import anda.travel.passenger.module.intercitypay.realname.RealNameActivity;
import anda.travel.passenger.module.login.LoginActivity;
import anda.travel.passenger.module.route.RouteActivity;
import anda.travel.passenger.module.selectintercoupon.SelectInterCouponActivity;
import anda.travel.passenger.module.vo.SeatVO;
import anda.travel.passenger.pay.PayType;
import anda.travel.passenger.pay.WechatPayHelper;
import anda.travel.passenger.util.DensityUtil;
import anda.travel.passenger.util.StringHelper;
import anda.travel.passenger.util.TimeUtil;
import anda.travel.passenger.view.dialog.ConfirmDialog;
import anda.travel.passenger.view.dialog.NoticeDialog;
import anda.travel.passenger.view.dialog.PayTypeDialog;
import anda.travel.passenger.view.dialog.TimeSelectDialog;
import anda.travel.view.dialog.BaseDialog;

import javax.inject.Inject;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 城际支付页面
 */
public class IntercityPayFragment extends BaseFragment implements IntercityPayContract.View {


    /**
     * In onActivityResult, a result under this code with result code 200 makes the presenter
     * refresh the order.
     */
    public static final int REQUEST_PAY = 10002;// 显示支付结果
    /**
     * Used by pickContact when it starts the picker, and matched in onActivityResult to read back
     * the picked phone number.
     */
    private static final int REQUEST_CONTACT = 10000; //选择联系人
    /**
     * Matched in onActivityResult, which reads the couponId, amount and discount extras under this
     * code.
     */
    private static final int REQUEST_COUPON = 10001; //选择优惠劵

    @BindView(R.id.ic_cost_dest) TextView mCostDest;
    @BindView(R.id.ic_cost_origin) TextView mCostOrigin;
    @BindView(R.id.ic_cost_coupon) TextView mCostCoupon;
    @BindView(R.id.ic_total_money) TextView mTotal;
    @BindView(R.id.ic_check_details) TextView mCheckDetails;
    /**
     * Overlay that holds the cost breakdown; the check-details toggle and the cancel controls show
     * and hide it.
     */
    @BindView(R.id.ic_cost_details) RelativeLayout mCostDetails;
    @BindView(R.id.ic_select_coupon) RelativeLayout mSelectCoupon;
    @BindView(R.id.ic_is_have_coupon) TextView mIsHaveCoupon;
    @BindView(R.id.ic_start_time) TextView mStarTime;
    @BindView(R.id.ic_start_time_date) TextView mDate;
    /**
     * Pages through seatFragments, one page per seat layout; currentPage mirrors its position.
     */
    @BindView(R.id.ic_seat_list_view_page) ViewPager mSeatViewPage;
    /**
     * Holds one indicator dot per seat layout; it is filled only when there is more than one
     * layout.
     */
    @BindView(R.id.ic_seat_item_content) LinearLayout mItemContent;
    @BindView(R.id.ic_cost_details_content) LinearLayout mDetaildContent;
    @BindView(R.id.ic_cost_details_total) TextView mDetailsTotal;
    @BindView(R.id.ic_scrollview_content) ScrollView mScrollView;
    @BindView(R.id.inter_city_origin_address) TextView mInterOriginAddress;
    @BindView(R.id.inter_city_dest_address) TextView mInterDestAddress;
    /**
     * Holds the arrows and dots; it is visible only when showSeats gets more than one layout.
     */
    @BindView(R.id.ic_seat_handler) LinearLayout mHandler;
    @BindView(R.id.ic_bottom_handle) LinearLayout mBottomHandle;
    @BindView(R.id.lc_seat_empty) LinearLayout mEmpty;
    @BindView(R.id.ic_seat_selection_list) LinearLayout mSelectionList;
    /**
     * Phone entry row for another passenger; the second radio button shows it and the first hides
     * it.
     */
    @BindView(R.id.inter_city_address_books_content) LinearLayout mAddressContent;
    @BindView(R.id.ic_submit_btn) TextView submitBtn;
    @BindView(R.id.inter_city_edit_text) EditText mEditText;
    @BindView(R.id.in_order_remark_content) LinearLayout remarkContent;
    @BindView(R.id.rg_inter_city_radio) RadioGroup radioGroup;
    @BindView(R.id.ll_real_name) LinearLayout mRealNameView;

    //页面主要操作类：
    @Inject IntercityPayPresenter presenter;

    /**
     * Created on the first showSeats call and reused afterwards; see the note there.
     */
    private SeatPagerAdapter seatAdapter;

    private TimeSelectDialog timeDialog; //出行时间dialog
    /**
     * Null until showPayTypeDialog runs, and dismissPayTypeDialog closes whatever it holds, so
     * that method relies on a dialog having been shown.
     */
    public PayTypeDialog payTypeDialog; //支付类型dialog

    /**
     * Decides whether the check-details tap slides the breakdown in or out.
     */
    private Boolean detailsExpanded = false; //控制费用明细开关

    //获取目的地+出发地信息
    private String originName;
    /**
     * Filled, together with originName, by showRoute; submitOrder copies both into every SeatVO.
     */
    private String destName;
    /**
     * Today as yyyy-MM-dd; showPlans uses it as the key for today's plan list.
     */
    private String currentDate;//当前日期

    /**
     * Set in showRoute from the address repository; submitOrder reads the coordinates of both
     * addresses, so showRoute must have run first.
     */
    private AddressEntity originAddress;
    private AddressEntity destAddress;

    private InputMethodManager inputMethodManager;//控制软键盘隐藏
    private Animation animation;//控制费用明细弹出框


    /**
     * Outer key is a plan ID, inner key a seat key. A null SeatEntity value counts as unselected
     * in both canSubmit and submitOrder. The map is public so code outside this class can reach
     * it.
     */
    public HashMap<String, HashMap<String, SeatEntity>> selectedSeats = new HashMap<>();//选中座位信息，用于提交订单。
    /**
     * Keyed by a remark's position in the list given to showRoute... in the list given to
     * showRemarks; a missing entry means not selected.
     */
    private HashMap<Integer, Boolean> remarkSelected = new HashMap<>();//记录备注按钮状态

    /**
     * In tap order; submitOrder joins the entries with commas into the order remark.
     */
    public List<String> selectedRemarks = new ArrayList<>();//保存已选备注信息
    /**
     * Phone number for another passenger. The text watcher and the contact picker both update it,
     * and canSubmit requires 11 characters when isOtherPassenger is true.
     */
    public String phoneNumber = "";
    /**
     * True while the second radio button is checked; it switches submitOrder to passenger type "2"
     * and makes the phone rule apply.
     */
    private Boolean isOtherPassenger = false;

    /**
     * Kept in step by onPageSelected; the arrow clicks use it for their bounds and showSeats uses
     * it to pick the enlarged dot.
     */
    private int currentPage = 0;
    /**
     * Read from the arguments in onCreateView; it picks slot or point plan loading and is passed
     * to the time dialog.
     */
    private boolean timeSlotMode = true;

    private List<Fragment> seatFragments = new ArrayList<>(); //座位fragment信息
    public Integer selectedIndex = 0;

    /**
     * Entities from the last showSeats call; showSeat searches their IDs to find the page index.
     */
    private List<SeatSelecttionEntity> seatSelections = new ArrayList<>();


    /**
     * The flag is stored under "inter_city_time_slot", the key onCreateView reads back to choose
     * between time-slot and time-point plans.
     */
    public static IntercityPayFragment newInstance(boolean timeSlotMode) {
        Bundle args = new Bundle();
        IntercityPayFragment fragment = new IntercityPayFragment();
        args.putBoolean("inter_city_time_slot", timeSlotMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The seat pages are built anew from showSeats, so the pages saved by the child manager
        // are not restored.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The mode is read before initDialogAndRadio because the time dialog is built with it, and
        // binding has to happen before the radio group and the fields are touched.
        rootView = inflater.inflate(R.layout.fragment_intercity_pay, container, false);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        timeSlotMode = getArguments().getBoolean("inter_city_time_slot");
        ButterKnife.bind(this, rootView);

        // Lets onPayEvent receive payment results; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        initDialogAndRadio();

        initListeners();

        return rootView;
    }

    private void initDialogAndRadio() {
        // Built with the presenter and this view, so it needs the injection done in onAttach.
        timeDialog = new TimeSelectDialog(getContext(), presenter, this, timeSlotMode).build();

        //初始化当前日期
        currentDate = TimeUtil.getDate(0, "yyyy-MM-dd");

        //radio按钮事件
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                // The first button means the account holder rides: the phone row is hidden and the
                // view scrolls up. The second shows the phone row, focuses the field and scrolls
                // down so the field is visible.
                switch (id) {
                    case R.id.rg_inter_city_radio1:
                        inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0); //隐藏键盘
                        mAddressContent.setVisibility(View.GONE);
                        mScrollView.fullScroll(ScrollView.FOCUS_UP);//滚动到顶部
                        isOtherPassenger = false;
                        break;
                    case R.id.rg_inter_city_radio2:
                        mAddressContent.setVisibility(View.VISIBLE);
                        mEditText.setFocusable(true);
                        mEditText.setFocusableInTouchMode(true);
                        mEditText.requestFocus();//获取焦点
                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);//滚动到底部
                        isOtherPassenger = true;
                        break;
                    default:
                        break;
                }
                // The phone requirement depends on isOtherPassenger, so the button state is worked
                // out again on every switch.
                submitBtn.setEnabled(canSubmit());
            }
        });
    }

    private void initListeners() {

        //页面滑动事件
        mSeatViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Do nothing.
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and arrow clicks both end up here, so the dots and currentPage follow the
                // pager whichever way it moved.
                updateSeatIndicator(position);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Do nothing.
            }
        });


        //输入电话号码监听
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads from the field rather than from s; the value is what canSubmit checks in
                // the next step.
                phoneNumber = mEditText.getText().toString();
                submitBtn.setEnabled(canSubmit());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Do nothing.
            }
        });
    }

    /**
     * Clears the chosen seats, returns to the first page, hides the coupon row and zeroes the
     * price.
     */
    @Override
    public void resetSeatSelection() {
        selectedSeats.clear();
        currentPage = 0;
        selectedIndex = 0;
        mSeatViewPage.setCurrentItem(0);
        submitBtn.setEnabled(canSubmit());
        mSelectCoupon.setVisibility(View.GONE);//优惠劵
        selectedSeats.clear();
        // With an existing total of 120.0, this keeps 120.0 but drops the chosen coupon and may
        // ask for a coupon check. resetTotal below then sets the shown and stored total to 0.
        updateTotalMoney(0.0D);//变成默认值
        //重设总价
        resetTotal();
    }


    @Override
    public void showOriginCost(String origin) {
        // The plus sign shows this amount as a surcharge line in the cost breakdown.
        mCostOrigin.setText("+" + origin);
    }

    @Override
    public void showDestCost(String dest) {
        mCostDest.setText("+" + dest);
    }

    @Override
    public void dismissPayTypeDialog() {
        payTypeDialog.close();
    }

    @Override
    public void showNoticeDialog() {
        // The notice appears only when the stored "isNotice" preference is true; it defaults to
        // false.
        if (presenter.sp.getBoolean("isNotice", false)) {
            new NoticeDialog(getContext(),
                    presenter.sp).build().display();
        }
    }

    @Override
    public void showRealName(boolean isJoinRealName) {
        mRealNameView.setVisibility(isJoinRealName ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs on attach, before onCreateView, because the time dialog built there takes
        // the presenter.
        DaggerIntercityPayComponent
                .builder()
                .appComponent(AppComponent.getInstance())
                .intercityPayModule(new IntercityPayModule(IntercityPayFragment.this))
                .build()
                .inject(IntercityPayFragment.this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loads plans for day indexes 0, 1 and 2; showPlans shows nothing until all three are in
        // the map.
        presenter.init();
        if (timeSlotMode) {
            presenter.loadTimeSlotPlans(0);
            presenter.loadTimeSlotPlans(1);
            presenter.loadTimeSlotPlans(2);
        } else {
            presenter.loadTimePointPlans(0);
            presenter.loadTimePointPlans(1);
            presenter.loadTimePointPlans(2);
        }
        // Paired with unsubscribe in onDestroy.
        presenter.subscribe();
    }

    @Override
    public boolean isTimeSlot() {
        return timeSlotMode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
        EventBus.getDefault().unregister(this);
    }


    @OnTextChanged(value = R.id.inter_city_edit_text, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onEditTextChanged(CharSequence s) {
        submitBtn.setEnabled(canSubmit());
    }


    //判断是否可以提交
    public boolean canSubmit() {
        boolean canSubmit = false;
        List<Boolean> selects = new ArrayList<>();
        for (String planId : selectedSeats.keySet()) {
            for (String key : selectedSeats.get(planId).keySet()) {
                if (selectedSeats.get(planId).get(key) != null) {
                    selects.add(true);
                }
            }
        }

        if (!isOtherPassenger) {
            canSubmit = selects.size() >= 1;
        } else if (selects.size() < 1) {
            canSubmit = false;
        } else if (isOtherPassenger && !TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
            canSubmit = true;
        }
        return canSubmit;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @OnClick({R.id.inter_city_address_books, R.id.ic_select_coupon, R.id.ic_cost_details, R.id.ic_cancel_pop, R.id.ic_submit_btn, R.id.ic_seat_holder_left
            , R.id.ic_seat_holder_right, R.id.ic_check_details, R.id.ll_real_name, R.id.change_order_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_order_time://更改时间
                // Reloads all three days in the current mode; showPlans then refreshes the dialog
                // once the map holds three entries.
                if (timeSlotMode) {
                    presenter.loadTimeSlotPlans(0);
                    presenter.loadTimeSlotPlans(1);
                    presenter.loadTimeSlotPlans(2);
                } else {
                    presenter.loadTimePointPlans(0);
                    presenter.loadTimePointPlans(1);
                    presenter.loadTimePointPlans(2);
                }
                break;
            case R.id.ic_seat_holder_left: //座位左
                // Stops at the first page; onPageSelected also sets currentPage once the pager
                // moves.
                if (currentPage > 0) {
                    currentPage -= 1;
                    mSeatViewPage.setCurrentItem(currentPage);
                }
                break;
            case R.id.ic_seat_holder_right: //座位右
                // Stops at the last page; the bound comes from seatFragments, the pages the
                // adapter holds.
                if (currentPage < seatFragments.size() - 1) {
                    currentPage += 1;
                    mSeatViewPage.setCurrentItem(currentPage);
                }
                break;
            case R.id.ic_select_coupon: //优惠劵
                // Passes the route and the current total as a string, so the coupon screen can
                // judge it against the price shown now.
                SelectInterCouponActivity.start(getContext(), this, presenter.orderInfo.getRouteId(), String.valueOf(presenter.orderInfo.getTotalMoney()));
                break;
            case R.id.inter_city_address_books: //联系人信息
                // From Android M on, contacts need a runtime grant. If it is missing, the grant is
                // requested through the host activity with request code 1 and no picker opens on
                // that tap. Below M the picker opens directly.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //判断系统版本
                    //检查权限
                    boolean isAllow = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                            == PackageManager.PERMISSION_GRANTED;
                    if (!isAllow) { //没有得到授权，申请授权
                        //申请授权
                        ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.READ_CONTACTS}, 1);
                    } else { //通讯录读写权限
                        pickContact();
                    }
                } else {
                    pickContact();
                }
                break;
            case R.id.ll_real_name:
                RealNameActivity.startForResult(getContext(), this);
                break;
            case R.id.ic_cost_details:
            case R.id.ic_cancel_pop:
                // Tapping the dimmed overlay or the cancel control closes the breakdown and resets
                // the toggle, so the next check-details tap opens it again.
                detailsExpanded = false;
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_out_anim);
                mDetaildContent.startAnimation(animation);
                mCostDetails.setVisibility(View.GONE);
                break;
            case R.id.ic_check_details:
                if (!detailsExpanded) {
                    detailsExpanded = true;//标记已展开
                    mCostDetails.setVisibility(View.VISIBLE);
                    animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_in_anim);
                    mDetaildContent.startAnimation(animation);
                } else {
                    detailsExpanded = false;
                    animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_out_anim);
                    mDetaildContent.startAnimation(animation);
                    mCostDetails.setVisibility(View.GONE);
                }
                break;
            case R.id.ic_submit_btn: //提交订单
                // An order needs the intercity token from the preferences; without it the user is
                // sent to log in and nothing is submitted.
                if (TextUtils.isEmpty(RetrofitRequestTool.getIntercityToken(presenter.sp))) {
                    LoginActivity.start(getContext());
                    return;
                }
                submitOrder();
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshPlanDialog() {
        // Shows the list for the date chosen in the dialog, which TimeSelectDialog keeps in a
        // static field, then resets and redraws the dialog tabs.
        showPlanList(presenter.planMap.get(TimeSelectDialog.selectedDate));
        timeDialog.resetTabs();
        timeDialog.refresh();
    }

    //通讯录跳转
    private void pickContact() {
        // Opens the system picker for contact phone rows; onActivityResult reads the chosen row
        // under REQUEST_CONTACT.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.PICK");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setType("vnd.android.cursor.dir/phone_v2");
        startActivityForResult(intent, REQUEST_CONTACT);
    }

    //提交订单
    private void submitOrder() {
        // Builds the order from the screen state and hands it to the presenter. showRoute must
        // already have set the addresses and names.
        showLoadingView(true); //展示dialog

        SaveInterOrderPayParams params = new SaveInterOrderPayParams();
        ArrayList<SeatVO> ticketCityList = new ArrayList<>();

        // Type "1" uses the phone stored under KEY_PHONE; type "2" uses the number typed or picked
        // for the other passenger.
        if (!isOtherPassenger) {
            //非他人乘坐
            params.setPassType("1");
            params.setTel(presenter.sp.getString("KEY_PHONE"));
        } else {
            //他人乘坐
            params.setPassType("2");
            params.setTel(phoneNumber);
        }

        String seatNums = "";

        for (String planId : selectedSeats.keySet()) { //总行程ID
            // Set once per plan key, so if seats span several plans the value left is the last key
            // the HashMap yields.
            params.setPlanId(planId);
            for (String seat : selectedSeats.get(planId).keySet()) {
                SeatEntity seatEntity = selectedSeats.get(planId).get(seat);
                if (seatEntity != null) {
                    SeatVO ctl = new SeatVO();
                    ctl.setSeatNum(seatEntity.getSeatNum());
                    ctl.setOrigin(originName);
                    ctl.setDestination(destName);
                    ctl.setOriginLat(originAddress.getLat());
                    ctl.setOriginLng(originAddress.getLng());
                    ctl.setDestinationLat(destAddress.getLat());
                    ctl.setDestinationLng(destAddress.getLng());
                    ticketCityList.add(ctl);
                    // Builds a comma list in iteration order: seats "3" then "5" give "3,5".
                    seatNums += seatNums.length() == 0 ? seatEntity.getSeatNum() : "," + seatEntity.getSeatNum();
                }
            }
        }

        params.setOrderSource("2");//订单来源
        // Null unless a coupon was chosen after the last price change, because updateTotalMoney
        // clears it.
        params.setPassCouponId(presenter.orderInfo.getPassCouponId());//优惠劵号
        params.setRouteId(presenter.orderInfo.getRouteId());
        params.setRemark(StringHelper.join(selectedRemarks, ','));
        params.setTicketCityList(ticketCityList);
        params.setSeats(seatNums);

        // 下单接口
        presenter.saveOrder(params);
    }

    //选择已用备注信息
    private void toggleRemark(TextView view, Integer key) {

        // Null counts as unselected, so the first tap on a remark selects it.
        Boolean isSelected = remarkSelected.get(key);
        String remark = view.getText().toString();

        // Deselecting restores the plain border and theme text colour and removes matching text
        // from selectedRemarks; selecting applies the highlighted style and appends the text.
        if (isSelected != null && isSelected) {

            view.setBackground(getResources().getDrawable(R.drawable.inter_city_remark_border));
            view.setTextColor(getResources().getColor(R.color.text_primary_theme));
            remarkSelected.put(key, false);

            //删除保存的数据
            for (int i = 0; i < selectedRemarks.size(); i++) {
                if (selectedRemarks.get(i).equals(remark)) {
                    selectedRemarks.remove(i);
                }
            }

        } else {

            view.setBackground(getResources().getDrawable(R.drawable.inter_city_remark_border_select));
            view.setTextColor(getResources().getColor(R.color.map_minute_text_color));
            remarkSelected.put(key, true);

            //保存数据
            selectedRemarks.add(remark);
        }
    }

    @Override
    public void closePage() {
        getActivity().finish();
    }

    @Override
    public void showStartTime(String date) {
        // The time comes from the dialog's selectedTime field; only the date is passed in.
        mStarTime.setText(timeDialog.selectedTime);//显示时间
        mDate.setText(date);
    }

    @Override
    public void showPayTypes(List<PayTypeEntity> payTypes, boolean isSupportMoneyPay) {
        showPayTypeDialog(payTypes, isSupportMoneyPay);
    }

    @Override
    public void payOrder(PayType payType, String orderId) {
        // Used as the PayTypeDialog callback in showPayTypeDialog, so the user's choice goes
        // straight to the presenter.
        presenter.pay(payType, orderId);
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public Activity getViewActivity() {
        return getActivity();
    }

    @Override
    public void wechatPay(WechatEntity entity) {
        WechatPayHelper.getInstance(getContext()).pay(entity, 1);
    }

    @Override
    public void aliPay(String entity) {
        PaymentHelper.getInstance().pay(getActivity(), entity, 1);
    }

    @Override
    public void showCashPayResult(CashPayEntity entity) {//entity非空证明现金支付
        // A null entity means the order was not paid in cash, so no dialog is shown.
        if (entity != null) {
            new ConfirmDialog(getContext(),
                    entity.getTitle(),
                    entity.getContent(),
                    "我知道了").setListener(new BaseDialog.DialogListener() {
                @Override
                public void onClick(BaseDialog dialog) {
                    dialog.close();
                }
            }).show();
        }
    }

    //城际路线展示
    @Override
    public void showAddress(String origin, String dest) {
        mInterOriginAddress.setText(origin);
        mInterDestAddress.setText(dest);
    }

    //备注
    @Override
    public void showRemarks(final ArrayList<JSONObject> remarks) {
        if (remarks.size() > 0) {
            int length;
            // Rebuilds the rows from scratch, so a repeat call does not duplicate remarks; an
            // empty list leaves the old rows in place.
            remarkContent.removeAllViews();
            length = Math.round(remarks.size() / 2);
            // Two remarks per row: row j holds remarks 2j and 2j+1. With 5 remarks there are 3
            // rows, and the second text in the last row stays empty.
            for (int j = 0; j < remarks.size(); j += 2) {
                LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_inter_order_remark, null);//备注本地布局文件
                layout.setPadding(0, 0, 0, DensityUtil.dp2px(getActivity(), 15.0F));//底部留出15DP空白
                TextView item1 = (TextView) layout.findViewById(R.id.inter_city_remark_item1);
                TextView item2 = (TextView) layout.findViewById(R.id.inter_city_remark_item2);
                item1.setText(remarks.get(j).getString("content"));
                if (j + 1 < remarks.size() && remarks.get(j + 1) != null) {
                    item2.setText(remarks.get(j + 1).getString("content"));
                }
                remarkContent.addView(layout);
            }

            int count = remarkContent.getChildCount();
            // i is the index of a row's first remark, twice j: row 1 maps its two texts to
            // positions 2 and 3, the keys toggleRemark uses.
            for (int i = 0, j = 0; j < count; i += 2, j++) {
                if (remarkContent.getChildAt(j) != null) {
                    final TextView view1 = (TextView) remarkContent.getChildAt(j).findViewById(R.id.inter_city_remark_item1);
                    final TextView view2 = (TextView) remarkContent.getChildAt(j).findViewById(R.id.inter_city_remark_item2);
                    final int position = i;
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleRemark((TextView) v, position);
                        }
                    });
                    view2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleRemark((TextView) v, position + 1);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void showPlanList(ArrayList<PlanListEntity> planListEntities) {
        // The adapter reads a static list, so assigning it and then notifying the dialog's adapter
        // is what redraws the plans; the scroll returns to the top.
        PlanListAdapter.planList = planListEntities;
        timeDialog.recyclerView.smoothScrollToPosition(0);
        timeDialog.adapter.notifyDataSetChanged();
    }

    @Override
    public void showPlans(HashMap<String, ArrayList<PlanListEntity>> hashMap) {
        // Only acts once all three days requested at start are present, and then shows today's
        // list.
        if (hashMap.size() == 3) {
            showPlanList(hashMap.get(currentDate));
            timeDialog.refresh();
        }
    }


    @Override
    public void showEmpty(boolean isEmpty) {
        mEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mSelectionList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showSeats(List<SeatSelecttionEntity> entities) {
        // Resetting first sets currentPage to 0, so the first dot is the one enlarged below.
        showEmpty(false);
        resetSeatSelection();

        seatFragments.clear();
        mItemContent.removeAllViews();
        seatSelections = entities;

        for (int i = 0; i < entities.size(); i++) {
            // Seat count "4", "5" or "6" picks the five-, six- or seven-seat holder; any other
            // value adds no page.
            switch (entities.get(i).getSeatNum()) {//根据getSeatNum选择座位布局
                case "4":
                    InterSeatFiveHolder fiveHolder = new InterSeatFiveHolder(entities.get(i), presenter, this);
                    seatFragments.add(fiveHolder);
                    break;
                case "5":
                    InterSeatSixHolder sixHolder = new InterSeatSixHolder(entities.get(i), presenter, this);
                    seatFragments.add(sixHolder);
                    break;
                case "6":
                    InterSeatSevenHolder sevenHolder = new InterSeatSevenHolder(entities.get(i), presenter, this);
                    seatFragments.add(sevenHolder);
                    break;
                default:
                    break;
            }

            // Dots are added only when there are several layouts, one per entity, and the dot for
            // currentPage starts enlarged.
            if (entities.size() > 1) { //多个座位布局时显示指示点
                mHandler.setVisibility(View.VISIBLE); //底部区域可见
                LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_car_seat_select, null);
                TextView tv = (TextView) layout.findViewById(R.id.ic_seat_item);
                if (i == currentPage) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
                    // The same 1.6 scale as updateSeatIndicator, so the first highlighted dot
                    // matches later ones.
                    params.height = (int) (params.height * 1.6);
                    params.width = (int) (params.width * 1.6);
                    tv.setBackground(getResources().getDrawable(R.drawable.dra_seat_select_flag));
                    tv.setLayoutParams(params);
                }
                mItemContent.addView(layout);

            } else {
                mHandler.setVisibility(View.GONE); //底部区域不可见
            }

        }


        //设置子页面
        if (seatAdapter == null) {
            // The adapter is created once, using this fragment's child fragment manager. Later seat lists
            // only swap its fragments.
            seatAdapter = new SeatPagerAdapter(getChildFragmentManager(), seatFragments);
            // Keeps up to five pages on each side alive, so seat pages are not torn down while the
            // user pages through them.
            mSeatViewPage.setOffscreenPageLimit(5);
            mSeatViewPage.setAdapter(seatAdapter);
        } else {
            seatAdapter.setFragments(seatFragments);
        }

    }


    @Override
    public void showSeatState(String time, String seat) {
    }


    //查看某座位
    @Override
    public void showSeat(String seatId) {
        // Moves the pager to the first entity with that ID; if none matches, the page does not
        // change. The index equals the page only when every entity produced a page.
        for (int i = 0; i < seatSelections.size(); i++) {
            if (seatSelections.get(i).getId().equals(seatId)) {
                mSeatViewPage.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void showRoute(String planId) {

        originAddress = presenter.addressRepository.getOriginAddress();
        destAddress = presenter.addressRepository.getDestAddress();

        // Each part that is null becomes an empty string, and the parts are joined as province,
        // city, district, title with no separator.
        String origin = originAddress.getProvince() != null ? originAddress.getProvince() : "";
        String city = originAddress.getCity() != null ? originAddress.getCity() : "";
        String district = originAddress.getDistrict() != null ? originAddress.getDistrict() : "";
        String la = originAddress.getAddressTitle() != null ? originAddress.getAddressTitle() : "";

        String dest = destAddress.getProvince() != null ? destAddress.getProvince() : "";
        String destCity = destAddress.getCity() != null ? destAddress.getCity() : "";
        String destDistrict = destAddress.getDistrict() != null ? destAddress.getDistrict() : "";
        String destLa = destAddress.getAddressTitle() != null ? destAddress.getAddressTitle() : "";

        origin += city + district + la;
        dest += destCity + destDistrict + destLa;
        originName = origin;
        destName = dest;

        showAddress(origin, dest);//地址显示

        // Asks for the origin cost with "1" and the destination cost with "2", both for the same
        // plan.
        presenter.loadCost(Double.valueOf(originAddress.getLat()), Double.valueOf(originAddress.getLng()), "1", planId);
        presenter.loadCost(Double.valueOf(destAddress.getLat()), Double.valueOf(destAddress.getLng()), "2", planId);
    }


    @Override
    public void showCoupon(Boolean couponCanUse) {//是否有优惠劵
        // The Boolean is unboxed here, so the caller passes a non-null value.
        if (couponCanUse) {
            mSelectCoupon.setVisibility(View.VISIBLE);
            mIsHaveCoupon.setText(R.string.select_coupon);
        } else {
            mSelectCoupon.setVisibility(View.GONE);
        }
    }

    //底部点设置
    private void updateSeatIndicator(int currentPosition) {
        // Every dot is reset to 12 pixels and unselected, then the current one is scaled by 1.6
        // and cast to int: 12 becomes 19. The position has to be below the dot count; with no dots
        // nothing changes.
        int pixels = 12;
        Drawable drawableBg = getResources().getDrawable(R.drawable.dra_seat_select_flag);
        Drawable noBg = getResources().getDrawable(R.drawable.dra_seat_select_no_flag);

        int length = mItemContent.getChildCount();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                TextView view = (TextView) mItemContent.getChildAt(i).findViewById(R.id.ic_seat_item);
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) view.getLayoutParams();
                params1.height = pixels;
                params1.width = pixels;
                view.setBackground(noBg);
                view.setLayoutParams(params1);
            }

            TextView view = (TextView) mItemContent.getChildAt(currentPosition).findViewById(R.id.ic_seat_item);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.height = (int) (params.height * 1.6);
            params.width = (int) (params.width * 1.6);
            view.setBackground(drawableBg);
            view.setLayoutParams(params);
        }
    }

    //展示支付方式Dialog
    public void showPayTypeDialog(List<PayTypeEntity> payTypes, boolean isSupportMoneyPay) {
        // A new dialog is made on each call and kept in the field, so dismissPayTypeDialog closes
        // the latest one.
        payTypeDialog = new PayTypeDialog(getActivity(),
                presenter,
                presenter.orderInfo,
                payTypes,
                this::payOrder
        );
        payTypeDialog.setCancelEnabled(true);
        payTypeDialog.show();
        // Clears the seats and zeroes the shown and stored total once the dialog is showing.
        resetSeatSelection();
    }


    //重设价格
    private void resetTotal() {
        // Zeroes the stored total too, so the next updateTotalMoney call starts from 0.
        mTotal.setText("0元");
        mDetailsTotal.setText("+0");
        presenter.orderInfo.setTotalMoney(0.0);
        mCheckDetails.setVisibility(View.VISIBLE);
    }

    //更新总价
    @Override
    public void updateTotalMoney(Double extra) {
        // Adds the extra to the stored total, treating null as none. A total of 100.0 plus 20.0
        // shows "120.0元" and "+120.0" and stores 120.0.
        Double money = presenter.orderInfo.getTotalMoney() != null ? extra + presenter.orderInfo.getTotalMoney() : extra; //之前是否有费用
        mTotal.setText(money + "元");
        mDetailsTotal.setText("+" + money); //更新费用明细
        presenter.orderInfo.setTotalMoney(money);
        mCheckDetails.setVisibility(View.VISIBLE);
        // A coupon picked for the old total no longer applies, so it is dropped here. Coupons are
        // checked only with an intercity login token. The check uses the new total as a string.
        presenter.orderInfo.setPassCouponId(null);
        presenter.orderInfo.setDiscountsMoney(null);
        mCostCoupon.setText("");
        if (!TextUtils.isEmpty(RetrofitRequestTool.getIntercityToken(presenter.sp))) {
            presenter.checkCoupon(presenter.orderInfo.getRouteId(), String.valueOf(money));
        }
    }

    //收到支付结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event) {
        // Runs on the main thread. Success shows a dialog that finishes the activity on confirm;
        // failure opens the route screen with "1" and finishes right away.
        switch (event.type) {
            case PayEvent.SUCCESS:
                new ConfirmDialog(getContext(),
                        "订票成功",
                        getResources().getString(R.string.pay_success),
                        "我知道了").setListener(new BaseDialog.DialogListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        getActivity().finish();
                        dialog.close();
                    }
                }).show();
                break;
            case PayEvent.FAILED:
                RouteActivity.start(getContext(), "1");
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showOrderError(int code) {
        // Code 52, per its message, means an unpaid order exists: confirm goes to the route screen
        // and cancel only closes the dialog. Code 10 shows the seat_repeat toast. Other codes show
        // nothing.
        if (code == 52) {
            new ConfirmDialog(getContext(),
                    "提示",
                    "当前您有未支付的订单，请取消或支付后重试！")
                    .setConfirmListener(this::goToRoute)
                    .setCancelListener(IntercityPayFragment::dismissDialog)
                    .show();
        } else if (code == 10) {
            toast(R.string.seat_repeat);
        }
    }

    private void goToRoute(BaseDialog dialog) {
        RouteActivity.start(getContext(), "1");
        dialog.dismiss();
    }

    private static void dismissDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

    //联系人信息
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Cursor cursor = null;
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONTACT && data != null) {
            String phoneNumber = null;
            Uri contactUri = data.getData();
            ContentResolver contentResolver;

            contentResolver = getActivity().getContentResolver();

            if (contactUri != null) {
                //查询联系人
                cursor = contentResolver.query(contactUri,
                        new String[]{ContactsContract.Contacts.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Phone
                                        .NUMBER}, null, null, null);
            }

            // "data1" is the column name behind Phone.NUMBER; when the cursor has several rows,
            // the last number wins.
            while (cursor.moveToNext()) { //移至下一个联系人位置
                phoneNumber = cursor.getString(cursor.getColumnIndex("data1")); //获得手机号
            }
            cursor.close();//关闭游标

            if (phoneNumber != null) {
                // Dashes become spaces and then all spaces are removed, so "12-34 56" becomes
                // "123456".
                phoneNumber = phoneNumber.replaceAll("-", " ").replaceAll(" ", "");
            }

            // Setting the text also fires the text watcher; phoneNumber and the button state are
            // then set again from the cleaned number.
            mEditText.setText(phoneNumber);//电话号码显示
            this.phoneNumber = phoneNumber; //保存电话号码
            submitBtn.setEnabled(canSubmit());
        }

        if (requestCode == REQUEST_COUPON && data != null) {
            Bundle bundle = data.getExtras();
            String passCouponId = bundle.getString("couponId");
            String discounted = bundle.getString("amount");
            String discount = bundle.getString("discount");

            if (discount == null) {
                // When there is no discount extra, the coupon takes a fixed amount off: a total of
                // 120.0 and "20" leave 100.0.
                Double discountedMoney = presenter.orderInfo.getTotalMoney() - Double.valueOf(discounted);
                mIsHaveCoupon.setText("立减" + discounted + "元");
                mTotal.setText(discountedMoney + "元");
                mCostCoupon.setText("-" + discounted);
                presenter.orderInfo.setDiscountsMoney(discountedMoney); //折扣后的金额
            } else {
                // A discount of "0.2" gives (100 - 20) * 0.1 = 8.0, shown as 8.0 折. A total of
                // 120.0 then becomes round(120.0 * 8.0 * 0.1) = 96, and the coupon line reads
                // "-24.0".
                Double discountRate = (100 - Double.valueOf(discount) * 100) * 0.1;

                Double currentMoney = presenter.orderInfo.getTotalMoney(); //当前价格
                long discountedMoney = Math.round(currentMoney * discountRate * 0.1);
                mIsHaveCoupon.setText("立打" + discountRate + "折");
                mTotal.setText(discountedMoney + "元");
                mCostCoupon.setText("-" + String.valueOf(currentMoney - discountedMoney));
                presenter.orderInfo.setDiscountsMoney((double) discountedMoney);//保存折扣后的价格
            }

            // Stored for submitOrder, which sends it as the pass coupon ID; the next
            // updateTotalMoney clears it.
            presenter.orderInfo.setPassCouponId(passCouponId);
        }

        if (requestCode == REQUEST_PAY && resultCode == 200) {
            // Asks the presenter to reload the order after the payment screen returns result code
            // 200.
            presenter.refreshOrder();
        }
    }
}
