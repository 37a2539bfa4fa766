/*
 * Drives the home screen's side menu: the user's avatar and name or a login prompt, a one-off ad
 * banner read from preferences, badge icons on the message and wallet entries, and wallet text
 * chosen by app config. Dependencies are injected in onAttach. Views are bound and the EventBus
 * subscription opened in onCreateView, and the subscription is closed in onDestroyView. The
 * presenter is subscribed in onResume and unsubscribed in onPause, and it is handed this fragment
 * as its MenuView through MenuModule(this). Menu and banner clicks check the stored token and send
 * logged-out users to login before opening any page that needs an account.
 */
package anda.travel.passenger.module.home.menu;

import anda.travel.network.RetrofitRequestTool;
import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.common.H5Activity;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.config.H5PageType;
import anda.travel.passenger.data.entity.HomeAdEntity;
import anda.travel.passenger.data.params.UserLocationParams;
import anda.travel.passenger.event.MessageEvent;
import anda.travel.passenger.module.custom.CustomActivity;
import anda.travel.passenger.module.custom.feedback.FeedbackActivity;
import anda.travel.passenger.module.home.menu.contract.MenuView;
import anda.travel.passenger.module.message.MessageActivity;
import anda.travel.passenger.module.person.UserInfoActivity;
import anda.travel.passenger.module.route.RouteActivity;
import anda.travel.passenger.module.setting.SettingActivity;
import anda.travel.passenger.module.wallet.WalletActivity;
import anda.travel.passenger.module.wallet.recharge.RechargeActivity;
import anda.travel.passenger.service.CityService;
import anda.travel.passenger.util.city.CityConfigHolder;
import anda.travel.passenger.util.city.CityUpdater;
import anda.travel.utils.PreferenceHelper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belbevo.dinggong.member.utils.SpannableWrap;
import com.bumptech.glide.load.Transformation;
import com.socks.library.KLog;

