/*
 * Holds the display state of an image view: its rectangles, scale, rotation, scale type,
 * translation, screen center and matrix. The constructor copies the rectangles and the center
 * point into its own objects with set, so later changes to the caller's objects do not reach this
 * instance. The matrix is kept by reference, so changes made to it later show through. All fields
 * are public and can be changed after construction.
 */
package cn.daltaro.zldkj.baselibrary.scaner.widget;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

/** 
 * 记录子view元素状态，包括子view位置，旋转角度，前后分别的尺寸、位置等
 */
public class PhotoViewInfo {
    public RectF mRect = new RectF();                  // 显示区域
    public RectF mImgRect = new RectF();               // 初始图片显示区域
    public RectF mWidgetRect = new RectF();            // 控件显示区域
    public float mScale;                               // 放大的系数
    public float mDegrees;                             // 旋转的角度
    public ImageView.ScaleType mScaleType;             // 缩放类型
    public RectF mBaseRect = new RectF();              // 原始显示区域
    public PointF mScreenCenter = new PointF();        // 屏幕的中心点

    public float mTranslateX;                          // 横坐标平移
    public float mTranslateY;                          // 竖坐标平移
    public Matrix mTempMatrix;                         // matrix的变换矩阵

    public PhotoViewInfo(RectF rect, RectF image, RectF widget, RectF baseRect, PointF screenCenter, float scale, float degrees, ImageView.ScaleType scaleType, float translateX, float translateY, Matrix matrix) {
        mRect.set(rect);
        mImgRect.set(image);
        mWidgetRect.set(widget);
        mScale = scale;
        mScaleType = scaleType;
        mDegrees = degrees;
        mBaseRect.set(baseRect);
        mScreenCenter.set(screenCenter);
        mTranslateX = translateX;
        mTranslateY = translateY;
        // Unlike the RectF and PointF fields, this is the caller's own Matrix object.
        mTempMatrix = matrix;
    }

    @Override
    public String toString() {
        // Calls toString on mTempMatrix, so a null matrix makes this throw a NullPointerException.
        return "MyPhotoViewInfo{" +
                "mRect=" + mRect.toString() +
                ", mImgRect=" + mImgRect.toString() +
                ", mWidgetRect=" + mWidgetRect.toString() +
                ", mBaseRect=" + mBaseRect.toString() +
                ", mScreenCenter=" + mScreenCenter +
                ", mScale=" + mScale +
                ", mDegrees=" + mDegrees +
                ", mScaleType=" + mScaleType +

                ", mTranlslateX=" + mTranslateX +

                ", mTranlslateY=" + mTranslateY +

                ", mTempMatrix=" + mTempMatrix.toString() +
                '}';
    }
}
