/*
 * Binds the splicing screen's views into PicsSplicingActivity and sends clicks from eight of its
 * views to the activity's single onViewClicked method. The constructor looks up each view by id
 * under the source view. Typed views are written into the activity's fields, and clickable views
 * are also kept in this class's own fields so unbind can later detach their listeners. unbind may
 * run only once; it clears both the activity's fields and the views stored here.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.splicing.activity;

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

import cn.zalmevex.ocr.scanner.R;

public class PicsSplicingActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound fields; unbind sets it to null, which is how a second unbind
   * is detected.
   */
  public PicsSplicingActivity target;

  /**
   * One stored reference per view that gets a click listener in the constructor, held only so
   * unbind can remove that listener.
   */
  public View viewNavigationBarCenter;

  public View viewNavigationBarRight;

  public View viewNavigationBarLeft;

  public View viewContainerAdd;

  public View viewContainerSaveMark;

  public View viewContainerEdit;

  public View viewContainerShare;

  public View viewContainerSave;

  @UiThread
  public PicsSplicingActivity_ViewBinding(PicsSplicingActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicsSplicingActivity_ViewBinding(final PicsSplicingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent, naming the field or method from this
    // description in the message; castView then throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter' and method 'onViewClicked'");
    target.tvNavigationBarCenter = Utils.castView(view, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    viewNavigationBarCenter = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // has run on the main thread, so a fast double tap reaches onViewClicked once; every listener
    // passes the clicked view so the activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_navigation_bar_right, "field 'tvNavigationBarRight' and method 'onViewClicked'");
    target.tvNavigationBarRight = Utils.castView(view, R.id.tv_navigation_bar_right, "field 'tvNavigationBarRight'", TextView.class);
    viewNavigationBarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These four views get no listener, so only the activity field is filled and nothing is stored
    // here for unbind.
    target.tvLineStroke = Utils.findRequiredViewAsType(source, R.id.tv_line_stroke, "field 'tvLineStroke'", TextView.class);
    target.rlNavigationBar = Utils.findRequiredViewAsType(source, R.id.rl_navigation_bar, "field 'rlNavigationBar'", LinearLayout.class);
    target.rvPics = Utils.findRequiredViewAsType(source, R.id.rv_pics, "field 'rvPics'", RecyclerView.class);
    target.ivOcr = Utils.findRequiredViewAsType(source, R.id.iv_ocr, "field 'ivOcr'", ImageView.class);
    // The back arrow and the add, save-mark, edit, share and save containers have a click handler
    // but no activity field, so only the local reference is kept.
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "method 'onViewClicked'");
    viewNavigationBarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_add, "method 'onViewClicked'");
    viewContainerAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_save_mark, "method 'onViewClicked'");
    viewContainerSaveMark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_edit, "method 'onViewClicked'");
    viewContainerEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_share, "method 'onViewClicked'");
    viewContainerShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_save, "method 'onViewClicked'");
    viewContainerSave = view;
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
    PicsSplicingActivity target = this.target;
    // The first call nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to views from the bound layout.
    target.tvNavigationBarCenter = null;
    target.tvNavigationBarRight = null;
    target.tvLineStroke = null;
    target.rlNavigationBar = null;
    target.rvPics = null;
    target.ivOcr = null;

    // Each listener captures target, so removing it stops later clicks from reaching an activity
    // that has been unbound.
    viewNavigationBarCenter.setOnClickListener(null);
    viewNavigationBarCenter = null;
    viewNavigationBarRight.setOnClickListener(null);
    viewNavigationBarRight = null;
    viewNavigationBarLeft.setOnClickListener(null);
    viewNavigationBarLeft = null;
    viewContainerAdd.setOnClickListener(null);
    viewContainerAdd = null;
    viewContainerSaveMark.setOnClickListener(null);
    viewContainerSaveMark = null;
    viewContainerEdit.setOnClickListener(null);
    viewContainerEdit = null;
    viewContainerShare.setOnClickListener(null);
    viewContainerShare = null;
    viewContainerSave.setOnClickListener(null);
    viewContainerSave = null;
  }
}
