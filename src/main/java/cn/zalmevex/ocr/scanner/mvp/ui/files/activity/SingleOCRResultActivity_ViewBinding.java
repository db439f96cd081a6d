/*
 * Connects SingleOCRResultActivity's layout to its fields and its click handler. The constructor
 * looks up each view by resource id under the given root and assigns nineteen of them to activity
 * fields. It also gives nine views a debounced listener that passes the clicked view to
 * activity.onViewClicked. Those nine views are kept here so unbind can later remove their
 * listeners; four of them (left navigation icon, check, close and share) get a listener but no
 * activity field. unbind may run at most once after construction, and it clears both the
 * activity's fields and the views held here.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

public class SingleOCRResultActivity_ViewBinding implements Unbinder {

   /**
    * Set by the constructor and nulled first in unbind, so a null value also marks the bindings as
    * already cleared.
    */
   public SingleOCRResultActivity target;
   /**
    * The View fields below exist only so unbind can detach the click listeners that were installed
    * on them.
    */
   public View tvNavigationBarRightView;
   public View llContainerCopyView;
   public View llContainerTransView;
   public View llContainerWordView;
   public View llContainerMoreView;
   public View ivNavigationBarLeftView;
   public View llContainerCheckView;
   public View ivCloseView;
   public View llContainerShareView;

   @UiThread
   public SingleOCRResultActivity_ViewBinding(final SingleOCRResultActivity activity) {
      // Uses the window's decor view as the lookup root, so ids are found anywhere in the activity
      // window; the content view must already be set or the required lookups below fail.
      this(activity, activity.getWindow().getDecorView());
   }

   @UiThread
   public SingleOCRResultActivity_ViewBinding(final SingleOCRResultActivity activity, View source) {
      this.target = activity;

      View view;
      // findRequiredView throws IllegalStateException when the id is absent, and the description
      // string appears in that error message to name the missing field or method.
      view = Utils.findRequiredView(source, R.id.tv_navigation_bar_right, "field 'tvNavigationBarRight' and method 'onViewClicked'");
      // castView throws if the found view is not a TextView, so a layout change to the view type
      // fails here instead of later in the activity.
      activity.tvNavigationBarRight = Utils.castView(view, R.id.tv_navigation_bar_right, "field 'tvNavigationBarRight'", TextView.class);
      this.tvNavigationBarRightView = view;
      // DebouncingOnClickListener drops rapid repeat clicks; every listener in this constructor
      // forwards to the same onViewClicked, which must tell the views apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override public void doClick(View p0) {
            activity.onViewClicked(p0);
         }
      });
      // findRequiredViewAsType does the lookup and the type check in one step; views bound this
      // way get no click handler.
      activity.edContent = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'edContent'", EditText.class);
      activity.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
      activity.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
      activity.scrollViewContent = Utils.findRequiredViewAsType(source, R.id.scrollView_content, "field 'scrollViewContent'", ScrollView.class);
      activity.flContainerImg = Utils.findRequiredViewAsType(source, R.id.fl_container_img, "field 'flContainerImg'", FrameLayout.class);
      activity.recyclerViewImg = Utils.findRequiredViewAsType(source, R.id.recycler_view_img, "field 'recyclerViewImg'", RecyclerView.class);
      activity.ivCopy = Utils.findRequiredViewAsType(source, R.id.iv_copy, "field 'ivCopy'", ImageView.class);
      activity.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", TextView.class);
      activity.ivTrans = Utils.findRequiredViewAsType(source, R.id.iv_trans, "field 'ivTrans'", ImageView.class);
      activity.tvTrans = Utils.findRequiredViewAsType(source, R.id.tv_trans, "field 'tvTrans'", TextView.class);
      activity.ivWord = Utils.findRequiredViewAsType(source, R.id.iv_word, "field 'ivWord'", ImageView.class);
      activity.tvWord = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'tvWord'", TextView.class);
      activity.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
      activity.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
      // Each clickable container follows the same three steps: store the cast view in the
      // activity, keep the raw view here for unbind, then attach the forwarding listener.
      view = Utils.findRequiredView(source, R.id.ll_container_copy, "field 'llContainerCopy' and method 'onViewClicked'");
      activity.llContainerCopy = Utils.castView(view, R.id.ll_container_copy, "field 'llContainerCopy'", LinearLayout.class);
      this.llContainerCopyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override public void doClick(View p0) {
            activity.onViewClicked(p0);
         }
      });
      view = Utils.findRequiredView(source, R.id.ll_container_trans, "field 'llContainerTrans' and method 'onViewClicked'");
      activity.llContainerTrans = Utils.castView(view, R.id.ll_container_trans, "field 'llContainerTrans'", LinearLayout.class);
      this.llContainerTransView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override public void doClick(View p0) {
            activity.onViewClicked(p0);
         }
      });
      view = Utils.findRequiredView(source, R.id.ll_container_word, "field 'llContainerWord' and method 'onViewClicked'");
      activity.llContainerWord = Utils.castView(view, R.id.ll_container_word, "field 'llContainerWord'", LinearLayout.class);
      this.llContainerWordView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override public void doClick(View p0) {
            activity.onViewClicked(p0);
         }
      });
      view = Utils.findRequiredView(source, R.id.ll_container_more, "field 'llContainerMore' and method 'onViewClicked'");
      activity.llContainerMore = Utils.castView(view, R.id.ll_container_more, "field 'llContainerMore'", LinearLayout.class);
      this.llContainerMoreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override public void doClick(View p0) {
            activity.onViewClicked(p0);
         }
      });
      // This view and the next three only receive a listener, so unbind has no activity field to
      // null for them.
      view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "method 'onViewClicked'");
      this.ivNavigationBarLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override public void doClick(View p0) {
            activity.onViewClicked(p0);
         }
      });
      view = Utils.findRequiredView(source, R.id.ll_container_check, "method 'onViewClicked'");
      this.llContainerCheckView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override public void doClick(View p0) {
            activity.onViewClicked(p0);
         }
      });
      view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
      this.ivCloseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override public void doClick(View p0) {
            activity.onViewClicked(p0);
         }
      });
      view = Utils.findRequiredView(source, R.id.ll_container_share, "method 'onViewClicked'");
      this.llContainerShareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override public void doClick(View p0) {
            activity.onViewClicked(p0);
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      SingleOCRResultActivity target = this.target;
      // A second unbind call throws instead of passing silently, so callers must unbind exactly
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Clearing target before the rest of the work means a failure part-way through still leaves
      // the binding marked as cleared.
      this.target = null;

      // After this block, any code that reads these activity fields gets null, so the activity
      // must not touch its views once unbind has run.
      target.tvNavigationBarRight = null;
      target.edContent = null;
      target.tvContent = null;
      target.tvNavigationBarCenter = null;
      target.scrollViewContent = null;
      target.flContainerImg = null;
      target.recyclerViewImg = null;
      target.ivCopy = null;
      target.tvCopy = null;
      target.ivTrans = null;
      target.tvTrans = null;
      target.ivWord = null;
      target.tvWord = null;
      target.ivMore = null;
      target.tvMore = null;
      target.llContainerCopy = null;
      target.llContainerTrans = null;
      target.llContainerWord = null;
      target.llContainerMore = null;

      // Removing each listener drops the anonymous listener's reference to the activity; the view
      // field is nulled only after its listener is detached, because nulling it first would lose
      // the view.
      this.tvNavigationBarRightView.setOnClickListener(null);
      this.tvNavigationBarRightView = null;
      this.llContainerCopyView.setOnClickListener(null);
      this.llContainerCopyView = null;
      this.llContainerTransView.setOnClickListener(null);
      this.llContainerTransView = null;
      this.llContainerWordView.setOnClickListener(null);
      this.llContainerWordView = null;
      this.llContainerMoreView.setOnClickListener(null);
      this.llContainerMoreView = null;
      this.ivNavigationBarLeftView.setOnClickListener(null);
      this.ivNavigationBarLeftView = null;
      this.llContainerCheckView.setOnClickListener(null);
      this.llContainerCheckView = null;
      this.ivCloseView.setOnClickListener(null);
      this.ivCloseView = null;
      this.llContainerShareView.setOnClickListener(null);
      this.llContainerShareView = null;
   }
}
