// Replacement for the unavailable com.zcx.helper library: the album / camera / crop flow shared by
// the picture activity and fragment bases.
package com.zcx.helper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.zcx.helper.entity.AppCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class PictureFlow {
    private static final int ALBUM = 7101, CAMERA = 7102, CROP = 7103;
    private ImageView imageView;
    private File cameraFile, cropFile;
    private String source;

    protected abstract Context context();

    protected abstract void startForResult(Intent intent, int code);

    protected abstract String cameraPath();

    protected abstract AppCrop crop();

    protected abstract void result(ImageView imageView, String path);

    public void album(ImageView iv) {
        imageView = iv;
        start(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), ALBUM);
    }

    public void camera(ImageView iv) {
        imageView = iv;
        File dir = new File(cameraPath());
        dir.mkdirs();
        cameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If the platform refuses the file Uri (e.g. no media scanner), take the thumbnail instead.
        if (!start(new Intent(intent).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), CAMERA)) start(intent, CAMERA);
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == ALBUM && data != null && data.getData() != null) picked(pathOf(data.getData()));
        else if (requestCode == CAMERA && cameraFile != null) {
            Object thumb = data == null ? null : data.getParcelableExtra("data");
            if (cameraFile.length() == 0 && thumb instanceof Bitmap) {
                try (OutputStream os = new FileOutputStream(cameraFile)) {
                    ((Bitmap) thumb).compress(Bitmap.CompressFormat.JPEG, 90, os);
                } catch (Exception e) {
                    Log.w("PictureFlow", "thumbnail: " + e);
                }
            }
            if (cameraFile.length() > 0) picked(cameraFile.getAbsolutePath());
        } else if (requestCode == CROP && cropFile != null) {
            result(imageView, cropFile.length() > 0 ? cropFile.getAbsolutePath() : source);
        }
    }

    private void picked(String path) {
        if (path == null) return;
        AppCrop c = crop();
        if (c == null || !c.isCrop()) {
            result(imageView, path);
            return;
        }
        source = path;
        cropFile = new File(context().getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        Intent i = new Intent("com.android.camera.action.CROP").setDataAndType(Uri.fromFile(new File(path)), "image/*")
                .putExtra("crop", "true").putExtra("aspectX", c.aspectX).putExtra("aspectY", c.aspectY)
                .putExtra("outputX", c.outputX).putExtra("outputY", c.outputY).putExtra("scale", true)
                .putExtra("return-data", false).putExtra("outputFormat", "JPEG")
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        if (!start(i, CROP)) result(imageView, path);
    }

    private boolean start(Intent intent, int code) {
        try {
            startForResult(intent, code);
            return true;
        } catch (RuntimeException e) {
            Log.w("PictureFlow", "cannot start " + intent.getAction() + ": " + e);
            return false;
        }
    }

    /** A file path for a picked Uri: file:// path, MediaStore DATA column, or a copy in the cache dir. */
    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Context ctx = context();
        try (Cursor c = ctx.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                String p = c.getString(0);
                if (p != null && new File(p).isFile()) return p;
            }
        } catch (Exception e) {
            Log.w("PictureFlow", "query " + uri + ": " + e);
        }
        File out = new File(ctx.getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = ctx.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (Exception e) {
            Log.w("PictureFlow", "copy " + uri + ": " + e);
            return null;
        }
    }
}
