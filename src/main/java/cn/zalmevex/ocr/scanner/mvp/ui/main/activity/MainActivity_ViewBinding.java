/*
 * Binds the main screen's views into MainActivity's fields and sends taps on the home, file and my
 * tab containers to MainActivity.onViewClicked. unbind undoes all of this. The one-argument
 * constructor searches the activity's whole window, and the two-argument constructor does the
 * lookups against any root view. Each lookup casts its view to the field's type. The three
 * clickable containers are also kept in this object so unbind can detach their listeners. unbind
 * works once: it clears the target first, so a second call throws.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.main.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; a null here is how a repeated
   * unbind is detected.
   */
  public MainActivity target;

  /**
   * Same view as target.llTabHome, held here so unbind can still remove its listener after the
   * activity's field has been nulled.
   */
  public View tabHomeView;

  public View tabFileView;

  public View tabMyView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches from the decor view, so the activity's layout must already be inflated; otherwise
    // the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field in its description string if
    // the id is missing or the view is not of the requested class.
    target.llContainerTab = Utils.findRequiredViewAsType(source, R.id.ll_container_tab, "field 'llContainerTab'", LinearLayout.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.ivTabHome = Utils.findRequiredViewAsType(source, R.id.iv_tab_home, "field 'ivTabHome'", ImageView.class);
    target.tvTabHome = Utils.findRequiredViewAsType(source, R.id.tv_tab_home, "field 'tvTabHome'", TextView.class);
    // One lookup serves both the field and the click listener; the description names both so a
    // missing id reports each use.
    view = Utils.findRequiredView(source, R.id.ll_tab_home, "field 'llTabHome' and method 'onViewClicked'");
    target.llTabHome = Utils.castView(view, R.id.ll_tab_home, "field 'llTabHome'", LinearLayout.class);
    tabHomeView = view;
    // The debouncing listener filters rapid repeat clicks before delegating; all three tabs share
    // onViewClicked, which must tell them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivTabFile = Utils.findRequiredViewAsType(source, R.id.iv_tab_file, "field 'ivTabFile'", ImageView.class);
    target.tvTabFile = Utils.findRequiredViewAsType(source, R.id.tv_tab_file, "field 'tvTabFile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab_file, "field 'llTabFile' and method 'onViewClicked'");
    target.llTabFile = Utils.castView(view, R.id.ll_tab_file, "field 'llTabFile'", LinearLayout.class);
    tabFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivTabMy = Utils.findRequiredViewAsType(source, R.id.iv_tab_my, "field 'ivTabMy'", ImageView.class);
    target.tvTabMy = Utils.findRequiredViewAsType(source, R.id.tv_tab_my, "field 'tvTabMy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab_my, "field 'llTabMy' and method 'onViewClicked'");
    target.llTabMy = Utils.castView(view, R.id.ll_tab_my, "field 'llTabMy'", LinearLayout.class);
    tabMyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // This container has no click handling and is only bound as a field.
    target.llContainerBottom = Utils.findRequiredViewAsType(source, R.id.ll_container_bottom, "field 'llContainerBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already-nulled
    // listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainerTab = null;
    target.flContainer = null;
    target.ivTabHome = null;
    target.tvTabHome = null;
    target.llTabHome = null;
    target.ivTabFile = null;
    target.tvTabFile = null;
    target.llTabFile = null;
    target.ivTabMy = null;
    target.tvTabMy = null;
    target.llTabMy = null;
    target.llContainerBottom = null;

    // Removing the listeners matters because each anonymous listener captures target and would
    // keep the activity reachable through the view.
    tabHomeView.setOnClickListener(null);
    tabHomeView = null;
    tabFileView.setOnClickListener(null);
    tabFileView = null;
    tabMyView.setOnClickListener(null);
    tabMyView = null;
  }
}
