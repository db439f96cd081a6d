/*
 * Connects `EditPicActivity` to its layout. It looks up each required view by id, casts it to the
 * field's type and assigns it, and wires the four clickable views to `onViewClicked` through
 * debouncing listeners. References to those clickable views are kept so that `unbind` can detach
 * their listeners and clear the activity's view fields, which makes a second `unbind` call throw.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daltaro.zldkj.baselibrary.scaner.widget.CropImageView;
import cn.zalmevex.ocr.scanner.R;

public class EditPicActivity_ViewBinding implements Unbinder {
  public EditPicActivity target;

  public View llContainerTsView;

  public View llContainerLeft90View;

  public View ivNavigationLeftView;

  public View llContainerSubmitView;

  /**
   * Binds against the window's decor view, so the layout must already be set.
   */
  @UiThread
  public EditPicActivity_ViewBinding(EditPicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPicActivity_ViewBinding(final EditPicActivity target, View source) {
    this.target = target;

    View view;
    // Throws when a view with that id is missing; the text names the field in the error message.
    target.ivCrop = Utils.findRequiredViewAsType(source, R.id.iv_crop, "field 'ivCrop'", CropImageView.class);
    target.ivTs = Utils.findRequiredViewAsType(source, R.id.iv_ts, "field 'ivTs'", ImageView.class);
    target.tvTs = Utils.findRequiredViewAsType(source, R.id.tv_ts, "field 'tvTs'", TextView.class);
    // This view is both a bound field and a click target, so it is found once, then cast and
    // stored for later unbinding.
    view = Utils.findRequiredView(source, R.id.ll_container_ts, "field 'llContainerTs' and method 'onViewClicked'");
    target.llContainerTs = Utils.castView(view, R.id.ll_container_ts, "field 'llContainerTs'", LinearLayout.class);
    llContainerTsView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // and then forwards to the activity's shared click handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_left90, "field 'llContainerLeft90' and method 'onViewClicked'");
    target.llContainerLeft90 = Utils.castView(view, R.id.ll_container_left90, "field 'llContainerLeft90'", LinearLayout.class);
    llContainerLeft90View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llContainerEditPic = Utils.findRequiredViewAsType(source, R.id.ll_container_edit_pic, "field 'llContainerEditPic'", LinearLayout.class);
    target.recyclerViewFilter = Utils.findRequiredViewAsType(source, R.id.recycler_view_filter, "field 'recyclerViewFilter'", RecyclerView.class);
    // Click-only target: it has no field, so only the view reference is kept for `unbind`.
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "method 'onViewClicked'");
    ivNavigationLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_submit, "method 'onViewClicked'");
    llContainerSubmitView = view;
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
    EditPicActivity target = this.target;
    // `target` is cleared first, so a repeated `unbind` fails here instead of touching views that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCrop = null;
    target.ivTs = null;
    target.tvTs = null;
    target.llContainerTs = null;
    target.llContainerLeft90 = null;
    target.llContainerEditPic = null;
    target.recyclerViewFilter = null;

    // Removing the listeners stops later clicks from reaching an activity whose view fields are
    // now null.
    llContainerTsView.setOnClickListener(null);
    llContainerTsView = null;
    llContainerLeft90View.setOnClickListener(null);
    llContainerLeft90View = null;
    ivNavigationLeftView.setOnClickListener(null);
    ivNavigationLeftView = null;
    llContainerSubmitView.setOnClickListener(null);
    llContainerSubmitView = null;
  }
}
