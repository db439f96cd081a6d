package utils;

import geometry.Point2;

/**
 * Distances and hit tests on {@link Point2} corners.
 */
public class GeometryUtils {

    public static float distance(Point2 a, Point2 b) {
        // hypot avoids overflow of the squared sum; (0,0) to (3,4) gives 5.
        return (float) Math.hypot(b.x - a.x, b.y - a.y);
    }

    /** Corners a, b, c, d in order around the quad. */
    public static boolean pointInQuad(Point2 a, Point2 b, Point2 c, Point2 d, Point2 p) {
        return app.util4.GeometryUtils.isPointInQuad(a.x, a.y, b.x, b.y, c.x, c.y, d.x, d.y, p.x, p.y);
    }
}
