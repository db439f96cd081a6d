/*
 * Binds views and click handlers for PicAddColorCreateActivity in ButterKnife style. The
 * constructor finds each required view under the source root, assigns it to the activity's public
 * field, and gives five clickable views a debouncing listener that forwards to onViewClicked,
 * which then branches on the view id. Those five views are kept here so unbind can detach their
 * listeners. unbind clears every binding and may run only once.
 */
package com.rentaren.module.photofunction.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daltaro.zldkj.baselibrary.scaner.widget.CompareImageView;
import cn.zalmevex.ocr.scanner.R;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class PicAddColorCreateActivity_ViewBinding implements Unbinder {
    public PicAddColorCreateActivity target;
    /**
     * These hold the views that carry listeners; the three row containers have no field in the
     * activity, so this is the only reference to them.
     */
    public View submitView;
    public View navLeftView;
    public View img1View;
    public View img2View;
    public View img3View;

    @UiThread
    public PicAddColorCreateActivity_ViewBinding(PicAddColorCreateActivity target) {
        // Searches from the window's decor view, so it must run after the content view is set,
        // since a required lookup that finds no view throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PicAddColorCreateActivity_ViewBinding(PicAddColorCreateActivity target, View source) {
        this.target = target;

        target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
        target.tvNavigationBarRight = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_right, "field 'tvNavigationBarRight'", TextView.class);
        target.rlNavigationBar = Utils.findRequiredViewAsType(source, R.id.rl_navigation_bar, "field 'rlNavigationBar'", RelativeLayout.class);
        target.ivCompare = Utils.findRequiredViewAsType(source, R.id.iv_compare, "field 'ivCompare'", CompareImageView.class);
        // btn_submit is found once, and that same view is cast for the field and receives the
        // click listener.
        View view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
        submitView = view;
        // ButterKnife's debouncing listener shares one enabled flag across instances, so rapid
        // repeat taps on any bound view are dropped until it re-enables.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft' and method 'onViewClicked'");
        target.ivNavigationBarLeft = Utils.castView(view, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft'", ImageView.class);
        navLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivSanjiao1 = Utils.findRequiredViewAsType(source, R.id.iv_sanjiao1, "field 'ivSanjiao1'", ImageView.class);
        target.ivImg1 = Utils.findRequiredViewAsType(source, R.id.iv_img1, "field 'ivImg1'", ImageView.class);
        target.ivSanjiao2 = Utils.findRequiredViewAsType(source, R.id.iv_sanjiao2, "field 'ivSanjiao2'", ImageView.class);
        target.ivImg2 = Utils.findRequiredViewAsType(source, R.id.iv_img2, "field 'ivImg2'", ImageView.class);
        target.ivSanjiao3 = Utils.findRequiredViewAsType(source, R.id.iv_sanjiao3, "field 'ivSanjiao3'", ImageView.class);
        target.ivImg3 = Utils.findRequiredViewAsType(source, R.id.iv_img3, "field 'ivImg3'", ImageView.class);
        target.tvAfterRepair = Utils.findRequiredViewAsType(source, R.id.tv_after_repair, "field 'tvAfterRepair'", TextView.class);
        // The row containers are looked up only for their click handlers.
        view = Utils.findRequiredView(source, R.id.ll_img1, "method 'onViewClicked'");
        img1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_img2, "method 'onViewClicked'");
        img2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_img3, "method 'onViewClicked'");
        img3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A local copy keeps the activity reachable while its fields are cleared after this.target
        // is nulled.
        final PicAddColorCreateActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvNavigationBarCenter = null;
            target.tvNavigationBarRight = null;
            target.rlNavigationBar = null;
            target.ivCompare = null;
            target.btnSubmit = null;
            target.ivNavigationBarLeft = null;
            target.ivSanjiao1 = null;
            target.ivImg1 = null;
            target.ivSanjiao2 = null;
            target.ivImg2 = null;
            target.ivSanjiao3 = null;
            target.ivImg3 = null;
            target.tvAfterRepair = null;
            // Each listener is removed before its view reference is dropped, so the views stop
            // holding the activity through the anonymous listeners.
            submitView.setOnClickListener(null);
            submitView = null;
            navLeftView.setOnClickListener(null);
            navLeftView = null;
            img1View.setOnClickListener(null);
            img1View = null;
            img2View.setOnClickListener(null);
            img2View = null;
            img3View.setOnClickListener(null);
            img3View = null;
        }
    }
}
