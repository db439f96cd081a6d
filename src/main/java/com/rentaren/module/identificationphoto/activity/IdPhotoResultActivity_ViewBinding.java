/*
 * Connects IdPhotoResultActivity's annotated fields to views found in a root view, and wires the
 * three clickable views to its onViewClicked. The constructor looks up every view and throws if
 * one is missing or has the wrong type. It keeps the clickable views so that unbind can later
 * remove their listeners, clear the activity's view fields and drop the target.
 */
package com.rentaren.module.identificationphoto.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daltaro.zldkj.baselibrary.scaner.widget.PayChannelView;
import cn.zalmevex.ocr.scanner.R;

public class IdPhotoResultActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value marks the binding as already
   * released.
   */
  public IdPhotoResultActivity target;

  /**
   * The three views with click listeners are kept so that unbind can detach those listeners.
   */
  public View navigationBarLeftView;

  public View saveView;

  public View containerAllIdcView;

  /**
   * Uses the window's decor view as the search root, so it must run after the activity's layout is
   * set.
   */
  @UiThread
  public IdPhotoResultActivity_ViewBinding(IdPhotoResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdPhotoResultActivity_ViewBinding(final IdPhotoResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method in the message, when the id is missing
    // from the layout. castView throws on a type mismatch.
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft' and method 'onViewClicked'");
    target.ivNavigationBarLeft = Utils.castView(view, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft'", ImageView.class);
    navigationBarLeftView = view;
    // The debouncing listener ignores a click that follows another too closely, then forwards the
    // view to onViewClicked, which branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handlers are looked up and cast in one step.
    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    target.tvNavigationBarRight = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_right, "field 'tvNavigationBarRight'", TextView.class);
    target.rlNavigationBar = Utils.findRequiredViewAsType(source, R.id.rl_navigation_bar, "field 'rlNavigationBar'", RelativeLayout.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvPrintSize = Utils.findRequiredViewAsType(source, R.id.tv_print_size, "field 'tvPrintSize'", TextView.class);
    target.tvPx = Utils.findRequiredViewAsType(source, R.id.tv_px, "field 'tvPx'", TextView.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'tvFileSize'", TextView.class);
    target.tvFbl = Utils.findRequiredViewAsType(source, R.id.tv_fbl, "field 'tvFbl'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivPhotox10 = Utils.findRequiredViewAsType(source, R.id.iv_photox10, "field 'ivPhotox10'", ImageView.class);
    target.llFileSize = Utils.findRequiredViewAsType(source, R.id.ll_file_size, "field 'llFileSize'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_container_all_idc, "field 'llContainerAllIdc' and method 'onViewClicked'");
    target.llContainerAllIdc = Utils.castView(view, R.id.ll_container_all_idc, "field 'llContainerAllIdc'", LinearLayout.class);
    containerAllIdcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name_2, "field 'tvName2'", TextView.class);
    target.tvPrice2 = Utils.findRequiredViewAsType(source, R.id.tv_price2, "field 'tvPrice2'", TextView.class);
    target.tvOldPrice2 = Utils.findRequiredViewAsType(source, R.id.tv_old_price2, "field 'tvOldPrice2'", TextView.class);
    target.ivAllIdc = Utils.findRequiredViewAsType(source, R.id.iv_all_idc, "field 'ivAllIdc'", ImageView.class);
    target.payChannelView = Utils.findRequiredViewAsType(source, R.id.payChannelView, "field 'payChannelView'", PayChannelView.class);
  }

  /**
   * Callers must invoke this at most once. A second call throws because target has already been
   * set to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    IdPhotoResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a failure later in this method still leaves the binding marked
    // as released.
    this.target = null;

    target.ivNavigationBarLeft = null;
    target.tvNavigationBarCenter = null;
    target.tvNavigationBarRight = null;
    target.rlNavigationBar = null;
    target.ivPhoto = null;
    target.tvPrintSize = null;
    target.tvPx = null;
    target.tvFileSize = null;
    target.tvFbl = null;
    target.tvPrice = null;
    target.tvOldPrice = null;
    target.tvSave = null;
    target.ivPhotox10 = null;
    target.llFileSize = null;
    target.tvTitle = null;
    target.llContainerAllIdc = null;
    target.tvName2 = null;
    target.tvPrice2 = null;
    target.tvOldPrice2 = null;
    target.ivAllIdc = null;
    target.payChannelView = null;

    // Listeners are removed so that the views no longer call back into the activity once it is
    // torn down.
    navigationBarLeftView.setOnClickListener(null);
    navigationBarLeftView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    containerAllIdcView.setOnClickListener(null);
    containerAllIdcView = null;
  }
}
