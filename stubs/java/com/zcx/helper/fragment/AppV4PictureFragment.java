// Replacement for the unavailable com.zcx.helper library: fragment base that picks a photo from the
// album or the camera, optionally crops it, and hands its file path to resultPhotoPath.
package com.zcx.helper.fragment;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.zcx.helper.activity.PictureFlow;
import com.zcx.helper.entity.AppCrop;

public abstract class AppV4PictureFragment extends AppV4Fragment {
    private final PictureFlow flow = new PictureFlow() {
        protected Context context() { return getActivity(); }
        protected void startForResult(Intent intent, int code) { startActivityForResult(intent, code); }
        protected String cameraPath() { return getCameraAbsolutePath(); }
        protected AppCrop crop() { return getCrop(); }
        protected void result(ImageView imageView, String path) { resultPhotoPath(imageView, path); }
    };

    public void startAlbum(ImageView imageView) {
        flow.album(imageView);
    }

    public void startCamera(ImageView imageView) {
        flow.camera(imageView);
    }

    /** Crop settings; null or setCrop(false) means no crop. */
    protected abstract AppCrop getCrop();

    /** Folder for camera shots. */
    protected abstract String getCameraAbsolutePath();

    protected abstract void resultPhotoPath(ImageView imageView, String path);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        flow.onResult(requestCode, resultCode, data);
    }
}
