/*
 * Connects PicTakePictureActivity to its layout: the constructor finds each view by id in the
 * source, defaulting to the window's decor view, checks its type and stores it in the activity's
 * public field. The five clickable views (flash, shutter, ok, gallery and camera switch) are also
 * kept here, each with a debouncing click listener that forwards to onViewClicked. unbind reverses
 * all of this, and a second call fails.
 */
package com.rentaren.module.commom.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daltaro.zldkj.baselibrary.scaner.widget.LevelView;
import cn.zalmevex.ocr.scanner.R;

import com.otaliastudios.cameraview.CameraView;
import com.shehuan.niv.NiceImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PicTakePictureActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null first, and that null is what makes a second
     * unbind throw.
     */
    public PicTakePictureActivity target;

    /**
     * The clickable views are kept so unbind can remove their listeners even after the activity's
     * fields are nulled.
     */
    public View flashView;

    public View takePhotoView;

    public View okView;

    public View galleryView;

    public View cameraSwitchView;

    @UiThread
    public PicTakePictureActivity_ViewBinding(PicTakePictureActivity target) {
        // Binds against the decor view, so the activity's layout must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PicTakePictureActivity_ViewBinding(final PicTakePictureActivity target, View source) {
        this.target = target;

        View view;
        // A missing id fails immediately with an error that includes this description, rather than
        // leaving a null field.
        view = Utils.findRequiredView(source, R.id.iv_flash1, "field 'ivFlash1' and method 'onViewClicked'");
        target.ivFlash1 = Utils.castView(view, R.id.iv_flash1, "field 'ivFlash1'", ImageView.class);
        flashView = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread
        // re-enables it after the first one, so a double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Lookup and type check happen in one call for views that need no click handling.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rlTopTitle = Utils.findRequiredViewAsType(source, R.id.rl_top_title, "field 'rlTopTitle'", RelativeLayout.class);
        target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", CameraView.class);
        target.levelView = Utils.findRequiredViewAsType(source, R.id.levelView, "field 'levelView'", LevelView.class);
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        // Same pattern as the flash icon: the shutter button is stored, kept for unbind, and
        // forwards clicks to onViewClicked.
        view = Utils.findRequiredView(source, R.id.iv_btn_take_photo, "field 'ivBtnTakePhoto' and method 'onViewClicked'");
        target.ivBtnTakePhoto = Utils.castView(view, R.id.iv_btn_take_photo, "field 'ivBtnTakePhoto'", ImageView.class);
        takePhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivBtnSet = Utils.findRequiredViewAsType(source, R.id.iv_btn_set, "field 'ivBtnSet'", ImageView.class);
        target.ivBtnGallery = Utils.findRequiredViewAsType(source, R.id.iv_btn_gallery, "field 'ivBtnGallery'", ImageView.class);
        target.tvGallery = Utils.findRequiredViewAsType(source, R.id.tv_gallery, "field 'tvGallery'", TextView.class);
        // tv_ok gets a forwarding listener just like the other four clickable views.
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
        target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", NiceImageView.class);
        target.tvPicNum = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tvPicNum'", TextView.class);
        target.flContainerPic = Utils.findRequiredViewAsType(source, R.id.fl_container_pic, "field 'flContainerPic'", FrameLayout.class);
        target.llContainerTake = Utils.findRequiredViewAsType(source, R.id.ll_container_take, "field 'llContainerTake'", RelativeLayout.class);
        target.llIdphoto = Utils.findRequiredViewAsType(source, R.id.ll_idphoto, "field 'llIdphoto'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_gallery, "field 'llGallery' and method 'onViewClicked'");
        target.llGallery = Utils.castView(view, R.id.ll_gallery, "field 'llGallery'", LinearLayout.class);
        galleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivBtnCamera = Utils.findRequiredViewAsType(source, R.id.iv_btn_camera, "field 'ivBtnCamera'", ImageView.class);
        target.tvCamera = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'tvCamera'", TextView.class);
        // The camera-switch container is the last clickable view bound.
        view = Utils.findRequiredView(source, R.id.ll_carmera, "field 'llCarmera' and method 'onViewClicked'");
        target.llCarmera = Utils.castView(view, R.id.ll_carmera, "field 'llCarmera'", LinearLayout.class);
        cameraSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before its fields, so a second unbind throws instead of touching a
        // released activity.
        PicTakePictureActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivFlash1 = null;
        target.tvTitle = null;
        target.rlTopTitle = null;
        target.cameraView = null;
        target.levelView = null;
        target.flContainer = null;
        target.viewPager = null;
        target.magicIndicator = null;
        target.ivBtnTakePhoto = null;
        target.ivBtnSet = null;
        target.ivBtnGallery = null;
        target.tvGallery = null;
        target.tvOk = null;
        target.ivPic = null;
        target.tvPicNum = null;
        target.flContainerPic = null;
        target.llContainerTake = null;
        target.llIdphoto = null;
        target.llGallery = null;
        target.ivBtnCamera = null;
        target.tvCamera = null;
        target.llCarmera = null;

        // Clearing the listeners removes the last reference from these views back to the activity.
        flashView.setOnClickListener(null);
        flashView = null;
        takePhotoView.setOnClickListener(null);
        takePhotoView = null;
        okView.setOnClickListener(null);
        okView = null;
        galleryView.setOnClickListener(null);
        galleryView = null;
        cameraSwitchView.setOnClickListener(null);
        cameraSwitchView = null;
    }
}
