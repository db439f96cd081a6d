package app.camera;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;

import com.otaliastudios.cameraview.engine.offset.Axis;
import com.otaliastudios.cameraview.engine.offset.Reference;

import androidx.annotation.NonNull;

import geometry.Mapper;

import com.otaliastudios.cameraview.CameraLogger;

import com.otaliastudios.cameraview.size.Size;

import com.otaliastudios.cameraview.engine.offset.Angles;

/**
 * Maps points in the frame into camera driver area coordinates, then rotates them by the sensor
 * offset.
 */
public class CameraAreaMapper implements Mapper<Camera.Area> {

    public final static String tag = "do";
    public final static CameraLogger logger = CameraLogger.create(CameraAreaMapper.class.getSimpleName());

    public final int sensorOffset;
    public final Size frameSize;

    public CameraAreaMapper(@NonNull Angles calculator, @NonNull Size frameSize) {
        // How much should we turn the sensor to match the view?
        sensorOffset = -calculator.offset(Reference.SENSOR, Reference.VIEW, Axis.ABSOLUTE);
        this.frameSize = frameSize;
    }

    @Override
    @NonNull
    public Camera.Area build(@NonNull RectF bounds, int weight) {
        // round() moves each edge to the nearest integer.
        Rect rect = new Rect();
        bounds.round(rect); // Is this correct ?
        return new Camera.Area(rect, weight);
    }

    @Override
    @NonNull
    public PointF map(@NonNull PointF input) {
        // The coordinates of the area on the image plane (Camera Driver coordinates) are specified.
        // left corner at (-1000,-1000) and the right bottom corner at (1000,1000)
        PointF scaled = new PointF();
        // Each axis is scaled into -1000..1000. With width 1000, x=250 gives -1000 + 0.25*2000 =
        // -500. A zero width or height yields infinity or NaN.
        scaled.x = (-1000f + (input.x / frameSize.getWidth()) * 2000f);
        scaled.y = (-1000f + (input.y / frameSize.getHeight()) * 2000f);

        // Must rotate both of these points, and align with device offset.
        PointF rotated = new PointF();
        // Degrees are converted to radians and the point is rotated about the center (0,0). With
        // an offset of 90, (500,0) becomes (0,500).
        double angle = ((sensorOffset) * Math.PI / 180d);
        rotated.x = (float) (scaled.x * Math.cos(angle) - scaled.y * Math.sin(angle));
        rotated.y = (float) (scaled.x * Math.sin(angle) + scaled.y * Math.cos(angle));

        logger.i("scaled:", scaled, "rotated:", rotated);
        return rotated;
    }

}
