/*
 * Binds AppSetActivity to its layout. The constructor finds each id under the given root view and
 * checks its type. It writes the result into the activity's public fields, and for 13 clickable
 * ids installs a DebouncingOnClickListener that forwards to onViewClicked. Each clickable view is
 * also kept in a field of its own, including ids with no activity field, so unbind can detach
 * every listener. unbind nulls the 14 view fields on the activity, removes and drops the stored
 * listeners, and throws if called a second time.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.my.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

/**
 * Unbinder for AppSetActivity. Every lookup must succeed, so the layout has to contain all the ids
 * named here.
 */
public class AppSetActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  public AppSetActivity target;

  /**
   * References kept only so unbind can remove the click listeners attached in the constructor.
   */
  public View itemUnsubscribeView;
  public View btnLogoutView;
  public View itemOpenSourceView;
  public View itemLimitsIntrView;
  public View itemAppealView;
  public View itemRefoundView;
  public View icpView;
  public View navigationBarLeftView;
  public View aboutMeView;
  public View userAgreementView;
  public View clearView;
  public View permissionSetView;
  public View personalView;

  @UiThread
  public AppSetActivity_ViewBinding(AppSetActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppSetActivity_ViewBinding(final AppSetActivity target, View source) {
    this.target = target;

    // Finds and casts in one step. The quoted description appears in the exception ButterKnife
    // throws if the id is missing or of the wrong type.
    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    View view;
    // Views that are both a field and a click target are found first, then cast separately, so a
    // missing view is reported as needed by both the field and onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_item_unsubscribe, "field 'llItemUnsubscribe' and method 'onViewClicked'");
    target.llItemUnsubscribe = Utils.castView(view, R.id.ll_item_unsubscribe, "field 'llItemUnsubscribe'", LinearLayout.class);
    itemUnsubscribeView = view;
    // Every listener forwards the clicked view unchanged, and onViewClicked tells the sources
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onViewClicked'");
    target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", Button.class);
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_open_source, "field 'llItemOpenSource' and method 'onViewClicked'");
    target.llItemOpenSource = Utils.castView(view, R.id.ll_item_open_source, "field 'llItemOpenSource'", LinearLayout.class);
    itemOpenSourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_limits_intr, "field 'llItemLimitsIntr' and method 'onViewClicked'");
    target.llItemLimitsIntr = Utils.castView(view, R.id.ll_item_limits_intr, "field 'llItemLimitsIntr'", LinearLayout.class);
    itemLimitsIntrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Divider lines are stored as plain View, so no cast is needed and they get no listener.
    target.vLineOpenSource = Utils.findRequiredView(source, R.id.v_line_open_source, "field 'vLineOpenSource'");
    target.vLineLimitsIntr = Utils.findRequiredView(source, R.id.v_line_limits_intr, "field 'vLineLimitsIntr'");
    view = Utils.findRequiredView(source, R.id.ll_item_appeal, "field 'llItemAppeal' and method 'onViewClicked'");
    target.llItemAppeal = Utils.castView(view, R.id.ll_item_appeal, "field 'llItemAppeal'", LinearLayout.class);
    itemAppealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_refound, "field 'llItemRefound' and method 'onViewClicked'");
    target.llItemRefound = Utils.castView(view, R.id.ll_item_refound, "field 'llItemRefound'", LinearLayout.class);
    itemRefoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Found without a listener; initEventAndData only toggles these views' visibility.
    target.lineRefound = Utils.findRequiredView(source, R.id.line_refound, "field 'lineRefound'");
    target.lineAppeal = Utils.findRequiredView(source, R.id.line_appeal, "field 'lineAppeal'");
    target.tvItemAppeal = Utils.findRequiredViewAsType(source, R.id.tv_item_appeal, "field 'tvItemAppeal'", TextView.class);
    target.tvItemRefound = Utils.findRequiredViewAsType(source, R.id.tv_item_refound, "field 'tvItemRefound'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_icp, "field 'tv_icp' and method 'onViewClicked'");
    target.tv_icp = Utils.castView(view, R.id.tv_icp, "field 'tv_icp'", TextView.class);
    icpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // This id and those after it have no activity field. Only the listener is attached, and the
    // view is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "method 'onViewClicked'");
    navigationBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_about_me, "method 'onViewClicked'");
    aboutMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_useragreement, "method 'onViewClicked'");
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_clear, "method 'onViewClicked'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_permission_set, "method 'onViewClicked'");
    permissionSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_personal, "method 'onViewClicked'");
    personalView = view;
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
    // Copies target to a local and nulls the field before clearing, so a second unbind hits the
    // null check and throws IllegalStateException.
    AppSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's references to its views so they are not held after unbinding.
    target.tvNavigationBarCenter = null;
    target.llItemUnsubscribe = null;
    target.btnLogout = null;
    target.llItemOpenSource = null;
    target.llItemLimitsIntr = null;
    target.vLineOpenSource = null;
    target.vLineLimitsIntr = null;
    target.llItemAppeal = null;
    target.llItemRefound = null;
    target.lineRefound = null;
    target.lineAppeal = null;
    target.tvItemAppeal = null;
    target.tvItemRefound = null;
    target.tv_icp = null;

    // Each listener captures the activity, so removing it from the view drops that reference
    // before the stored view is released.
    itemUnsubscribeView.setOnClickListener(null);
    itemUnsubscribeView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
    itemOpenSourceView.setOnClickListener(null);
    itemOpenSourceView = null;
    itemLimitsIntrView.setOnClickListener(null);
    itemLimitsIntrView = null;
    itemAppealView.setOnClickListener(null);
    itemAppealView = null;
    itemRefoundView.setOnClickListener(null);
    itemRefoundView = null;
    icpView.setOnClickListener(null);
    icpView = null;
    navigationBarLeftView.setOnClickListener(null);
    navigationBarLeftView = null;
    aboutMeView.setOnClickListener(null);
    aboutMeView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    permissionSetView.setOnClickListener(null);
    permissionSetView = null;
    personalView.setOnClickListener(null);
    personalView = null;
  }
}
