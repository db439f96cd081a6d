/*
 * Connects PDFPreviewActivity's layout views to its fields and routes clicks on seven views to its
 * onViewClicked; unbind undoes all of this. The constructor looks each view up and casts it
 * wherever the activity holds a field. It also keeps its own reference to every clickable view so
 * the listener can be removed later. unbind may run only once, and a second call throws.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

public class PDFPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and it doubles as the flag that shows whether unbind
   * has run.
   */
  public PDFPreviewActivity target;

  /**
   * Kept only so unbind can clear the click listeners. addMark, share and save have no field on
   * the activity, so these are the only references to those views here.
   */
  public View ivNavigationBarLeftView;
  public View tvNavigationBarRightView;
  public View llContainerRemoveLogoView;
  public View llContainerBackhomeView;
  public View addMarkView;
  public View shareView;
  public View saveView;

  @UiThread
  public PDFPreviewActivity_ViewBinding(PDFPreviewActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PDFPreviewActivity_ViewBinding(final PDFPreviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field and method in
    // its message. castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft' and method 'onViewClicked'");
    target.ivNavigationBarLeft = Utils.castView(view, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft'", ImageView.class);
    ivNavigationBarLeftView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable post runs, which
    // adds to the 300 ms check in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title view has no click handler, so only the field is assigned.
    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_navigation_bar_right, "field 'tvNavigationBarRight' and method 'onViewClicked'");
    target.tvNavigationBarRight = Utils.castView(view, R.id.tv_navigation_bar_right, "field 'tvNavigationBarRight'", TextView.class);
    tvNavigationBarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.ll_container_remove_logo, "field 'llContainerRemoveLogo' and method 'onViewClicked'");
    target.llContainerRemoveLogo = Utils.castView(view, R.id.ll_container_remove_logo, "field 'llContainerRemoveLogo'", LinearLayout.class);
    llContainerRemoveLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_backhome, "field 'llContainerBackhome' and method 'onViewClicked'");
    target.llContainerBackhome = Utils.castView(view, R.id.ll_container_backhome, "field 'llContainerBackhome'", LinearLayout.class);
    llContainerBackhomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound for clicks only; the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.ll_container_addMark, "method 'onViewClicked'");
    addMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_share, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_save, "method 'onViewClicked'");
    saveView = view;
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
    PDFPreviewActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views of the old layout.
    target.ivNavigationBarLeft = null;
    target.tvNavigationBarCenter = null;
    target.tvNavigationBarRight = null;
    target.webView = null;
    target.llContainerRemoveLogo = null;
    target.llContainerBackhome = null;

    // Each listener holds the activity through target.onViewClicked, so removing them releases
    // that reference.
    ivNavigationBarLeftView.setOnClickListener(null);
    ivNavigationBarLeftView = null;
    tvNavigationBarRightView.setOnClickListener(null);
    tvNavigationBarRightView = null;
    llContainerRemoveLogoView.setOnClickListener(null);
    llContainerRemoveLogoView = null;
    llContainerBackhomeView.setOnClickListener(null);
    llContainerBackhomeView = null;
    addMarkView.setOnClickListener(null);
    addMarkView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
