// Stand-in for the QR generator library's QRGSaver (androidmads.library.qrgenearator).
package androidmads.library.qrgenearator;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap as saveLocation/imageName.jpg (JPEG, quality 100) or .png.
 */
public class QRGSaver {
    private static final String TAG = "QRGSaver";

    public boolean save(String saveLocation, String imageName, Bitmap bitmap, int imageFormat) {
        if (bitmap == null) {
            return false;
        }
        boolean jpeg = imageFormat == QRGContents.ImageType.IMAGE_JPEG;
        File dir = new File(saveLocation);
        dir.mkdirs();
        File file = new File(dir, imageName + (jpeg ? ".jpg" : ".png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "cannot save " + file, e);
            return false;
        }
    }
}
