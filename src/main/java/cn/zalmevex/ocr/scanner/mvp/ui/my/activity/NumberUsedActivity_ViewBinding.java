/*
 * Butter Knife binding for NumberUsedActivity. It writes the title TextView and the RecyclerView
 * into the activity's public fields, then attaches debouncing click listeners to the back and
 * right navigation views. Both listeners call onViewClicked, which switches on the view id. unbind
 * clears the activity's fields, detaches both listeners and drops the references, and it must not
 * be called twice.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.my.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class NumberUsedActivity_ViewBinding implements Unbinder {
  public NumberUsedActivity target;

  public View viewNavigationBarLeft;

  public View viewNavigationBarRight;

  @UiThread
  public NumberUsedActivity_ViewBinding(NumberUsedActivity target) {
    // Defaults the lookup root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NumberUsedActivity_ViewBinding(final NumberUsedActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class. A
    // broken layout therefore fails here rather than at first use.
    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "method 'onViewClicked'");
    viewNavigationBarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_navigation_bar_right, "method 'onViewClicked'");
    viewNavigationBarRight = view;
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
    // The local copy keeps the activity reachable after this.target is nulled, so its bound fields
    // can still be cleared below.
    NumberUsedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationBarCenter = null;
    target.recyclerView = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    viewNavigationBarLeft.setOnClickListener(null);
    viewNavigationBarLeft = null;
    viewNavigationBarRight.setOnClickListener(null);
    viewNavigationBarRight = null;
  }
}
