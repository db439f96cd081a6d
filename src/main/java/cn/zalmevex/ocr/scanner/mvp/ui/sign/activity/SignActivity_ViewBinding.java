/*
 * Connects SignActivity's views to its fields and routes seven clickable views to its single
 * onViewClicked, which tells them apart by view id. Four of them (back arrow, right title text,
 * the add container and tv_save) are both fields and click targets. Three (iv_save, iv_share,
 * iv_pdf) are click targets only. Four more (center title, rl_container, recycler_view,
 * ll_container) are fields without listeners. Each clickable view is also kept here so unbind can
 * detach its listener; unbind nulls the eight activity fields and may be called only once.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.sign.activity;

import android.view.View;
import android.widget.ImageView;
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

/**
 * Binds SignActivity's views (its @BindView fields) and sends the clicks of its @OnClick ids to
 * onViewClicked.
 */
public class SignActivity_ViewBinding implements Unbinder {
  public SignActivity target;
  /**
   * One holder per clickable view; for the three icon buttons, which have no field on the
   * activity, these are the only references unbind has.
   */
  public View ivNavigationBarLeftView;
  public View tvNavigationBarRightView;
  public View llContainerAddView;
  public View ivSaveView;
  public View ivShareView;
  public View ivPdfView;
  public View tvSaveView;

  @UiThread
  public SignActivity_ViewBinding(SignActivity target) {
    // Binds against the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignActivity_ViewBinding(final SignActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails here with a message naming the field and method, so a layout change that
    // drops a view shows up at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft' and method 'onViewClicked'");
    target.ivNavigationBarLeft = Utils.castView(view, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft'", ImageView.class);
    ivNavigationBarLeftView = view;
    // Debounced: a second tap that arrives before the main thread posts the re-enable is ignored,
    // so a double tap triggers one onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_navigation_bar_right, "field 'tvNavigationBarRight' and method 'onViewClicked'");
    target.tvNavigationBarRight = Utils.castView(view, R.id.tv_navigation_bar_right, "field 'tvNavigationBarRight'", TextView.class);
    tvNavigationBarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_add, "field 'llContainerAdd' and method 'onViewClicked'");
    target.llContainerAdd = Utils.castView(view, R.id.ll_container_add, "field 'llContainerAdd'", LinearLayout.class);
    llContainerAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a listener is bound for iv_save; the activity has no field for it, so the description
    // names just the method.
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onViewClicked'");
    ivSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pdf, "method 'onViewClicked'");
    ivPdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain lookups with a type check and no listener; a view of another class here fails with a
    // cast error naming the field.
    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the eight fields set in the constructor are nulled; the three field-less icons are
    // reached through the holders below.
    target.ivNavigationBarLeft = null;
    target.tvNavigationBarRight = null;
    target.llContainerAdd = null;
    target.tvSave = null;
    target.tvNavigationBarCenter = null;
    target.rlContainer = null;
    target.recyclerView = null;
    target.llContainer = null;

    // Each listener is cleared because it captures the activity, and then the holder is dropped.
    ivNavigationBarLeftView.setOnClickListener(null);
    ivNavigationBarLeftView = null;
    tvNavigationBarRightView.setOnClickListener(null);
    tvNavigationBarRightView = null;
    llContainerAddView.setOnClickListener(null);
    llContainerAddView = null;
    ivSaveView.setOnClickListener(null);
    ivSaveView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivPdfView.setOnClickListener(null);
    ivPdfView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
