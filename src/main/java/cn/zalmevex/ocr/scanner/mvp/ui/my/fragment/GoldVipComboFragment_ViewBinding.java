/*
 * Connects a fragment's layout to its fields. The constructor looks up sixteen views by id in the
 * given root, stores each one in a field of the target, and attaches click listeners to four views
 * that all forward to the target's onViewClicked. Two of those clickable views are also stored as
 * fields; the other two are only listened to. This object keeps all four clickable views so that
 * unbind can detach their listeners. unbind undoes every assignment and throws if it is called a
 * second time.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.my.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class GoldVipComboFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    public GoldVipComboFragment target;

    /**
     * These clickable views are kept only so unbind can clear their listeners; each is null after
     * unbind.
     */
    public View containerPayView;
    public View noticeView;
    public View userInfoView;
    public View vipAgreementView;

    @UiThread
    public GoldVipComboFragment_ViewBinding(final GoldVipComboFragment target, View source) {
        this.target = target;

        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", QMUIRadiusImageView.class);
        target.tvNilkname = Utils.findRequiredViewAsType(source, R.id.tv_nilkname, "field 'tvNilkname'", TextView.class);
        target.ivVipMarkGold = Utils.findRequiredViewAsType(source, R.id.iv_vip_mark_gold, "field 'ivVipMarkGold'", ImageView.class);
        target.ivVipMarkDiamond = Utils.findRequiredViewAsType(source, R.id.iv_vip_mark_diamond, "field 'ivVipMarkDiamond'", ImageView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.rvCombo = Utils.findRequiredViewAsType(source, R.id.rv_combo, "field 'rvCombo'", RecyclerView.class);
        target.rvPrivilege = Utils.findRequiredViewAsType(source, R.id.rv_privilege, "field 'rvPrivilege'", RecyclerView.class);
        target.rvHit = Utils.findRequiredViewAsType(source, R.id.rv_hit, "field 'rvHit'", RecyclerView.class);
        // The description names both the field and the handler, so a missing ll_container_pay view
        // reports both uses in the lookup error; castView then checks that the view is a
        // LinearLayout.
        View containerPayButton = Utils.findRequiredView(source, R.id.ll_container_pay, "field 'llContainerPay' and method 'onViewClicked'");
        target.llContainerPay = Utils.castView(containerPayButton, R.id.ll_container_pay, "field 'llContainerPay'", LinearLayout.class);

        containerPayView = containerPayButton;
        // DebouncingOnClickListener ignores a click that arrives before an earlier debounced click
        // has finished being dispatched, so fast double taps reach the handler once.
        containerPayButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All four listeners call the same handler with the clicked view, so the fragment
                // has to tell them apart by the view's id.
                target.onViewClicked(clicked);
            }
        });

        target.tvBtnSubmit = Utils.findRequiredViewAsType(source, R.id.tv_btn_submit, "field 'tvBtnSubmit'", TextView.class);
        target.llContainerHit = Utils.findRequiredViewAsType(source, R.id.ll_container_hit, "field 'llContainerHit'", LinearLayout.class);
        target.tvTypeTitle = Utils.findRequiredViewAsType(source, R.id.tv_type_title, "field 'tvTypeTitle'", TextView.class);
        target.tvPrivilegeTitle = Utils.findRequiredViewAsType(source, R.id.tv_privilege_title, "field 'tvPrivilegeTitle'", TextView.class);
        target.tvSubmitPrice = Utils.findRequiredViewAsType(source, R.id.tv_submit_price, "field 'tvSubmitPrice'", TextView.class);
        View noticeButton = Utils.findRequiredView(source, R.id.iv_notice, "field 'ivNotice' and method 'onViewClicked'");
        target.ivNotice = Utils.castView(noticeButton, R.id.iv_notice, "field 'ivNotice'", ImageView.class);

        noticeView = noticeButton;
        noticeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        target.tvSpecialHit2 = Utils.findRequiredViewAsType(source, R.id.tv_special_hit2, "field 'tvSpecialHit2'", TextView.class);

        // rl_container_userinfo has no field on the fragment. It is looked up only to attach a
        // click handler, so userInfoView is the only reference kept to it.
        View userInfo = Utils.findRequiredView(source, R.id.rl_container_userinfo, "method 'onViewClicked'");
        userInfoView = userInfo;

        userInfo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        View vipAgreement = Utils.findRequiredView(source, R.id.tv_vip_agreement, "method 'onViewClicked'");
        vipAgreementView = vipAgreement;

        vipAgreement.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Clears every fragment field the constructor set and detaches all four click listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        GoldVipComboFragment target = this.target;
        // A second call finds target already null and fails here instead of touching released
        // views.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // target is cleared before the fields, so the null check above still rejects a later call
        // even if a step below throws.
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

        // The listener is removed before the reference is dropped, because the anonymous listener
        // captures the fragment and would keep it reachable for as long as the view lives.
        containerPayView.setOnClickListener(null);
        containerPayView = null;

        noticeView.setOnClickListener(null);
        noticeView = null;

        userInfoView.setOnClickListener(null);
        userInfoView = null;

        vipAgreementView.setOnClickListener(null);
        vipAgreementView = null;
    }
}
