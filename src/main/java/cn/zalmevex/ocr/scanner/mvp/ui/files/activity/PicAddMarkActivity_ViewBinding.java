/*
 * Connects PicAddMarkActivity to its layout. Each view field is looked up by id under a root view
 * and cast to its type. Taps on the add row, the right title text and the left icon all go to
 * onViewClicked. The clickable views are kept so unbind can detach their listeners and null the
 * activity's fields, after which the binding cannot be used again.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

public class PicAddMarkActivity_ViewBinding implements Unbinder {
  public PicAddMarkActivity target;

  public View llContainerAddView;

  public View tvNavigationBarRightView;

  public View ivNavigationBarLeftView;

  @UiThread
  public PicAddMarkActivity_ViewBinding(PicAddMarkActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicAddMarkActivity_ViewBinding(final PicAddMarkActivity target, View source) {
    this.target = target;

    // A required lookup throws if the id is absent from the layout, naming the quoted field in its
    // message.
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_container_add, "field 'llContainerAdd' and method 'onViewClicked'");
    target.llContainerAdd = Utils.castView(view, R.id.ll_container_add, "field 'llContainerAdd'", LinearLayout.class);
    llContainerAddView = view;
    // The debouncing listener ignores further clicks until its reset runs on the main thread, so a
    // rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    // The left icon has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "method 'onViewClicked'");
    ivNavigationBarLeftView = view;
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
    PicAddMarkActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContainer = null;
    target.recyclerView = null;
    target.llContainerAdd = null;
    target.tvNavigationBarCenter = null;
    target.tvNavigationBarRight = null;

    // Detaching the listeners stops these views from calling into the finished activity.
    llContainerAddView.setOnClickListener(null);
    llContainerAddView = null;
    tvNavigationBarRightView.setOnClickListener(null);
    tvNavigationBarRightView = null;
    ivNavigationBarLeftView.setOnClickListener(null);
    ivNavigationBarLeftView = null;
  }
}
