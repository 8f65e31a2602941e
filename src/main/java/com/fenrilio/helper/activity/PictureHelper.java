package com.fenrilio.helper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The picture picking shared by AppPictureV4Activity and AppPictureV4Fragment: asks Android for a
 * picture from the album or the camera, crops it when asked, and hands back the file's path.
 */
abstract class PictureHelper {

    static final int REQUEST_ALBUM = 0x5A01;
    static final int REQUEST_CAMERA = 0x5A02;
    static final int REQUEST_CROP = 0x5A03;

    abstract void start(Intent intent, int requestCode);

    abstract void result(ImageView imageView, String photoPath);

    abstract boolean crop();

    private ImageView imageView;
    private File cameraFile;
    private File cropFile;

    Intent album(Context context, ImageView imageView) {
        this.imageView = imageView;
        Intent intent = new Intent(Intent.ACTION_PICK)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE);
        }
        return intent;
    }

    /**
     * The camera writes its photo to a new file in dir.
     */
    Intent camera(Context context, ImageView imageView, String dir) {
        this.imageView = imageView;
        File folder = new File(dir);
        folder.mkdirs();
        cameraFile = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = uri(context, cameraFile);
        // Without a FileProvider for the file the camera is not given a file Uri (refused from
        // Android 7 on); it hands back a small bitmap instead, saved to the file on return.
        if (!"file".equals(uri.getScheme())) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return intent;
    }

    /**
     * Handles the answers to the requests above; other requests and cancelled ones are left alone.
     */
    void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_ALBUM && requestCode != REQUEST_CAMERA && requestCode != REQUEST_CROP
                || resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            File file;
            Uri source;
            if (requestCode == REQUEST_ALBUM) {
                source = data.getData();
                file = copy(context, source);
            } else if (requestCode == REQUEST_CAMERA) {
                file = cameraFile;
                if (file.length() == 0) {
                    Bitmap bitmap = data.getParcelableExtra("data");
                    try (OutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                }
                source = uri(context, file);
            } else {
                result(imageView, cropFile.getAbsolutePath());
                return;
            }
            Intent intent = crop() ? cropIntent(context, source) : null;
            if (intent != null && intent.resolveActivity(context.getPackageManager()) != null) {
                start(intent, REQUEST_CROP);
            } else {
                result(imageView, file.getAbsolutePath());
            }
        } catch (Exception e) {
            Log.e("PictureHelper", "no picture", e);
        }
    }

    /**
     * The system's square crop, or null without a FileProvider (file Uris are refused).
     */
    private Intent cropIntent(Context context, Uri source) {
        cropFile = new File(cacheDir(context), "CROP_" + System.currentTimeMillis() + ".jpg");
        Uri output = uri(context, cropFile);
        if ("file".equals(source.getScheme()) || "file".equals(output.getScheme())) {
            return null;
        }
        return new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .putExtra("crop", "true")
                .putExtra("aspectX", 1)
                .putExtra("aspectY", 1)
                .putExtra("scale", true)
                .putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * A picked picture as a file: a file Uri as it is, any other one copied into the cache dir.
     */
    private static File copy(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = new File(cacheDir(context), "PICK_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private static File cacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * A content Uri from the app's FileProvider (authority "<package>.fileprovider") when the
     * manifest declares one for the file, else a file Uri.
     */
    private static Uri uri(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (RuntimeException e) {
            return Uri.fromFile(file);
        }
    }
}
