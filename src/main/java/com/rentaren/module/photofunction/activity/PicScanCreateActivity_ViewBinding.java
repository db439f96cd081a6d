/*
 * Connects PicScanCreateActivity's layout views to its fields and sends clicks on the back icon
 * and the submit button to onViewClicked; unbind undoes both. The constructor looks up each
 * required view in the source and fails if one is missing. It keeps the two clickable views so
 * their listeners can be removed later.
 */
package com.rentaren.module.photofunction.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class PicScanCreateActivity_ViewBinding implements Unbinder {
  public PicScanCreateActivity target;

  public View navigationBarLeftView;

  public View submitView;

  @UiThread
  public PicScanCreateActivity_ViewBinding(PicScanCreateActivity target) {
    // When no source is given, the views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicScanCreateActivity_ViewBinding(final PicScanCreateActivity target, View source) {
    this.target = target;

    View view;
    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    target.ivGif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'ivGif'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "method 'onViewClicked'");
    navigationBarLeftView = view;
    // Butter Knife's DebouncingOnClickListener filters rapid repeat clicks before onViewClicked
    // applies its own 300 ms check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PicScanCreateActivity target = this.target;
    // A second unbind throws, because the first call nulls target before it clears the fields and
    // listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationBarCenter = null;
    target.ivGif = null;

    navigationBarLeftView.setOnClickListener(null);
    navigationBarLeftView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
