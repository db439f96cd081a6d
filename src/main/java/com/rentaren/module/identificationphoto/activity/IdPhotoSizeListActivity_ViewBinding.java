/*
 * Connects the views of the size-list screen to the fields of an IdPhotoSizeListActivity and
 * routes taps on the back arrow and the search button to its onViewClicked. The constructor looks
 * up every view once and keeps the two clickable views. unbind later detaches their listeners and
 * clears every field, and it can run only once per binding.
 */
package com.rentaren.module.identificationphoto.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import com.xw.repo.XEditText;

public class IdPhotoSizeListActivity_ViewBinding implements Unbinder {
  public IdPhotoSizeListActivity target;

  /**
   * Kept so unbind can remove the listener it set.
   */
  public View viewNavigationBarLeft;

  public View viewSearch;

  @UiThread
  public IdPhotoSizeListActivity_ViewBinding(IdPhotoSizeListActivity target) {
    // Binds against the activity's decor view, so all ids are looked up in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdPhotoSizeListActivity_ViewBinding(final IdPhotoSizeListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is missing or the view has another type; the quoted text
    // names the field in that error.
    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    target.tvNavigationBarRight = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_right, "field 'tvNavigationBarRight'", TextView.class);
    target.rlNavigationBar = Utils.findRequiredViewAsType(source, R.id.rl_navigation_bar, "field 'rlNavigationBar'", RelativeLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", XEditText.class);
    target.rvSize = Utils.findRequiredViewAsType(source, R.id.rv_size, "field 'rvSize'", RecyclerView.class);
    target.ivEmptyIcon = Utils.findRequiredViewAsType(source, R.id.iv_empty_icon, "field 'ivEmptyIcon'", ImageView.class);
    target.tvHit = Utils.findRequiredViewAsType(source, R.id.tv_hit, "field 'tvHit'", TextView.class);
    target.llContainerEmpty = Utils.findRequiredViewAsType(source, R.id.ll_container_empty, "field 'llContainerEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "method 'onViewClicked'");
    viewNavigationBarLeft = view;
    // The debouncing listener drops a second click that arrives before it has re-armed, on top of
    // the activity's own repeat-tap check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    viewSearch = view;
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
    IdPhotoSizeListActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationBarCenter = null;
    target.tvNavigationBarRight = null;
    target.rlNavigationBar = null;
    target.etSearch = null;
    target.rvSize = null;
    target.ivEmptyIcon = null;
    target.tvHit = null;
    target.llContainerEmpty = null;

    // Removing the listeners drops their hold on the activity through the views.
    viewNavigationBarLeft.setOnClickListener(null);
    viewNavigationBarLeft = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
