/*
 * Tests whether a point lies inside an axis-aligned rectangle or inside a four-cornered polygon.
 */
package app.util4;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public class GeometryUtils {
    /**
     * Bounds are exclusive: a point on any edge, e.g. x equal to minX, returns false.
     */
    public static boolean isPointInRect(double minX,double maxY,double maxX,double minY,double x,double y) {

        if(x<=minX){
            return false;
        }
        if(x>=maxX){
            return false;
        }
        if(y>=maxY){
            return false;
        }
        if(y<=minY){
            return false;
        }
        return true;
    }

    /**
     * Fills the closed path a-b-c-d into a Region clipped to its bounds; the point is truncated to
     * int, so 5.9 tests as 5.
     */
    public static boolean isPointInQuad(float ax, float ay, float bx, float by, float cx, float cy, float dx, float dy, float px, float py) {
        Path path = new Path();
        path.moveTo(ax, ay);
        path.lineTo(bx, by);
        path.lineTo(cx, cy);
        path.lineTo(dx, dy);
        path.lineTo(ax, ay);
        RectF r = new RectF();
        path.computeBounds(r, true);
        Region region = new Region();
        region.setPath(path, new Region((int) r.left, (int) r.top, (int) r.right, (int) r.bottom));
        return region.contains((int) px, (int) py);
    }

}
