/*
 * Wires a SelecDocumentViewHolder to its row view and undoes that wiring. The constructor resolves
 * seven ids against the source view. Each lookup is required and cast to the field's declared
 * type, so a missing view or a wrong widget type fails at bind time rather than later when the row
 * is filled.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import com.shehuan.niv.NiceImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class SelecDocumentViewHolder_ViewBinding implements Unbinder {
  public SelecDocumentViewHolder target;

  @UiThread
  public SelecDocumentViewHolder_ViewBinding(SelecDocumentViewHolder target, View source) {
    // Kept so that unbind can reach the holder again.
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", NiceImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelecDocumentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are nulled, which makes any later unbind
    // throw. Nulling the seven fields stops the holder from referencing its views.
    this.target = null;

    target.ivImg = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvTime = null;
    target.ivMore = null;
    target.llContainer = null;
    target.tvNum = null;
  }
}
