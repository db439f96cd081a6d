/*
 * Binds the activity's navigation views and WebView into its fields. Clicks on the close text, the
 * back icon and the container are routed to onViewClicked through debouncing listeners. Each
 * clickable view is also kept here so that unbind can detach its listener, and unbind clears the
 * fields and listeners and can succeed only once per binding.
 */
package com.rentaren.module.photofunction.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class ArtificialRepairActivity_ViewBinding implements Unbinder {
  public ArtificialRepairActivity target;

  public View viewLeftClose;

  public View viewLeftBack;

  public View viewContainerPainter;

  @UiThread
  public ArtificialRepairActivity_ViewBinding(ArtificialRepairActivity target) {
    // The one-argument form searches the window's decor view for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArtificialRepairActivity_ViewBinding(final ArtificialRepairActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_navigation_bar_left_close, "field 'tvNavigationBarLeftClose' and method 'onViewClicked'");
    target.tvNavigationBarLeftClose = Utils.castView(view, R.id.tv_navigation_bar_left_close, "field 'tvNavigationBarLeftClose'", TextView.class);
    viewLeftClose = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, on top of the activity's own
    // isFastRepeatClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "method 'onViewClicked'");
    viewLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_paiter, "method 'onViewClicked'");
    viewContainerPainter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtificialRepairActivity target = this.target;
    // A second call to unbind throws IllegalStateException because target has already been set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationBarLeftClose = null;
    target.tvNavigationBarCenter = null;
    target.webView = null;

    // The listeners are removed so the views no longer call into the activity after unbinding.
    viewLeftClose.setOnClickListener(null);
    viewLeftClose = null;
    viewLeftBack.setOnClickListener(null);
    viewLeftBack = null;
    viewContainerPainter.setOnClickListener(null);
    viewContainerPainter = null;
  }
}
