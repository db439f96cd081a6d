package cn.daltaro.zldkj.baselibrary.scaner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 水平仪: a ring with a bubble that moves away from the centre as the phone tilts. Angles are
 * the roll and pitch from SensorManager.getOrientation, in radians; the bubble reaches the ring at
 * maxAngle and turns green while both angles are within levelAngle.
 */
public class LevelView extends View {

    /**
     * 45 degrees: at this tilt or more the bubble touches the ring.
     */
    public float maxAngle = (float) (Math.PI / 4);
    /**
     * 2 degrees of tolerance on each axis; the bounds count as level.
     */
    public float levelAngle = (float) Math.toRadians(2);

    public float roll = 0f;
    public float pitch = 0f;

    public Paint ringPaint;
    public Paint bubblePaint;

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(Color.WHITE);
        bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bubblePaint.setStyle(Paint.Style.FILL);
    }

    /** Roll moves the bubble left and right, pitch up and down. */
    public void setAngle(float roll, float pitch) {
        this.roll = roll;
        this.pitch = pitch;
        invalidate();
    }

    public void updateLevel(float roll, float pitch) {
        setAngle(roll, pitch);
    }

    public boolean isLevel() {
        return Math.abs(roll) <= levelAngle && Math.abs(pitch) <= levelAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Pulled in by the stroke width so the ring is not cut at the view's edge.
        float radius = Math.min(getWidth(), getHeight()) / 2f - ringPaint.getStrokeWidth();
        // The view is too small to draw anything.
        if (radius <= 0) {
            return;
        }
        float bubbleRadius = radius / 4f;
        // The bubble's edge, not its centre, stops at the ring. With radius 100, the bubble is 25
        // and the travel is 75.
        float travel = radius - bubbleRadius;
        // Tilt past maxAngle stays at the ring. A roll of PI/8 gives half the travel, 37.5 px with
        // radius 100.
        float dx = clamp(roll / maxAngle) * travel;
        float dy = clamp(pitch / maxAngle) * travel;
        canvas.drawCircle(cx, cy, radius, ringPaint);
        // An inner circle the size of the bubble marks the centre.
        canvas.drawCircle(cx, cy, bubbleRadius, ringPaint);
        bubblePaint.setColor(isLevel() ? Color.parseColor("#00C188") : Color.parseColor("#CCFFFFFF"));
        canvas.drawCircle(cx + dx, cy + dy, bubbleRadius, bubblePaint);
    }

    private static float clamp(float v) {
        return Math.max(-1f, Math.min(1f, v));
    }
}
