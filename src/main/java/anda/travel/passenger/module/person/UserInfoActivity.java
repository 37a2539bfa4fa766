/*
 * Read-only profile page: it fetches the user's info from LoginRepository and shows the avatar,
 * the nickname with a sex icon, and the mobile. The header's right button opens PersonActivity for
 * editing. Loading runs on every onStart, so coming back from the editor shows fresh data. Each
 * request is kept in a CompositeSubscription that is cleared in onDestroy. While a request runs
 * the loading state is on, and it is turned off after success or error.
 */
package anda.travel.passenger.module.person;

import anda.travel.network.RequestError;
import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseActivity;
import anda.travel.passenger.data.entity.PassengerEntity;
import anda.travel.passenger.data.login.LoginRepository;
import anda.travel.passenger.widget.HeadView;
import anda.travel.utils.RxSchedulers;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import de.hdodenhof.circleimageview.CircleImageView;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * 用户信息
 */

public class UserInfoActivity extends BaseActivity {

    @Inject
    LoginRepository passengerRepository;

    @BindView(R.id.head_view)
    HeadView headView;
    @BindView(R.id.img_avatar)
    CircleImageView imgAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    protected CompositeSubscription subscriptions = new CompositeSubscription();


    public static void start(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        AppComponent.get().inject(this);

        // 右侧按钮动作
        headView.findViewById(R.id.tx_head_right).setOnClickListener(this::openEditPage);
    }

    private void openEditPage(View view) {
        PersonActivity.start(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so edits saved in PersonActivity appear on
        // return.
        loadProfile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes any request still running, so no result is delivered to the
        // destroyed screen.
        subscriptions.clear();
    }

    private void loadProfile() {
        // Results arrive on the main thread; doAfterTerminate runs reload after either showProfile
        // or showError, so the loading state is turned off in both cases.
        subscriptions.add(passengerRepository.getUserInfo()
                .compose(RxSchedulers.scheduleIoToMainSingle())
                .doOnSubscribe(() -> setLoading(true))
                .doAfterTerminate(this::reload)
                .subscribe(this::showProfile, this::showError));
    }

    final void reload() {
        setLoading(false);
    }

    private void showError(Throwable err) {
        // A RequestError carries a message to show; every other failure gets the generic network
        // error text.
        if (err instanceof RequestError) {
            showToast(((RequestError) err).getMsg());
        } else {
            showToast(R.string.network_error);
        }
    }

    public void showProfile(PassengerEntity entity) {
        // 头像
        Glide.with(this)
                .load(entity.getAvatar())
                .placeholder(R.drawable.celan_touxiang)
                .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(this)})
                .into(imgAvatar);
        // 昵称
        if (TextUtils.isEmpty(entity.getNickname())) {
            tvName.setText(getResources().getString(R.string.not_name));
        } else {
            tvName.setText(entity.getNickname());
        }
        // 性别
        if (entity.getSex() != null) {
            Drawable drawable;
            // 2 selects the female icon, and any other number the male icon.
            if (Integer.parseInt(entity.getSex()) == 2) {
                drawable = ContextCompat.getDrawable(this, R.drawable.ic_sex_female);
            } else {
                drawable = ContextCompat.getDrawable(this, R.drawable.ic_sex_male);
            }
            // setCompoundDrawables draws nothing without bounds, so the minimum size is set first
            // and the icon is placed to the right of the name. With no sex in the profile, no icon
            // is set.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvName.setCompoundDrawables(null, null, drawable, null);
        }
        // 手机号
        tvPhone.setText(entity.getMobile());
    }
}
