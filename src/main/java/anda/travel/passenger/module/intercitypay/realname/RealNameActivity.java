/*
 * Hosts the real-name verification screen and relays image results to it. onCreate reuses the
 * RealNameFragment already in the container or adds a new one. onActivityResult turns a camera or
 * album result into a file path, which the fragment sends for ID card recognition. startForResult
 * launches the screen from a fragment, so the outcome returns to that fragment.
 */
package anda.travel.passenger.module.intercitypay.realname;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseActivity;
import anda.travel.passenger.view.dialog.ImagePicker;
import anda.travel.utils.Logger;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

/**
 * 实名认证
 */

public class RealNameActivity extends BaseActivity {
    private RealNameFragment fragment;
    /**
     * Result code that the fragment sets only after a successful submission; callers compare
     * against this value rather than RESULT_OK.
     */
    public static final int REAL_NAME_RESULT=200;

    public static void startForResult(Context context,Fragment fragment){
        Intent intent=new Intent(context,RealNameActivity.class);
        fragment.startActivityForResult(intent,10002);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);

        // Looking up the container first avoids stacking a second fragment when the activity is
        // recreated. It also keeps the field pointing at the fragment that receives results.
        fragment = (RealNameFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = RealNameFragment.newInstance();
            addFragment(R.id.fragment_container, fragment);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored. The photo case reads its path from the picker
        // rather than from data.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1: // 拍照

                    try {
                        String pathName = ImagePicker.getPhotoPath();
                        if (! TextUtils.isEmpty(pathName)) {
                            fragment.recognizeIdCard(pathName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 2: // 相册

                    if (data != null) {
                        try {
                            Uri uri = data.getData();
                            String pathName;
                            // On API 18 and below the path is resolved with this activity as
                            // context; on later versions it uses the application-wide context.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                pathName = ImagePicker.getPathFromUri(this, data.getData());
                            } else {
                                pathName = ImagePicker.getPathFromUri(AppComponent.getContext(), uri);
                            }
                            // A path that cannot be resolved is only logged, and no recognition
                            // request is made.
                            if (pathName == null) {
                                Logger.e("pathName-->", "获取不到");
                            } else {
                                fragment.recognizeIdCard(pathName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }
}
