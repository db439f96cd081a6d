/*
 * Butter Knife binding for DelUserActivity. It finds the back and submit views under a root view
 * and routes their clicks through DebouncingOnClickListener to onViewClicked, which also applies
 * its own 300 ms check. unbind detaches both listeners and drops the references, and it can run
 * only once.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.my.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class DelUserActivity_ViewBinding implements Unbinder {
  public DelUserActivity target;

  public View viewNavigationBarLeft;

  public View viewSubmit;

  @UiThread
  public DelUserActivity_ViewBinding(DelUserActivity target) {
    // With no root given, the activity's decor view is used, so the ids are looked up in the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DelUserActivity_ViewBinding(final DelUserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string only labels that error.
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "method 'onViewClicked'");
    viewNavigationBarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewNavigationBarLeft.setOnClickListener(null);
    viewNavigationBarLeft = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
