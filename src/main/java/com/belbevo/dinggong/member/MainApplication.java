/*
 * Application class that starts the mini-program runtime and registers its customizations.
 * attachBaseContext registers six embed views by class name before onCreate runs. onCreate first
 * ends the process if a debugger is attached, then saves the application context for static access
 * and calls MP.init. Push, preset apps, loading view, sound, title bar, back-key handling, option
 * menu, JS API plugin, virtual host and log user id are all set inside the init callback, so they
 * take effect only once the framework reports it is ready. The back-key handler keeps its timing
 * in exitTime and posts CLOSE to MainActivity through EventBus.
 */
package com.belbevo.dinggong.member;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.provider.MPH5OnKeyDownProvider;
import com.alipay.mobile.nebula.provider.TinyOptionMenuViewProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.AbsTinyOptionMenuView;
import com.alipay.mobile.nebula.view.H5NavMenuView;
import com.alipay.mobile.nebula.view.H5PullHeaderView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.H5WebContentView;
import com.mpaas.core.MP;
import com.mpaas.core.MPInitParam;
import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.mps.adapter.api.MPPush;
import com.mpaas.nebula.adapter.api.MPEmbedViewHelper;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.mpaas.nebula.adapter.api.MPTinyHelper;
import com.mpaas.tinyappcommonres.TinyAppCenterPresetProvider;
import com.belbevo.dinggong.member.event.UserEvent;
import com.belbevo.dinggong.member.mini.MiniJSApiPlugin;
import com.belbevo.dinggong.member.mini.TinyNavigationBar;
import com.belbevo.dinggong.member.mini.TinyOptionMenuView;
import com.belbevo.dinggong.member.mini.TinyStartupLoadingView;
import com.belbevo.dinggong.member.utils.SoundUtils;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 启动mPaas
 */
public class MainApplication extends Application {
    /**
     * Set in onCreate; getContext returns null to any caller that runs before that.
     */
    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        // 检测到调试器连接时结束进程
        if (Debug.isDebuggerConnected()) {
            // The check runs before super.onCreate, so with a debugger attached no application
            // state or framework setup is created.
            Process.killProcess(Process.myPid()); //结束进程
            System.exit(1);
        }

        super.onCreate();
        mContext = getApplicationContext();

        // Setup inside onInit depends on the framework being initialized, so it is deferred to
        // this callback instead of running inline.
        MP.init(this, MPInitParam.obtain().setCallback(new MPInitParam.MPCallback() {
            @Override
            public void onInit() {
                // 初始化MPS
                MPPush.init(mContext);

                //添加预置小程序
                H5Utils.setProvider(H5AppCenterPresetProvider.class.getName(), new TinyAppCenterPresetProvider());

                //小程序框架启动时使用自定义 loading view
                MPTinyHelper.getInstance().setLoadingViewClass(TinyStartupLoadingView.class);

                //初始化提示音
                initSound();

                // Only the title bar is customized here; the nav menu, pull header and web content
                // factories return null.
                MPNebula.setCustomViewProvider(new H5ViewProvider() {
                    @Override
                    public H5TitleView createTitleView(Context context) {
                        //返回自定义标题栏
                        return new TinyNavigationBar(context);
                    }

                    @Override
                    public H5NavMenuView createNavMenu() {
                        return null;
                    }

                    @Override
                    public H5PullHeaderView createPullHeaderView(Context context, ViewGroup parent) {
                        return null;
                    }

                    @Override
                    public H5WebContentView createWebContentView(Context context) {
                        //使用默认实现
                        return null;
                    }
                });


                //监听返回键
                //自定义key event
                H5Utils.setProvider(MPH5OnKeyDownProvider.class.getName(), new MPH5OnKeyDownProvider() {
                    @Override
                    public boolean onKeyDown(H5Page h5Page, int keyCode, KeyEvent keyEvent) {
                        return false;
                    }

                    @Override
                    public boolean needIntercept(H5Page h5Page, int keyCode, KeyEvent keyEvent) {
                        // Interception applies only on the mini program's index page; on every
                        // other page this returns false and default key handling stays in place.
                        if (h5Page.getUrl().contains("pages/index/index")) {
                            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                                // Double-press trace: with exitTime 0, a back press at 10000 ms
                                // gives 10000 > 2000, so the toast shows, exitTime becomes 10000
                                // and the press is consumed. A second press at 11500 ms gives
                                // 1500, so CLOSE is posted to finish MainActivity and false lets
                                // the press continue.
                                if (System.currentTimeMillis() - exitTime > 2000) {
                                    Toast.makeText(MainApplication.this.getApplicationContext(), "再按一次退出应用", Toast.LENGTH_SHORT).show();
                                    exitTime = System.currentTimeMillis();
                                    return true;
                                } else {
                                    EventBus.getDefault().post(new UserEvent(UserEvent.CLOSE));
                                    return false;
                                }
                            } else {
                                // Any other key event on the index page, including the back key's
                                // release, is consumed.
                                return true;
                            }
                        }

                        return false;
                    }
                });

                //更多菜单
                H5Utils.setProvider(TinyOptionMenuViewProvider.class.getName(), new TinyOptionMenuViewProvider() {
                    @Override
                    public AbsTinyOptionMenuView createView(Context context) {
                        return new TinyOptionMenuView(context);
                    }
                });

                //注册 JSApi
                registerJSAPI();

                //设置小程序虚拟域名
                MPTinyHelper.getInstance().setTinyAppVHost("tinyapp.example");


                MPLogger.setUserId("00000000000");
            }
        }));
    }

    /**
     * SoundUtils is initialized with the Application instance; this is called from the MP.init
     * callback.
     */
    private void initSound() {
        SoundUtils.getInstance().init(this);
    }

    //退出
    private long exitTime = 0;

    //根据 pid 获取进程名
    private String getAppName(int pID) {
        // Scans ActivityManager's running-process list and returns the name of the entry whose pid
        // equals pID, or null when no entry matches.
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = ((ActivityManager.RunningAppProcessInfo) (i.next()));
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    // 通过 MPEmbedViewHelper 注册自定义组件
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Registered in attachBaseContext so the embed views exist before onCreate and MP.init
        // run. Each class is given only as a string, so moving or renaming one of these classes
        // requires updating its string; the second argument is the name it is registered under.
        MPEmbedViewHelper.registerEmbedView("com.belbevo.dinggong.member.map.AMapEmbedView", "custom_amap");
        MPEmbedViewHelper.registerEmbedView("com.belbevo.dinggong.member.map.AMapRouteEmbedView", "custom_routemap");
        MPEmbedViewHelper.registerEmbedView("com.belbevo.dinggong.member.map.AMapSearchDriverEmbedView", "custom_search_driver");
        MPEmbedViewHelper.registerEmbedView("com.belbevo.dinggong.member.home.HomeWindowEmbedView", "custom_homeWindow");
        MPEmbedViewHelper.registerEmbedView("com.belbevo.dinggong.member.map.OrderMoveEmbedView", "custom_order_navi_move_map");
        MPEmbedViewHelper.registerEmbedView("com.belbevo.dinggong.member.map.AMapSelectEmbedView", "custom_amap_select");
    }

    /**
     * 定制化代码：注册H5Plugin
     */
    private void registerJSAPI() {
        // Registers MiniJSApiPlugin by class name at page scope, with the string list held in its
        // MPNENULE_REGISTER_STRS constant.
        MPNebula.registerH5Plugin(MiniJSApiPlugin.class.getName(), "", "page", MiniJSApiPlugin.MPNENULE_REGISTER_STRS);
    }
}
