/*
 * Hosts the crop step of the photo functions. The source photo is copied to a fresh camera path,
 * decoded, shown in the crop view and handed to the presenter for corner detection. The presenter
 * answers through showPoints, showRotateResult and showResult, and a result opens the preview
 * screen and finishes this one. onDestroy deletes the copy unless resultShown was set first.
 */
package com.rentaren.module.picscanner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.rentaren.module.photofunction.activity.PicResultPreviewActivity;

import java.io.Serializable;

import app.util4.BitmapUtil;
import app.util4.FilePathUtils;
import app.util4.StatusBarUtil;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.RotateBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.widget.CropImageView;
import cn.zalmevex.ocr.scanner.R;

/**
 * Processing page of the photo functions: shows the taken or picked photo with its detected
 * corners, turns it, and submits the cropped photo to the server's image task
 * (ImageCropPresenter: STS, OSS upload, task, result). The result opens PicResultPreviewActivity.
 * Extras: key_from (0 scan, 1 repair, 2 colourise, other photo functions as
 * PicCommonCreateActivity numbers them) and key_path_data (the photo's path, or a FileBean).
 */
public class PicScanNewActivity extends BaseActivity<ImageCropPresenter> implements PicScanContract.PicScanView, View.OnClickListener {

    public static final String KEY_FROM = "key_from";
    public static final String KEY_PATH_DATA = "key_path_data";

    public CropImageView ivCrop;
    public TextView tvTitle;
    public int from = 0;
    /** A copy of the photo: turning it rewrites this file, never the user's own. */
    public String savedPath;
    /** Once the result screen has it, that screen deletes the copy. */
    public boolean resultShown = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_scan_new;
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new ImageCropPresenter();
        }
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setSystemBarColors(this, getWindow(), R.color.bg_camera, R.color.bg_camera);
        Bundle bundle = getIntent().getExtras();
        // getExtras() must not be null here; a missing key_from reads as 0, which gives the scan
        // title.
        from = bundle.getInt(KEY_FROM);
        Serializable data = bundle.getSerializable(KEY_PATH_DATA);
        // Any extra that is neither a FileBean nor a String makes the cast throw.
        String srcPath = data instanceof FileBean ? ((FileBean) data).getSrcImgPath() : (String) data;
        savedPath = FilePathUtils.getCameraImagePath();
        // initEventAndData decodes savedPath, so it depends on this copy having been made before
        // it runs.
        FileUtils.copy(srcPath, savedPath);
    }

    @Override
    public void initEventAndData() {
        ivCrop = findViewById(R.id.iv_crop);
        tvTitle = findViewById(R.id.tv_navigation_bar_center);
        // Unlike PicResultActivity, codes other than 0, 1 and 2 get the generic processing title.
        tvTitle.setText(from == 1 ? "照片修复" : from == 2 ? "照片上色" : from == 0 ? "照片扫描" : "照片处理");
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_rotate).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        Bitmap bitmap = BitmapUtil.decodeBitmapFile(savedPath);
        // A failed decode closes the screen, and onDestroy still deletes the copied file because
        // resultShown is false.
        if (bitmap == null) {
            showToast("图片异常");
            finish();
            return;
        }
        ivCrop.setImageToCrop(bitmap);
        // Detection runs through the presenter; the corners arrive later in showPoints.
        mPresenter.requestPointDetection(bitmap);
    }

    @Override
    public void onClick(View v) {
        // Drops double taps that would start two rotations or two submissions.
        if (isFastRepeatClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.ll_rotate) {
            // The presenter turns the image using the crop view and the copy's path; the turned
            // bitmap and its corners come back through showRotateResult.
            mPresenter.startCrop(ivCrop, savedPath);
        } else if (id == R.id.btn_submit) {
            Point[] points = ivCrop.getCropPoints();
            // Sends the current bitmap, which may already be turned, with the user's corner points
            // and the function code.
            mPresenter.submitImage(from, ivCrop.getBitmap(), points);
        }
    }

    @Override
    public void showPoints(Point[] points) {
        // A null array or any count other than four leaves the current corners as they are.
        if (points != null && points.length == 4) {
            ivCrop.setCropPoints(points);
        }
    }

    @Override
    public void showRotateResult(RotateBean rotateBean) {
        ivCrop.setImageToCrop(rotateBean.getOpBitmap());
        ivCrop.setCropPoints(rotateBean.getCropPoints());
    }

    @Override
    public void showResult(PicBean picBean) {
        // Set before finish, so onDestroy leaves the copy on disk for the preview screen.
        resultShown = true;
        Bundle bundle = new Bundle();
        bundle.putInt(PicResultPreviewActivity.KEY_FROM, from);
        bundle.putSerializable(PicResultPreviewActivity.KEY_PATH_DATA, picBean);
        Intent intent = new Intent(this, PicResultPreviewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void finishActivity(String className) {
        // Compares the simple class name, for example "PicScanNewActivity", so a close request
        // only ends the matching screen.
        if (PicScanNewActivity.class.getSimpleName().equals(className)) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (!resultShown) {
            FileUtils.delete(savedPath);
        }
        super.onDestroy();
    }
}