import de.hdodenhof.circleimageview.CircleImageView;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenuFragment extends BaseFragment implements MenuView {
    /**
     * Injected in onAttach by the component built with MenuModule(this); it must be in place
     * before onResume calls subscribe.
     */
    @Inject
    MenuPresenter presenter;
    /**
     * Supplies the adcode query value appended to the share page URL.
     */
    @Inject
    UserLocationParams locationParams;
    /**
     * Holds the login token read by every click guard, the pending banner JSON under CE_LAN_AD,
     * and the phone saved by showUserInfo.
     */
    @Inject
    PreferenceHelper prefs;

    /**
     * Filled by ButterKnife.bind in onCreateView; these view fields are null before that and after
     * unbind clears them.
     */
    @BindView(R.id.iv_menu_head)
    CircleImageView mIvMenuHead;
    @BindView(R.id.tv_menu_name)
    TextView mTvMenuName;
    @BindView(R.id.tv_menu_trip)
    TextView mTvMenuTrip;
    @BindView(R.id.tv_menu_share)
    TextView mTvMenuShare;
    @BindView(R.id.tv_menu_setting)
    TextView mTvMenuSetting;
    @BindView(R.id.tv_menu_help)
    TextView mTvMenuHelp;
    @BindView(R.id.tv_menu_lost)
    TextView mTvMenuLost;
    @BindView(R.id.tv_menu_wallet)
    TextView tvMenuWallet;
    @BindView(R.id.tv_menu_shop)
    TextView mTvMenuShop;
    @BindView(R.id.tv_menu_feedback)
    TextView mTvMenuFeedback;
    @BindView(R.id.tv_menu_message)
    TextView tvMenuMmessage;
    @BindView(R.id.iv_banner)
    ImageView mIvBanner;
    @BindView(R.id.tv_verson)
    TextView tvVerson;
    @BindView(R.id.tv_wallet_content)
    TextView tvWalletContent;

    public MenuFragment() {
    }

    /**
     * The arguments Bundle is empty, and nothing in this class reads it.
     */
    public static MenuFragment newInstance() {
        final Bundle args = new Bundle();
        final MenuFragment fragment = new MenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
        // Binding comes before register and loadBanner because both the event handler and the
        // banner code write to bound views.
        rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroyView, so events only reach a fragment whose
        // views exist. The pairing also lets the view be recreated, since EventBus rejects
        // registering the same subscriber twice.
        EventBus.getDefault().register(this);
        loadBanner();
        return rootView;
    }

    // Shows the stored home ad once, then clears it
    private void loadBanner() {
        // The key is read twice, once to test and once to parse. A missing or empty value leaves
        // the banner's visibility untouched.
        if (!TextUtils.isEmpty(prefs.getString("CE_LAN_AD"))) {
            // If the JSON parses to null, everything below is skipped, including the clear, so the
            // stored value stays.
            final HomeAdEntity entity = JSON.parseObject(prefs.getString("CE_LAN_AD"), HomeAdEntity.class);
            if (entity != null) {
                mIvBanner.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(entity.getImgUrl()).into(mIvBanner);
                mIvBanner.setOnClickListener(view -> handleAdClick(entity, view));
                // Cleared only after showing, so the next loadBanner call (for example from event
                // 111) shows nothing unless a new ad was stored in between.
                prefs.putString("CE_LAN_AD", "");
            }
        }
    }


    // 111: refresh banner, 999: message badge, 888: wallet badge
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(MessageEvent event) {
        // Runs on the main thread because every branch changes views.
        switch (event.getType()) {
            case 111:
                loadBanner();
                break;
            case 999:
                // For codes 999 and 888 the event data must be a Boolean; the cast unboxes it.
                boolean isShowDialog = (boolean) event.getData();
                if (isShowDialog) {
                    Drawable nav_up = ContextCompat.getDrawable(getContext(), R.drawable.celan_xiaoxi_red);
                    // setCompoundDrawables draws using the drawable's bounds, so these are set to
                    // its minimum size first; without them the icon would not show.
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    tvMenuMmessage.setCompoundDrawables(nav_up, null, null, null);
                } else {
                    Drawable nav_up = ContextCompat.getDrawable(getContext(), R.drawable.celan_xiaoxi);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    tvMenuMmessage.setCompoundDrawables(nav_up, null, null, null);
                }
                break;
            case 888:
                // true shows the red-marked wallet icon, false the plain one.
                boolean isShowWallet = (boolean) event.getData();
                if (isShowWallet) {
                    Drawable nav_up = ContextCompat.getDrawable(getContext(), R.drawable.clean_qianbao_red);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    tvMenuWallet.setCompoundDrawables(nav_up, null, null, null);
                } else {
                    Drawable nav_up = ContextCompat.getDrawable(getContext(), R.drawable.celan_qianbao);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    tvMenuWallet.setCompoundDrawables(nav_up, null, null, null);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Example: jumpType 1 with pageType 2 and a stored token opens recharge, while the same ad
     * with no token opens login instead. jumpType 2 opens the entity's href under its title
     * without any token check. Any other jumpType, or a pageType outside 1 to 3, does nothing.
     */
    final void handleAdClick(HomeAdEntity entity, View v) {
        if (entity.getJumpType() == 1) {
            if (TextUtils.isEmpty(RetrofitRequestTool.getToken(prefs))) {
                toLogin();
            } else {
                if (entity.getPageType() == 1) {
                    // The URL is built as share URL + "?adcode=" + adcode + "&token=" + token. A
                    // null city config starts a reload and shows a message, and no page opens.
                    if (CityConfigHolder.getInstance().getCityConfig() == null) {
                        CityUpdater.getInstance().update(CityService.getCurrentCity());
                        toast("\u83b7\u53d6\u6570\u636e\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        return;
                    }
                    try {
                        // Any exception while building the URL or starting the page is printed and
                        // swallowed, so the click simply does nothing.
                        H5Activity.start(getContext(), H5PageType.TELL_FRIEND,
                                CityConfigHolder.getInstance().getCityConfig().getShareUrl() + "?adcode=" + locationParams.getLocParamsBuilder()
                                        .get("adcode") + "&token=" + RetrofitRequestTool.getToken(prefs));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (entity.getPageType() == 2) {
                    RechargeActivity.start(getContext());
                } else if (entity.getPageType() == 3) {
                    FeedbackActivity.start(getContext());
                }
            }
        } else if (entity.getJumpType() == 2) {
            H5Activity.start(getContext(), entity.getTitle(), entity.getHref());
        }
    }


    @Override
    public void onAttach(final Context activity) {
        super.onAttach(activity);
        // Injection happens here, before onCreateView, because loadBanner and the click handlers
        // read prefs and locationParams.
        HomeMenuComponent.builder().appComponent(AppComponent.getInstance()).menuModule(new MenuModule(this)).build().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unsubscribe in onPause, so the presenter is subscribed only while the
        // fragment is resumed.
        presenter.subscribe();
        // Re-read on each resume, so a changed app config shows the next time the menu resumes.
        setInlet();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unsubscribe();
    }

    @Override
    public void showUserInfo(String namePortraitURL, String showName, String
            phone, int mUserId) {
        // A Glide transformation crops the image to a circle before it goes into the head view.
        Glide.with(this).load(namePortraitURL).bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(getContext())}).into
                (mIvMenuHead);
        // Only null falls back to the not-named text; an empty string is shown as is.
        if (showName == null) {
            showName = getString(R.string.not_name);
        }
        // The phone is written to preferences each time user info arrives.
        RetrofitRequestTool.savePhone(prefs, phone);
        mTvMenuName.setText(showName);
    }

    @Override
    public void showNotLoggedIn() {
        // Resets the avatar to the default image, replacing any portrait an earlier showUserInfo
        // loaded.
        mIvMenuHead.setImageResource(R.drawable.celan_touxiang);
        // Shows the login prompt in the accent color where the name would be.
        SpannableWrap.setText(getString(R.string.login_immediately)).textColor(ContextCompat.getColor(getContext(), R.color
                .accent_color))
                .into(mTvMenuName);
    }

    @OnClick({R.id.ll_menu_head, R.id.tv_menu_trip, R.id.ll_menu_wallet, R.id.tv_menu_help, R.id.tv_menu_setting,
            R.id.tv_menu_share, R.id.tv_menu_message})
    public void onClick(View v) {
        // Only the settings entry is reachable without logging in
        if (TextUtils.isEmpty(RetrofitRequestTool.getToken(prefs)) && (v.getId() != R.id.tv_menu_setting)) {
            toLogin();
        } else {
            switch (v.getId()) {
                case R.id.ll_menu_head:
                    UserInfoActivity.start(getContext());
                    break;
                case R.id.tv_menu_trip:
                    RouteActivity.start(getContext(), "0");
                    break;
                case R.id.tv_menu_help:
                    CustomActivity.start(getContext());
                    break;
                case R.id.tv_menu_setting:
                    SettingActivity.start(getContext());
                    break;
                case R.id.ll_menu_wallet:
                    WalletActivity.start(getContext());
                    break;
                case R.id.tv_menu_share:
                    // City config not loaded yet: request it again
                    if (CityConfigHolder.getInstance().getCityConfig() == null) {
                        CityUpdater.getInstance().update(CityService.getCurrentCity());
                        toast("\u83b7\u53d6\u6570\u636e\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        return;
                    }
                    try {
                        // Builds the same URL as the ad share page: share URL + "?adcode=" +
                        // adcode + "&token=" + token. The empty string literal adds nothing.
                        H5Activity.start(getContext(), H5PageType.TELL_FRIEND,
                                CityConfigHolder.getInstance().getCityConfig().getShareUrl() + "?adcode=" + locationParams.getLocParamsBuilder()
                                        .get
                                                ("adcode") + "" +
                                        "&token=" + RetrofitRequestTool.getToken(prefs));
                        // Logs the URL without the token part.
                        KLog.e(CityConfigHolder.getInstance().getCityConfig().getShareUrl() + "?adcode=" + locationParams.getLocParamsBuilder()
                                .get
                                        ("adcode"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tv_menu_message:
                    MessageActivity.start(getContext());
                    break;
                default:
                    break;
            }
        }
    }

    private void setInlet() {
        // A value of 1 selects the longer wallet summary text; any other value selects the shorter
        // one.
        if (AppConfigManager.getInstance().getConfig().getRchgInlet() == 1) {
            tvWalletContent.setText("\u4f59\u989d\u3001\u5238\u3001\u53d1\u7968");
        } else {
            tvWalletContent.setText("\u5238\u3001\u53d1\u7968");
        }
    }
}
