/*
 * Connects a DocumentDetailViewHolder to its row view. The constructor looks up each of the four
 * views by id and casts it to the field's type. unbind clears those fields and the held target so
 * the holder no longer references the views.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import com.shehuan.niv.NiceImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class DocumentDetailViewHolder_ViewBinding implements Unbinder {
  public DocumentDetailViewHolder target;

  @UiThread
  public DocumentDetailViewHolder_ViewBinding(DocumentDetailViewHolder target, View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", NiceImageView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
    target.tvOcrStatus = Utils.findRequiredViewAsType(source, R.id.tv_ocr_status, "field 'tvOcrStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentDetailViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be undone
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.checkBox = null;
    target.tvSort = null;
    target.tvOcrStatus = null;
  }
}
