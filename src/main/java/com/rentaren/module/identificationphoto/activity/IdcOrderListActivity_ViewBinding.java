/*
 * Binds the order list screen's seven views into IdcOrderListActivity fields and sends clicks on
 * the navigation bar's left image to its no-argument onViewClicked(). Views are found under the
 * decor view or under a root view passed in. Only the clickable view is also kept here, so that
 * unbind() can remove its listener. unbind() then sets every bound field to null and may be called
 * only once.
 */
package com.rentaren.module.identificationphoto.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IdcOrderListActivity_ViewBinding implements Unbinder {
  public IdcOrderListActivity target;

  public View viewNavigationBarLeft;

  @UiThread
  public IdcOrderListActivity_ViewBinding(IdcOrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdcOrderListActivity_ViewBinding(final IdcOrderListActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes this throw, with the description string naming both the field and the
    // click method.
    view = Utils.findRequiredView(source, cn.zalmevex.ocr.scanner.R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft' and method 'onViewClicked'");
    target.ivNavigationBarLeft = Utils.castView(view, cn.zalmevex.ocr.scanner.R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft'", ImageView.class);
    viewNavigationBarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The list screen's handler takes no View, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, cn.zalmevex.ocr.scanner.R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    target.llContainerHit = Utils.findRequiredViewAsType(source, cn.zalmevex.ocr.scanner.R.id.ll_container_hit, "field 'llContainerHit'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, cn.zalmevex.ocr.scanner.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.ivEmptyIcon = Utils.findRequiredViewAsType(source, cn.zalmevex.ocr.scanner.R.id.iv_empty_icon, "field 'ivEmptyIcon'", ImageView.class);
    target.tvHit = Utils.findRequiredViewAsType(source, cn.zalmevex.ocr.scanner.R.id.tv_hit, "field 'tvHit'", TextView.class);
    target.llContainerEmpty = Utils.findRequiredViewAsType(source, cn.zalmevex.ocr.scanner.R.id.ll_container_empty, "field 'llContainerEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdcOrderListActivity target = this.target;
    // Because target is cleared on the first call, a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavigationBarLeft = null;
    target.tvNavigationBarCenter = null;
    target.llContainerHit = null;
    target.recyclerView = null;
    target.ivEmptyIcon = null;
    target.tvHit = null;
    target.llContainerEmpty = null;

    // Drops the listener, which holds a reference to the target activity, so the view no longer
    // keeps the activity reachable.
    viewNavigationBarLeft.setOnClickListener(null);
    viewNavigationBarLeft = null;
  }
}
