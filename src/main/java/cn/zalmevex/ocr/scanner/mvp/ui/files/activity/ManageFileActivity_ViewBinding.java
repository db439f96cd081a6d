/*
 * Binds ManageFileActivity's back icon, title and expandable list into its fields and sends clicks
 * on the back icon and the copy, move and delete containers to onViewClicked; unbind clears the
 * fields and the listeners in turn.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class ManageFileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind, which relies on that to reject a repeated call.
   */
  public ManageFileActivity target;

  public View ivNavigationBarLeftView;

  /**
   * Container views are held only so unbind can remove their listeners; the activity has no fields
   * for them.
   */
  public View llContainerCopyView;

  public View llContainerMoveView;

  public View llContainerDelView;

  @UiThread
  public ManageFileActivity_ViewBinding(ManageFileActivity target) {
    // Searches the window's decor view, so the activity's layout must be in place before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageFileActivity_ViewBinding(final ManageFileActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when an id is absent, naming the field or method in the message.
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft' and method 'onViewClicked'");
    target.ivNavigationBarLeft = Utils.castView(view, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft'", ImageView.class);
    ivNavigationBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    target.expandedListview = Utils.findRequiredViewAsType(source, R.id.expandedListview, "field 'expandedListview'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.ll_container_copy, "method 'onViewClicked'");
    llContainerCopyView = view;
    // Debounced listeners on all four click targets pass the tapped view, and onViewClicked picks
    // the action from its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_move, "method 'onViewClicked'");
    llContainerMoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_del, "method 'onViewClicked'");
    llContainerDelView = view;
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
    ManageFileActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit the already-null view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavigationBarLeft = null;
    target.tvNavigationBarCenter = null;
    target.expandedListview = null;

    // Listeners are detached from the four saved views after the activity's own fields are
    // cleared.
    ivNavigationBarLeftView.setOnClickListener(null);
    ivNavigationBarLeftView = null;
    llContainerCopyView.setOnClickListener(null);
    llContainerCopyView = null;
    llContainerMoveView.setOnClickListener(null);
    llContainerMoveView = null;
    llContainerDelView.setOnClickListener(null);
    llContainerDelView = null;
  }
}
