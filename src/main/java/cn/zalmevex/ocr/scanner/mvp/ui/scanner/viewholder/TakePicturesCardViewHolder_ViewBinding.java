/*
 * Fills the three view fields of a TakePicturesCardViewHolder from a source view and clears them
 * in unbind, keeping a reference to the holder until then.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.scanner.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class TakePicturesCardViewHolder_ViewBinding implements Unbinder {
  public TakePicturesCardViewHolder target;

  @UiThread
  public TakePicturesCardViewHolder_ViewBinding(TakePicturesCardViewHolder target, View source) {
    this.target = target;

    target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCard'", ImageView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
    // The selection view is found as a plain View with no class check, unlike the two typed
    // lookups, which fail if the view has another class.
    target.vSelect = Utils.findRequiredView(source, R.id.v_select, "field 'vSelect'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TakePicturesCardViewHolder target = this.target;
    // Target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCard = null;
    target.tvCard = null;
    target.vSelect = null;
  }
}
