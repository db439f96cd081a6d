/*
 * Connects a FileFragment to views found under a given root view. The constructor looks up each
 * required view by id and stores it in the fragment's fields. It then puts one debounced listener
 * on each of five views, and each listener forwards to the same onViewClicked with the clicked
 * view. unbind undoes this: it clears the fields and the listeners, and it may run only once per
 * binding.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.main.fragment;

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

/**
 * Binds FileFragment's views by id and sends clicks on back, the folder title, the folder arrow,
 * "more" and the camera button to onViewClicked.
 */
public class FileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind can be detected.
   */
  public FileFragment target;

  /**
   * Keeps the five clickable views so unbind can detach their listeners, including iv_back, which
   * has no field in the fragment.
   */
  public View[] clickViews;

  @UiThread
  public FileFragment_ViewBinding(final FileFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field and method in that error.
    target.llNavigationBar = Utils.findRequiredViewAsType(source, R.id.ll_navigation_bar, "field 'llNavigationBar'", LinearLayout.class);
    target.tvFolderName = Utils.findRequiredViewAsType(source, R.id.tv_folder_name, "field 'tvFolderName' and method 'onViewClicked'", TextView.class);
    target.ivFolderDown = Utils.findRequiredViewAsType(source, R.id.iv_folder_down, "field 'ivFolderDown' and method 'onViewClicked'", ImageView.class);
    target.ivNavMore = Utils.findRequiredViewAsType(source, R.id.iv_nav_more, "field 'ivNavMore' and method 'onViewClicked'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llContainerEmpty = Utils.findRequiredViewAsType(source, R.id.ll_container_empty, "field 'llContainerEmpty'", LinearLayout.class);
    target.ivEmptyIcon = Utils.findRequiredViewAsType(source, R.id.iv_empty_icon, "field 'ivEmptyIcon'", ImageView.class);
    target.tvHit = Utils.findRequiredViewAsType(source, R.id.tv_hit, "field 'tvHit'", TextView.class);
    target.ivTakePictures = Utils.findRequiredViewAsType(source, R.id.iv_take_pictures, "field 'ivTakePictures' and method 'onViewClicked'", ImageView.class);
    // Four entries reuse the fields just assigned, so each of those ids is looked up once; iv_back
    // is looked up only here.
    clickViews = new View[] {
        Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'"),
        target.tvFolderName, target.ivFolderDown, target.ivNavMore, target.ivTakePictures};
    for (View view : clickViews) {
      // Debounced, so a quick double tap does not run onViewClicked twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    FileFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNavigationBar = null;
    target.tvFolderName = null;
    target.ivFolderDown = null;
    target.ivNavMore = null;
    target.recyclerView = null;
    target.llContainerEmpty = null;
    target.ivEmptyIcon = null;
    target.tvHit = null;
    target.ivTakePictures = null;

    // Listeners are removed first, then the array is dropped, so the views no longer hold
    // references back to the fragment.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
