package app.export;

import android.os.Environment;

import java.io.File;

import cn.zalmevex.ocr.scanner.R;

/**
 * Public folders that exports are written to (each ends with a separator) and the card tab's images.
 */
public class AppConstants {

    /** The camera album, so saved images show in the gallery. */
    public static String dcimCameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            .getAbsolutePath() + File.separator + "Camera" + File.separator;

    /** Exported PDFs. */
    public static String documentsScanDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
            .getAbsolutePath() + File.separator + "Scan" + File.separator;

    /** Images of the card list, parallel to PageSizeConfig.pageNames. */
    public static int[] cardImageIds = {R.mipmap.sample_bankcard, R.mipmap.sample_idcard, R.mipmap.sample_driver,
            R.mipmap.sample_housecard, R.mipmap.sample_biz, R.mipmap.sample_passport};
}
