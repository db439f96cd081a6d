package com.rentaren.module.picscanner;

import android.graphics.Point;

import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.RotateBean;

/**
 * The photo-processing page and ImageCropPresenter: corner detection, rotation, and the processed
 * result (source and result paths).
 */
public interface PicScanContract {

    interface PicScanView extends PhotoScanView {

        /**
         * PicScanNewActivity applies only an array of exactly four points.
         */
        void showPoints(Point[] points);

        void showRotateResult(RotateBean rotateBean);

        void showResult(PicBean picBean);

        /**
         * Receives a screen's simple class name. A view closes only when the name is its own.
         */
        void finishActivity(String className);
    }
}
