/*
 * Hosts the feedback form and relays image-picker results to it. It adds a FeedbackFragment built
 * from an optional screenshot path carried in the intent. start opens an empty form, while
 * startWithScreenshot stores the path under the fragment's key so the form opens with that image
 * filled in. Results for request codes 1 and 2 are turned into file paths and passed to
 * fragment.replaceImage, which fills the slot the user last tapped.
 */
package anda.travel.passenger.module.custom.feedback;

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
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

/**
 * <p>
 * 意见反馈
 */

public class FeedbackActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    public static void startWithScreenshot(Context context, String path) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra(FeedbackFragment.SCREEN_SHOT_FEEDBACK_PATH, path);
        context.startActivity(intent);
    }

    FeedbackFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        if (fragment == null) {
            // For start() there is no extra, so null is passed, which the fragment treats as no
            // screenshot and shows only an add slot.
            fragment = FeedbackFragment.newInstance(getIntent().getStringExtra(FeedbackFragment.SCREEN_SHOT_FEEDBACK_PATH));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction
                    .add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof FeedbackFragment) {
            this.fragment = (FeedbackFragment) fragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks fall through and change nothing.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // photo taken with the camera
                case 1:
                    try {
                        // The path comes from ImagePicker, not from data, and an empty path leaves
                        // the slot unchanged.
                        String pathName = ImagePicker.getPhotoPath();
                        if (!TextUtils.isEmpty(pathName)) {
                            fragment.replaceImage(pathName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // image picked from the album
                case 2:
                    // An album result without an intent has no Uri to resolve, so handling stops
                    // here.
                    if (data == null) {
                        return;
                    }
                    try {
                        Uri uri = data.getData();
                        String pathName;
                        // Both branches resolve the Uri with getPath; API 18 and below pass this
                        // activity, and later versions pass the context from AppComponent.
                        if (Build.VERSION.SDK_INT <= 18) {
                            pathName = ImagePicker.getPath(this, data.getData());
                        } else {
                            pathName = ImagePicker.getPath(AppComponent.getContext(), uri);
                        }
                        // A Uri that resolves to no path is only logged, and the slot stays as it
                        // was.
                        if (pathName != null)
                            fragment.replaceImage(pathName);
                        else
                            Logger.e("pathName-->", "获取不到");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
