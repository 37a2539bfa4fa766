/*
 * Runs the special-service home screen, which stacks three layouts (home, confirm, waiting) whose
 * views are each driven by a holder object. All three holders share the injected presenter and
 * hold a back-reference to this fragment. The presenter calls the view methods here, and most of
 * them forward to one holder. switchState makes exactly one layout visible. Injection in onAttach
 * comes before onCreateView builds the holders, so the presenter is always set when they receive
 * it. Presenter subscribe/unsubscribe follow onStart/onStop, while EventBus registration follows
 * the view's creation and destruction.
 */
package anda.travel.passenger.module.home.special;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.data.entity.BusinessEntity;
import anda.travel.passenger.data.entity.CarTypeEntity;
import anda.travel.passenger.data.entity.FareEntity;
import anda.travel.passenger.data.entity.TagEntity;
import anda.travel.passenger.event.BusinessSelectEvent;
import anda.travel.passenger.event.MessageEvent;
import anda.travel.passenger.module.detail.OrderDetailActivity;
import anda.travel.passenger.module.home.HomeState;
import anda.travel.passenger.module.home.MainActivity;
import anda.travel.passenger.module.vo.AddressVO;
import anda.travel.passenger.module.vo.PassengerVO;
import anda.travel.passenger.util.PhoneUtils;
import anda.travel.passenger.view.dialog.ConfirmDialog;
import anda.travel.view.dialog.BaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.socks.library.KLog;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpecialHomeFragment extends BaseFragment implements SpecialHomeContract.HomeView {

    /**
     * The three holders are null until onCreateView runs, so every view callback that forwards to
     * them requires the view to exist.
     */
    private SpecialHomeHolder homeHolder;
    private SpecialConfirmHolder confirmHolder;
    private SpecialWaitingHolder waitingHolder;
    /**
     * Set by the 10000 message when the last activity was at least 30 minutes ago, and consumed in
     * onStart only while the home state is HOME.
     */
    private boolean needsRefresh;
    @BindView(R.id.ll_loading_view)
    LinearLayout ll_loading_view;
    @BindView(R.id.loading_view)
    AVLoadingIndicatorView loading_view;

    public static SpecialHomeFragment newInstance() {
        // Returns a fragment with an empty argument bundle; nothing is read back from it in this
        // class.
        Bundle args = new Bundle();
        SpecialHomeFragment fragment = new SpecialHomeFragment();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Filled by the Dagger component in onAttach and handed to every holder, so all three layouts
     * act on one presenter.
     */
    @Inject
    WaitingActions presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_special_home, container, false);
        ButterKnife.bind(this, view);

        // Each holder binds to its own subtree by root id, so identical child ids in different
        // layouts do not clash.
        homeHolder = new SpecialHomeHolder(view.findViewById(R.id.rl_home_lay), presenter, this);
        confirmHolder = new SpecialConfirmHolder(view.findViewById(R.id.ic_home_confirm_lay), presenter, this);
        waitingHolder = new SpecialWaitingHolder(view.findViewById(R.id.rl_waiting_lay), presenter, this);
        // Paired with EventBus.getDefault().unregister(this) in onDestroyView. Registration
        // follows the view's lifetime, not the fragment's.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Building the component with a MapPresenter that wraps this fragment, then injecting,
        // must finish before onCreateView reads the presenter.
        SpecialHomeComponent.builder().appComponent(AppComponent.getInstance())
                .mapPresenter(new MapPresenter(this))
                .build().inject(this);
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with unsubscribe in onStop, so presenter subscriptions live only while the
        // fragment is started.
        presenter.subscribe();
        // When the state is not HOME the flag stays true and is checked again at the next start,
        // so a pending refresh is deferred rather than lost.
        if (needsRefresh && presenter.homeRepository.getHomeState() == HomeState.HOME) {
            needsRefresh = false;
            presenter.locate();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.unsubscribe();
    }

    @Override
    public void switchState(HomeState state) { // 按状态切换首页显示
        // Any state other than CONFIRM or WAITING, including unlisted ones, falls back to the home
        // layout.
        switch (state) {
            case HOME://首页
                showHomeState();
                break;
            case CONFIRM://确认页
                showConfirmState();
                break;
            case WAITING://等待页
                showWaitingState();
                break;
            default://首页
                showHomeState();
                break;
        }
    }

    /**
     * Each show method sets all three holders, so switching never leaves two layouts visible
     * together.
     */
    private void showHomeState() {
        homeHolder.setVisible(true);
        confirmHolder.setConfirmVisible(false);
        waitingHolder.setVisible(false);
    }

    private void showConfirmState() {
        homeHolder.setVisible(false);
        confirmHolder.setConfirmVisible(true);
        waitingHolder.setVisible(false);
    }

    private void showWaitingState() {
        homeHolder.setVisible(false);
        confirmHolder.setConfirmVisible(false);
        waitingHolder.setVisible(true);
    }

    @Override
    public void setTimeLayVisibility(int visibility) {
        // visibility is one of the View visibility constants and is applied to both the time row
        // and the subscribe frame, keeping them in step.
        homeHolder.mLLTaxiHomeTimeLay.setVisibility(visibility);//时间
        homeHolder.mSubscribeTab.setVisibility(visibility);//定时
    }

    @Override
    public void showOriginAddress(AddressVO info) {
        homeHolder.bindAddress(info);
    }

    @Override
    public void showDestAddress(AddressVO info) {
    }

    @Override
    public void showBookTime(long time) { // 更新预约时间
        homeHolder.showTime(time);
        confirmHolder.setBookTime(time);
    }

    @Override
    public void setBooking(boolean isBook) { // 更新预约状态, true 为预约单, false 为即时单
        homeHolder.setBookingTab(isBook);
        confirmHolder.setBookingTab(isBook);
    }

    @Override
    public void setPassenger(PassengerVO info) {
        presenter.setPassenger(info);
        confirmHolder.onPassengerChanged(info);
    }

    @Override
    public void showStartAddress(String str) { // 更新当前起点位置
        confirmHolder.setStartAddress(str);
    }

    @Override
    public void showWaiting(int state) { // 进入等待页
        waitingHolder.setWaitingTime(state);
    }

    @Override
    public void onOrderCancel() {
        waitingHolder.cancelCountdown();
    }

    @Override
    public void onOrderFinish() {
        waitingHolder.showRecallCountdown();
    }

    @Override
    public void openOrderDetail(String orderId) {
        // Opens order details with a fixed business identifier and the given order id.
        OrderDetailActivity.start(getContext(), "ENTBUSINESS100000000000000000002", orderId);
    }

    @Override
    public void showCarTypes(List<CarTypeEntity> list) { // 更新车型
        confirmHolder.setCarTypes(list);
    }

    @Override
    public void showCostInfo(double distance, double duration, boolean isStandardCity, String timeDesp, FareEntity fareEntity) { // 更新价格文案
        confirmHolder.setCostInfo(distance, duration, isStandardCity, timeDesp, fareEntity);
    }

    @Override
    public void showValuationTip(int flag) { // 显示计费提示 -1 超出服务区域, 0 路程过短, 1 附加费提示
        switch (flag) {
            case -1:
                confirmHolder.mServerOutScope.setVisibility(View.VISIBLE);
                confirmHolder.mServerExtraCharge.setVisibility(View.GONE);
                confirmHolder.mServerRangeShort.setVisibility(View.GONE);
                confirmHolder.mConfirmCallIntercity.setVisibility(View.GONE);
                break;
            case 0:
                confirmHolder.mServerRangeShort.setVisibility(View.VISIBLE);
                confirmHolder.mServerOutScope.setVisibility(View.GONE);
                confirmHolder.mServerExtraCharge.setVisibility(View.GONE);
                confirmHolder.mConfirmCallIntercity.setVisibility(View.GONE);
                break;
            case 1:
                confirmHolder.mServerExtraCharge.setVisibility(View.VISIBLE);
                confirmHolder.mServerRangeShort.setVisibility(View.GONE);
                confirmHolder.mServerOutScope.setVisibility(View.GONE);
                break;
            default:
        }
    }

    @Override
    public void setDestAddressState(Boolean click, int id) { // 设置目的地状态 click 是否可点击 id 占位文案
        // click enables or disables tapping on the destination field, and id is a string resource
        // used as its hint.
        homeHolder.mTvTaxiHomeDestAddress.setClickable(click);
        homeHolder.mTvTaxiHomeDestAddress.setHint(id);
    }

    @Override
    public void updateFare(FareEntity fare) {
        confirmHolder.resetFare(fare);
    }

    @Override
    public void resetCarType() {
        confirmHolder.reset();
    }

    @Override
    public void updateDestAddress(String str) {
        homeHolder.showDestHint(str);
    }

    @Override
    public void updateOriginAddress(String address) {
        homeHolder.showOriginHint(address);
    }

    @Override
    public void setCallButton(boolean isAppointment, String buttonText) {
        confirmHolder.setCallButtonText(isAppointment, buttonText);
    }

    @Override
    public void showValuationError() {
        confirmHolder.showValuationError();
    }

    @Override
    public void showBusiness(BusinessEntity businessEntity, boolean isWhiteCompany) { // 更新公司选择
        confirmHolder.setBusinessData(businessEntity, isWhiteCompany);
    }

    @Override
    public void showRemarkTags(ArrayList<TagEntity> tags, ArrayList<String> selected) { // 更新备注选择
        confirmHolder.showRemarkDialog(tags, selected);
    }

    @Override
    public void showUnpaidOrder(String orderUuid, String businessUuid) {
        // instanceof is false when getContext() is null or a different activity, so the dialog is
        // skipped once detached or when hosted elsewhere.
        if (getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).showUnpaidOrderDialog(orderUuid, businessUuid);
        }
    }

    @Override
    public void showWaitingOrder(String orderUuid, String businessUuid) {
        if (getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).showWaitingOrderDialog(orderUuid, businessUuid);
        }
    }

    @Override
    public void clearConfirm() {
        confirmHolder.clearAll();
    }

    @Override
    public void refreshHome() {
        homeHolder.refresh();
    }

    @Override
    public void showContactServiceDialog(String message) {
        // Dialog with no title: confirm dismisses and dials the support number, cancel only
        // dismisses.
        new ConfirmDialog(getContext(), null, message, "联系客服", "我知道了")
                .setConfirmListener(dialog -> dismissAndCallService(dialog))
                .setCancelListener(dialog -> dialog.dismissDialog())
                .show();
    }

    private void dismissAndCallService(BaseDialog dialog) {
        dialog.dismissDialog();
        // The number comes from a string resource, so changing it needs no code change.
        PhoneUtils.callPhone(getContext(), getString(R.string.app_config_contact_us_phone));
    }

    @Override
    public void setSubscribeEnabled(boolean bool) { // 是否开放定时功能
        homeHolder.setSubscribe(bool);
    }

    @Override
    public void setConfirmType(int id) { // 设置确认按钮类型
        confirmHolder.setConfirmType(id);
    }

    @Override
    public void showLoading(boolean canDraw) {
        // The overlay becomes visible before the indicator starts. hideLoading reverses this,
        // stopping the indicator before hiding the overlay.
        ll_loading_view.setVisibility(View.VISIBLE);
        loading_view.setVisibility(View.VISIBLE);
        loading_view.show();
    }

    @Override
    public void hideLoading() {
        loading_view.hide();
        ll_loading_view.setVisibility(View.GONE);
    }

    @Override
    public void showDefault() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketEvent(MessageEvent event) {
        switch (event.getType()) {
            case 10000: // 超过30分钟, 下次回到首页时刷新
                if (presenter.homeRepository != null && presenter.homeRepository.getLastActiveTime() != null) {
                    if (System.currentTimeMillis() - presenter.homeRepository.getLastActiveTime() >= 1800000L) {
                        // Logs the elapsed milliseconds that triggered the refresh.
                        KLog.e("" + (System.currentTimeMillis() - presenter.homeRepository.getLastActiveTime()));
                        needsRefresh = true;
                    } else {
                        needsRefresh = false;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketEvent(BusinessSelectEvent businessEvent) {
        switch (businessEvent.type) {
            case 13:
                setSubscribeEnabled(false);
                break;
            case 14:
                presenter.updateBusinessState(true);
                presenter.updateCarTypes(true);
                setSubscribeEnabled(true);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with register in onCreateView; after this no bus event reaches the released
        // views.
        EventBus.getDefault().unregister(this);
    }
}
