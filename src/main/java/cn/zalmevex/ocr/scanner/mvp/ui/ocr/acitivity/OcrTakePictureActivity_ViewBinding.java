/*
 * Connects an OcrTakePictureActivity to views under a given root view. The constructor assigns the
 * thirteen view fields, from the camera preview to the pager and indicator. It then gives six
 * views a debounced click listener that forwards to onViewClicked with the clicked view, so one
 * handler serves them all. unbind clears every field, detaches the six listeners and drops the
 * array; a second call throws.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.ocr.acitivity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daltaro.zldkj.baselibrary.scaner.widget.LevelView;
import cn.zalmevex.ocr.scanner.R;

import com.otaliastudios.cameraview.CameraView;
import com.shehuan.niv.NiceImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Links the views of OcrTakePictureActivity to its fields and routes the clicks of its six
 * buttons (picture stack, more, album, shutter, flash, OK) to onViewClicked.
 */
public class OcrTakePictureActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; it marks whether the bindings are still live.
   */
  public OcrTakePictureActivity target;

  /**
   * Holds the six clickable views in the order they are wired, so unbind can detach all of them,
   * including the two with no field.
   */
  public View[] clickViews;

  /**
   * The decor view serves as the root, so ids are found anywhere in the activity's window.
   */
  @UiThread
  public OcrTakePictureActivity_ViewBinding(OcrTakePictureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OcrTakePictureActivity_ViewBinding(final OcrTakePictureActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or its view has another type; the quoted text names
    // the field in that error.
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", CameraView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.flContainerPic = Utils.findRequiredViewAsType(source, R.id.fl_container_pic, "field 'flContainerPic' and method 'onViewClicked'", FrameLayout.class);
    target.ivBtnTakePhoto = Utils.findRequiredViewAsType(source, R.id.iv_btn_take_photo, "field 'ivBtnTakePhoto' and method 'onViewClicked'", ImageView.class);
    target.ivFlash = Utils.findRequiredViewAsType(source, R.id.iv_flash, "field 'ivFlash' and method 'onViewClicked'", ImageView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", NiceImageView.class);
    target.levelView = Utils.findRequiredViewAsType(source, R.id.levelView, "field 'levelView'", LevelView.class);
    target.llContainerTop = Utils.findRequiredViewAsType(source, R.id.ll_container_top, "field 'llContainerTop'", LinearLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'", TextView.class);
    target.tvPicNum = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tvPicNum'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // Four entries reuse fields assigned above; iv_auto_more and iv_btn_gallery are looked up only
    // here.
    clickViews = new View[]{target.flContainerPic, Utils.findRequiredView(source, R.id.iv_auto_more, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.iv_btn_gallery, "method 'onViewClicked'"), target.ivBtnTakePhoto, target.ivFlash, target.tvOk};
    for (View view : clickViews) {
      // Debounced, so a quick double tap on the shutter or OK button does not run onViewClicked
      // twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    OcrTakePictureActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity is detached first, then each field is nulled.
    this.target = null;

    target.cameraView = null;
    target.flContainer = null;
    target.flContainerPic = null;
    target.ivBtnTakePhoto = null;
    target.ivFlash = null;
    target.ivPic = null;
    target.levelView = null;
    target.llContainerTop = null;
    target.magicIndicator = null;
    target.tvNavigationBarCenter = null;
    target.tvOk = null;
    target.tvPicNum = null;
    target.viewPager = null;

    // Removing the listeners releases the references they hold to the activity before the array is
    // dropped.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
