/*
 * Fills the three view fields of a PicFilterViewHolder from a source view and clears them in
 * unbind, keeping a reference to the holder until then.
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

public class PicFilterViewHolder_ViewBinding implements Unbinder {
  public PicFilterViewHolder target;

  @UiThread
  public PicFilterViewHolder_ViewBinding(PicFilterViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the source view or its view is not the given
    // class, and the quoted text names the field in that error.
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    target.ivSelec = Utils.findRequiredViewAsType(source, R.id.iv_selec, "field 'ivSelec'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicFilterViewHolder target = this.target;
    // Target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFilter = null;
    target.tvFilter = null;
    target.ivSelec = null;
  }
}
