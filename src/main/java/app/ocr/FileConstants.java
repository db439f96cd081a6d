package app.ocr;

import java.io.File;

import app.init2.AppInit;
import app.util4.FilePathUtils;

/**
 * Paths and limits shared by the OCR, export and download code.
 */
public class FileConstants {

    /** Images larger than this are compressed before they are sent for recognition. */
    public static Long fileSizeMinBytes = 2L * 1024 * 1024;

    /** The QR code that stamps exports of users without VIP. */
    public static String qrcodeFilePath = FilePathUtils.getQrcodeLogoDir() + "qrcode.png";

    /**
     * Read when the class first loads, so AppInit must already hold the application. It ends with
     * a separator so a file name can be appended.
     */
    public static String downloadDirPath = AppInit.getApplication().getExternalFilesDir("download").getAbsolutePath()
            + File.separator;

    /** Seconds since the epoch when the app started; the VIP end time is compared with it. */
    public static long lastUpdateTime = System.currentTimeMillis() / 1000;
}
