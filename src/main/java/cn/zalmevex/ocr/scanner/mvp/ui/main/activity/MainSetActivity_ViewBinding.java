/*
 * Binds the settings screen's seven label TextViews into MainSetActivity's fields. It also
 * connects seven clickable views, the back icon and six setting rows, to
 * MainSetActivity.onViewClicked, which chooses the action by view id. The clickable views have no
 * field in the activity, so each one is kept here only so unbind can remove its listener. unbind
 * nulls the labels and detaches the listeners. It can run only once, because it clears the target
 * before anything else.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.main.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class MainSetActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value marks the bindings as already cleared.
   */
  public MainSetActivity target;

  /**
   * Each of the seven View fields holds one clickable view between construction and unbind, so its
   * listener can be removed later.
   */
  public View navLeftView;

  public View ocrLangView;

  public View transFromView;

  public View autoCutView;

  public View transToView;

  public View saveFolderView;

  public View scannerFilterView;

  @UiThread
  public MainSetActivity_ViewBinding(MainSetActivity target) {
    // Looks views up from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainSetActivity_ViewBinding(final MainSetActivity target, View source) {
    this.target = target;

    View view;
    // Each label lookup throws if its id is missing from the layout or is not a TextView, so the
    // layout must contain all seven.
    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    target.tvOcrLang = Utils.findRequiredViewAsType(source, R.id.tv_ocr_lang, "field 'tvOcrLang'", TextView.class);
    target.tvTransFrom = Utils.findRequiredViewAsType(source, R.id.tv_trans_from, "field 'tvTransFrom'", TextView.class);
    target.tvTransTo = Utils.findRequiredViewAsType(source, R.id.tv_trans_to, "field 'tvTransTo'", TextView.class);
    target.tvSaveFolder = Utils.findRequiredViewAsType(source, R.id.tv_save_folder, "field 'tvSaveFolder'", TextView.class);
    target.tvDefFilter = Utils.findRequiredViewAsType(source, R.id.tv_def_filter, "field 'tvDefFilter'", TextView.class);
    target.tvAutoCut = Utils.findRequiredViewAsType(source, R.id.tv_auto_cut, "field 'tvAutoCut'", TextView.class);
    // These clickable views are looked up only to attach listeners; the description names the
    // method because no activity field receives them.
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "method 'onViewClicked'");
    navLeftView = view;
    // Every listener sends taps through the same onViewClicked, which also drops fast repeats on
    // its own.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_ocr_lng, "method 'onViewClicked'");
    ocrLangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_trans_from, "method 'onViewClicked'");
    transFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_auto_cut, "method 'onViewClicked'");
    autoCutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_trans_to, "method 'onViewClicked'");
    transToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_save_folder, "method 'onViewClicked'");
    saveFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_scanner_filter, "method 'onViewClicked'");
    scannerFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainSetActivity target = this.target;
    // A second unbind throws here, before the listener views below, already null, could be
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's label fields are nulled, so code using them after unbind sees null.
    target.tvNavigationBarCenter = null;
    target.tvOcrLang = null;
    target.tvTransFrom = null;
    target.tvTransTo = null;
    target.tvSaveFolder = null;
    target.tvDefFilter = null;
    target.tvAutoCut = null;

    // Detaching each listener breaks the reference from the view back to the activity held by the
    // anonymous listener.
    navLeftView.setOnClickListener(null);
    navLeftView = null;
    ocrLangView.setOnClickListener(null);
    ocrLangView = null;
    transFromView.setOnClickListener(null);
    transFromView = null;
    autoCutView.setOnClickListener(null);
    autoCutView = null;
    transToView.setOnClickListener(null);
    transToView = null;
    saveFolderView.setOnClickListener(null);
    saveFolderView = null;
    scannerFilterView.setOnClickListener(null);
    scannerFilterView = null;
  }
}
