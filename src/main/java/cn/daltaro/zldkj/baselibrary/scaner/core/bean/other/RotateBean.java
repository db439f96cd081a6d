package cn.daltaro.zldkj.baselibrary.scaner.core.bean.other;

import android.graphics.Bitmap;
import android.graphics.Point;

/**
 * Pairs a Bitmap with an array of crop Points so both can be passed together. References are
 * stored as given, so a change to the array or bitmap after setting is seen through the getters.
 */
public class RotateBean {
    /**
     * The array is neither copied nor checked for length or null elements.
     */
    private Point[] cropPoints;
    private Bitmap opBitmap;

    public void setCropPoints(Point[] cropPoints) {
        this.cropPoints = cropPoints;
    }

    public Point[] getCropPoints() {
        return this.cropPoints;
    }

    public void setOpBitmap(Bitmap opBitmap) {
        this.opBitmap = opBitmap;
    }

    public Bitmap getOpBitmap() {
        return this.opBitmap;
    }
}
