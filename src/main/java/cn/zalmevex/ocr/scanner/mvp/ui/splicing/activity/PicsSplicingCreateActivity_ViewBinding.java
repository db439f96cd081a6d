/*
 * Binds PicsSplicingCreateActivity's views and sends clicks from six of them to its onViewClicked.
 * The header title is bound as a field only; the two direction icons are both fields and click
 * targets; the back arrow, the two direction labels and the submit button are click targets only.
 * Each click target is stored here so unbind can remove its listener, and unbind may run only
 * once.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.splicing.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

public class PicsSplicingCreateActivity_ViewBinding implements Unbinder {
  public PicsSplicingCreateActivity target;

  public View viewIvVer;

  public View viewIvHor;

  public View viewNavigationBarLeft;

  public View viewTvVer;

  public View viewTvHor;

  public View viewBtnSubmit;

  @UiThread
  public PicsSplicingCreateActivity_ViewBinding(PicsSplicingCreateActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set for the
    // required lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicsSplicingCreateActivity_ViewBinding(final PicsSplicingCreateActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not a TextView, with this description in the
    // message.
    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_ver, "field 'ivVer' and method 'onViewClicked'");
    target.ivVer = Utils.castView(view, R.id.iv_ver, "field 'ivVer'", ImageView.class);
    viewIvVer = view;
    // Debouncing drops a click arriving before the previous click's re-enable has run, in addition
    // to the activity's own isFastRepeatClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hor, "field 'ivHor' and method 'onViewClicked'");
    target.ivHor = Utils.castView(view, R.id.iv_hor, "field 'ivHor'", ImageView.class);
    viewIvHor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "method 'onViewClicked'");
    viewNavigationBarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The labels forward to the same handler as their icons; the activity treats tv_ver like
    // iv_ver and tv_hor like iv_hor.
    view = Utils.findRequiredView(source, R.id.tv_ver, "method 'onViewClicked'");
    viewTvVer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hor, "method 'onViewClicked'");
    viewTvHor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PicsSplicingCreateActivity target = this.target;
    // The first unbind nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationBarCenter = null;
    target.ivVer = null;
    target.ivHor = null;

    // Each listener holds target, so it is removed before the stored reference is cleared.
    viewIvVer.setOnClickListener(null);
    viewIvVer = null;
    viewIvHor.setOnClickListener(null);
    viewIvHor = null;
    viewNavigationBarLeft.setOnClickListener(null);
    viewNavigationBarLeft = null;
    viewTvVer.setOnClickListener(null);
    viewTvVer = null;
    viewTvHor.setOnClickListener(null);
    viewTvHor = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
  }
}
