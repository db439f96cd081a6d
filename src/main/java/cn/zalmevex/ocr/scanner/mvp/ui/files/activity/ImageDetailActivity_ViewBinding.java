/*
 * Wires ImageDetailActivity to its layout. The constructor looks up the navigation bar views, the
 * pager, the counter text and the OCR image and stores them in the activity. It then attaches
 * debounced click listeners to the back icon, the right label and seven action containers, and
 * every one of them calls onViewClicked. Views that carry a listener are also kept in this class's
 * own fields so unbind can detach them after clearing the activity's references.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class ImageDetailActivity_ViewBinding implements Unbinder {
  public ImageDetailActivity target;

  /**
   * Fields ending in View exist only to detach click listeners in unbind; the seven container
   * views are never handed to the activity.
   */
  public View ivNavigationBarLeftView;

  public View tvNavigationBarRightView;

  public View llContainerEditView;

  public View llContainerUpdataView;

  public View llContainerOcrView;

  public View llContainerPdfView;

  public View llContainerSaveAlbumView;

  public View llContainerDelView;

  public View llContainerShareView;

  @UiThread
  public ImageDetailActivity_ViewBinding(ImageDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageDetailActivity_ViewBinding(final ImageDetailActivity target, View source) {
    this.target = target;

    View view;
    // Missing required ids throw, with the quoted text naming the field and method the view was
    // meant for.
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
    view = Utils.findRequiredView(source, R.id.tv_navigation_bar_right, "field 'tvNavigationBarRight' and method 'onViewClicked'");
    target.tvNavigationBarRight = Utils.castView(view, R.id.tv_navigation_bar_right, "field 'tvNavigationBarRight'", TextView.class);
    tvNavigationBarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three are bound as fields only, without listeners, so unbind has nothing to detach for
    // them.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.ivOcr = Utils.findRequiredViewAsType(source, R.id.iv_ocr, "field 'ivOcr'", ImageView.class);
    // Container lookups describe only the method, since the activity has no field for them; the
    // view is kept here solely for unbind.
    view = Utils.findRequiredView(source, R.id.ll_container_edit, "method 'onViewClicked'");
    llContainerEditView = view;
    // Each container forwards its own view, letting onViewClicked tell the seven actions apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_updata, "method 'onViewClicked'");
    llContainerUpdataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_ocr, "method 'onViewClicked'");
    llContainerOcrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_pdf, "method 'onViewClicked'");
    llContainerPdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_save_album, "method 'onViewClicked'");
    llContainerSaveAlbumView = view;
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
    // Last of the seven containers; like the rest it shares the one onViewClicked handler.
    view = Utils.findRequiredView(source, R.id.ll_container_share, "method 'onViewClicked'");
    llContainerShareView = view;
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
    ImageDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity references are cleared first, then every stored click view has its listener removed
    // and is dropped, covering all nine listeners set in the constructor.
    target.ivNavigationBarLeft = null;
    target.tvNavigationBarCenter = null;
    target.tvNavigationBarRight = null;
    target.viewPager = null;
    target.tvNum = null;
    target.ivOcr = null;

    ivNavigationBarLeftView.setOnClickListener(null);
    ivNavigationBarLeftView = null;
    tvNavigationBarRightView.setOnClickListener(null);
    tvNavigationBarRightView = null;
    llContainerEditView.setOnClickListener(null);
    llContainerEditView = null;
    llContainerUpdataView.setOnClickListener(null);
    llContainerUpdataView = null;
    llContainerOcrView.setOnClickListener(null);
    llContainerOcrView = null;
    llContainerPdfView.setOnClickListener(null);
    llContainerPdfView = null;
    llContainerSaveAlbumView.setOnClickListener(null);
    llContainerSaveAlbumView = null;
    llContainerDelView.setOnClickListener(null);
    llContainerDelView = null;
    llContainerShareView.setOnClickListener(null);
    llContainerShareView = null;
  }
}
