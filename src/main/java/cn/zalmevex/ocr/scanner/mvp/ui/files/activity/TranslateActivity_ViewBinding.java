/*
 * Connects TranslateActivity's view fields to its click handler. The constructor looks up eleven
 * views by id under the given root, assigns each to its activity field, and gives six of them a
 * debounced listener that calls activity.onViewClicked. Those six views are also kept here so
 * unbind can remove their listeners. unbind may be called only once, and it nulls every field the
 * constructor set.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

public class TranslateActivity_ViewBinding implements Unbinder {

   /**
    * Nulled at the start of unbind, so a null value means the bindings have already been cleared.
    */
   public TranslateActivity target;
   public View ivNavigationBarLeftView;
   public View llContainerLeftView;
   public View llContainerRightView;
   public View tvCopy1View;
   public View tvCopy2View;
   public View btnSubmitView;

   @UiThread
   public TranslateActivity_ViewBinding(final TranslateActivity activity) {
      // Searches the whole window through its decor view, so the layout must already be set before
      // this constructor runs.
      this(activity, activity.getWindow().getDecorView());
   }

   @UiThread
   public TranslateActivity_ViewBinding(final TranslateActivity activity, View source) {
      this.target = activity;

      View view;
      // Throws IllegalStateException, using the description in its message, if the id is not in
      // the layout; castView then checks the view's type.
      view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft' and method 'onViewClicked'");
      activity.ivNavigationBarLeft = Utils.castView(view, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft'", ImageView.class);
      this.ivNavigationBarLeftView = view;
      // This listener drops rapid repeat clicks on its own; the activity's onViewClicked then
      // applies its separate 300 ms gap on top.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override public void doClick(View p0) {
            activity.onViewClicked(p0);
         }
      });
      activity.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
      activity.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
      view = Utils.findRequiredView(source, R.id.ll_container_left, "field 'llContainerLeft' and method 'onViewClicked'");
      activity.llContainerLeft = Utils.castView(view, R.id.ll_container_left, "field 'llContainerLeft'", LinearLayout.class);
      this.llContainerLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override public void doClick(View p0) {
            activity.onViewClicked(p0);
         }
      });
      activity.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
      view = Utils.findRequiredView(source, R.id.ll_container_rigth, "field 'llContainerRigth' and method 'onViewClicked'");
      activity.llContainerRigth = Utils.castView(view, R.id.ll_container_rigth, "field 'llContainerRigth'", LinearLayout.class);
      this.llContainerRightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override public void doClick(View p0) {
            activity.onViewClicked(p0);
         }
      });
      view = Utils.findRequiredView(source, R.id.tv_copy1, "field 'tvCopy1' and method 'onViewClicked'");
      activity.tvCopy1 = Utils.castView(view, R.id.tv_copy1, "field 'tvCopy1'", TextView.class);
      this.tvCopy1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override public void doClick(View p0) {
            activity.onViewClicked(p0);
         }
      });
      // The editable source box is bound without a listener, because clicks on it are not routed
      // to onViewClicked.
      activity.edContent1 = Utils.findRequiredViewAsType(source, R.id.ed_content1, "field 'edContent1'", EditText.class);
      view = Utils.findRequiredView(source, R.id.tv_copy2, "field 'tvCopy2' and method 'onViewClicked'");
      activity.tvCopy2 = Utils.castView(view, R.id.tv_copy2, "field 'tvCopy2'", TextView.class);
      this.tvCopy2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override public void doClick(View p0) {
            activity.onViewClicked(p0);
         }
      });
      activity.tvContent2 = Utils.findRequiredViewAsType(source, R.id.tv_content2, "field 'tvContent2'", TextView.class);
      view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
      activity.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
      this.btnSubmitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override public void doClick(View p0) {
            activity.onViewClicked(p0);
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      TranslateActivity target = this.target;
      // Calling unbind a second time throws, because target is already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      // After this, the activity's view fields are null, so code that runs later must not read
      // them.
      target.ivNavigationBarLeft = null;
      target.tvNavigationBarCenter = null;
      target.tvLeft = null;
      target.llContainerLeft = null;
      target.tvRight = null;
      target.llContainerRigth = null;
      target.tvCopy1 = null;
      target.edContent1 = null;
      target.tvCopy2 = null;
      target.tvContent2 = null;
      target.btnSubmit = null;

      // Each listener is removed before its view is nulled, which drops the listener's reference
      // to the activity.
      this.ivNavigationBarLeftView.setOnClickListener(null);
      this.ivNavigationBarLeftView = null;
      this.llContainerLeftView.setOnClickListener(null);
      this.llContainerLeftView = null;
      this.llContainerRightView.setOnClickListener(null);
      this.llContainerRightView = null;
      this.tvCopy1View.setOnClickListener(null);
      this.tvCopy1View = null;
      this.tvCopy2View.setOnClickListener(null);
      this.tvCopy2View = null;
      this.btnSubmitView.setOnClickListener(null);
      this.btnSubmitView = null;
   }
}
