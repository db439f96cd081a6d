/*
 * Holds one GkScanner, built from AppInit's application, and forwards corner detection and
 * clipping for bytes and files to CornerCodec with that scanner.
 */
package image;

import android.graphics.Point;

import app.init2.AppInit;
import detector.FilterProcessor;

public class CornerDetector {
    public static volatile CornerDetector instance = null;
    /**
     * Created with the instance, so AppInit.getApplication must be usable before the first
     * getInstance call.
     */
    public final GkScanner  handle=new GkScanner(AppInit.getApplication());


    /**
     * 懒加载单例
     */
    public static CornerDetector getInstance() {
        if (instance == null) {
            instance = new CornerDetector();
        }
        return instance;
    }

    public GkScanner getHandle(){
        return handle;
    }

    /**
     * The file filter that works over the same native scanner.
     */
    public FilterProcessor getProcessor() {
        return new FilterProcessor();
    }

    /**
     * isEmpty is passed as false, so whether the image is clipped or written out unchanged depends
     * only on points holding at least four entries.
     */
    public void encodeCorners(byte[] bytes, Point[] points, String target) {
        CornerCodec.encodeCorners(handle, false, points, bytes, target);
    }

    public Point[] decodeCorners(byte[] bytes) {
        return CornerCodec.decodeCorners(handle, bytes);
    }

    public void encodeCornersToFile(String src, Point[] points, String target) {
        CornerCodec.encodeCornersToFile(handle, false, points, src, target);
    }

    public Point[] decodeCornersFromFile(String src) {
        return CornerCodec.decodeCornersFromFile(handle, src);
    }
}
