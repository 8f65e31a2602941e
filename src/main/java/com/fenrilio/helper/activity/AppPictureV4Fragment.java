package com.fenrilio.helper.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

/**
 * Fragment that gets a picture from the album or the camera, crops it when getCrop asks for it,
 * and hands the picture's file path to resultPhotoPath.
 */
public abstract class AppPictureV4Fragment extends Fragment {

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
            Crop crop = getCrop();
            return crop != null && crop.crop;
        }
    };

    /**
     * Folder the camera's photos are written to.
     */
    protected abstract String getCameraAbsolutePath();

    /**
     * The picture's file path, with the ImageView given to startAlbum or startCamera.
     */
    protected abstract void resultPhotoPath(ImageView imageView, String photoPath);

    /**
     * Whether to crop the picture before handing it back; no cropping unless overridden.
     */
    protected Crop getCrop() {
        return null;
    }

    protected void startAlbum(ImageView imageView) {
        startActivityForResult(pictureHelper.album(getActivity(), imageView), PictureHelper.REQUEST_ALBUM);
    }

    protected void startCamera(ImageView imageView) {
        startActivityForResult(pictureHelper.camera(getActivity(), imageView, getCameraAbsolutePath()),
                PictureHelper.REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pictureHelper.onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    public static class Crop {

        private boolean crop;

        /**
         * Crops the picture to a square with the system's crop screen, when the device has one.
         */
        public Crop setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }
    }
}
