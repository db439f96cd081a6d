/*
 * Connects a MyFragment instance to the views of an inflated layout and routes taps on those views
 * to the fragment. The constructor looks up each view by its resource id inside the given root
 * view and stores it in a field of the fragment. For each clickable view, it also keeps the view
 * here and installs a listener that calls the fragment's single onViewClicked(View) method.
 * unbind() reverses this: it clears the fragment's view fields, detaches every listener and drops
 * the stored views, and it may run only once per instance.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

/**
 * One instance serves one fragment and one inflated root; create a new instance for each new view
 * hierarchy, since unbind() leaves this one unusable.
 */
public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses a null value here to detect a second
   * call.
   */
  public MyFragment target;

  /**
   * Each view* field keeps a clickable view only so unbind() can remove its listener; the fragment
   * may hold the same view in its own field, which unbind() clears separately.
   */
  public View viewIvSet;

  public View viewIvHeader;

  public View viewTvUid;

  public View viewRlGoLogin;

  public View viewIvGoVip;

  public View viewLlContainerVipCard;

  public View viewLlItemVersion;

  public View viewLlItemZan;

  public View viewTvLogout;

  public View viewLlContainerDetail;

  public View viewLlItemAppeal;

  public View viewLlItemRefound;

  public View viewLlItemRefundStatus;

  public View viewLlItemRefund;

  /**
   * This view and the seven after it are clickable only, with no matching field on the fragment,
   * so the reference kept here is the only handle unbind() has for removing their listeners.
   */
  public View viewLlItemHelp;

  public View viewLlItemService;

  public View viewLlItemShare;

  public View viewLlItemPrivacyPolicy;

  public View viewTvUidCopy;

  public View viewLlItemFeedback;

  public View viewIvBack;

  public View viewLlItemOrder;

  /**
   * Must run on the UI thread after the layout containing every listed id has been inflated into
   * source, because each lookup is required.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // Reused for each clickable view in turn: it holds the looked-up view just long enough to cast
    // it, store it and attach its listener.
    View view;
    // ButterKnife's findRequiredView throws IllegalStateException if the id is absent from source;
    // the quoted text names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.iv_set, "field 'ivSet' and method 'onViewClicked'");
    // castView checks the view against ImageView and throws with the quoted field name if the
    // layout uses an incompatible widget type for iv_set.
    target.ivSet = Utils.castView(view, R.id.iv_set, "field 'ivSet'", ImageView.class);
    viewIvSet = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
    // finished dispatching, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor calls the same method with the tapped view, so the
        // fragment must tell the views apart, for example by v.getId(); a new clickable id needs a
        // matching case there.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    viewIvHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that only display data are looked up and cast in one step and get no listener, so they
    // need no view* field here.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_uid, "field 'tvUid' and method 'onViewClicked'");
    target.tvUid = Utils.castView(view, R.id.tv_uid, "field 'tvUid'", TextView.class);
    viewTvUid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // progressNum is found as a ProgressBar; the fragment is responsible for setting its progress
    // and the matching tvNum text.
    target.progressNum = Utils.findRequiredViewAsType(source, R.id.progress_num, "field 'progressNum'", ProgressBar.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_go_login, "field 'rlGoLogin' and method 'onViewClicked'");
    target.rlGoLogin = Utils.castView(view, R.id.rl_go_login, "field 'rlGoLogin'", RelativeLayout.class);
    viewRlGoLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.ivMark = Utils.findRequiredViewAsType(source, R.id.iv_mark, "field 'ivMark'", ImageView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_oldPrice, "field 'tvOldPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_go_vip, "field 'ivGoVip' and method 'onViewClicked'");
    target.ivGoVip = Utils.castView(view, R.id.iv_go_vip, "field 'ivGoVip'", ImageView.class);
    viewIvGoVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_vip_card, "field 'llContainerVipCard' and method 'onViewClicked'");
    target.llContainerVipCard = Utils.castView(view, R.id.ll_container_vip_card, "field 'llContainerVipCard'", LinearLayout.class);
    viewLlContainerVipCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.ivUpdateRed = Utils.findRequiredViewAsType(source, R.id.iv_update_red, "field 'ivUpdateRed'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_item_version, "field 'llItemVersion' and method 'onViewClicked'");
    target.llItemVersion = Utils.castView(view, R.id.ll_item_version, "field 'llItemVersion'", LinearLayout.class);
    viewLlItemVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_zan, "field 'llItemZan' and method 'onViewClicked'");
    target.llItemZan = Utils.castView(view, R.id.ll_item_zan, "field 'llItemZan'", LinearLayout.class);
    viewLlItemZan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.llContainerLogin = Utils.findRequiredViewAsType(source, R.id.ll_container_login, "field 'llContainerLogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onViewClicked'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    viewTvLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCardTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_title, "field 'tvCardTitle'", TextView.class);
    target.tvGoldVipEndtime = Utils.findRequiredViewAsType(source, R.id.tv_gold_vip_endtime, "field 'tvGoldVipEndtime'", TextView.class);
    // The field tvGoldVipEndtime1 is bound from the id tv_vip_endtime1, not from a gold-prefixed
    // id, so renaming either the field or the id must keep this pairing intact.
    target.tvGoldVipEndtime1 = Utils.findRequiredViewAsType(source, R.id.tv_vip_endtime1, "field 'tvGoldVipEndtime1'", TextView.class);
    target.tvRmb = Utils.findRequiredViewAsType(source, R.id.tv_rmb, "field 'tvRmb'", TextView.class);
    target.rlContainerRecommend = Utils.findRequiredViewAsType(source, R.id.rl_container_recommend, "field 'rlContainerRecommend'", RelativeLayout.class);
    target.ivVipMarkDiamond = Utils.findRequiredViewAsType(source, R.id.iv_vip_mark_diamond, "field 'ivVipMarkDiamond'", ImageView.class);
    target.ivVipMarkGold = Utils.findRequiredViewAsType(source, R.id.iv_vip_mark_gold, "field 'ivVipMarkGold'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_container_detail, "field 'llContainerDetail' and method 'onViewClicked'");
    target.llContainerDetail = Utils.castView(view, R.id.ll_container_detail, "field 'llContainerDetail'", LinearLayout.class);
    viewLlContainerDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivNotice = Utils.findRequiredViewAsType(source, R.id.iv_notice, "field 'ivNotice'", ImageView.class);
    target.tvFeedbackNewmsg = Utils.findRequiredViewAsType(source, R.id.tv_feedback_newmsg, "field 'tvFeedbackNewmsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_item_appeal, "field 'llItemAppeal' and method 'onViewClicked'");
    target.llItemAppeal = Utils.castView(view, R.id.ll_item_appeal, "field 'llItemAppeal'", LinearLayout.class);
    viewLlItemAppeal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_refound, "field 'llItemRefound' and method 'onViewClicked'");
    target.llItemRefound = Utils.castView(view, R.id.ll_item_refound, "field 'llItemRefound'", LinearLayout.class);
    viewLlItemRefound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Divider lines are kept as plain View with no cast, so any widget type with this id satisfies
    // the lookup.
    target.lineRefound = Utils.findRequiredView(source, R.id.line_refound, "field 'lineRefound'");
    target.lineAppeal = Utils.findRequiredView(source, R.id.line_appeal, "field 'lineAppeal'");
    target.tvItemAppeal = Utils.findRequiredViewAsType(source, R.id.tv_item_appeal, "field 'tvItemAppeal'", TextView.class);
    target.tvItemRefound = Utils.findRequiredViewAsType(source, R.id.tv_item_refound, "field 'tvItemRefound'", TextView.class);
    // The field names quoted in these error texts use the fragment's underscore names exactly as
    // they are, so a lookup failure reports ll_item_refund_status.
    view = Utils.findRequiredView(source, R.id.ll_item_refund_status, "field 'll_item_refund_status' and method 'onViewClicked'");
    target.ll_item_refund_status = Utils.castView(view, R.id.ll_item_refund_status, "field 'll_item_refund_status'", LinearLayout.class);
    viewLlItemRefundStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_refund_status = Utils.findRequiredViewAsType(source, R.id.tv_refund_status, "field 'tv_refund_status'", TextView.class);
    target.line_refund_status = Utils.findRequiredView(source, R.id.line_refund_status, "field 'line_refund_status'");
    // Same pattern as the row above: the row is clickable, and its divider line and text view are
    // bound without listeners right after it.
    view = Utils.findRequiredView(source, R.id.ll_item_refund, "field 'll_item_refund' and method 'onViewClicked'");
    target.ll_item_refund = Utils.castView(view, R.id.ll_item_refund, "field 'll_item_refund'", LinearLayout.class);
    viewLlItemRefund = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.line_refund = Utils.findRequiredView(source, R.id.line_refund, "field 'line_refund'");
    target.tv_refund = Utils.findRequiredViewAsType(source, R.id.tv_refund, "field 'tv_refund'", TextView.class);
    // The description omits a field because only the click is bound; the view is found, and
    // missing-id failure still applies, but it is never cast.
    view = Utils.findRequiredView(source, R.id.ll_item_help, "method 'onViewClicked'");
    viewLlItemHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_service, "method 'onViewClicked'");
    viewLlItemService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_share, "method 'onViewClicked'");
    viewLlItemShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_privacy_policy, "method 'onViewClicked'");
    viewLlItemPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Tapping tv_uid_copy and tapping tv_uid both reach onViewClicked; they arrive as two
    // different views, so they can be handled separately.
    view = Utils.findRequiredView(source, R.id.tv_uid_copy, "method 'onViewClicked'");
    viewTvUidCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_feedback, "method 'onViewClicked'");
    viewLlItemFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This is the last lookup; if any earlier required id is missing, the constructor throws
    // before reaching here, and the fragment is left with only some of its fields set.
    view = Utils.findRequiredView(source, R.id.ll_item_order, "method 'onViewClicked'");
    viewLlItemOrder = view;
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
    MyFragment target = this.target;
    // A second call finds target already null and fails fast instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work, so even if a later step throws, a repeat call is still
    // rejected.
    this.target = null;

    // Nulling the fragment's fields after unbind() means any later access to these views in the
    // fragment hits a null reference instead of a view from a destroyed layout.
    target.ivSet = null;
    target.ivHeader = null;
    target.tvName = null;
    target.tvUid = null;
    target.progressNum = null;
    target.tvNum = null;
    target.rlGoLogin = null;
    target.tvPrice = null;
    target.ivMark = null;
    target.tvUnit = null;
    target.tvOldPrice = null;
    target.ivGoVip = null;
    target.llContainerVipCard = null;
    target.tvVersion = null;
    target.ivUpdateRed = null;
    target.llItemVersion = null;
    target.llItemZan = null;
    target.swipeRefreshLayout = null;
    target.llContainerLogin = null;
    target.tvLogout = null;
    target.tvCardTitle = null;
    target.tvGoldVipEndtime = null;
    target.tvGoldVipEndtime1 = null;
    target.tvRmb = null;
    target.rlContainerRecommend = null;
    target.ivVipMarkDiamond = null;
    target.ivVipMarkGold = null;
    target.llContainerDetail = null;
    target.ivNotice = null;
    target.tvFeedbackNewmsg = null;
    target.llItemAppeal = null;
    target.llItemRefound = null;
    target.lineRefound = null;
    target.lineAppeal = null;
    target.tvItemAppeal = null;
    target.tvItemRefound = null;
    target.ll_item_refund_status = null;
    target.tv_refund_status = null;
    target.line_refund_status = null;
    target.ll_item_refund = null;
    target.line_refund = null;
    target.tv_refund = null;

    // Each listener captured the fragment through the constructor parameter, not through
    // this.target, so the view would keep referring to the fragment until its listener is replaced
    // with null here.
    viewIvSet.setOnClickListener(null);
    viewIvSet = null;
    viewIvHeader.setOnClickListener(null);
    viewIvHeader = null;
    viewTvUid.setOnClickListener(null);
    viewTvUid = null;
    viewRlGoLogin.setOnClickListener(null);
    viewRlGoLogin = null;
    viewIvGoVip.setOnClickListener(null);
    viewIvGoVip = null;
    viewLlContainerVipCard.setOnClickListener(null);
    viewLlContainerVipCard = null;
    viewLlItemVersion.setOnClickListener(null);
    viewLlItemVersion = null;
    viewLlItemZan.setOnClickListener(null);
    viewLlItemZan = null;
    viewTvLogout.setOnClickListener(null);
    viewTvLogout = null;
    viewLlContainerDetail.setOnClickListener(null);
    viewLlContainerDetail = null;
    viewLlItemAppeal.setOnClickListener(null);
    viewLlItemAppeal = null;
    viewLlItemRefound.setOnClickListener(null);
    viewLlItemRefound = null;
    viewLlItemRefundStatus.setOnClickListener(null);
    viewLlItemRefundStatus = null;
    viewLlItemRefund.setOnClickListener(null);
    viewLlItemRefund = null;
    // For these click-only views, removing the listener is the only cleanup, because the fragment
    // never held a field for them.
    viewLlItemHelp.setOnClickListener(null);
    viewLlItemHelp = null;
    viewLlItemService.setOnClickListener(null);
    viewLlItemService = null;
    viewLlItemShare.setOnClickListener(null);
    viewLlItemShare = null;
    viewLlItemPrivacyPolicy.setOnClickListener(null);
    viewLlItemPrivacyPolicy = null;
    viewTvUidCopy.setOnClickListener(null);
    viewTvUidCopy = null;
    viewLlItemFeedback.setOnClickListener(null);
    viewLlItemFeedback = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    // Every view stored by the constructor is released by this point, so this binding no longer
    // references the fragment or any view in its layout.
    viewLlItemOrder.setOnClickListener(null);
    viewLlItemOrder = null;
  }
}
