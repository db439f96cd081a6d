/*
 * Connects PluralPicsPreviewActivity's annotated fields and click handler to views in its layout,
 * and undoes that in unbind. The constructor looks up each id under the given root and assigns the
 * matching field. For the four clickable ids it also installs a debouncing listener that forwards
 * to onViewClicked; the edit container gets a listener but no field. References to those four
 * views are kept here so unbind can detach their listeners after clearing the activity's fields.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

public class PluralPicsPreviewActivity_ViewBinding implements Unbinder {
  public PluralPicsPreviewActivity target;

  public View viewNavigationBarLeft;

  public View viewNavigationBarRight;

  public View viewContainerDel;

  public View viewContainerEdit;

  @UiThread
  public PluralPicsPreviewActivity_ViewBinding(PluralPicsPreviewActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PluralPicsPreviewActivity_ViewBinding(final PluralPicsPreviewActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is absent, so a layout missing any of these views fails
    // at bind time rather than later on a null field.
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft' and method 'onViewClicked'");
    target.ivNavigationBarLeft = Utils.castView(view, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft'", ImageView.class);
    viewNavigationBarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_navigation_bar_right, "field 'tvNavigationBarRight' and method 'onViewClicked'");
    target.tvNavigationBarRight = Utils.castView(view, R.id.tv_navigation_bar_right, "field 'tvNavigationBarRight'", TextView.class);
    viewNavigationBarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_container_del, "field 'llContainerDel' and method 'onViewClicked'");
    target.llContainerDel = Utils.castView(view, R.id.ll_container_del, "field 'llContainerDel'", LinearLayout.class);
    viewContainerDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only a listener is attached here; the activity declares no field for this container.
    view = Utils.findRequiredView(source, R.id.ll_container_eidt, "method 'onViewClicked'");
    viewContainerEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PluralPicsPreviewActivity target = this.target;
    // A second unbind call throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavigationBarLeft = null;
    target.tvNavigationBarCenter = null;
    target.tvNavigationBarRight = null;
    target.viewPager = null;
    target.tvNum = null;
    target.llContainerDel = null;

    // Listeners are removed so these views stop holding the activity through the captured target
    // once unbound.
    viewNavigationBarLeft.setOnClickListener(null);
    viewNavigationBarLeft = null;
    viewNavigationBarRight.setOnClickListener(null);
    viewNavigationBarRight = null;
    viewContainerDel.setOnClickListener(null);
    viewContainerDel = null;
    viewContainerEdit.setOnClickListener(null);
    viewContainerEdit = null;
  }
}
