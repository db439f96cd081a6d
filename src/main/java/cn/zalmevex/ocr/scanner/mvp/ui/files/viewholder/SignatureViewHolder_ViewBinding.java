/*
 * Binds the signature holder's image field to the view with that id, failing if it is absent or
 * not an ImageView, and clears it on unbind.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class SignatureViewHolder_ViewBinding implements Unbinder {
  public SignatureViewHolder target;

  @UiThread
  public SignatureViewHolder_ViewBinding(SignatureViewHolder target, View source) {
    this.target = target;

    target.ivSignature = Utils.findRequiredViewAsType(source, R.id.iv_signature, "field 'ivSignature'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignatureViewHolder target = this.target;
    // Only the first unbind after binding succeeds; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSignature = null;
  }
}
