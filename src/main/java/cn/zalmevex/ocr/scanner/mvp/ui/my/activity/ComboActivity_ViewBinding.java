/*
 * Finds the screen's required views, stores them in ComboActivity's fields and wires three click
 * listeners; unbind clears all of it. Each required lookup fails with an exception if the id is
 * missing or the view has the wrong type. The three clickable views are also kept in this object
 * so unbind can detach their listeners. unbind works only once and throws on a second call.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ComboActivity_ViewBinding implements Unbinder {
  public ComboActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners.
   */
  public View viewNavigationLeft;

  public View viewUserInfo;

  public View viewContainerPay;

  @UiThread
  public ComboActivity_ViewBinding(ComboActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComboActivity_ViewBinding(final ComboActivity target, View source) {
    this.target = target;

    View view;
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft' and method 'onViewClicked'");
    target.ivNavigationBarLeft = Utils.castView(view, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft'", ImageView.class);
    viewNavigationLeft = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks; the arrow calls the no-argument
    // onViewClicked, which has its own 300 ms guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivNavigationBarRight = Utils.findRequiredViewAsType(source, R.id.iv_navigation_bar_right, "field 'ivNavigationBarRight'", ImageView.class);
    target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rl_topBar, "field 'rlTopBar'", RelativeLayout.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", QMUIRadiusImageView.class);
    target.tvNilkname = Utils.findRequiredViewAsType(source, R.id.tv_nilkname, "field 'tvNilkname'", TextView.class);
    target.ivVipMarkDiamond = Utils.findRequiredViewAsType(source, R.id.iv_vip_mark_diamond, "field 'ivVipMarkDiamond'", ImageView.class);
    target.ivVipMarkGold = Utils.findRequiredViewAsType(source, R.id.iv_vip_mark_gold, "field 'ivVipMarkGold'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_container_userinfo, "field 'rlContainerUserinfo' and method 'onViewClicked'");
    target.rlContainerUserinfo = Utils.castView(view, R.id.rl_container_userinfo, "field 'rlContainerUserinfo'", RelativeLayout.class);
    viewUserInfo = view;
    // The user-info and pay views both call onViewClicked(View), which picks its action by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llMagicIndicator = Utils.findRequiredViewAsType(source, R.id.ll_magicIndicator, "field 'llMagicIndicator'", LinearLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
    target.tvBtnSubmit = Utils.findRequiredViewAsType(source, R.id.tv_btn_submit, "field 'tvBtnSubmit'", TextView.class);
    target.tvSubmitPrice = Utils.findRequiredViewAsType(source, R.id.tv_submit_price, "field 'tvSubmitPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_container_pay, "field 'llContainerPay' and method 'onViewClicked'");
    target.llContainerPay = Utils.castView(view, R.id.ll_container_pay, "field 'llContainerPay'", LinearLayout.class);
    viewContainerPay = view;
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
    ComboActivity target = this.target;
    // target is cleared first, so a second unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;
    target.ivNavigationBarLeft = null;
    target.ivNavigationBarRight = null;
    target.rlTopBar = null;
    target.ivHeader = null;
    target.tvNilkname = null;
    target.ivVipMarkDiamond = null;
    target.ivVipMarkGold = null;
    target.tvDate = null;
    target.rlContainerUserinfo = null;
    target.llMagicIndicator = null;
    target.scrollview = null;
    target.tvBtnSubmit = null;
    target.tvSubmitPrice = null;
    target.llContainerPay = null;

    // Removing the listeners stops the views from calling into the activity after unbinding.
    viewNavigationLeft.setOnClickListener(null);
    viewNavigationLeft = null;
    viewUserInfo.setOnClickListener(null);
    viewUserInfo = null;
    viewContainerPay.setOnClickListener(null);
    viewContainerPay = null;
  }
}
