package anda.travel.passenger.view.dialog;

import anda.travel.passenger.R;
import anda.travel.view.dialog.BaseDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Asks whether a picture comes from the album or the camera, and the steps that follow: the album
 * answers request code 2 with the picture's URI, the camera request code 1 with the picture in the
 * file that getPhotoPath names; startCrop crops it square.
 */
public class ImagePicker {
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_ALBUM = 2;

    private static String sPhotoPath;
    private static String sPendingPath;

    private final BaseDialog dialog;

    public ImagePicker(Activity activity, OnImageSourceListener listener) {
        dialog = new BaseDialog(activity, R.layout.dialog_image_picker);
        dialog.findViewById(R.id.tv_picker_album).setOnClickListener(v -> choose(listener, ImageSource.FROM_ALBUM));
        dialog.findViewById(R.id.tv_picker_camera).setOnClickListener(v -> choose(listener, ImageSource.TAKE_PHOTO));
        dialog.findViewById(R.id.tv_picker_cancel).setOnClickListener(v -> dialog.dismiss());
    }

    private void choose(OnImageSourceListener listener, ImageSource source) {
        dialog.dismiss();
        listener.onImageSource(source);
    }

    public void show() {
        dialog.show();
    }

    public static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * The camera writes the photo to a new file, handed to it through the app's FileProvider, whose
     * path getPhotoPath and consumePendingPath give.
     */
    public static void openCamera(Activity activity) {
        File photo = new File(activity.getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        sPhotoPath = photo.getPath();
        sPendingPath = sPhotoPath;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void takePhoto(Activity activity) {
        openCamera(activity);
    }

    public static String getPhotoPath() {
        return sPhotoPath;
    }

    /**
     * The path of the photo being taken, once: later calls give null until the camera opens again.
     */
    public static String consumePendingPath() {
        String path = sPendingPath;
        sPendingPath = null;
        return path;
    }

    /**
     * The file path of a file or media URI, or null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * As getPathFromUri; a document of the media provider ("image:ID") is looked up by its id.
     */
    public static String getPathFromDocumentUri(Context context, Uri uri) {
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            return getPathFromUri(context, uri);
        }
        String id = DocumentsContract.getDocumentId(uri).split(":")[1];
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, MediaStore.Images.Media._ID + "=?",
                new String[]{id}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public static String getPath(Context context, Uri uri) {
        return getPathFromDocumentUri(context, uri);
    }

    /**
     * Crops the picture at path square, at most 300 x 300; the result comes as UCrop.REQUEST_CROP.
     */
    public static void startCrop(Activity activity, String path) {
        Uri destination = Uri.fromFile(new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
        UCrop.of(Uri.fromFile(new File(path)), destination)
                .withAspectRatio(1, 1)
                .withMaxResultSize(300, 300)
                .start(activity);
    }

    public enum ImageSource {
        FROM_ALBUM, TAKE_PHOTO
    }

    public interface OnImageSourceListener {
        void onImageSource(ImageSource source);
    }
}
