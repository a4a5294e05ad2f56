/*
 * Starts the camera, gallery and crop activities that produce a square head picture, and writes
 * the final bitmap. Each starter method only launches an activity for result, and reading those
 * results is left to the calling activity. The settings from SetHeadImageParam govern the crop
 * size and the saved file's size, format and background.
 */
package com.gartatec.f1.android;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The player's head image: camera (101, 104), album pick (102), square crop (103, 104), and the saved picture
 * (head.png or head.jpg in the external files dir) that the game reads.
 */
public class MyHeadImage {

    /**
     * 0 saves a PNG; any other value saves a JPEG.
     */
    private int type = 0;
    /**
     * Side in pixels of the crop output and of the saved square; the default is 256.
     */
    private int size = 256;
    /**
     * When true, the head is drawn over a square filled with color, so transparent parts take that
     * color.
     */
    private boolean overlay = false;
    private int color;

    /**
     * Call this before starting a crop, because the crop intent reads size when it is built.
     */
    public void SetHeadImageParam(int type, int size, boolean overlay, int color) {
        this.type = type;
        this.size = size;
        this.overlay = overlay;
        this.color = color;
    }

    /**
     * Shares the cache temp.jpg with startPhotoZoom.
     */
    public void takePhoto(Activity activity) {
        startCamera(activity, cacheTempFile(activity), 101);
    }

    public void takePhotoEx(Activity activity) {
        startCamera(activity, exTempFile(activity), 104);
    }

    public void pickFromAlbum(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 102);
    }

    public void startPhotoZoom(Activity activity, Uri uri) {
        startCrop(activity, uri, cacheTempFile(activity), 103);
    }

    public void startPhotoZoomEx(Activity activity, Uri uri) {
        startCrop(activity, uri, exTempFile(activity), 104);
    }

    public void SaveBitmap(Activity activity, Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            throw new IOException("no image to save");
        }
        // Scaling ignores the aspect ratio, so a non-square input is stretched to size by size.
        Bitmap head = Bitmap.createScaledBitmap(bitmap, size, size, true);
        if (overlay) {
            Bitmap background = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(background);
            canvas.drawColor(color);
            // Drawn at 0,0 at the same size, so the background shows only through transparent
            // pixels.
            canvas.drawBitmap(head, 0, 0, null);
            head = background;
        }
        // The file name follows type, and each save overwrites the file of that name.
        File file = new File(activity.getExternalFilesDir(null), type == 0 ? "head.png" : "head.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 matters only for JPEG, since PNG is lossless.
            if (!head.compress(type == 0 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("could not write " + file);
            }
        }
    }

    private void startCamera(Activity activity, File output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFor(activity, output));
        // The camera app needs write access to the FileProvider uri to store the photo.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    private void startCrop(Activity activity, Uri uri, File output, int requestCode) {
        Uri outputUri = uriFor(activity, output);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The output uri is also set as clip data so that the grant flags cover it and not only
        // the input.
        intent.setClipData(ClipData.newRawUri(null, outputUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        activity.startActivityForResult(intent, requestCode);
    }

    private File cacheTempFile(Activity activity) {
        return new File(activity.getExternalCacheDir(), "temp.jpg");
    }

    private File exTempFile(Activity activity) {
        // From Android Q the shared Pictures folder is used; before that, the app's external files
        // dir.
        File dir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : activity.getExternalFilesDir(null);
        dir.mkdirs();
        return new File(dir, "temp.jpg");
    }

    private Uri uriFor(Activity activity, File file) {
        // The authority is the package name plus ".fileProvider" and must match a declared
        // provider; getUriForFile throws for a file outside that provider's configured paths.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
    }
}
