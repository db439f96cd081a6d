package app.ixlevel.filter;

import android.graphics.Bitmap;

import detector.FilterProcessor;

import com.fanghezi.ixlevel.GscannerHelp;

/**
 * 调用过滤器辅助
 * 本地过滤
 */
public class GkFilterHelper {

    /**
     * Filter levels passed through to the native engine as the level argument.
     */
    public final static int FILTER_LEVEL_1 = 1;
    public final static int FILTER_LEVEL_10=10;
    public final static int  FILTER_LEVEL_15=15;
    public final static int  FILTER_LEVEL_16=16;
    public final static int FILTER_LEVEL_17 = 17;

    /**
     * bitmap 处理
     */
    public static void filterToBitmap(FilterProcessor engine, Bitmap bitmap, int level) {
        // With no engine nothing runs and the bitmap stays as it was, yet the native thread calls
        // below never use engine.
        if (engine == null) {
            return;
        }
        // Create and destroy must pair; an exception in the filter call skips the destroy.
        int hThread = GscannerHelp.createGKImgThread();//创建线程
        GscannerHelp.fliter2Bitmap(hThread, bitmap, level);//过滤bitmap
        GscannerHelp.destroyGKImageThread(hThread);//释放过滤线程

    }

    /**
     * 文件过滤
     *
     * @param rotate JPEG quality the filtered file is written with (callers pass 90 or a size-based quality)
     */
    public static void runFilter(FilterProcessor engine, String fileOut, int filterLevel, int rotate) {
        if (engine == null) {
            return;
        }
        // Thread handle from the engine; it is released at the end, and applyImage releases hFile.
        int hThread = engine.createThread();//创建线程
        int hFile = engine.createImage(fileOut);
        // Parameters are set before loading, and loading must come before applyImage.
        engine.setParam(hThread, hFile, filterLevel);
        engine.loadWithRotation(hFile, fileOut, rotate);
        engine.applyImage(hFile);
        engine.releaseThread(hThread);//释放过滤线程

    }

    /**
     * 文件过滤，固定质量 90
     */
    public static void runRotatedFilter(FilterProcessor engine, String fileOut, int filterLevel) {
        if (engine == null) {
            return;
        }
        // Same steps as runFilter with the quality fixed at 90.
        int hThread = engine.createThread();//创建线程
        int hFile = engine.createImage(fileOut);
        engine.setParam(hThread, hFile, filterLevel);
        engine.loadWithRotation(hFile, fileOut, 90);
        engine.applyImage(hFile);
        engine.releaseThread(hThread);//释放过滤线程

    }
}
