/*
 * Connects PluralOCRResultesActivity to its layout. It looks up five views into the activity's
 * fields and wires seven clickable views to the single onViewClicked handler. It keeps references
 * to those views so unbind can detach them. The one-argument constructor searches the activity's
 * decor view. unbind clears every reference and may be called only once.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

public class PluralOCRResultesActivity_ViewBinding implements Unbinder {
  public PluralOCRResultesActivity target;

  public View viewNavigationBarLeft;

  public View viewContainerCopy;

  public View viewContainerCheck;

  public View viewContainerTrans;

  public View viewContainerMore;

  public View viewClose;

  public View viewContainerWord;

  @UiThread
  public PluralOCRResultesActivity_ViewBinding(PluralOCRResultesActivity target) {
    // Searches the whole window, so ids anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PluralOCRResultesActivity_ViewBinding(final PluralOCRResultesActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the field name if the id is missing or has another type, so the
    // layout must contain all of these views.
    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    target.tvNavigationBarRight = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_right, "field 'tvNavigationBarRight'", TextView.class);
    target.edContent = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'edContent'", EditText.class);
    target.recyclerViewImg = Utils.findRequiredViewAsType(source, R.id.recycler_view_img, "field 'recyclerViewImg'", RecyclerView.class);
    target.flContainerImg = Utils.findRequiredViewAsType(source, R.id.fl_container_img, "field 'flContainerImg'", FrameLayout.class);
    // Click views are stored in fields so that unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "method 'onViewClicked'");
    viewNavigationBarLeft = view;
    // All seven listeners forward to onViewClicked, which switches on the view id; the debouncing
    // listener filters rapid repeats before the activity's own 300 ms check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_copy, "method 'onViewClicked'");
    viewContainerCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_check, "method 'onViewClicked'");
    viewContainerCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_trans, "method 'onViewClicked'");
    viewContainerTrans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_more, "method 'onViewClicked'");
    viewContainerMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_word, "method 'onViewClicked'");
    viewContainerWord = view;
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
    PluralOCRResultesActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the view tree.
    target.tvNavigationBarCenter = null;
    target.tvNavigationBarRight = null;
    target.edContent = null;
    target.recyclerViewImg = null;
    target.flContainerImg = null;

    // Listeners are removed before the fields are nulled, so these views no longer call into the
    // activity.
    viewNavigationBarLeft.setOnClickListener(null);
    viewNavigationBarLeft = null;
    viewContainerCopy.setOnClickListener(null);
    viewContainerCopy = null;
    viewContainerCheck.setOnClickListener(null);
    viewContainerCheck = null;
    viewContainerTrans.setOnClickListener(null);
    viewContainerTrans = null;
    viewContainerMore.setOnClickListener(null);
    viewContainerMore = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewContainerWord.setOnClickListener(null);
    viewContainerWord = null;
  }
}
