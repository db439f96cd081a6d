/*
 * Binds the order detail screen's views into the fields of an IdcOrderDetailActivity and routes
 * clicks on two of those views to its onViewClicked(View). The constructor finds each view under a
 * root view, casts it to the field's declared type and stores it on the target. It also keeps the
 * two clickable views in its own fields so that unbind() can later detach their listeners.
 * unbind() may run only once, and it sets the target's view fields back to null.
 */
package com.rentaren.module.identificationphoto.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IdcOrderDetailActivity_ViewBinding implements Unbinder {
  public IdcOrderDetailActivity target;

  /**
   * Kept only so that unbind() can remove this view's click listener; the target's own field is
   * cleared separately.
   */
  public View viewNavigationBarLeft;

  public View viewBtnAll;

  @UiThread
  public IdcOrderDetailActivity_ViewBinding(IdcOrderDetailActivity target) {
    // Searches from the window's decor view, so every id below must exist somewhere in the
    // activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdcOrderDetailActivity_ViewBinding(final IdcOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and this description string names the field and
    // the method in that error message.
    view = Utils.findRequiredView(source, cn.zalmevex.ocr.scanner.R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft' and method 'onViewClicked'");
    target.ivNavigationBarLeft = Utils.castView(view, cn.zalmevex.ocr.scanner.R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft'", ImageView.class);
    viewNavigationBarLeft = view;
    // The debouncing listener ignores a click that arrives while an earlier click is still being
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both clickable views share this handler, and the target tells them apart by the View
        // passed in.
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step, and it fails with the
    // quoted field name if the view is missing or has another type.
    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, cn.zalmevex.ocr.scanner.R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, cn.zalmevex.ocr.scanner.R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, cn.zalmevex.ocr.scanner.R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, cn.zalmevex.ocr.scanner.R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.ivPhotox10 = Utils.findRequiredViewAsType(source, cn.zalmevex.ocr.scanner.R.id.iv_photox10, "field 'ivPhotox10'", ImageView.class);
    target.tvBgTitle = Utils.findRequiredViewAsType(source, cn.zalmevex.ocr.scanner.R.id.tv_bg_title, "field 'tvBgTitle'", TextView.class);
    target.rvColor = Utils.findRequiredViewAsType(source, cn.zalmevex.ocr.scanner.R.id.rv_color, "field 'rvColor'", RecyclerView.class);
    target.tvPrintSize = Utils.findRequiredViewAsType(source, cn.zalmevex.ocr.scanner.R.id.tv_print_size, "field 'tvPrintSize'", TextView.class);
    target.tvPx = Utils.findRequiredViewAsType(source, cn.zalmevex.ocr.scanner.R.id.tv_px, "field 'tvPx'", TextView.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, cn.zalmevex.ocr.scanner.R.id.tv_file_size, "field 'tvFileSize'", TextView.class);
    target.llFileSize = Utils.findRequiredViewAsType(source, cn.zalmevex.ocr.scanner.R.id.ll_file_size, "field 'llFileSize'", LinearLayout.class);
    target.tvFbl = Utils.findRequiredViewAsType(source, cn.zalmevex.ocr.scanner.R.id.tv_fbl, "field 'tvFbl'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, cn.zalmevex.ocr.scanner.R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, cn.zalmevex.ocr.scanner.R.id.tv_btn_all, "field 'tvBtnAll' and method 'onViewClicked'");
    target.tvBtnAll = Utils.castView(view, cn.zalmevex.ocr.scanner.R.id.tv_btn_all, "field 'tvBtnAll'", TextView.class);
    viewBtnAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, cn.zalmevex.ocr.scanner.R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.llContainerBtn = Utils.findRequiredViewAsType(source, cn.zalmevex.ocr.scanner.R.id.ll_container_btn, "field 'llContainerBtn'", LinearLayout.class);
    target.tvLoading = Utils.findRequiredViewAsType(source, cn.zalmevex.ocr.scanner.R.id.tv_loading, "field 'tvLoading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdcOrderDetailActivity target = this.target;
    // A second unbind finds target already null and throws here instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its references to the view tree once it is
    // unbound.
    target.ivNavigationBarLeft = null;
    target.tvNavigationBarCenter = null;
    target.tvName = null;
    target.tvStatus = null;
    target.ivPhoto = null;
    target.ivPhotox10 = null;
    target.tvBgTitle = null;
    target.rvColor = null;
    target.tvPrintSize = null;
    target.tvPx = null;
    target.tvFileSize = null;
    target.llFileSize = null;
    target.tvFbl = null;
    target.tvPrice = null;
    target.tvBtnAll = null;
    target.scrollView = null;
    target.llContainerBtn = null;
    target.tvLoading = null;

    // Removing the listeners breaks the link from the views to the anonymous listeners, which hold
    // the target.
    viewNavigationBarLeft.setOnClickListener(null);
    viewNavigationBarLeft = null;
    viewBtnAll.setOnClickListener(null);
    viewBtnAll = null;
  }
}
