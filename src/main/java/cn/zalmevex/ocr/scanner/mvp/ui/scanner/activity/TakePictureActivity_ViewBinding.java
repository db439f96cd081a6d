/*
 * Attaches TakePictureActivity's view fields and click handling to its layout and releases them in
 * unbind. Each id is looked up under the root view. Plain display views are only assigned to a
 * field, while eleven clickable views also get a debouncing listener that passes the click to
 * target.onViewClicked. A reference to each clickable view is kept in this class so unbind can
 * remove its listener after the activity's fields are cleared; the navigation bar's right text has
 * a listener but no field.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daltaro.zldkj.baselibrary.scaner.widget.LevelView;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ShadowView;
import cn.zalmevex.ocr.scanner.R;

import com.otaliastudios.cameraview.CameraView;
import com.shehuan.niv.NiceImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TakePictureActivity_ViewBinding implements Unbinder {
  public TakePictureActivity target;

  /**
   * Kept only so unbind can detach this view's listener; the other View fields below serve the
   * same purpose.
   */
  public View viewFlash;

  public View viewFlash1;

  public View viewAutoCut;

  public View viewBtnGallery;

  public View viewBtnTakePhoto;

  public View viewOk;

  public View viewContainerPic;

  public View viewFilter;

  public View viewAutoMore;

  public View viewMake;

  public View viewNavigationBarRight;

  @UiThread
  public TakePictureActivity_ViewBinding(TakePictureActivity target) {
    // Binds against the decor view, so the content view must be set first or the required lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TakePictureActivity_ViewBinding(final TakePictureActivity target, View source) {
    this.target = target;

    View view;
    // The settings icon gets a field but no listener here, so taps on it are not routed to
    // onViewClicked by this class.
    target.ivBtnSet = Utils.findRequiredViewAsType(source, R.id.iv_btn_set, "field 'ivBtnSet'", ImageView.class);
    // For clickable views the View is found once, cast into the typed field, and the same object
    // is stored for unbind, so field and listener always refer to one view.
    view = Utils.findRequiredView(source, R.id.iv_flash, "field 'ivFlash' and method 'onViewClicked'");
    target.ivFlash = Utils.castView(view, R.id.iv_flash, "field 'ivFlash'", ImageView.class);
    viewFlash = view;
    // Every listener in this class forwards to the same method with the clicked view, leaving the
    // activity to tell sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_flash1, "field 'ivFlash1' and method 'onViewClicked'");
    target.ivFlash1 = Utils.castView(view, R.id.iv_flash1, "field 'ivFlash1'", ImageView.class);
    viewFlash1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_auto_cut, "field 'ivAutoCut' and method 'onViewClicked'");
    target.ivAutoCut = Utils.castView(view, R.id.iv_auto_cut, "field 'ivAutoCut'", ImageView.class);
    viewAutoCut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType does lookup and cast in one step for views that need no listener; a
    // layout view of another type fails here at bind time.
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", CameraView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_gallery, "field 'ivBtnGallery' and method 'onViewClicked'");
    target.ivBtnGallery = Utils.castView(view, R.id.iv_btn_gallery, "field 'ivBtnGallery'", ImageView.class);
    viewBtnGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_take_photo, "field 'ivBtnTakePhoto' and method 'onViewClicked'");
    target.ivBtnTakePhoto = Utils.castView(view, R.id.iv_btn_take_photo, "field 'ivBtnTakePhoto'", ImageView.class);
    viewBtnTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The confirm text follows the same find, cast, store and listen pattern as the flash icons.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The thumbnail and count inside the picture container are bound without listeners; clicks
    // reach onViewClicked through the container below.
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", NiceImageView.class);
    target.tvPicNum = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tvPicNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_container_pic, "field 'flContainerPic' and method 'onViewClicked'");
    target.flContainerPic = Utils.castView(view, R.id.fl_container_pic, "field 'flContainerPic'", FrameLayout.class);
    viewContainerPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This block assigns the level, shadow, card, pager, indicator and mark views without
    // listeners, so clicks on them are not routed through onViewClicked by this class.
    target.levelView = Utils.findRequiredViewAsType(source, R.id.levelView, "field 'levelView'", LevelView.class);
    target.shadowView = Utils.findRequiredViewAsType(source, R.id.shadow_view, "field 'shadowView'", ShadowView.class);
    target.llContainerCard = Utils.findRequiredViewAsType(source, R.id.ll_container_card, "field 'llContainerCard'", LinearLayout.class);
    target.ivSampleCard = Utils.findRequiredViewAsType(source, R.id.iv_sample_card, "field 'ivSampleCard'", ImageView.class);
    target.tvCardDes = Utils.findRequiredViewAsType(source, R.id.tv_card_des, "field 'tvCardDes'", TextView.class);
    target.recyclerViewCard = Utils.findRequiredViewAsType(source, R.id.recycler_view_card, "field 'recyclerViewCard'", RecyclerView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.llContainerMark = Utils.findRequiredViewAsType(source, R.id.ll_container_mark, "field 'llContainerMark'", LinearLayout.class);
    target.tvMark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tvMark'", TextView.class);
    target.tvMarkType = Utils.findRequiredViewAsType(source, R.id.tv_mark_type, "field 'tvMarkType'", TextView.class);
    target.tvGallery = Utils.findRequiredViewAsType(source, R.id.tv_gallery, "field 'tvGallery'", TextView.class);
    // Filter and more-options icons are bound as both field and listener, like the other toolbar
    // icons.
    view = Utils.findRequiredView(source, R.id.iv_filter, "field 'ivFilter' and method 'onViewClicked'");
    target.ivFilter = Utils.castView(view, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    viewFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_auto_more, "field 'ivAutoMore' and method 'onViewClicked'");
    target.ivAutoMore = Utils.castView(view, R.id.iv_auto_more, "field 'ivAutoMore'", ImageView.class);
    viewAutoMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Top container, title and title bar are plain fields with no click handling here.
    target.llContainerTop = Utils.findRequiredViewAsType(source, R.id.ll_container_top, "field 'llContainerTop'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlTopTitle = Utils.findRequiredViewAsType(source, R.id.rl_top_title, "field 'rlTopTitle'", RelativeLayout.class);
    // The make button is the last view that gets both a typed field and a listener.
    view = Utils.findRequiredView(source, R.id.btn_make, "field 'btnMake' and method 'onViewClicked'");
    target.btnMake = Utils.castView(view, R.id.btn_make, "field 'btnMake'", Button.class);
    viewMake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only a listener is attached; the activity has no field for this view, so unbind clears just
    // the stored reference.
    view = Utils.findRequiredView(source, R.id.tv_navigation_bar_right, "method 'onViewClicked'");
    viewNavigationBarRight = view;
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
    TakePictureActivity target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the activity no longer holds its views after unbinding.
    target.ivBtnSet = null;
    target.ivFlash = null;
    target.ivFlash1 = null;
    target.ivAutoCut = null;
    target.cameraView = null;
    target.flContainer = null;
    target.ivBtnGallery = null;
    target.ivBtnTakePhoto = null;
    target.tvOk = null;
    target.ivPic = null;
    target.tvPicNum = null;
    target.flContainerPic = null;
    target.levelView = null;
    target.shadowView = null;
    target.llContainerCard = null;
    target.ivSampleCard = null;
    target.tvCardDes = null;
    target.recyclerViewCard = null;
    target.viewPager = null;
    target.magicIndicator = null;
    target.llContainerMark = null;
    target.tvMark = null;
    target.tvMarkType = null;
    target.tvGallery = null;
    target.ivFilter = null;
    target.ivAutoMore = null;
    target.llContainerTop = null;
    target.tvTitle = null;
    target.rlTopTitle = null;
    target.btnMake = null;

    // Each listener is removed before its reference is dropped; the listeners capture target, so
    // this cuts the link from the views back to the activity.
    viewFlash.setOnClickListener(null);
    viewFlash = null;
    viewFlash1.setOnClickListener(null);
    viewFlash1 = null;
    viewAutoCut.setOnClickListener(null);
    viewAutoCut = null;
    viewBtnGallery.setOnClickListener(null);
    viewBtnGallery = null;
    viewBtnTakePhoto.setOnClickListener(null);
    viewBtnTakePhoto = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewContainerPic.setOnClickListener(null);
    viewContainerPic = null;
    viewFilter.setOnClickListener(null);
    viewFilter = null;
    viewAutoMore.setOnClickListener(null);
    viewAutoMore = null;
    viewMake.setOnClickListener(null);
    viewMake = null;
    // Detached like the others even though the activity never had a field for it.
    viewNavigationBarRight.setOnClickListener(null);
    viewNavigationBarRight = null;
  }
}
