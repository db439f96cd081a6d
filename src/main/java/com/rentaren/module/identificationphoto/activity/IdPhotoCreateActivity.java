/*
 * Shows size categories as a row of tabs and the sizes of the chosen category in a list, then
 * opens PicTakePictureActivity in ID-photo mode with the picked size. Loading starts in
 * initEventAndData with loadSizeClassifications. The presenter answers through
 * showSizeClassifications, which requests the first category's sizes, and showPhotoSizes fills the
 * list with its first entry selected. A size chosen on the search screen arrives as a
 * PhotoSizeUpdateEvent and opens the camera directly; that subscription is disposed in onDestroy.
 */
package com.rentaren.module.identificationphoto.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentaren.module.commom.activity.PicTakePictureActivity;
import com.rentaren.module.identificationphoto.adapter.PhotoSizeAdapter;

import java.util.List;

import app.common.EventBus;
import app.contract.PhotoSizeContract;
import app.idphoto.SizeSelectPresenter;
import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.SizeClassificationBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.PhotoSizeUpdateEvent;
import cn.zalmevex.ocr.scanner.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * First ID-photo screen (Home tile): size categories, the sizes of the chosen category, a search
 * that opens IdPhotoSizeListActivity, and 制作 which opens the ID-photo camera with the chosen size.
 */
public class IdPhotoCreateActivity extends BaseActivity<SizeSelectPresenter> implements PhotoSizeContract.View2 {

    public LinearLayout llCate;
    public RecyclerView rvSize;
    public PhotoSizeAdapter photoSizeAdapter;
    /**
     * Subscription to size events, held so onDestroy can dispose it.
     */
    private Disposable sizeEvent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_id_photo_create;
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new SizeSelectPresenter();
        }
    }

    @Override
    public void initToolbar() {
        ((TextView) findViewById(R.id.tv_navigation_bar_center)).setText("证件照制作");
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(v -> finish());
    }

    @Override
    public void initEventAndData() {
        llCate = findViewById(R.id.ll_cate);
        rvSize = findViewById(R.id.rv_size);
        photoSizeAdapter = new PhotoSizeAdapter();
        // Tapping a row only moves the selection; 制作 reads it later.
        photoSizeAdapter.setOnItemChildClickListener((adapter, view, position) -> photoSizeAdapter.setSelectedPosition(position));
        rvSize.setLayoutManager(new LinearLayoutManager(this));
        rvSize.setAdapter(photoSizeAdapter);
        findViewById(R.id.tv_search).setOnClickListener(v -> startActivity(IdPhotoSizeListActivity.class));
        findViewById(R.id.tv_make).setOnClickListener(v -> {
            // With an empty list there is nothing to select, so the tap is refused with a toast.
            if (photoSizeAdapter.getData().isEmpty()) {
                showToast("请选择尺寸");
                return;
            }
            openCamera(photoSizeAdapter.getItem(photoSizeAdapter.getSelectedPosition()));
        });
        // A size picked on the search screen goes straight on to the camera.
        sizeEvent = EventBus.getDefault().observe(PhotoSizeUpdateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> openCamera(event.getSizeBean()));
        mPresenter.loadSizeClassifications();
    }

    public final void openCamera(PhotoSizeBean size) {
        Bundle bundle = new Bundle();
        bundle.putInt(PicTakePictureActivity.KEY_TAKE_FORM, PicTakePictureActivity.FORM_ID_PHOTO);
        bundle.putString(PicTakePictureActivity.KEY_TITLE, size.getTitle());
        // The whole size object travels as a Serializable extra, and its title is sent separately
        // for the camera's header.
        bundle.putSerializable(PicTakePictureActivity.KEY_DATA, size);
        startActivity(PicTakePictureActivity.class, bundle);
    }

    @Override
    public void showSizeClassifications(List<SizeClassificationBean> data) {
        // The tabs are rebuilt from scratch on every call, so repeated results never duplicate
        // them.
        llCate.removeAllViews();
        for (SizeClassificationBean cate : data) {
            TextView tab = new TextView(this);
            tab.setText(cate.getName());
            // Padding is in pixels: 24 left and right, 16 top and bottom.
            tab.setPadding(24, 16, 24, 16);
            // Each tab captures its own category id, and a tap passes that id to the presenter's
            // onPhotoSaved.
            tab.setOnClickListener(v -> mPresenter.onPhotoSaved(cate.getCate_id()));
            llCate.addView(tab);
        }
        if (!data.isEmpty()) {
            // The first category is requested at once, so the size list is filled without a tap.
            mPresenter.onPhotoSaved(data.get(0).getCate_id());
        }
    }

    @Override
    public void showPhotoSizes(List<PhotoSizeBean> data) {
        // The selection resets to the first row before the new data is shown, so an index from a
        // longer earlier list cannot point past the end of a shorter one.
        photoSizeAdapter.selectedPosition = 0;
        photoSizeAdapter.setNewInstance(data);
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops size events from opening the camera after this screen is gone.
        if (sizeEvent != null) {
            sizeEvent.dispose();
        }
        super.onDestroy();
    }
}
