/*
 * Downloads an update package on a background thread into the app's external cache. It then opens
 * the system installer on the file from the UI thread, through a FileProvider content URI. If the
 * download fails nothing is installed and the error is only logged.
 */
package anda.travel.passenger.util.manager;

import anda.travel.utils.Logger;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a new version's package in the background, then hands it to the installer through
 * the app's FileProvider.
 */
public class ApkDownloader {
    private static final ApkDownloader INSTANCE = new ApkDownloader();

    public static ApkDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * size: the expected size in bytes, shown while it downloads.
     */
    public void download(Activity activity, long size, String url) {
        // The fixed file name means each download overwrites the package from the one before.
        File apk = new File(activity.getExternalCacheDir(), "update.apk");
        // Integer division: 1,500,000 bytes shows as 1464KB.
        Toast.makeText(activity, "正在下载新版本 (" + size / 1024 + "KB)", Toast.LENGTH_SHORT).show();
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                Logger.e("ApkDownloader", "download: " + e);
                return;
            }
            activity.runOnUiThread(() -> {
                // The authority must match the FileProvider the app declares, and the read grant
                // lets the installer open the content URI.
                Intent install = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk),
                                "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(install);
            });
        }).start();
    }
}
