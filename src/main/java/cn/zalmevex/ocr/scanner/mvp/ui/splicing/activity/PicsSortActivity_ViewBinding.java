/*
 * Attaches PicsSortActivity's navigation bar views and its rvFile list from a root view to the
 * activity's fields. It also sends clicks on the back arrow and the right-hand text to
 * onViewClicked. Each lookup throws if its id is missing or the view has the wrong type, so the
 * layout must already be set. unbind clears the fields and both listeners, and it throws if called
 * a second time.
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

public class PicsSortActivity_ViewBinding implements Unbinder {
  public PicsSortActivity target;

  public View navigationBarLeftView;

  public View navigationBarRightView;

  @UiThread
  public PicsSortActivity_ViewBinding(PicsSortActivity target) {
    // The decor view is the search root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicsSortActivity_ViewBinding(final PicsSortActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft' and method 'onViewClicked'");
    target.ivNavigationBarLeft = Utils.castView(view, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft'", ImageView.class);
    // This is kept only so unbind can remove the listener, which holds the activity through the
    // captured target.
    navigationBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    // rvFile gets no click handler, so only the two navigation views need stored references.
    target.rvFile = Utils.findRequiredViewAsType(source, R.id.rv_file, "field 'rvFile'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicsSortActivity target = this.target;
    // The first call nulls target, so any repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavigationBarLeft = null;
    target.tvNavigationBarCenter = null;
    target.tvNavigationBarRight = null;
    target.rlNavigationBar = null;
    target.rvFile = null;

    // Detaching the listeners drops the views' references to the activity that the anonymous
    // listeners captured.
    navigationBarLeftView.setOnClickListener(null);
    navigationBarLeftView = null;
    navigationBarRightView.setOnClickListener(null);
    navigationBarRightView = null;
  }
}
