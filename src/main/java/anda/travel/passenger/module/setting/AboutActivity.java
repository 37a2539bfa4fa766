package anda.travel.passenger.module.setting;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.util.PhoneUtils;
import anda.travel.utils.AppInfoUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.tv_copyright)
    TextView tvCopyright;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tv_name)
    TextView tvName;

    /**
     * Launches the screen from any Context; no extras are passed, so everything shown comes from
     * app info and the config.
     */
    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding has to follow setContentView, since ButterKnife looks the annotated views up in
        // the inflated layout.
        ButterKnife.bind(this);
        mTvVersion.setText(AppInfoUtils.getVersionName(this));
        // Each text view is set only when its config value is non-null; otherwise it keeps
        // whatever text the layout defines.
        if(AppConfigManager.getInstance().getConfig().getCopyright()!=null) {
            tvCopyright.setText(AppConfigManager.getInstance().getConfig().getCopyright());
        }
        if(AppConfigManager.getInstance().getConfig().getServerPhone()!=null) {
            tvPhone.setText(AppConfigManager.getInstance().getConfig().getServerPhone());
        }
        if(AppConfigManager.getInstance().getConfig().getIntroduction()!=null) {
            tvIntroduce.setText(AppConfigManager.getInstance().getConfig().getIntroduction());
        }
    }

    @OnClick(R.id.ll_phone)
    public void onClick() {
        // Dials the configured server phone shown in tvPhone, falling back to the number from the
        // string resource.
        String serverPhone = AppConfigManager.getInstance().getConfig().getServerPhone();
        PhoneUtils.call(this, serverPhone != null ? serverPhone
                : getResources().getString(R.string.app_config_contact_us_phone));
    }
}
