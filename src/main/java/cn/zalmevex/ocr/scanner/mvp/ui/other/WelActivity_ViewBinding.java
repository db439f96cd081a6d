/*
 * Connects WelActivity's adContainer field to the layout's view with id ad_container, and clears
 * that field again in unbind.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.other;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class WelActivity_ViewBinding implements Unbinder {
  public WelActivity target;

  @UiThread
  public WelActivity_ViewBinding(WelActivity target) {
    // With only the activity given, its window's decor view is used as the root for the view
    // lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelActivity_ViewBinding(WelActivity target, View source) {
    this.target = target;

    // Fails at once if the view is missing or is not a FrameLayout.
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelActivity target = this.target;
    // A second call to unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainer = null;
  }
}
