/*
 * Wires PluralEditPicActivity's layout to its fields and sends taps on the back arrow, the 完成 text
 * and the auto-detect strip to its onViewClicked, where the view id picks the branch. The
 * constructor looks up each id under the given root and assigns the typed view to the activity's
 * field. It also keeps each clickable view in a field of this object, so unbind can later clear
 * the activity's fields and detach the listeners. unbind may run only once, and the binding is
 * spent after it.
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

/**
 * Links the views of PluralEditPicActivity to its fields and routes their clicks to
 * onViewClicked.
 */
public class PluralEditPicActivity_ViewBinding implements Unbinder {
  public PluralEditPicActivity target;

  public View viewNavigationBarLeft;

  public View viewNavigationBarRight;

  public View viewContainerAuto;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs.
   */
  @UiThread
  public PluralEditPicActivity_ViewBinding(PluralEditPicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PluralEditPicActivity_ViewBinding(final PluralEditPicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field and method when the id is absent from
    // the layout, rather than leaving the field null.
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft' and method 'onViewClicked'");
    target.ivNavigationBarLeft = Utils.castView(view, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft'", ImageView.class);
    viewNavigationBarLeft = view;
    // The debouncing listener drops a tap that follows another before the main thread has run its
    // reset, so a quick double tap reaches onViewClicked once.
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
    view = Utils.findRequiredView(source, R.id.ll_container_auto, "field 'llContainerAuto' and method 'onViewClicked'");
    target.llContainerAuto = Utils.castView(view, R.id.ll_container_auto, "field 'llContainerAuto'", LinearLayout.class);
    viewContainerAuto = view;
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
    PluralEditPicActivity target = this.target;
    // A second unbind throws here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavigationBarLeft = null;
    target.tvNavigationBarCenter = null;
    target.tvNavigationBarRight = null;
    target.viewPager = null;
    target.tvNum = null;
    target.llContainerAuto = null;

    // Listeners are removed because each one captures the activity; left on views that outlive it,
    // they would keep the activity reachable.
    viewNavigationBarLeft.setOnClickListener(null);
    viewNavigationBarLeft = null;
    viewNavigationBarRight.setOnClickListener(null);
    viewNavigationBarRight = null;
    viewContainerAuto.setOnClickListener(null);
    viewContainerAuto = null;
  }
}
