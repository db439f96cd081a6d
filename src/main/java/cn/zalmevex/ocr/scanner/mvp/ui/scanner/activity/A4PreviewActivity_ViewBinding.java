/*
 * Looks up A4PreviewActivity's views from the layout, fills the activity's view fields, and routes
 * clicks on five views to onViewClicked through DebouncingOnClickListener. It keeps its own
 * reference to each clickable view, so unbind can detach the listeners after the activity's fields
 * have been nulled. unbind may be called only once.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import com.bm.library.PhotoView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class A4PreviewActivity_ViewBinding implements Unbinder {
  public A4PreviewActivity target;

  public View viewNavigationBarLeft;

  public View viewContainerDel;

  public View viewContainerPartEdit;

  public View viewContainerPageEdit;

  public View viewContainerSave;

  @UiThread
  public A4PreviewActivity_ViewBinding(A4PreviewActivity target) {
    // With only the activity given, its window's decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public A4PreviewActivity_ViewBinding(final A4PreviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, using the description string in its message.
    // castView then checks the view's type before it is stored in the field.
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft' and method 'onViewClicked'");
    target.ivNavigationBarLeft = Utils.castView(view, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft'", ImageView.class);
    viewNavigationBarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field starts as the layout's PhotoView. showCard later replaces it with a new PhotoView,
    // and unbind nulls whichever one is current.
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", PhotoView.class);
    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_container_del, "field 'llContainerDel' and method 'onViewClicked'");
    target.llContainerDel = Utils.castView(view, R.id.ll_container_del, "field 'llContainerDel'", LinearLayout.class);
    viewContainerDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.framlayout = Utils.findRequiredViewAsType(source, R.id.framlayout, "field 'framlayout'", FrameLayout.class);
    // Part-edit, page-edit and save are wired for clicks only and have no field in the activity.
    // They are reached only through the references kept here.
    view = Utils.findRequiredView(source, R.id.ll_container_part_eidt, "method 'onViewClicked'");
    viewContainerPartEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_page_eidt, "method 'onViewClicked'");
    viewContainerPageEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_save, "method 'onViewClicked'");
    viewContainerSave = view;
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
    A4PreviewActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled first; the clickable views stay reachable through this
    // binding's own fields.
    target.ivNavigationBarLeft = null;
    target.ivPic = null;
    target.tvNavigationBarCenter = null;
    target.llContainerDel = null;
    target.framlayout = null;

    // Each stored view has its click listener removed before its reference is dropped, so it no
    // longer calls into the activity.
    viewNavigationBarLeft.setOnClickListener(null);
    viewNavigationBarLeft = null;
    viewContainerDel.setOnClickListener(null);
    viewContainerDel = null;
    viewContainerPartEdit.setOnClickListener(null);
    viewContainerPartEdit = null;
    viewContainerPageEdit.setOnClickListener(null);
    viewContainerPageEdit = null;
    viewContainerSave.setOnClickListener(null);
    viewContainerSave = null;
  }
}
