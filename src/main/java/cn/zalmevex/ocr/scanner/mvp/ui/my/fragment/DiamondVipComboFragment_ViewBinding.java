/*
 * Butter Knife binding for DiamondVipComboFragment. The constructor looks up each view by id in
 * the inflated source, stores it in the fragment's fields, and attaches click listeners that
 * forward to onViewClicked. The three clickable views are also kept here so unbind can detach
 * their listeners. unbind clears the fragment's view fields and these listeners, and may run only
 * once.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.my.fragment;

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

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class DiamondVipComboFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public DiamondVipComboFragment target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  public View viewContainerPay;

  public View viewNotice;

  public View viewVipAgreement;

  @UiThread
  public DiamondVipComboFragment_ViewBinding(final DiamondVipComboFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the field
    // name string is used in that error message.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", QMUIRadiusImageView.class);
    target.tvNilkname = Utils.findRequiredViewAsType(source, R.id.tv_nilkname, "field 'tvNilkname'", TextView.class);
    target.ivVipMarkGold = Utils.findRequiredViewAsType(source, R.id.iv_vip_mark_gold, "field 'ivVipMarkGold'", ImageView.class);
    target.ivVipMarkDiamond = Utils.findRequiredViewAsType(source, R.id.iv_vip_mark_diamond, "field 'ivVipMarkDiamond'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.rvCombo = Utils.findRequiredViewAsType(source, R.id.rv_combo, "field 'rvCombo'", RecyclerView.class);
    target.rvPrivilege = Utils.findRequiredViewAsType(source, R.id.rv_privilege, "field 'rvPrivilege'", RecyclerView.class);
    target.rvHit = Utils.findRequiredViewAsType(source, R.id.rv_hit, "field 'rvHit'", RecyclerView.class);
    // The clickable views are looked up as plain views first, so the same reference can be cast
    // into the field and also given the listener.
    view = Utils.findRequiredView(source, R.id.ll_container_pay, "field 'llContainerPay' and method 'onViewClicked'");
    target.llContainerPay = Utils.castView(view, R.id.ll_container_pay, "field 'llContainerPay'", LinearLayout.class);
    viewContainerPay = view;
    // DebouncingOnClickListener filters rapid repeat taps before onViewClicked applies its own 300
    // ms check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBtnSubmit = Utils.findRequiredViewAsType(source, R.id.tv_btn_submit, "field 'tvBtnSubmit'", TextView.class);
    target.llContainerHit = Utils.findRequiredViewAsType(source, R.id.ll_container_hit, "field 'llContainerHit'", LinearLayout.class);
    target.tvTypeTitle = Utils.findRequiredViewAsType(source, R.id.tv_type_title, "field 'tvTypeTitle'", TextView.class);
    target.tvPrivilegeTitle = Utils.findRequiredViewAsType(source, R.id.tv_privilege_title, "field 'tvPrivilegeTitle'", TextView.class);
    target.tvSubmitPrice = Utils.findRequiredViewAsType(source, R.id.tv_submit_price, "field 'tvSubmitPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_notice, "field 'ivNotice' and method 'onViewClicked'");
    target.ivNotice = Utils.castView(view, R.id.iv_notice, "field 'ivNotice'", ImageView.class);
    viewNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSpecialHit2 = Utils.findRequiredViewAsType(source, R.id.tv_special_hit2, "field 'tvSpecialHit2'", TextView.class);
    // The agreement text has no field on the fragment; it is looked up only to attach its click.
    view = Utils.findRequiredView(source, R.id.tv_vip_agreement, "method 'onViewClicked'");
    viewVipAgreement = view;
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
    DiamondVipComboFragment target = this.target;
    // A second call throws because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvNilkname = null;
    target.ivVipMarkGold = null;
    target.ivVipMarkDiamond = null;
    target.tvDate = null;
    target.rvCombo = null;
    target.rvPrivilege = null;
    target.rvHit = null;
    target.llContainerPay = null;
    target.tvBtnSubmit = null;
    target.llContainerHit = null;
    target.tvTypeTitle = null;
    target.tvPrivilegeTitle = null;
    target.tvSubmitPrice = null;
    target.ivNotice = null;
    target.tvSpecialHit2 = null;

    // Listeners are removed so the views stop referencing the fragment through these callbacks.
    viewContainerPay.setOnClickListener(null);
    viewContainerPay = null;
    viewNotice.setOnClickListener(null);
    viewNotice = null;
    viewVipAgreement.setOnClickListener(null);
    viewVipAgreement = null;
  }
}
