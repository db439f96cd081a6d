/*
 * Attaches Pic2PdfActivity's views from a root view to its fields, sends clicks on five views to
 * its onViewClicked, and undoes all of it in unbind. Each lookup throws if its id is absent, so
 * the constructor has to run after the activity's layout exists. unbind may run only once; it
 * clears the activity's fields and the listeners. The five View fields hold the clickable views
 * only so that unbind can detach their listeners.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.splicing.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class Pic2PdfActivity_ViewBinding implements Unbinder {
  public Pic2PdfActivity target;

  public View navigationBarLeftView;

  public View navigationBarRightView;

  public View addContainerView;

  public View editContainerView;

  public View saveContainerView;

  @UiThread
  public Pic2PdfActivity_ViewBinding(Pic2PdfActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Pic2PdfActivity_ViewBinding(final Pic2PdfActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is used only in the exception message thrown when the id is missing.
    // castView also throws if the view found is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft' and method 'onViewClicked'");
    target.ivNavigationBarLeft = Utils.castView(view, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft'", ImageView.class);
    navigationBarLeftView = view;
    // Each anonymous listener captures the final target, so the clicked view keeps a reference to
    // the activity until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The center title has no click handler, so no View reference is stored for it.
    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_navigation_bar_right, "field 'tvNavigationBarRight' and method 'onViewClicked'");
    target.tvNavigationBarRight = Utils.castView(view, R.id.tv_navigation_bar_right, "field 'tvNavigationBarRight'", TextView.class);
    navigationBarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlNavigationBar = Utils.findRequiredViewAsType(source, R.id.rl_navigation_bar, "field 'rlNavigationBar'", RelativeLayout.class);
    target.rvPics = Utils.findRequiredViewAsType(source, R.id.rv_pics, "field 'rvPics'", RecyclerView.class);
    // The add, edit and save containers have no field on the activity. They are looked up only to
    // attach the click handler, which is why they stay plain View.
    view = Utils.findRequiredView(source, R.id.ll_container_add, "method 'onViewClicked'");
    addContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_edit, "method 'onViewClicked'");
    editContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_save, "method 'onViewClicked'");
    saveContainerView = view;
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
    Pic2PdfActivity target = this.target;
    // A second call throws here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity's bound fields are null, so any later use of them must
    // check for null.
    target.ivNavigationBarLeft = null;
    target.tvNavigationBarCenter = null;
    target.tvNavigationBarRight = null;
    target.rlNavigationBar = null;
    target.rvPics = null;

    // Each listener is removed before its reference is dropped, so the views stop pointing at the
    // activity through the captured target.
    navigationBarLeftView.setOnClickListener(null);
    navigationBarLeftView = null;
    navigationBarRightView.setOnClickListener(null);
    navigationBarRightView = null;
    addContainerView.setOnClickListener(null);
    addContainerView = null;
    editContainerView.setOnClickListener(null);
    editContainerView = null;
    saveContainerView.setOnClickListener(null);
    saveContainerView = null;
  }
}
