// Stand-in for the QR generator library's QRGContents (androidmads.library.qrgenearator).
package androidmads.library.qrgenearator;

/**
 * Content types and image formats.
 */
public final class QRGContents {
    private QRGContents() {
    }

    public static final class Type {
        public static final String TEXT = "TEXT_TYPE";
    }

    public static final class ImageType {
        public static final int IMAGE_PNG = 0;
        public static final int IMAGE_JPEG = 1;
    }
}
