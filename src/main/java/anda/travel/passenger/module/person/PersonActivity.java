/*
 * Hosts PersonFragment and finishes the avatar flow that the fragment starts. A camera capture or
 * an album pick comes back here, is turned into a file path, and ImagePicker.startCrop crops it;
 * the crop result's path is then handed to the fragment's showAvatar. The fragment requests the
 * camera permission on this activity, so the permission result also arrives here and opens the
 * camera when it is granted. The fragment reference is set either on creation or by
 * onAttachFragment, and the crop branch uses it.
 */
package anda.travel.passenger.module.person;

import anda.travel.passenger.R;
import anda.travel.passenger.common.BaseActivity;
import anda.travel.passenger.view.dialog.ImagePicker;
import anda.travel.utils.Logger;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.yalantis.ucrop.UCrop;

public class PersonActivity extends BaseActivity {

    PersonFragment fragment;


    public static void start(Context context) {
        Intent intent = new Intent(context, PersonActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);

        // On recreation, super.onCreate restores the earlier fragment and onAttachFragment stores
        // it, so this check stops a second copy from being added.
        if (fragment == null) {
            // 创建Fragment
            fragment = PersonFragment.newInstance();
            // 添加Fragment
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                try {
                    // The pending path is taken whatever the result code. An empty path or a
                    // cancelled capture means nothing is waiting, and cropping is skipped.
                    String path = ImagePicker.consumePendingPath();
                    if (resultCode == RESULT_OK && !TextUtils.isEmpty(path)) {
                        ImagePicker.startCrop(this, path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                if (data != null) {
                    try {
                        Uri uri = data.getData();

                        String path;

                        // API 18 and below resolve a plain content URI; from API 19 the picker can
                        // return document URIs, which need the other helper. A null path is only
                        // logged and nothing is cropped; any failure shows a toast.
                        if (Build.VERSION.SDK_INT <= 18) {
                            path = ImagePicker.getPathFromUri(this, data.getData());
                        } else {
                            path = ImagePicker.getPathFromDocumentUri(this, uri);
                        }

                        if (path == null) {
                            Logger.e("pathName-->", "获取不到");
                        } else {
                            ImagePicker.startCrop(this, path);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("图片处理失败");
                    }
                }
                break;
            case UCrop.REQUEST_CROP:
                // 裁切成功
                if (resultCode == RESULT_OK) {
                    // On success the cropped file's path goes to the fragment, which keeps it as
                    // the pending avatar; a cancelled crop matches neither branch and shows
                    // nothing.
                    final Uri resultUri = UCrop.getOutput(data);
                    fragment.showAvatar(resultUri.getPath());
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    final Throwable cropError = UCrop.getError(data);
                    showToast(cropError.getMessage());
                }
                break;
            default:
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        // 2000 is the code the fragment uses for the camera request. Any granted entry counts; an
        // empty results array, as after a cancelled dialog, leaves granted false, so the camera is
        // not opened.
        if (requestCode == 2000) {
            boolean granted = false;
            for (int result : results) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                    break;
                }
            }
            if (granted) {
                ImagePicker.openCamera(this);
            }
        }
    }

    @Override
    protected void handlePermissions(String[] permissions) {
        super.handlePermissions(permissions);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof PersonFragment) {
            // Keeps the attached instance, including one restored after recreation, so crop
            // results reach the fragment that is on screen.
            this.fragment = (PersonFragment) fragment;
        }
    }
}
