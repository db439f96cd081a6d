/*
 * Assigns the holder's image field by looking up its id in the given view, and clears it again on
 * unbind.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class OcrImgViewHolder_ViewBinding implements Unbinder {
  public OcrImgViewHolder target;

  @UiThread
  public OcrImgViewHolder_ViewBinding(OcrImgViewHolder target, View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OcrImgViewHolder target = this.target;
    // Because the held target is cleared first, a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
  }
}
