/*
 * Receives each rotation step in degrees and its pivot point.
 */
package cn.daltaro.zldkj.baselibrary.scaner.widget;

public interface RotateCallback{
        void onRotate(float deltaAngle, float pivotX, float pivotY);
    }
