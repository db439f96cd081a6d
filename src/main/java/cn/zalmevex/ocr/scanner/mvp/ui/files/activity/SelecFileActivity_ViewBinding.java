/*
 * Connects SelecFileActivity's layout views to its fields and its click handler. The constructor
 * looks up each required view by id and stores it on the target, and wraps the folder bar and back
 * button in debouncing click listeners that forward to onViewClicked. unbind clears those fields
 * and listeners and can run only once per binding.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class SelecFileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public SelecFileActivity target;

  /**
   * Kept only so unbind can remove the folder bar's click listener.
   */
  public View folderView;

  public View backView;

  @UiThread
  public SelecFileActivity_ViewBinding(SelecFileActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelecFileActivity_ViewBinding(final SelecFileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the field and method in its message.
    view = Utils.findRequiredView(source, R.id.ll_navigation_folder, "field 'llNavigationFolder' and method 'onViewClicked'");
    target.llNavigationFolder = Utils.castView(view, R.id.ll_navigation_folder, "field 'llNavigationFolder'", LinearLayout.class);
    folderView = view;
    // ButterKnife's debouncing listener suppresses a rapid second click before forwarding to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFolderName = Utils.findRequiredViewAsType(source, R.id.tv_folder_name, "field 'tvFolderName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.ivEmptyIcon = Utils.findRequiredViewAsType(source, R.id.iv_empty_icon, "field 'ivEmptyIcon'", ImageView.class);
    target.tvHit = Utils.findRequiredViewAsType(source, R.id.tv_hit, "field 'tvHit'", TextView.class);
    target.llContainerEmpty = Utils.findRequiredViewAsType(source, R.id.ll_container_empty, "field 'llContainerEmpty'", LinearLayout.class);
    // The back button is bound for clicks only; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "method 'onViewClicked'");
    backView = view;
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
    SelecFileActivity target = this.target;
    // Calling unbind twice fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNavigationFolder = null;
    target.tvFolderName = null;
    target.recyclerView = null;
    target.ivEmptyIcon = null;
    target.tvHit = null;
    target.llContainerEmpty = null;

    // Removing listeners stops the views from keeping the activity reachable.
    folderView.setOnClickListener(null);
    folderView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
