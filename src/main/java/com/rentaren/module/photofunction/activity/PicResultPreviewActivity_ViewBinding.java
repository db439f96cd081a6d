/*
 * Looks up each bound view in a root view by id, casts it to its field's type and stores it in the
 * activity. ButterKnife's Utils throws if an id is missing or has the wrong type, and the
 * description string names the field in that error. The back arrow, share container and save
 * container get debouncing click listeners that forward to onViewClicked. These three views are
 * kept in fields so that unbind can detach their listeners after nulling every bound field.
 */
package com.rentaren.module.photofunction.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class PicResultPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks bindings as already cleared.
   */
  public PicResultPreviewActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  public View navigationLeftView;

  public View shareView;

  public View saveView;

  @UiThread
  public PicResultPreviewActivity_ViewBinding(PicResultPreviewActivity target) {
    // Searches the window's decor view, so the whole content hierarchy is covered.
    this(target,target. getWindow().getDecorView());
  }

  @UiThread
  public PicResultPreviewActivity_ViewBinding(final PicResultPreviewActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string is what appears in the exception if this id is absent.
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft' and method 'onViewClicked'");
    target.ivNavigationBarLeft = Utils.castView(view, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft'", ImageView.class);
    navigationLeftView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open two
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are looked up and cast in one step.
    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    target.tvNavigationBarRight = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_right, "field 'tvNavigationBarRight'", TextView.class);
    target.rlNavigationBar = Utils.findRequiredViewAsType(source, R.id.rl_navigation_bar, "field 'rlNavigationBar'", RelativeLayout.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.ivCrop = Utils.findRequiredViewAsType(source, R.id.iv_crop, "field 'ivCrop'", ImageView.class);
    target.ivLeft90 = Utils.findRequiredViewAsType(source, R.id.iv_left90, "field 'ivLeft90'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_container_share, "field 'llContainerShare' and method 'onViewClicked'");
    target.llContainerShare = Utils.castView(view, R.id.ll_container_share, "field 'llContainerShare'", LinearLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCut = Utils.findRequiredViewAsType(source, R.id.iv_cut, "field 'ivCut'", ImageView.class);
    target.tvCut = Utils.findRequiredViewAsType(source, R.id.tv_cut, "field 'tvCut'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_container_save, "field 'llContainerSave' and method 'onViewClicked'");
    target.llContainerSave = Utils.castView(view, R.id.ll_container_save, "field 'llContainerSave'", LinearLayout.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llContainerEditPic = Utils.findRequiredViewAsType(source, R.id.ll_container_edit_pic, "field 'llContainerEditPic'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicResultPreviewActivity target = this.target;
    // A second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavigationBarLeft = null;
    target.tvNavigationBarCenter = null;
    target.tvNavigationBarRight = null;
    target.rlNavigationBar = null;
    target.tvTag = null;
    target.ivCrop = null;
    target.ivLeft90 = null;
    target.llContainerShare = null;
    target.ivCut = null;
    target.tvCut = null;
    target.llContainerSave = null;
    target.llContainerEditPic = null;

    // Removing the listeners drops their references to target, and nulling the fields lets the
    // views be released.
    navigationLeftView.setOnClickListener(null);
    navigationLeftView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
