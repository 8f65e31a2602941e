package com.fenrilio.helper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

/**
 * Activity that takes a picture with the camera and hands the photo's file path to
 * resultPhotoPath.
 */
public abstract class AppPictureV4Activity extends FragmentActivity {

    protected Context context;

    private final PictureHelper pictureHelper = new PictureHelper() {
        @Override
        void start(Intent intent, int requestCode) {
            startActivityForResult(intent, requestCode);
        }

        @Override
        void result(ImageView imageView, String photoPath) {
            resultPhotoPath(imageView, photoPath);
        }

        @Override
        boolean crop() {
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    /**
     * Folder the camera's photos are written to.
     */
    protected abstract String getCameraAbsolutePath();

    /**
     * The picture's file path, with the ImageView given to startCamera.
     */
    protected abstract void resultPhotoPath(ImageView imageView, String photoPath);

    protected void startCamera(ImageView imageView) {
        startActivityForResult(pictureHelper.camera(this, imageView, getCameraAbsolutePath()),
                PictureHelper.REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pictureHelper.onActivityResult(this, requestCode, resultCode, data);
    }
}
