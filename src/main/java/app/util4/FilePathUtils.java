/*
 * Builds file paths inside the app-specific external files area. Each getXxxDir asks
 * getExternalFilesDir for a named subdirectory and returns its absolute path with a trailing
 * separator. Each getXxxPath appends a freshly generated file name to one of those directories.
 * Most names join a prefix, two RandomUtils.randomCode() values and the current millisecond time.
 * The zip and pdf names use the time alone, so two calls in the same millisecond give the same
 * name.
 */
package app.util4;

import java.io.File;

import app.init2.AppInit;

public class FilePathUtils {

    /**
     * The zip and the two pdf path getters all write into the same outPath directory, so only the
     * file name keeps them apart.
     */
    public static String getOutputZipPath() {
        return getOutPathDir() + generateZipName();
    }

    public static String getOutputPdfPath() {
        return getOutPathDir() + generatePdfName();
    }

    public static String getSignatureFilePath() {
        return getSignatureDir() + generatePngName();
    }

    public static String getThumbFilePath() {
        return getDocumentThumbDir() + generateThumbName();
    }

    public static String getImageTmpPath() {
        return getImgTmpDir() + generateJpgName();
    }

    public static String getCameraImagePath() {
        return getCameraDir() + generateJpgName();
    }

    public static String getIdcTmpPath() {
        return  getIdcTmpDir() + generateJpgName();
    }

    /**
     * Lands in the same directory as getOutputPdfPath, but uses a readable name from
     * DateUtils.formatMonthDayTime. Whether two calls collide depends on that formatter's
     * resolution.
     */
    public static String getPdfOutputPath() {
        return getOutPathDir() + generatePdfFileName();
    }

    /**
     * Has the shape img_<code><millis><code> with no extension. generateJpgName builds the same
     * shape ending in .jpg.
     */
    public static String generateImageName() {
        return "img_" + String.valueOf(RandomUtils.randomCode()) + String.valueOf(System.currentTimeMillis())
                + String.valueOf(RandomUtils.randomCode());
    }

    public static String generateJpgName() {
        return  "img_" + String.valueOf(RandomUtils.randomCode()) + String.valueOf(System.currentTimeMillis())
                + String.valueOf(RandomUtils.randomCode()) + ".jpg";
    }

    /**
     * Contains no random part, unlike the image names, so it is unique only to the millisecond.
     */
    public static String generateZipName() {
        return "zip_" + String.valueOf(System.currentTimeMillis()) + ".zip";
    }

    public static String generatePdfName() {
        return "pdf_" + String.valueOf(System.currentTimeMillis()) + ".pdf";
    }

    public static String generateThumbName() {
        return "thumb_" + String.valueOf(RandomUtils.randomCode()) + String.valueOf(System.currentTimeMillis())
                + String.valueOf(RandomUtils.randomCode()) + ".jpg";
    }

    public static String generatePngName() {
        return "img_" + String.valueOf(RandomUtils.randomCode()) + String.valueOf(System.currentTimeMillis())
                + String.valueOf(RandomUtils.randomCode()) + ".png";
    }

    /**
     * Unlike the other generators, the name comes from a formatted date rather than raw
     * milliseconds.
     */
    public static String generatePdfFileName() {
        return "新PDF" + DateUtils.formatMonthDayTime(System.currentTimeMillis()) + ".pdf";
    }

    public static String getZipDir() {

        // The leading slash in "/zip" still resolves under the app directory, because File(parent,
        // child) joins the child onto the parent path.
        return AppInit.getApplication().getExternalFilesDir("/zip").getAbsolutePath() + File.separator;
    }

    public static String getOutPathDir() {

        // If shared storage is unavailable, getExternalFilesDir returns null and the
        // getAbsolutePath call throws NullPointerException. The same holds for every directory
        // getter here.
        return  AppInit.getApplication().getExternalFilesDir("outPath").getAbsolutePath() + File.separator;
    }

    public static String getSignatureDir() {

        return AppInit.getApplication().getExternalFilesDir("signature").getAbsolutePath() + File.separator;
    }

    public static String getDocumentThumbDir() {

        return AppInit.getApplication().getExternalFilesDir("DocumentThumb").getAbsolutePath() + File.separator;
    }

    public static String getIdcTmpDir() {

        return AppInit.getApplication().getExternalFilesDir("IdcTmp").getAbsolutePath() + File.separator;
    }

    public static String getCameraDir() {

        return AppInit.getApplication().getExternalFilesDir("Image2TextCamera").getAbsolutePath() + File.separator;
    }

    public static String getImgTmpDir() {

        // Five directories share the tmp parent: img, Error/Log, thum, filter_pic and tmpOcr.
        return AppInit.getApplication().getExternalFilesDir("tmp/img").getAbsolutePath() + File.separator;
    }

    public static String getErrorLogDir() {
        return AppInit.getApplication().getExternalFilesDir("tmp/Error/Log").getAbsolutePath() + File.separator;
    }

    /**
     * Separate from getDocumentThumbDir, which getThumbFilePath uses. Thumbnails written through
     * getThumbFilePath do not land here.
     */
    public static String getThumbDir() {
        return AppInit.getApplication().getExternalFilesDir("tmp/thum").getAbsolutePath() + File.separator;
    }

    public static String getQrcodeLogoDir() {
        return AppInit.getApplication().getExternalFilesDir("appLogoQrcode").getAbsolutePath() + File.separator;
    }

    public static String getFilterPicDir() {
        return AppInit.getApplication().getExternalFilesDir("tmp/filter_pic").getAbsolutePath() + File.separator;
    }

    public static String getOcrTmpDir() {
        return AppInit.getApplication().getExternalFilesDir("tmp/tmpOcr").getAbsolutePath() + File.separator;
    }
}
