package com.rallalia.healthcare.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.rallalia.healthcare.network.ApiHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Camera helpers of the profile photo: the output file and its content uri, the gallery scan,
 * and decoding/rotating the captured image.
 */
public class CameraUtils {
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final String AUTHORITY = "com.rallalia.healthcare.provider";
    private static final String DIRECTORY_NAME = "Healthcare";

    /**
     * A new IMG_<timestamp>.jpg in the app's pictures folder (or external storage when no context
     * is set); null for other types or when the folder can't be made.
     */
    public static File getOutputMediaFile(int type) {
        if (type != MEDIA_TYPE_IMAGE) {
            return null;
        }
        try {
            Context context = ApiHandler.getInstance().getContext();
            File dir = context != null ? context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : null;
            if (dir == null) {
                dir = new File(Environment.getExternalStorageDirectory(), DIRECTORY_NAME);
            }
            if (!dir.exists() && !dir.mkdirs()) {
                Log.e(DIRECTORY_NAME, "Failed to create directory " + dir);
                return null;
            }
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
            return new File(dir, "IMG_" + timeStamp + ".jpg");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * content:// uri of the file through the app's FileProvider; null for a null file.
     */
    public static Uri getOutputMediaFileUri(Context context, File file) {
        if (file == null) {
            return null;
        }
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }

    public static void refreshGallery(Context context, String filePath) {
        if (context == null || filePath == null) {
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
    }

    public static Bitmap optimizeBitmap(int sampleSize, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static Bitmap rotateImage(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
