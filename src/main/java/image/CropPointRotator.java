package image;

import android.graphics.Point;

/**
 * Static helpers for four-corner crop points stored as Point arrays or as flat int arrays in the
 * order x0,y0,x1,y1,x2,y2,x3,y3.
 */
public class CropPointRotator {

    /**
     * 深度复制一个 Point 数组，返回全新的对象，不持有原坐标引用。
     *
     * @param src 源坐标数组
     * @return 坐标副本；src 为 null 或少于 4 个元素时返回 null
     */
    public static Point[] copyPoints(Point[] src) {
        if (src == null) {
            return null;
        }
        // A non-null array with fewer than 4 entries also yields null. Longer arrays are copied in
        // full, not cut to 4.
        if (src.length < 4) {
            return null;
        }
        Point[] copy = new Point[src.length];
        for (int i = 0; i < src.length; i++) {
            // Each element must be non-null. Every Point is new, so later edits to the copy leave
            // src untouched.
            copy[i] = new Point(src[i]);
        }
        return copy;
    }

    /**
     * 将角点数组格式化为调试用字符串，格式 "0:…  1:…  2:…  3:…"，每项为 Point.toString() 的结果。
     *
     * @param points 角点数组
     * @return 格式化字符串；points 为 null 时返回空串
     */
    public static String pointsToString(Point[] points) {
        if (points == null) {
            return "";
        }
        // Needs at least 4 non-null points. Entries after index 3 are ignored.
        return "0:" + points[0].toString()
                + "  1:" + points[1].toString()
                + "  2:" + points[2].toString()
                + "  3:" + points[3].toString();
    }

    /**
     * 从平铺的 int[8] 数组（x0,y0,x1,y1,x2,y2,x3,y3）重建为四个 Point 对象。
     *
     * @param flat 平铺角点数组，长度必须 >= 8
     * @return 四元素 Point 数组，长度不足时返回 null
     */
    public static Point[] pointsFromArray(int[] flat) {
        // Only the first 8 ints are read. Even indices are x and odd indices are y.
        if (flat == null || flat.length < 8) {
            return null;
        }
        Point[] points = new Point[4];
        points[0] = new Point(flat[0], flat[1]);
        points[1] = new Point(flat[2], flat[3]);
        points[2] = new Point(flat[4], flat[5]);
        points[3] = new Point(flat[6], flat[7]);
        return points;
    }

    /**
     * 按旋转角度换算角点坐标，并按 ratio 缩放。
     * 90、-270、180、-180、0 各有对应的换算方式，其余角度（如 270、-90）走默认换算。
     *
     * @param rotation 旋转角度（度数）
     * @param ratio    缩放比例，坐标除以该值
     * @param flat     平铺角点数组 [x0, y0, x1, y1, x2, y2, x3, y3]
     * @param imgW     图片宽度（像素）
     * @param imgH     图片高度（像素）
     * @return 换算后的四角 Point 数组；flat 为 null 或长度不足 8 时返回 null
     */
    public static Point[] rotatePoints(int rotation, float ratio, int[] flat, float imgW, float imgH) {
        if (flat == null || flat.length < 8) {
            return null;
        }
        Point[] results = null;
        // Java's % keeps the sign of the dividend, so 450 gives 90, 360 gives 0 and -90 stays -90.
        // 0 is only scaled, while 270 and -90 fall to the default branch.
        switch (rotation % 360) {
            case 90 :
                results = new Point[4];
                // New x is (imgH - y) / ratio and new y is x / ratio. For example, imgH 1000,
                // ratio 2 and point (100, 300) give (350, 50). The int cast truncates, so 350.9
                // becomes 350.
                results[0] = new Point((int) ((imgH - flat[1]) / ratio), (int) (flat[0] / ratio));
                results[1] = new Point((int) ((imgH - flat[3]) / ratio), (int) (flat[2] / ratio));
                results[2] = new Point((int) ((imgH - flat[5]) / ratio), (int) (flat[4] / ratio));
                results[3] = new Point((int) ((imgH - flat[7]) / ratio), (int) (flat[6] / ratio));
                break;
            case -270 :
                results = new Point[4];
                // Same formula as 90, but the output starts from input corner 3, so each corner
                // moves one slot later.
                results[0] = new Point((int) ((imgH - flat[7]) / ratio), (int) (flat[6] / ratio));
                results[1] = new Point((int) ((imgH - flat[1]) / ratio), (int) (flat[0] / ratio));
                results[2] = new Point((int) ((imgH - flat[3]) / ratio), (int) (flat[2] / ratio));
                results[3] = new Point((int) ((imgH - flat[5]) / ratio), (int) (flat[4] / ratio));
                break;
            case 180 :
            case -180 :
                results = new Point[4];
                // Mirrors both axes and swaps corner 0 with 2 and corner 1 with 3.
                results[0] = new Point((int) ((imgW - flat[4]) / ratio), (int) ((imgH - flat[5]) / ratio));
                results[1] = new Point((int) ((imgW - flat[6]) / ratio), (int) ((imgH - flat[7]) / ratio));
                results[2] = new Point((int) ((imgW - flat[0]) / ratio), (int) ((imgH - flat[1]) / ratio));
                results[3] = new Point((int) ((imgW - flat[2]) / ratio), (int) ((imgH - flat[3]) / ratio));
                break;
            case 0 :
                results = new Point[4];
                // Only scales. The corner order and axes are unchanged.
                results[0] = new Point((int) ((flat[0]) / ratio), (int) ((flat[1]) / ratio));
                results[1] = new Point((int) ((flat[2]) / ratio), (int) ((flat[3]) / ratio));
                results[2] = new Point((int) ((flat[4]) / ratio), (int) ((flat[5]) / ratio));
                results[3] = new Point((int) ((flat[6]) / ratio), (int) ((flat[7]) / ratio));
                break;


            default :
                results = new Point[4];
                results[0] = new Point((int) (flat[3] / ratio), (int) ((imgW - flat[2]) / ratio));
                results[1] = new Point((int) (flat[5] / ratio), (int) ((imgW - flat[4]) / ratio));
                results[2] = new Point((int) (flat[7] / ratio), (int) ((imgW - flat[6]) / ratio));
                results[3] = new Point((int) (flat[1] / ratio), (int) ((imgW - flat[0]) / ratio));
                break;
        }
        return results;
    }

    /**
     * 将 src 的 x/y 值写入 dst 数组，原地更新。
     * src 与 dst 长度不一致时直接返回 src。
     *
     * @param src 源坐标数组
     * @param dst 目标坐标数组
     * @return 已更新 dst；任一为 null 或 src.length != dst.length 时返回 src
     */
    public static Point[] copyPointsInto(Point[] src, Point[] dst) {
        // If either array is null, src is returned unchanged, and that may itself be null.
        if (dst == null || src == null) {
            return src;
        }
        if (src.length != dst.length) {
            return src;
        }
        for (int i = 0; i < src.length; i++) {
            // Writes into the existing dst Points, so every dst element must be non-null. Anyone
            // holding those Point references sees the new values.
            dst[i].set(src[i].x, src[i].y);
        }
        return dst;
    }
}
