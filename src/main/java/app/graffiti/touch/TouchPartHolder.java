/*
 * Holds one shape drawn by touch: a freehand path or a rectangle, chosen by the touch mode given
 * at construction. startTouch creates the shape at the first touch point and stamps createTime.
 * moveTouch then extends it, and draw renders it with a caller-supplied Paint. compareTo orders
 * holders by creation time, so a sorted list replays shapes in the order they were drawn. The
 * erase flag is only stored and reported here; nothing in this class reads it when drawing.
 */
package app.graffiti.touch;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import cn.daltaro.zldkj.baselibrary.scaner.widget.piceditor.functions.graffiti.GraffitiOverlayView;

/**
 * 触摸部分的形状
 * 可以是路径、矩形
 *
 */
 public class TouchPartHolder implements Comparable<TouchPartHolder> {
    public Path path;//路径
    public RectF rect;//矩形
    /**
     * Anchor corner for RECT mode; moveTouch keeps this point as one corner and moves only the
     * opposite one.
     */
    public float startX, startY;//开始触点
    public int strokeWidth;//笔画宽度
    public long createTime;//创建时间
    public GraffitiOverlayView.TouchMode touchMode;//触摸模式
    public boolean erase;//擦除模式

    public TouchPartHolder(GraffitiOverlayView.TouchMode tm) {
        touchMode = tm;
    }

    public TouchPartHolder(boolean bEdit, GraffitiOverlayView.TouchMode tm) {
        touchMode = tm;
        erase = bEdit;
    }

    public void setPath(Path _p) {
        path = _p;
    }

    public void setErase(boolean bEdit) {
        erase = bEdit;
    }

    public Path getPath() {
        return path;
    }

    public RectF getRect() {
        return rect;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int size) {
        strokeWidth = size;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    public boolean isErase() {
        return erase;
    }

    /**
     * A path wins over a rectangle; if both are null nothing is drawn. Style and stroke width are
     * set on the shared paint itself, so the caller's Paint keeps those settings afterwards.
     */
    public void draw(Canvas c, Paint paint) {
        if (path != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            c.drawPath(path, paint);
        } else if (rect != null) {
            paint.setStyle(Paint.Style.FILL);
            c.drawRect(rect, paint);
        }

    }

    /**
     * Only PATH and RECT create a shape; any other mode just stamps createTime. The size argument
     * is used for paths only.
     */
    public void startTouch(MotionEvent touchEvent, int size) {
        if (touchMode == GraffitiOverlayView.TouchMode.PATH) {
            path = new Path();
            path.moveTo(touchEvent.getX(), touchEvent.getY());
            strokeWidth = size;
        } else {
            if (touchMode == GraffitiOverlayView.TouchMode.RECT) {
                rect = new RectF();
                startX = touchEvent.getX();
                startY = touchEvent.getY();
                rect.set(startX, startY, startX, startY);
            }
        }
        createTime = System.currentTimeMillis();
    }

    /**
     * startTouch must run first in the same mode, or path or rect is still null and this throws a
     * NullPointerException.
     */
    public void moveTouch(MotionEvent touchEvent) {
        float curX = touchEvent.getX();
        float curY = touchEvent.getY();
        if (touchMode == GraffitiOverlayView.TouchMode.PATH) {
            path.lineTo(curX, curY);
        } else if (touchMode == GraffitiOverlayView.TouchMode.RECT) {
            // The rectangle is kept normalized with left <= right and top <= bottom. For example,
            // start (100,100) and current point (40,150) give rect (40,100,100,150).
            if (curX <= startX) {
                if (curY <= startY) {
                    rect.set(curX, curY, startX, startY);
                } else {
                    rect.set(curX, startY, startX, curY);
                }
            } else {
                if (curY <= startY) {
                    rect.set(startX, curY, curX, startY);
                } else {
                    rect.set(startX, startY, curX, curY);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "TouchPartHolder{" +
                ", mTouchMode=" + touchMode +
                ", mIsErase=" + erase +
                ", mCreateTime=" + createTime +
                '}';
    }

    /**
     * Sorts in ascending creation time; two holders created in the same millisecond compare as
     * equal.
     */
    @Override
    public int compareTo(TouchPartHolder other) {
        if (this.createTime > other.createTime) {
            return 1;
        }
        if (this.createTime < other.createTime) {
            return -1;
        }
        return 0;
    }
}
